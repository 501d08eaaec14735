/*
 * Shows a paged list of safety inspection records for the current user, and a tap on a record
 * opens its detail screen. initView reads the scanning code and search value that newInstance
 * stored, builds the adapter and refresh listeners, then starts a first load behind the inherited
 * dialog. Every load goes through requestInspectionListUrl, which stores the request body in
 * requestMap. doInBackground posts that body, and onSuccess or onFailure handles the reply.
 * pageNum, isRefreshing, isLoadingMore and the dialog's visibility together record which load is
 * running, and updateLoadingStatus clears one of them when a reply arrives.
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

public class InspectionFragment extends BaseFragment {

    @ViewInject(R.id.recycler_view_fragment)
    private RecyclerView recycler_view;
    @ViewInject(R.id.refresh_layout_fragment)
    private RefreshLayout refresh_layout;
    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;

    /**
     * The arguments go into a Bundle so that initView can read them back. A missing SearchValue
     * would read as 0, because Bundle.getInt defaults to 0.
     */
    public static InspectionFragment newInstance(String scanningCode, int searchValue) {
        InspectionFragment fragment = new InspectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ScanningCode", scanningCode);
        bundle.putInt("SearchValue", searchValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The adapter, the click listener and the reply parser all share this one list, so a change to
     * it shows on screen only after updateListViews calls notifyDataSetChanged.
     */
    private List<SafeInspectionListModel.DataBean> listInspection = new ArrayList<>();
    private CommonAdapter commonAdapter;
    /**
     * The load-more and pull-to-refresh listeners set these flags, and onHideLoadingMore and
     * onHideRefreshing clear them. While a flag is set, the matching listener ignores new
     * triggers.
     */
    protected boolean isLoadingMore = false;
    protected boolean isRefreshing = false;
    /**
     * initView replaces this default with the SearchValue argument, which is then sent as
     * SearchValue with every request.
     */
    private int searchValue = 1;
    /**
     * A one-based page number, sent as PageIndex. On page 1 the reply replaces the list; on any
     * higher page it appends.
     */
    private int pageNum = 1;

    private String scanningCode = "";

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        scanningCode = bundle.getString("ScanningCode");
        searchValue = bundle.getInt("SearchValue");

        initSafeInspectionRecycleView();
        // Unlike a plain onLoadData call, this shows the dialog and clears the list first, and it
        // does nothing if a load is already running.
        onLoadDataRefresh();
    }

    public void initSafeInspectionRecycleView() {

        commonAdapter = new CommonAdapter<SafeInspectionListModel.DataBean>(mContext, R.layout.item_inspection_safe, listInspection) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Binds the row's charger, HandleDate1 and MainTitle values into the three text
                // views of item_inspection_safe.
                SafeInspectionListModel.DataBean safeInspectionModel = listInspection.get(position);

                holder.setTitleText(R.id.tvInspectionS_name, safeInspectionModel.getCharger());
                holder.setTitleText(R.id.tvInspectionS_time, safeInspectionModel.getHandleDate1());
                holder.setTitleText(R.id.tvInspectionS_content, safeInspectionModel.getMainTitle());
            }
        };

        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                SafeInspectionListModel.DataBean safeInspectionModel = listInspection.get(position);

                Intent intent = new Intent(mContext, SafeInspectionDetailActivity.class);
                // The detail screen gets this fragment's scanning code plus the tapped record's ID
                // and CheckType.
                intent.putExtra("ScanningCode", scanningCode);
                intent.putExtra("InspectionId", safeInspectionModel.getID());
                intent.putExtra("CheckType", safeInspectionModel.getCheckType());
                // onActivityResult reloads when the detail screen returns RESULT_OK.
                startActivityForResult(intent, CommonCode.REQUESTCODE_Safe_Inspection_Detail);
            }
        });

        final LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recycler_view.setAdapter(commonAdapter);
        recycler_view.setLayoutManager(manager);

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull is ignored while a refresh or the dialog-backed load is still running.
                // Otherwise the list restarts at page 1.
                if (!isRefreshing && !dialog.isShowing()) {
                    isRefreshing = true;
                    pageNum = 1;

                    onLoadData();
                }
            }
        });
        // Load more is on from the start: the list comes a page (PageIndex) at a time.
        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page request starts 2000 ms after the pull-up gesture, not at once.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag stops a second delayed run from raising pageNum twice. With
                        // pageNum at 2, one run asks for page 3, and any other run before the
                        // reply is dropped.
                        if (!isLoadingMore) {
                            isLoadingMore = true;
                            pageNum++;

                            onLoadData();
                        }
                    }
                }, 2000L);
            }
        });
    }

    public void onHideRefreshing() {
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            // Clears the no-more-data state set by an earlier empty page, so load more works again
            // after a refresh.
            refresh_layout.resetNoMoreData();
            isRefreshing = false;
        }
    }

    public void onHideLoadingMore() {
        if (isLoadingMore) {
            refresh_layout.finishLoadMore();
            // Load more is switched back on after each finished page.
            refresh_layout.setEnableLoadMore(true);
            isLoadingMore = false;
        }
    }

    /**
     * Reloads everything from page 1 behind the dialog, and is skipped when isLoadingData reports
     * a load in progress.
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
     * Returns true while the dialog is up, or while a refresh or load-more has not yet been
     * cleared.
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

    /**
     * The Request Url For SafeInspectList
     **/
    public void requestInspectionListUrl() {

        // Example body for page 2 of search value 1: F_UserId holds the stored user id,
        // SearchValue is "1" and PageIndex is "2", all as strings, and the whole map is wrapped as
        // JSON under the key "data".
        HashMap<String, String> map = new HashMap<>();
        map.put("F_UserId", commonPreferences.getUserId());
        map.put("SearchValue", searchValue + "");
        map.put("PageIndex", pageNum + "");

        // requestMap is a shared field that doInBackground reads later, so each call replaces the
        // body of the previous one.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));

        // This is the code doInBackground and onSuccess match on, so change all three together.
        request(CommonCode.REQUEST_INSPECT_LIST, true);
    }

    @Override
    public void doInBackground(int what, AsyncResult asyncResult) throws HttpException {
        if (what == CommonCode.REQUEST_INSPECT_LIST) {

            // Runs for the request started above and posts requestMap to the inspection list URL.
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.getSafeInspectListUrl);
        }
    }

    @Override
    public void onSuccess(int what, Object response) {
        if (what == CommonCode.REQUEST_INSPECT_LIST) {

            // The reply is passed on as text and parsed in getInspectionListToData.
            getInspectionListToData(response.toString());
        }
    }

    @Override
    public void onFailure(int what, int status, Object message) {
        // A failed page is asked for again by the next load-more.
        if (isLoadingMore) {
            pageNum--;
        }
        // pageNum is stepped back before this call because updateLoadingStatus can clear
        // isLoadingMore. For example, a load-more that moved pageNum from 2 to 3 and then failed
        // returns it to 2.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getInspectionListToData(String response) {

        // Ends the loading indicator before parsing, so it closes whether or not the reply parses.
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(response)) {

                SafeInspectionListModel mModel = JsonMananger.jsonToBean(response, SafeInspectionListModel.class);

                // Only status 1 counts as a good reply. Any other status, or a null model, shows
                // the request-failed toast and leaves the list as it was.
                if (mModel != null && mModel.getStatus() == 1) {
                    // An empty page marks the end of the list, so the footer stops offering load
                    // more until a refresh resets it.
                    if (mModel.getData().size() == 0) {
                        refresh_layout.setNoMoreData(true);
                    }
                    // Page 1 replaces the list and later pages append. Page 1 with 10 rows and
                    // page 2 with 10 rows leave 20, and an empty page 3 still leaves 20 and sets
                    // no-more-data.
                    if (pageNum == 1) {
                        listInspection.clear();
                    }
                    for (SafeInspectionListModel.DataBean dataBean : mModel.getData()) {

                        listInspection.add(dataBean);
                    }
                    updateListViews();
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A parsing exception shows a different toast from a failed status.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    private void updateLoadingStatus() {
        // Clears just one indicator per reply, in this order: the dialog, then the refresh, then
        // load more.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            if (isRefreshing) {
                onHideRefreshing();
            } else if (isLoadingMore) {
                onHideLoadingMore();
            }
        }
    }

    private void updateListViews() {
        if (listInspection.size() > 0) {
            llEmpty_bg.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        } else {
            llEmpty_bg.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the list's space in the layout while the empty
            // background shows.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK triggers this. It reloads from page 1, so the response
        // replaces the list.
        if (resultCode == Activity.RESULT_OK) {
            // This reload shows no dialog, sets no refresh flag and skips the isLoadingData check.
            pageNum = 1;
            onLoadData();
        }
    }

    /**
     * Uses the same fragment_inspection layout as InspectionOverFragment.
     */
    @Override
    public int attachLayoutId() {
        return R.layout.fragment_inspection;
    }
}
