/*
 * Lists the risk records for one inspection point, whose id arrives as the "ScanningCode" extra. A
 * load posts the user id and point id under request code 1030. doInBackground sends that request
 * to GetRiskHandleListUrl, and onSuccess hands the text to the parser, which refills the shared
 * list in place and refreshes the adapter. Tapping a row opens RiskHandleDetailActivity for a
 * result, and a RESULT_OK return triggers a reload. Pull-to-refresh reloads, while load-more
 * fetches nothing.
 */
package com.norridor.doupreeducation.EduController.HomePageControler.ScanCodeInspectionController;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseHttpRequest.OneCardYi.ConstansUrl;
import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.BaseViewHolder;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.CommonAdapter;
import com.norridor.doupreeducation.EduController.MineController.RiskManagerController.RiskHandleDetailActivity;
import com.norridor.doupreeducation.EduModel.CommonModel.RequestParamsModel;
import com.norridor.doupreeducation.EduModel.HomePageModel.ScanCodeInspetionModel;
import com.norridor.doupreeducation.EduUtils.CommonCode;
import com.norridor.doupreeducation.EduUtils.DialogToast.SweetAlertDialog;
import com.norridor.doupreeducation.EduUtils.DialogToast.T;
import com.norridor.doupreeducation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_scan_code_inspection_view)
public class ScanCodeInspectionActivity extends BaseActivity {

    @ViewInject(R.id.scan_code_inspection_smart)
    private SmartRefreshLayout scan_code_inspection_smart;

    @ViewInject(R.id.scan_code_inspection_recyle)
    private RecyclerView scan_code_inspection_recyle;

    /**
     * Only this code makes doInBackground and onSuccess act; onFailure handles every code the same
     * way.
     */
    private final int REQEST_SCAN_CODE = 1030;
    /**
     * This list is shared by the adapter and the parser. It is cleared and refilled, never
     * replaced, so the adapter keeps seeing the same object.
     */
    private List<ScanCodeInspetionModel.DataBean> scanCodeInspetionModels;
    private CommonAdapter commonAdapter;
    private String inpectPointID = "";
    private SweetAlertDialog sweetAlertDialog;

    @Override
    public void initView(String headName) {
        super.initView("巡检点风险列表");

        // onLoadData must come last because it uses sweetAlertDialog and inpectPointID, which
        // initScanCodeInspectionRecyleView sets. The refresh listeners can be wired first because
        // they fire only when the user pulls.
        initSmarRefereshLayoutEvent();
        initScanCodeInspectionRecyleView();
        onLoadData();
    }

    public void initSmarRefereshLayoutEvent() {
        scan_code_inspection_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                onLoadData();
            }
        });
        scan_code_inspection_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // No next page is requested; the footer just closes after 1000 ms.
                refreshlayout.finishLoadMore(1000);
            }
        });
    }


    public void initScanCodeInspectionRecyleView() {
        inpectPointID = getIntent().getStringExtra("ScanningCode");

        scanCodeInspetionModels = new ArrayList<>();
        sweetAlertDialog = new SweetAlertDialog(this);
        commonAdapter = new CommonAdapter<ScanCodeInspetionModel.DataBean>(mContext, R.layout.item_risk_scan, scanCodeInspetionModels) {
            @Override
            public void convert(BaseViewHolder holder, final int position) {
                ScanCodeInspetionModel.DataBean dataBean = scanCodeInspetionModels.get(position);

                holder.setTitleText(R.id.risk_code_public, dataBean.getPublisher());
                holder.setTitleText(R.id.risk_code_status, dataBean.getStatus());
                // The creation date and the title share one line, separated by two spaces.
                holder.setTitleText(R.id.risk_code_content, dataBean.getF_CreateDate() + "  " + dataBean.getMainTitle());
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ScanCodeInspetionModel.DataBean dataBean = scanCodeInspetionModels.get(position);

                Intent intent = new Intent(mContext, RiskHandleDetailActivity.class);
                intent.putExtra("RiskId", dataBean.getID());
                // The point id is forwarded with the risk id, so the detail screen receives both
                // values.
                intent.putExtra("ScanningCode", inpectPointID);
                // onActivityResult ignores this request code and reloads on any RESULT_OK result.
                startActivityForResult(intent, CommonCode.REQUESTCODE_Risk_Handle_Detail);
            }
        });
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        scan_code_inspection_recyle.setAdapter(commonAdapter);
        scan_code_inspection_recyle.setLayoutManager(mLinearLayoutManager);
    }

    /*****************************************************************/
    /**************************网络请求***************************/
    /*****************************************************************/

    public void requestScanCodeInspectionReportData() {
        // This dialog is dismissed when the response is parsed or the request fails.
        sweetAlertDialog.show();

        HashMap<String, String> map = new HashMap<>();
        // The user id and inspection point id are the two filters the server receives.
        map.put("F_UserId", commonPreferences.getUserId());
        map.put("InpectPointID", inpectPointID);

        // requestMap is replaced on every load, and doInBackground reads it later. A second load
        // started before the first is sent would therefore overwrite it.
        requestMap = new HashMap<>();
        // The parameters are wrapped as JSON under the single key "data".
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));

        request(REQEST_SCAN_CODE, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // The base implementation runs first, and this class then performs the actual post only
        // for REQEST_SCAN_CODE.
        super.doInBackground(requestCode, asyncResult);

        if (requestCode == REQEST_SCAN_CODE) {
            // The server response is delivered through asyncResult, and the base class later
            // passes it on to onSuccess or onFailure.
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, ConstansUrl.GetRiskHandleListUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);

        if (requestCode == REQEST_SCAN_CODE) {
            // The result is converted with toString, so the parser always receives the raw JSON
            // text.
            parseScanCodeInspectionJsonDataToModel(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Besides the dialog, the pull header must also be closed; false marks the refresh as
        // failed. The list keeps its earlier rows.
        sweetAlertDialog.dismiss();
        scan_code_inspection_smart.finishRefresh(false);
        T.showAnimErrorToast(this, "网络开小差了...");
    }

    /*****************************************************************/
    /**************************解析数据***************************/
    /*****************************************************************/

    public void parseScanCodeInspectionJsonDataToModel(String result) {
        try {
            // The dialog is dismissed, the list cleared and the refresh finished before parsing.
            // If parsing throws, the screen is therefore left empty rather than stale.
            sweetAlertDialog.dismiss();
            scanCodeInspetionModels.clear();
            scan_code_inspection_smart.finishRefresh(true);

            ScanCodeInspetionModel requestModel = JsonMananger.jsonToBean(result, ScanCodeInspetionModel.class);
            // Rows are shown only for status 1 with a non-empty data array. Any other status, or
            // an empty array, gives an empty list and a notice.
            if (1 == requestModel.getStatus() && requestModel.getData().size() > 0) {
                for (ScanCodeInspetionModel.DataBean dataBean : requestModel.getData()) {
                    scanCodeInspetionModels.add(dataBean);
                }
                commonAdapter.notifyDataSetChanged();
            } else {
                // This notify call is still needed because the list was cleared above, and the
                // adapter must drop the rows it had.
                commonAdapter.notifyDataSetChanged();
                T.showAnimToast(this,"暂无巡检风险内容");
            }

        } catch (HttpException e) {
            // The adapter is refreshed here so the cleared list is displayed along with the error
            // toast.
            commonAdapter.notifyDataSetChanged();
            T.showAnimErrorToast(this, getResources().getString(R.string.toast_request_unusual));
        }
    }

    /*****************************************************************/
    /**************************网络数据请求***************************/
    /*****************************************************************/

    private void onLoadData() {
        // Pull-to-refresh, the initial load and a returning detail screen all go through this
        // method.
        requestScanCodeInspectionReportData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK triggers a reload. A cancelled detail screen leaves the current list
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            onLoadData();
        }
    }
}
