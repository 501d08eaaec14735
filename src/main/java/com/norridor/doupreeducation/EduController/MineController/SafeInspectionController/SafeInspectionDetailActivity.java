/*
 * Loads one safety inspection by the id and check type from the intent, fills the detail views,
 * and posts an improvement remark typed by the user. initView wires the submit button and then
 * posts the detail request. doInBackground maps each request code to its endpoint, and onSuccess
 * parses or finishes by the same code. The remark field is filled from the server's remark when
 * one exists, so a saved remark can be edited and sent again.
 */
package com.norridor.doupreeducation.EduController.MineController.SafeInspectionController;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduController.MainController.EduApplication;
import com.norridor.doupreeducation.EduModel.MineModel.SafeInspectionDetailModel;
import com.norridor.doupreeducation.EduUtils.CommonCode;
import com.norridor.doupreeducation.EduUtils.CommonUrl;
import com.norridor.doupreeducation.EduUtils.ToastUtils;
import com.norridor.doupreeducation.R;
import com.squareup.picasso.Picasso;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.HashMap;

/**
 * Shows one safety inspection ("InspectionId", "CheckType") and posts an improvement remark;
 * a saved remark returns RESULT_OK.
 */
@ContentView(R.layout.activity_safe_inspection_detail)
public class SafeInspectionDetailActivity extends BaseActivity {

    /** Not in CommonUrl: the inspection detail path. */
    public static final String GET_SAFE_INSPECT_DETAIL_URL = "Risk/GetSafeInspectDetail.ashx";

    @ViewInject(R.id.tvInspD_title) private TextView tvInspD_title;
    @ViewInject(R.id.tvInspD_type) private TextView tvInspD_type;
    @ViewInject(R.id.tvInspD_level) private TextView tvInspD_level;
    @ViewInject(R.id.tvInspD_area) private TextView tvInspD_area;
    @ViewInject(R.id.tvInspD_publisher) private TextView tvInspD_publisher;
    @ViewInject(R.id.tvInspD_handler) private TextView tvInspD_handler;
    @ViewInject(R.id.tvInspD_date) private TextView tvInspD_date;
    @ViewInject(R.id.tvInspD_status) private TextView tvInspD_status;
    @ViewInject(R.id.tvInspD_items) private TextView tvInspD_items;
    @ViewInject(R.id.ivInspD_picture) private ImageView ivInspD_picture;
    @ViewInject(R.id.etInspD_remark) private EditText etInspD_remark;
    @ViewInject(R.id.btnInspD_submit) private Button btnInspD_submit;

    /**
     * The empty defaults hold only until initView; getStringExtra returns null when an extra is
     * absent, and that null then goes into the request maps.
     */
    private String inspectionId = "";
    private String checkType = "";

    @Override
    public void initView(String title) {
        super.initView("检查详情");

        inspectionId = getIntent().getStringExtra("InspectionId");
        checkType = getIntent().getStringExtra("CheckType");
        btnInspD_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a remark of only spaces count as empty, so it gets the prompt
                // toast and no request is sent.
                String remark = etInspD_remark.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    ToastUtils.showAnimToast("请填写整改说明");
                } else {
                    requestImprove(remark);
                }
            }
        });
        requestDetail();
    }

    private void requestDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("F_UserId", commonPreferences.getUserId());
        map.put("InspectionId", inspectionId);
        // Only the detail request sends CheckType; the remark request identifies the inspection by
        // its id alone.
        map.put("CheckType", checkType);
        postRequest(CommonCode.REQUEST_INSPECT_DETAIL, map);
    }

    private void requestImprove(String remark) {
        HashMap<String, String> map = new HashMap<>();
        map.put("F_UserId", commonPreferences.getUserId());
        map.put("InspectionId", inspectionId);
        map.put("Remark", remark);
        postRequest(CommonCode.REQUEST_DO_IMPROVE, map);
    }

    @Override
    public void doInBackground(int code, AsyncResult asyncResult) throws HttpException {
        if (code == CommonCode.REQUEST_INSPECT_DETAIL) {
            // The detail path comes from this class's own constant, while the remark endpoint
            // comes from CommonUrl.
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, GET_SAFE_INSPECT_DETAIL_URL);
        } else if (code == CommonCode.REQUEST_DO_IMPROVE) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestDoImproveUrl);
        }
    }

    @Override
    public void onSuccess(int code, Object result) {
        // Closing the dialog first means it closes even when parsing throws.
        dialog.dismiss();
        try {
            if (code == CommonCode.REQUEST_INSPECT_DETAIL) {
                SafeInspectionDetailModel model = JsonMananger.jsonToBean(result.toString(), SafeInspectionDetailModel.class);
                // Only status 1 with a non-empty list shows data, taken from the first row; any
                // other answer shows the server's message.
                if (model.getStatus() == 1 && model.getData().size() > 0) {
                    showInspection(model.getData().get(0));
                } else {
                    ToastUtils.showAnimToast(model.getMessage());
                }
            } else if (code == CommonCode.REQUEST_DO_IMPROVE) {
                finishOnStatusOk(result);
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getString(R.string.toast_request_unusual));
        }
    }

    private void showInspection(SafeInspectionDetailModel.DataBean bean) {
        tvInspD_title.setText(bean.getMainTitle());
        tvInspD_type.setText(bean.getCheckTypeStr());
        tvInspD_level.setText(bean.getRiskLever());
        tvInspD_area.setText(bean.getRiskArea());
        tvInspD_publisher.setText(bean.getPublisher());
        tvInspD_handler.setText(bean.getHandles());
        // The handling period is one date or a range: dates d1 and d2 show as d1——d2, and an empty
        // d2 shows d1 alone.
        tvInspD_date.setText(TextUtils.isEmpty(bean.getHandleDate2()) ? bean.getHandleDate1() : bean.getHandleDate1() + "——" + bean.getHandleDate2());
        tvInspD_status.setText(bean.getStatusStr());
        tvInspD_items.setText(bean.getCheckItems());
        // An empty server remark leaves whatever the field holds, so a blank answer never wipes
        // text already typed.
        if (!TextUtils.isEmpty(bean.getImproveRemark())) {
            etInspD_remark.setText(bean.getImproveRemark());
        }
        // An empty image path hides the picture; otherwise the relative path is joined to the
        // server name for Picasso.
        if (TextUtils.isEmpty(bean.getPublishImg())) {
            ivInspD_picture.setVisibility(View.GONE);
        } else {
            ivInspD_picture.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(EduApplication.APP_SERVER_NAME + bean.getPublishImg()).into(ivInspD_picture);
        }
    }
}
