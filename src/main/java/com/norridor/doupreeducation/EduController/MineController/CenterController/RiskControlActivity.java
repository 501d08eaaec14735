/*
 * Lists risk records for the signed-in user, filtered by a risk type and level taken from intent
 * extras, and pages them with the base class's refresh and load-more. initView builds the adapter
 * and calls onLoadDataRefresh. That resets pageNum to 1 and reaches requestMyRiskListUrl through
 * onLoadData, which stores the body in requestMap before calling request. doInBackground posts
 * requestMap, and onSuccess hands the response to getRiskListToData, which clears the list on page
 * 1 and appends each page. Tapping a row opens a detail screen chosen by user type, and a
 * RESULT_OK coming back reloads from page 1.
 */
package com.norridor.doupreeducation.EduController.MineController.CenterController;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseListRefreshActivity;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.BaseViewHolder;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.CommonAdapter;
import com.norridor.doupreeducation.EduController.MineController.Model.RiskControlModel;
import com.norridor.doupreeducation.EduController.MineController.RiskManagerController.RiskHandleDetailActivity;
import com.norridor.doupreeducation.EduController.MineController.RiskManagerController.RiskInspectDetailActivity;
import com.norridor.doupreeducation.EduController.MineController.SafeInspectionController.SafeInspectionDetailActivity;
import com.norridor.doupreeducation.EduModel.CommonModel.RequestParamsModel;
import com.norridor.doupreeducation.EduUtils.CommonCode;
import com.norridor.doupreeducation.EduUtils.CommonUrl;
import com.norridor.doupreeducation.EduUtils.ToastUtils;
import com.norridor.doupreeducation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_risk_control)
public class RiskControlActivity extends BaseListRefreshActivity {
    private CommonAdapter commonAdapter;
    private List<RiskControlModel.DataBean> listRisk = new ArrayList<>();
    /**
     * Both default to 0 when the extra is missing, and are then sent as "0".
     */
    private int riskType = 0;
    private int riskLever = 0;

    @Override
    public void initView(String tittle) {
        // The screen title comes from the "Tittle" extra, not from the parameter.
        super.initView(getIntent().getStringExtra("Tittle"));

        riskType = getIntent().getIntExtra("RiskType", 0);
        riskLever = getIntent().getIntExtra("RiskLever", 0);

        this.initRiskRecycleView();

        this.onLoadDataRefresh();
    }

    public void initRiskRecycleView() {
        commonAdapter = new CommonAdapter<RiskControlModel.DataBean>(mContext, R.layout.item_risk_control, listRisk) {
            @Override
            public void convert(BaseViewHolder holder, int i) {
                // Only the row at position 0 shows the top section, so it appears once, above the
                // first record.
                if (i == 0) {
                    holder.setVisibility(R.id.llRiskC_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llRiskC_top, View.GONE);
                }

                RiskControlModel.DataBean model = listRisk.get(i);
                holder.setTitleText(R.id.tvRiskC_name, model.getPubilisher());
                holder.setTitleText(R.id.tvRiskC_state, model.getStatusStr());

                TextView tvRiskC_state = holder.getView(R.id.tvRiskC_state);
                // The level is matched by substring in this order: "重大", "较大", "一般", "低". The
                // first match wins, and a level matching none sets no background in this call.
                if (model.getRiskLever().contains("重大")) {
                    tvRiskC_state.setBackgroundResource(R.drawable.rounded_risk_4);
                } else if (model.getRiskLever().contains("较大")) {
                    tvRiskC_state.setBackgroundResource(R.drawable.rounded_risk_3);
                } else if (model.getRiskLever().contains("一般")) {
                    tvRiskC_state.setBackgroundResource(R.drawable.rounded_risk_2);
                } else if (model.getRiskLever().contains("低")) {
                    tvRiskC_state.setBackgroundResource(R.drawable.rounded_risk_1);
                }

                holder.setTitleText(R.id.tvRiskC_ming, model.getMainTitle());

                // An empty sub-area shows the area alone; otherwise both are joined, so area "A"
                // with sub-area "B" shows "A-B".
                if (model.getSonArea().equals("")) {
                    holder.setTitleText(R.id.tvRiskC_area, model.getRiskArea());
                } else {
                    holder.setTitleText(R.id.tvRiskC_area, model.getRiskArea() + "-" + model.getSonArea());
                }

                // An empty check type hides the whole type block, so the dates and items are
                // filled in only when a type exists.
                if (TextUtils.isEmpty(model.getCheckTypestr())) {
                    holder.setVisibility(R.id.llRiskC_type, View.GONE);
                } else {
                    holder.setVisibility(R.id.llRiskC_type, View.VISIBLE);
                    holder.setTitleText(R.id.tvRiskC_type, model.getCheckTypestr());
                    holder.setTitleText(R.id.tvRiskC_date, model.getHandleDate1() + "——" + model.getHandleDate2());
                    holder.setTitleText(R.id.tvRiskC_item, model.getCheckItems());
                }
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                RiskControlModel.DataBean model = listRisk.get(position);
                // The user type must be numeric, or parseInt throws NumberFormatException. Above 3
                // opens the inspection detail, exactly 3 opens the handle detail, and below 3
                // opens a view-only screen with no result.
                int userType = Integer.parseInt(commonPreferences.getUserType());
                // Both screens started for a result return here, and a RESULT_OK from either one
                // reloads the list.
                if (userType > 3) {
                    Intent intent = new Intent(mContext, SafeInspectionDetailActivity.class);
                    // An empty ScanningCode is passed because the record is opened from the list,
                    // not from a scan.
                    intent.putExtra("ScanningCode", "");
                    intent.putExtra("InspectionId", model.getID());
                    intent.putExtra("CheckType", model.getCheckType());
                    startActivityForResult(intent, CommonCode.REQUESTCODE_Safe_Inspection_Detail);
                } else if (userType == 3) {
                    Intent intent = new Intent(mContext, RiskHandleDetailActivity.class);
                    intent.putExtra("RiskId", model.getID());
                    intent.putExtra("ScanningCode", "");
                    startActivityForResult(intent, CommonCode.REQUESTCODE_Risk_Handle_Detail);
                } else if (userType < 3) {
                    Intent intent = new Intent(mContext, RiskInspectDetailActivity.class);
                    intent.putExtra("RiskId", model.getID());
                    // Started without a result, so closing this screen never triggers a reload.
                    startActivity(intent);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recycler_View.setAdapter(commonAdapter);
        recycler_View.setLayoutManager(manager);
    }

    public void requestMyRiskListUrl() {
        HashMap<String, String> commonRequest = new HashMap<String, String>();
        commonRequest.put("F_UserId", commonPreferences.getUserId());
        commonRequest.put("RiskType", riskType + "");
        commonRequest.put("RiskLever", riskLever + "");
        // pageNum is 1 after a refresh, and for a later page it is set by the base class's
        // load-more.
        commonRequest.put("PageIndex", pageNum + "");
        // Kept in a field because doInBackground sends requestMap for this request.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(commonRequest));
        request(CommonCode.REQUEST_CONTROL_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == CommonCode.REQUEST_CONTROL_LIST) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestRiskControlListUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == CommonCode.REQUEST_CONTROL_LIST) {
            getRiskListToData(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A failed page is asked for again by the next load-more.
        if (isLoadingMore) {
            pageNum--;
        }
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getRiskListToData(String response) {
        // Page 1 clears the list and refreshes the views before parsing, so if the first page
        // fails the empty state stays visible.
        if (pageNum == 1) {
            listRisk.clear();
            updateListViews();
        }
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(response)) {
                RiskControlModel riskControlModel = JsonMananger.jsonToBean(response, RiskControlModel.class);
                if (riskControlModel != null) {
                    int status = riskControlModel.getStatus();
                    if (status == 1) {
                        // A non-empty page allows more loading, and an empty page turns load-more
                        // off, so paging stops at the first empty page.
                        if (riskControlModel.getData().size() > 0) {
                            refresh_layout.setNoMoreData(false);
                        } else {
                            refresh_layout.setNoMoreData(true);
                        }
                        for (RiskControlModel.DataBean beans : riskControlModel.getData()) {
                            listRisk.add(beans);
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

    public void onLoadDataRefresh() {
        // Skipped while a load is already running, so a second refresh cannot overlap the first.
        if (!isLoadingData()) {
            dialog.show();
            // Resetting pageNum to 1 makes getRiskListToData replace the list instead of appending
            // to it.
            pageNum = 1;
            this.onLoadData();
        }
    }

    @Override
    public void onLoadData() {
        requestMyRiskListUrl();
    }

    private void updateListViews() {
        // With no records, the empty background is shown and the list is made INVISIBLE, which
        // keeps its space in the layout.
        if (listRisk.size() > 0) {
            llEmpty_bg.setVisibility(View.GONE);
            recycler_View.setVisibility(View.VISIBLE);
        } else {
            llEmpty_bg.setVisibility(View.VISIBLE);
            recycler_View.setVisibility(View.INVISIBLE);
        }

        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns RESULT_OK triggers a full reload from page 1.
        if (resultCode == RESULT_OK) {
            onLoadDataRefresh();
        }
    }
}
