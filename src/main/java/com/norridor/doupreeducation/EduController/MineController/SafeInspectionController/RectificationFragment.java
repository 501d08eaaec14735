/*
 * Shows a paged list of safety inspection records for one scanning code and search value, and
 * opens a detail screen when a row is tapped. initView reads the arguments, builds the adapter and
 * refresh listeners, then asks for page 1. Every load goes through requestInspectionListUrl, the
 * base class's request/doInBackground/onSuccess cycle, and getInspectionListToData, which merges
 * the page into listInspection. The shared progress dialog and the flags isRefreshing and
 * isLoadingMore mark which kind of load is running, and pageNum is shared by all paths:
 * pull-to-refresh and a returning detail screen reset it to 1, while load-more raises it.
 */
package com.norridor.doupreeducation.EduController.MineController.SafeInspectionController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseFragment;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.BaseViewHolder;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.CommonAdapter;
import com.norridor.doupreeducation.EduModel.CommonModel.RequestParamsModel;
import com.norridor.doupreeducation.EduModel.MineModel.SafeInspectionListModel;
import com.norridor.doupreeducation.EduUtils.CommonCode;
import com.norridor.doupreeducation.EduUtils.CommonUrl;
import com.norridor.doupreeducation.EduUtils.ToastUtils;
import com.norridor.doupreeducation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class RectificationFragment extends BaseFragment {

    @ViewInject(R.id.recycler_view_fragment)
    private RecyclerView recycler_view;
    @ViewInject(R.id.refresh_layout_fragment)
    private RefreshLayout refresh_layout;
    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;

    private CommonAdapter commonAdapter;
    private List<SafeInspectionListModel.DataBean> listInspection = new ArrayList<>();
    protected boolean isLoadingMore = false;
    protected boolean isRefreshing = false;
    private int pageNum = 1;
    /**
     * The default 2 is replaced in initView by the SearchValue argument, and it is sent as a
     * string with every request.
     */
    private int searchValue = 2;

    private String scanningCode = "";

    /**
     * The keys written here must match the ones initView reads back from getArguments.
     */
    public static RectificationFragment newInstance(String scanningCode, int searchValue) {
        RectificationFragment fragment = new RectificationFragment();

        //保存数据到fragment
        Bundle bundle = new Bundle();
        bundle.putString("ScanningCode", scanningCode);
        bundle.putInt("SearchValue", searchValue);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {

        // Relies on the Bundle built by newInstance for both values.
        Bundle bundle = getArguments();
        scanningCode = bundle.getString("ScanningCode");
        searchValue = bundle.getInt("SearchValue");

        initSafeInspectionRecycleView();

        onLoadData();
    }

    public void initSafeInspectionRecycleView() {

        // Each row shows the record's charger, handle date and main title in the three text views
        // of the row layout.
        commonAdapter = new CommonAdapter<SafeInspectionListModel.DataBean>(mContext, R.layout.item_inspection_safe, listInspection) {
            @Override
            public void convert(BaseViewHolder holder, int position) {

                SafeInspectionListModel.DataBean model = listInspection.get(position);
                holder.setTitleText(R.id.tvInspectionS_name, model.getCharger());
                holder.setTitleText(R.id.tvInspectionS_time, model.getHandleDate1());
                holder.setTitleText(R.id.tvInspectionS_content, model.getMainTitle());
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // The position indexes listInspection directly, which works because that list is
                // only cleared and appended, never replaced, so the adapter and this listener see
                // the same object.
                SafeInspectionListModel.DataBean model = listInspection.get(position);
                Intent intent = new Intent(mContext, SafeInspectionDetailActivity.class);
                intent.putExtra("ScanningCode", scanningCode);
                intent.putExtra("InspectionId", model.getID());
                intent.putExtra("CheckType", model.getCheckType());
                // The detail screen's result comes back to onActivityResult, which reloads page 1
                // when it is RESULT_OK.
                startActivityForResult(intent, CommonCode.REQUESTCODE_Safe_Inspection_Detail);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recycler_view.setAdapter(commonAdapter);
        recycler_view.setLayoutManager(layoutManager);

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull is ignored while the progress dialog is up, so a dialog-driven load and a
                // refresh do not both reset pageNum and request at once.
                if (!isRefreshing && !dialog.isShowing()) {
                    isRefreshing = true;
                    pageNum = 1;
                    onLoadData();
                }
            }
        });
        // Load-more is on from the start: the list comes a page (PageIndex) at a time.
        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The isLoadingMore check runs after the 2000 ms delay. A second trigger during
                // that wait therefore finds the flag already set and does nothing, and pageNum
                // moves by one per load, for example from 3 to 4.
                refreshLayout.getLayout().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!isLoadingMore) {
                            isLoadingMore = true;
                            pageNum = pageNum + 1;
                            onLoadData();
                        }
                    }
                }, 2000);
            }
        });
    }

    //下拉停止刷新
    public void onHideRefreshing() {
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            // A refresh starts the paging over, so the end-of-data state set earlier by an empty
            // page is cleared and load-more works again.
            refresh_layout.resetNoMoreData();
            isRefreshing = false;
        }
    }

    //上拉停止刷新
    public void onHideLoadingMore() {
        if (isLoadingMore) {
            refresh_layout.finishLoadMore();
            // Load-more stays enabled after each page; only an empty page stops it, through
            // setNoMoreData.
            refresh_layout.setEnableLoadMore(true);
            isLoadingMore = false;
        }
    }

    /**
     * Performs a full reload behind the progress dialog, and only when no other load is running.
     * The list is emptied before the request, but the views are not redrawn until the reply
     * arrives.
     */
    public void onLoadDataRefresh() {
        if (!isLoadingData()) {
            dialog.show();
            pageNum = 1;
            listInspection.clear();
            onLoadData();
        }
    }

    /**
     * True when any of the three indicators is active: the dialog, pull-to-refresh or load-more.
     */
    private boolean isLoadingData() {
        if (dialog.isShowing()) {
            return true;
        }
        if (isRefreshing) {
            return true;
        }
        if (isLoadingMore) {
            return true;
        }
        return false;
    }

    public void onLoadData() {
        requestInspectionListUrl();
    }

    //查询访查记录列表
    public void requestInspectionListUrl() {
        // User id, search value and page number are sent as strings and wrapped as JSON under
        // "data".
        HashMap map = new HashMap<>();
        map.put("F_UserId", commonPreferences.getUserId());
        map.put("SearchValue", searchValue + "");
        map.put("PageIndex", pageNum + "");
        // requestMap belongs to the base class and is read by doInBackground, so it must be filled
        // before request is called.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        // This code must match the checks in doInBackground and onSuccess.
        request(CommonCode.REQUEST_INSPECT_LIST, true);
    }

    @Override
    public void doInBackground(int actionId, AsyncResult asyncResult) throws HttpException {
        if (actionId == CommonCode.REQUEST_INSPECT_LIST) {
            // Posts requestMap to the inspection list URL. The reply then reaches onSuccess or
            // onFailure with the same action id.
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.getSafeInspectListUrl);
        }
    }

    @Override
    public void onSuccess(int actionId, Object result) {
        if (actionId == CommonCode.REQUEST_INSPECT_LIST) {
            getInspectionListToData(result.toString());
        }
    }

    @Override
    public void onFailure(int actionId, int state, Object result) {
        // A failed page is asked for again by the next load-more.
        if (isLoadingMore) {
            // For example, with pages up to 3 loaded, load-more asks for 4; if that fails, pageNum
            // goes back to 3, and the next load-more asks for 4 again.
            pageNum--;
        }
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    //查询访查记录列表
    public void getInspectionListToData(String response) {

        // The indicator is closed before parsing, so it also stops when the reply is empty,
        // rejected or cannot be parsed.
        updateLoadingStatus();

        SafeInspectionListModel model;
        try {
            if (!TextUtils.isEmpty(response)) {
                model = JsonMananger.jsonToBean(response, SafeInspectionListModel.class);
                if (model != null && model.getStatus() == 1) {

                    // An empty page puts the footer into its no-more-data state. The list views
                    // are still updated below.
                    if (model.getData().size() == 0) {
                        refresh_layout.setNoMoreData(true);
                    }
                    // Page 1 replaces the list (first load, refresh, return from detail), and
                    // later pages are appended to it.
                    if (pageNum == 1) {
                        listInspection.clear();
                    }
                    for (SafeInspectionListModel.DataBean item : model.getData()) {
                        listInspection.add(item);
                    }

                    updateListViews();
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * Only the first active indicator is closed, in this order: dialog, refresh, load-more. While
     * the dialog is showing, the refresh and load-more flags are left as they are.
     */
    private void updateLoadingStatus() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else if (isRefreshing) {
            onHideRefreshing();
        } else if (isLoadingMore) {
            onHideLoadingMore();
        }
    }

    private void updateListViews() {
        // An empty list shows the placeholder and hides the RecyclerView with INVISIBLE, so it
        // keeps its place in the layout.
        if (listInspection.size() > 0) {
            llEmpty_bg.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        } else {
            llEmpty_bg.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.INVISIBLE);
        }
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // pageNum is reset to 1 so the reply replaces the list instead of being added to it. No
        // loading indicator is shown for this reload.
        if (resultCode == Activity.RESULT_OK) {
            pageNum = 1;
            onLoadData();
        }
    }

    @Override
    public int attachLayoutId() {
        // This layout must contain the four view ids injected into the fields above.
        return R.layout.fragment_inspection;
    }
}
