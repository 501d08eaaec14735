/*
 * Lists risk-handling records one page at a time, with the request fixed to status 1 and an empty
 * search value. The first load from initView, pull-to-refresh, load-more and a return from the
 * detail screen all set pageNum and go through requestRiskHandleListDataApi, whose response
 * arrives in onSuccess or onFailure. The base dialog, isRefreshing and isLoadingMore mark a load
 * in flight, and updateLoadingStatus clears one of them when it ends. Page 1 replaces listRisk and
 * later pages append to it, and the adapter reads that same list by position.
 */
package com.norridor.doupreeducation.EduController.MineController.RiskManagerController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.norridor.doupreeducation.EduController.MineController.Model.RiskHandlerListModel;
import com.norridor.doupreeducation.EduModel.CommonModel.RequestParamsModel;
import com.norridor.doupreeducation.EduUtils.CommonCode;
import com.norridor.doupreeducation.EduUtils.CommonUrl;
import com.norridor.doupreeducation.EduUtils.ToastUtils;
import com.norridor.doupreeducation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class HandleWaitRiskFragment extends BaseFragment {

    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;

    @ViewInject(R.id.recycler_view_fragment)
    private RecyclerView recycler_view;
    @ViewInject(R.id.refresh_layout_fragment)
    private RefreshLayout refresh_layout;

    private CommonAdapter commonAdapter;
    /**
     * Shared with the adapter, which reads rows by position in convert and on click, so it is
     * changed only in place, each time followed by notifyDataSetChanged.
     */
    private List<RiskHandlerListModel.DataBean> listRisk = new ArrayList<>();

    protected boolean isLoadingMore = false;//是否正在加载中
    protected boolean isRefreshing = false;//是否正在刷新中

    /**
     * One-based page sent as PageIndex. It is set to 1 by full reloads, raised by load-more and
     * lowered when a load-more fails.
     */
    private int pageNum = 1;
    /**
     * Sent as status; nothing in this class changes it.
     */
    private int stateType = 1;

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_risk_handle_wait;
    }

    @Override
    public void initView(View view) {
        initRiskListViews();
        //默认请求数据
        onLoadDataRefresh();
    }

    private void initRiskListViews() {
        //整个列表的内容
        commonAdapter = new CommonAdapter<RiskHandlerListModel.DataBean>(mContext, R.layout.item_risk_handler, listRisk) {
            @Override
            public void convert(BaseViewHolder holder, final int position) {
                RiskHandlerListModel.DataBean dataBean = listRisk.get(position);
                holder.setTitleText(R.id.tvRiskH_name, dataBean.getPublisher());
                holder.setVisibility(R.id.ivRiskH_warning, View.GONE);

                TextView tvRiskH_state = holder.getView(R.id.tvRiskH_state);
                // The status text is shown as given, with one colour and background for every
                // value, and the warning icon is always hidden.
                tvRiskH_state.setText(dataBean.getStatus());
                tvRiskH_state.setTextColor(getResources().getColor(R.color.default_color));
                tvRiskH_state.setBackgroundResource(R.drawable.round_default_10);
                holder.setTitleText(R.id.tvRiskH_content, dataBean.getF_CreateDate() + "  " + dataBean.getMainTitle());
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                RiskHandlerListModel.DataBean dataBean = listRisk.get(position);

                Intent intent = new Intent(mContext, RiskHandleDetailActivity.class);
                // Opened for a result, so a RESULT_OK coming back from the detail screen reloads
                // this list in onActivityResult.
                intent.putExtra("RiskId", dataBean.getID());
                intent.putExtra("ScanningCode", "");
                startActivityForResult(intent, CommonCode.REQUESTCODE_Risk_Handle_Detail);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recycler_view.setAdapter(commonAdapter);
        recycler_view.setLayoutManager(layoutManager);

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Not started while the dialog is up or a refresh is running. A load-more in
                // progress does not block it.
                if (!isRefreshing && !dialog.isShowing()) {
                    isRefreshing = true;
                    pageNum = 1;
                    onLoadData();
                }
            }
        });

        refresh_layout.setEnableLoadMore(true);//是否启用上拉加载
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is requested 2000 ms after the gesture, and isLoadingMore is set only
                // then. A second task posted in the meantime is dropped by the check below once
                // the first has set the flag.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLoadingMore) {
                            isLoadingMore = true;
                            pageNum++;
                            onLoadData();
                        }
                    }
                }, 2000);
            }
        });
    }

    public void onHideRefreshing() {
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            // Lets pull-up run again after an earlier empty page set the no-more-data flag.
            refresh_layout.resetNoMoreData();
            isRefreshing = false;
        }
    }

    public void onHideLoadingMore() {
        if (isLoadingMore) {
            refresh_layout.finishLoadMore();
            // Re-enables pull-up after each page so the next page can be requested.
            refresh_layout.setEnableLoadMore(true);
            isLoadingMore = false;
        }
    }

    //初始化数据
    public void onLoadDataRefresh() {
        if (!isLoadingData()) {
            dialog.show();
            pageNum = 1;
            // The list is emptied as the request starts rather than when page 1 arrives, so it
            // stays empty if that request fails.
            listRisk.clear();
            onLoadData();
        }
    }

    private boolean isLoadingData() {
        // Any one of the three indicators counts as a load in flight.
        if (dialog.isShowing()) return true;
        if (isRefreshing) return true;
        if (isLoadingMore) return true;
        return false;
    }

    //请求网络
    public void onLoadData() {
        requestRiskHandleListDataApi();
    }

    /**
     * 获取风险处理数据
     */
    public void requestRiskHandleListDataApi() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("F_UserId", commonPreferences.getUserId());
        paramMap.put("status", stateType + "");
        // Always an empty string here, whereas HandleOverRiskFragment sends 1 or 2 in the same
        // field.
        paramMap.put("SearchValue", "");
        paramMap.put("PageIndex", pageNum + "");

        // doInBackground reads this shared field, so it has to be set before request is called.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramMap));
        request(CommonCode.REQUEST_RISK_HANDLER_LIST, true);
    }

    @Override
    public void doInBackground(int requestTag, AsyncResult result) throws HttpException {
        switch (requestTag) {
            case CommonCode.REQUEST_RISK_HANDLER_LIST://获取风险处理列表
                // Posts the last built requestMap to the list URL. Other tags do nothing.
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.getRiskHandleListUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestTag, Object result) {
        switch (requestTag) {
            case CommonCode.REQUEST_RISK_HANDLER_LIST://获取风险处理列表
                // Passes the body on as text for parsing.
                getRiskHandleListToData(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestTag, int state, Object result) {
        // A failed page is asked for again by the next load-more.
        if (isLoadingMore) {
            // pageNum 4 becomes 3 here, so the next pull-up raises it back to 4.
            pageNum--;
        }
        // Clears the indicator that started this request before the error toast.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getRiskHandleListToData(String json) {
        // Runs before parsing, so the empty background first reflects the list as it stood before
        // this response. It runs again below once rows are added.
        updateListViews();
        // Called ahead of parsing, so the indicator is cleared even if the body is empty, carries
        // a failing status or cannot be parsed.
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(json)) {
                RiskHandlerListModel dataModel = JsonMananger.jsonToBean(json, RiskHandlerListModel.class);
                if (dataModel != null && dataModel.getStatus() == 1) {
                    if (dataModel.getData().size() == 0) {
                        // An empty page stops further pull-up until a refresh calls
                        // resetNoMoreData.
                        refresh_layout.setNoMoreData(true);//没有更多数据
                    }
                    // Page 1 replaces existing rows so a reload does not duplicate them; later
                    // pages are appended.
                    if (pageNum == 1) {
                        listRisk.clear();
                    }
                    for (RiskHandlerListModel.DataBean item : dataModel.getData()) {
                        listRisk.add(item);
                    }
                    updateListViews();
                } else {
                    // A null parse result or a status other than 1 leaves listRisk unchanged.
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // Raised by jsonToBean; the list keeps its current rows.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    private void updateLoadingStatus() {
        // Only one indicator is cleared per call, checked as dialog, then refresh, then load-more,
        // so two overlapping loads need two responses to clear both.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else if (isRefreshing) {
            onHideRefreshing();
        } else if (isLoadingMore) {
            onHideLoadingMore();
        }
    }

    private void updateListViews() {
        // An empty list shows the empty background and hides the RecyclerView while keeping its
        // layout space.
        if (listRisk.size() > 0) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK reloads from page 1, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            // Unlike onLoadDataRefresh, this does not clear listRisk first. The page 1 response
            // replaces the rows when it arrives.
            pageNum = 1;
            dialog.show();
            onLoadData();
        }
    }

}
