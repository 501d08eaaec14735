/*
 * Takes a risk form handed over as intent extras, loads the department's possible handlers, lets
 * the user choose one from a bottom dialog and posts the form with the chosen handler's id.
 * Handlers are loaded once at start. Until that answer arrives with at least one person the picker
 * does not open, and until a person is picked submit only shows a prompt. The picked name is
 * shown, and its id is kept in handlerId, found by the dialog position in the handler list that
 * runs in step with the name list.
 */
package com.norridor.doupreeducation.EduController.ReleaseInfoController.ReleaseRiskDangerController;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduController.ReleaseInfoController.Model.RiskChargersModel;
import com.norridor.doupreeducation.EduUtils.CommonCode;
import com.norridor.doupreeducation.EduUtils.CommonUrl;
import com.norridor.doupreeducation.EduUtils.DialogToast.BottomDialog;
import com.norridor.doupreeducation.EduUtils.ToastUtils;
import com.norridor.doupreeducation.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Assigned release: gets the form of ReleaRiskDangerActivity as extras, lets the user pick a
 * handler of the department and posts the form with "HandlerId". Status 1 returns RESULT_OK.
 */
@ContentView(R.layout.activity_assignment_set)
public class AssignmentSetActivity extends BaseActivity {

    /** The form extras ReleaRiskDangerActivity puts; each is posted under the same name. */
    private static final String[] FORM_KEYS = {"RiskType", "MainTitle", "RiskLever", "RiskAreaID", "CheckItems", "PublishImg"};

    @ViewInject(R.id.tvAssign_title) private TextView tvAssign_title;
    @ViewInject(R.id.tvAssign_handler) private TextView tvAssign_handler;
    @ViewInject(R.id.btnAssign_submit) private Button btnAssign_submit;

    /**
     * Parallel to listHandlersName: the dialog shows the names, and a chosen position is looked up
     * here to get the user id.
     */
    private final List<RiskChargersModel.DataBean> listHandlers = new ArrayList<>();
    private final List<String> listHandlersName = new ArrayList<>();
    /**
     * Empty until a person is picked; submit checks this value, not the text shown.
     */
    private String handlerId = "";
    private BottomDialog bottomDialog;

    @Override
    public void initView(String title) {
        super.initView("指派处理人");

        tvAssign_title.setText(getIntent().getStringExtra("MainTitle"));
        bottomDialog = new BottomDialog(mContext);
        bottomDialog.setmOnItemClickListener(new BottomDialog.OnItemClickListener() {
            @Override
            public void onItemClickListener(String value, int key) {
                // The dialog's key is 1-based.
                int k = key;
                // The 1-based key becomes a list index: key 1 gives index 0 and key 3 gives index
                // 2, while a key of 0 stays 0 rather than going to -1.
                if (k > 0) {
                    k--;
                }
                tvAssign_handler.setText(value);
                handlerId = listHandlers.get(k).getF_UserId();
            }
        });
        tvAssign_handler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without loaded names there is nothing to pick, so the tap does nothing.
                if (listHandlersName.size() > 0) {
                    bottomDialog.showBottomDialogView(listHandlersName, "处理人");
                }
            }
        });
        btnAssign_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(handlerId)) {
                    ToastUtils.showAnimToast("请选择处理人");
                } else {
                    requestAddRiskAppoint();
                }
            }
        });
        requestHandlers();
    }

    private void requestHandlers() {
        HashMap<String, String> map = new HashMap<>();
        map.put("F_UserId", commonPreferences.getUserId());
        // The department id sent is the user's school id from preferences.
        map.put("F_DepartmentId", commonPreferences.getUserSchoolId());
        postRequest(CommonCode.REQUEST_RISK_HANDLERS, map);
    }

    private void requestAddRiskAppoint() {
        HashMap<String, String> map = new HashMap<>();
        map.put("F_UserId", commonPreferences.getUserId());
        // Each form extra is copied under its own name; an absent extra puts a null value in the
        // map.
        for (String key : FORM_KEYS) {
            map.put(key, getIntent().getStringExtra(key));
        }
        // HandlerId is added last and holds the id picked in the dialog.
        map.put("HandlerId", handlerId);
        postRequest(CommonCode.REQUEST_ADD_RISK_APPOINT, map);
    }

    @Override
    public void doInBackground(int code, AsyncResult asyncResult) throws HttpException {
        if (code == CommonCode.REQUEST_RISK_HANDLERS) {
            // Request codes other than these two post nothing.
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.getHandlersUrl);
        } else if (code == CommonCode.REQUEST_ADD_RISK_APPOINT) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestAddRiskAppointUrl);
        }
    }

    @Override
    public void onSuccess(int code, Object result) {
        dialog.dismiss();
        try {
            if (code == CommonCode.REQUEST_RISK_HANDLERS) {
                RiskChargersModel model = JsonMananger.jsonToBean(result.toString(), RiskChargersModel.class);
                // A failed handler load leaves the lists as they were, which is empty on the first
                // load, so the picker stays closed.
                if (model.getStatus() == 1) {
                    // Both lists are refilled together so index k of the names is index k of the handlers.
                    listHandlers.clear();
                    listHandlersName.clear();
                    for (RiskChargersModel.DataBean bean : model.getData()) {
                        listHandlers.add(bean);
                        listHandlersName.add(bean.getF_RealName());
                    }
                } else {
                    ToastUtils.showAnimToast(model.getMessage());
                }
            } else if (code == CommonCode.REQUEST_ADD_RISK_APPOINT) {
                finishOnStatusOk(result);
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getString(R.string.toast_request_unusual));
        }
    }
}
