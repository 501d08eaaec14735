/*
 * Loads one risk by the id from the intent and fills the detail views, and when handling is
 * enabled lets the user post that the risk is finished. initView reads the id, sets up the button,
 * then posts the detail request. doInBackground picks the endpoint by request code, and onSuccess
 * parses or finishes by the same code, so the two must use matching codes. The subclass turns the
 * button off by setting handleEnabled in its constructor, which runs before initView reads it.
 */
package com.norridor.doupreeducation.EduController.MineController.RiskManagerController;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduController.MainController.EduApplication;
import com.norridor.doupreeducation.EduController.MineController.Model.RiskControlModel;
import com.norridor.doupreeducation.EduUtils.CommonCode;
import com.norridor.doupreeducation.EduUtils.CommonUrl;
import com.norridor.doupreeducation.EduUtils.ToastUtils;
import com.norridor.doupreeducation.R;
import com.squareup.picasso.Picasso;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.HashMap;

/**
 * Shows one risk ("RiskId" extra) and offers "处理完毕", which returns RESULT_OK.
 * RiskInspectDetailActivity reuses it with handleEnabled = false (read only).
 */
@ContentView(R.layout.activity_risk_handle_detail)
public class RiskHandleDetailActivity extends BaseActivity {

    @ViewInject(R.id.tvRiskD_title) private TextView tvRiskD_title;
    @ViewInject(R.id.tvRiskD_level) private TextView tvRiskD_level;
    @ViewInject(R.id.tvRiskD_area) private TextView tvRiskD_area;
    @ViewInject(R.id.tvRiskD_publisher) private TextView tvRiskD_publisher;
    @ViewInject(R.id.tvRiskD_status) private TextView tvRiskD_status;
    @ViewInject(R.id.tvRiskD_items) private TextView tvRiskD_items;
    @ViewInject(R.id.ivRiskD_picture) private ImageView ivRiskD_picture;
    @ViewInject(R.id.btnRiskD_over) private Button btnRiskD_over;

    /** false hides the "处理完毕" button. */
    protected boolean handleEnabled = true;
    /**
     * Read once in initView; the detail request and the finish request both send this same id.
     */
    private String riskId;

    @Override
    public void initView(String title) {
        // The title argument is ignored; the fixed page title goes to the base class instead.
        super.initView("风险详情");

        riskId = getIntent().getStringExtra("RiskId");
        // handleEnabled is read here, after a subclass constructor has already set it; the
        // listener below is still attached, but a gone button receives no clicks.
        btnRiskD_over.setVisibility(handleEnabled ? View.VISIBLE : View.GONE);
        btnRiskD_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postRiskRequest(CommonCode.REQUEST_NO_RISK_OVER);
            }
        });
        postRiskRequest(CommonCode.REQUEST_RISK_HANDLER_DETAIL);
    }

    private void postRiskRequest(int code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("F_UserId", commonPreferences.getUserId());
        map.put("RiskId", riskId);
        postRequest(code, map);
    }

    @Override
    public void doInBackground(int code, AsyncResult asyncResult) throws HttpException {
        // Request codes other than these two post nothing.
        if (code == CommonCode.REQUEST_RISK_HANDLER_DETAIL) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.getRiskHandleDetailUrl);
        } else if (code == CommonCode.REQUEST_NO_RISK_OVER) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestDoNoRiskOverUrl);
        }
    }

    @Override
    public void onSuccess(int code, Object result) {
        // The loading dialog is closed before parsing, so it closes even when parsing throws and
        // the error toast shows.
        dialog.dismiss();
        try {
            if (code == CommonCode.REQUEST_RISK_HANDLER_DETAIL) {
                RiskControlModel model = JsonMananger.jsonToBean(result.toString(), RiskControlModel.class);
                // Only a status of 1 with at least one row fills the views, and only from the
                // first row; status 1 with an empty list, or any other status, shows the server's
                // message instead.
                if (model.getStatus() == 1 && model.getData().size() > 0) {
                    showRisk(model.getData().get(0));
                } else {
                    ToastUtils.showAnimToast(model.getMessage());
                }
            } else if (code == CommonCode.REQUEST_NO_RISK_OVER) {
                finishOnStatusOk(result);
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getString(R.string.toast_request_unusual));
        }
    }

    private void showRisk(RiskControlModel.DataBean risk) {
        tvRiskD_title.setText(risk.getMainTitle());
        tvRiskD_level.setText(risk.getRiskLever());
        // The sub-area is joined with a hyphen only when present: area A with sub-area B shows
        // A-B, while area A with an empty sub-area shows A.
        tvRiskD_area.setText(TextUtils.isEmpty(risk.getSonArea()) ? risk.getRiskArea() : risk.getRiskArea() + "-" + risk.getSonArea());
        tvRiskD_publisher.setText(risk.getPubilisher());
        tvRiskD_status.setText(risk.getStatusStr());
        tvRiskD_items.setText(risk.getCheckItems());
        // An empty image path hides the picture; otherwise the relative path is appended to the
        // server name and Picasso loads it into the view.
        if (TextUtils.isEmpty(risk.getPublishImg())) {
            ivRiskD_picture.setVisibility(View.GONE);
        } else {
            ivRiskD_picture.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(EduApplication.APP_SERVER_NAME + risk.getPublishImg()).into(ivRiskD_picture);
        }
    }
}
