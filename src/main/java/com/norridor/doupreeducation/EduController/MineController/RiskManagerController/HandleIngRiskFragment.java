/*
 * Shows a paged list of risk items, always requested with status 2 and filtered by a type picked
 * from a bottom dialog, with pull-to-refresh and load-more. Every load goes through
 * requestRiskHandleListDataApi, which builds requestMap from pageNum, stateType and searchType.
 * doInBackground then posts that map, and getRiskHandleListToData replaces or extends listRisk. A
 * load runs in one of three modes: the blocking dialog, a refresh or a load-more. isLoadingData
 * checks all three, and updateLoadingStatus ends whichever is active. Tapping an item opens the
 * detail screen for a result, and a RESULT_OK from it reloads page 1.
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
import com.norridor.doupreeducation.EduUtils.DialogToast.BottomDialog;
import com.norridor.doupreeducation.EduUtils.ToastUtils;
import com.norridor.doupreeducation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class HandleIngRiskFragment extends BaseFragment {

    @ViewInject(R.id.recycler_view_fragment)
    private RecyclerView recycler_view;
    @ViewInject(R.id.refresh_layout_fragment)
    private RefreshLayout refresh_layout;
    @ViewInject(R.id.llRiskM_search_type2)
    private LinearLayout llRiskM_search_type2;
    @ViewInject(R.id.tvRiskM_search_type2)
    private TextView tvRiskM_search_type2;
    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;

    private BottomDialog bottomDialog;
    /**
     * The bottom dialog's choices. The order matters, because the chosen position becomes
     * searchType.
     */
    private List<String> listTypeName = new ArrayList<>();

    private CommonAdapter commonAdapter;
    private List<RiskHandlerListModel.DataBean> listRisk = new ArrayList<>();

    /**
     * These flags stop loads from overlapping. They also tell updateLoadingStatus which indicator
     * to stop.
     */
    protected boolean isLoadingMore = false;//上拉加载记录
    protected boolean isRefreshing = false;//下拉刷新记录
    /**
     * A 1-based page index. Refresh resets it to 1, load-more adds one, and a failed load-more
     * takes that step back.
     */
    private int pageNum = 1;
    /**
     * stateType is sent as "status" and never changes here. searchType, which the dialog picks, is
     * sent as "SearchValue".
     */
    private int stateType = 2;
    private int searchType = 1;

    @Override
    public void initView(View parentView) {

        initRiskListViews();

        // The first load runs with no indicator, so updateLoadingStatus has nothing to stop
        // afterwards.
        onLoadData();

        //检索类型
        llRiskM_search_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.showBottomDialogView(listTypeName, "");
            }
        });
        listTypeName.add("巡检");
        listTypeName.add("整改");
        bottomDialog = new BottomDialog(mContext);
        bottomDialog.setmOnItemClickListener(new BottomDialog.OnItemClickListener() {
            @Override
            public void onItemClickListener(String keyName, int keyNumber) {
                // Turns the dialog position into searchType. Traced: keyNumber 0 gives 0 + 1 = 1,
                // keyNumber 1 gives 0 + 1 = 1, and keyNumber 2 gives 1 + 1 = 2.
                int keyNum = keyNumber;
                if (keyNum > 0) {
                    keyNum = keyNum - 1;
                }
                tvRiskM_search_type2.setText(keyName);
                searchType = keyNum + 1;
                // Reloads from page 1 with the dialog. If a load is already running, only the
                // label changes and no reload starts.
                onLoadDataRefresh();
            }
        });
    }


    private void initRiskListViews() {

        commonAdapter = new CommonAdapter<RiskHandlerListModel.DataBean>(mContext, R.layout.item_risk_handler, listRisk) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                RiskHandlerListModel.DataBean dataBean = listRisk.get(position);

                holder.setTitleText(R.id.tvRiskH_name, dataBean.getPublisher());

                TextView tvRiskH_state = holder.getView(R.id.tvRiskH_state);
                tvRiskH_state.setText(dataBean.getStatus());
                // The item is highlighted only when its status is exactly "需处理". Both branches set
                // the icon, text colour and background, so a recycled row does not keep the
                // previous row's look.
                if (dataBean.getStatus().equals("需处理")) {
                    holder.setVisibility(R.id.ivRiskH_warning, View.VISIBLE);
                    tvRiskH_state.setTextColor(getResources().getColor(R.color.red));
                    tvRiskH_state.setBackgroundResource(R.drawable.round_red_10);
                } else {
                    holder.setVisibility(R.id.ivRiskH_warning, View.GONE);
                    tvRiskH_state.setTextColor(getResources().getColor(R.color.default_color));
                    tvRiskH_state.setBackgroundResource(R.drawable.round_default_10);
                }

                // Shows the creation date and the main title on one line, with two spaces between
                // them.
                holder.setTitleText(R.id.tvRiskH_content, dataBean.getF_CreateDate() + "  " + dataBean.getMainTitle());
            }
        };

        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                RiskHandlerListModel.DataBean dataBean = listRisk.get(position);

                Intent intent = new Intent(mContext, RiskHandleDetailActivity.class);
                // The detail screen gets the item's ID and an empty scanning code. Its result
                // comes back to onActivityResult under REQUESTCODE_Risk_Handle_Detail.
                intent.putExtra("RiskId", dataBean.getID());
                intent.putExtra("ScanningCode", "");
                startActivityForResult(intent, CommonCode.REQUESTCODE_Risk_Handle_Detail);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recycler_view.setAdapter(commonAdapter);
        recycler_view.setLayoutManager(manager);

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull is ignored while the blocking dialog is showing or a refresh is already
                // running.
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
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more waits 2000 ms before it runs. The isLoadingMore check inside the
                // Runnable drops a second trigger while a page is still being fetched.
                refreshlayout.getLayout().postDelayed(new Runnable() {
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

    public void onHideRefreshing() {
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            // Clears any no-more-data state left by an empty page, so load-more works again after
            // a refresh.
            refresh_layout.resetNoMoreData();//恢复没有更多数据的原始状态
            isRefreshing = false;
        }
    }

    public void onHideLoadingMore() {
        if (isLoadingMore) {
            refresh_layout.finishLoadMore();
            // Makes sure load-more stays enabled once a page has finished.
            refresh_layout.setEnableLoadMore(true);
            isLoadingMore = false;
        }
    }

    public void onLoadDataRefresh() {
        // Starts a page-1 load with the dialog only when no other load mode is active.
        if (!isLoadingData()) {
            dialog.show();
            pageNum = 1;
            onLoadData();
        }
    }

    private boolean isLoadingData() {
        // True while any of the three load modes (dialog, refresh or load-more) is active.
        if (dialog.isShowing()) {
            return true;
        } else if (isRefreshing) {
            return true;
        } else if (isLoadingMore) {
            return true;
        }
        return false;
    }


    public void onLoadData() {
        requestRiskHandleListDataApi();
    }

    /**
     * Action
     */
    public void requestRiskHandleListDataApi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("F_UserId", commonPreferences.getUserId());
        map.put("status", "" + stateType);
        map.put("SearchValue", "" + searchType);
        // PageIndex counts up from 1. For example, two load-mores after the first load ask for
        // page "3".
        map.put("PageIndex", pageNum + "");

        // doInBackground reads requestMap for this request, so it must be replaced before
        // request() is called.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));

        request(CommonCode.REQUEST_RISK_HANDLER_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult result) throws HttpException {
        switch (requestCode) {
            case CommonCode.REQUEST_RISK_HANDLER_LIST:
                // Sends the requestMap that requestRiskHandleListDataApi last built.
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.getRiskHandleListUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case CommonCode.REQUEST_RISK_HANDLER_LIST:
                getRiskHandleListToData(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A failed page is asked for again by the next load-more.
        if (isLoadingMore) {
            // For example, if loading page 3 fails, pageNum drops back to 2, and the next
            // load-more asks for page 3 again.
            pageNum--;
        }
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * ToData
     */
    public void getRiskHandleListToData(String dataJson) {

        // The indicator is stopped before parsing, so it ends even when the response is bad. The
        // dialog is checked first, so only one mode is cleared per call.
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(dataJson)) {
                RiskHandlerListModel listModel = JsonMananger.jsonToBean(dataJson, RiskHandlerListModel.class);
                if (listModel != null) {
                    if (listModel.getStatus() == 1) {

                        // An empty page marks the end of the list, which stops further load-more
                        // until a refresh resets it.
                        if (listModel.getData().size() == 0) {
                            refresh_layout.setNoMoreData(true);
                        }

                        // Page 1 replaces the list and later pages append to it. The refresh, the
                        // filter change and the detail result each reset pageNum to 1 first.
                        if (pageNum == 1) {
                            listRisk.clear();
                        }
                        for (RiskHandlerListModel.DataBean listBean : listModel.getData()) {
                            listRisk.add(listBean);
                        }

                        updateListViews();

                    } else {
                        ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                    }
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
        // An empty list shows the empty view and leaves the list invisible, so it keeps its space.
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
    public int attachLayoutId() {
        return R.layout.fragment_risk_handle_ing;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen that returns RESULT_OK reloads page 1 with the dialog, so changes made
        // there show up in the list.
        if (resultCode == Activity.RESULT_OK) {
            pageNum = 1;
            dialog.show();
            onLoadData();
        }
    }
}
