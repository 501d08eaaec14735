/*
 * Password-change screen that checks the old password against the locally stored one and requires
 * the new one to be typed twice alike. It posts the new password with the user id and saves it
 * locally once the server agrees. Two eye icons switch their fields between masked and visible
 * text, each tracked by its own flag. The submit tap fills pwdNew; editPasswordInfo sends it and
 * editPwdBeanData later stores it. The tag CommonCode.REQUEST_EDIT_PWD links the request to
 * doInBackground and onSuccess.
 */
package com.norridor.doupreeducation.EduController.MineController.BasicSetController;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduModel.CommonModel.RequestParamsModel;
import com.norridor.doupreeducation.EduModel.CommonModel.StatusMessage;
import com.norridor.doupreeducation.EduUtils.CommonCode;
import com.norridor.doupreeducation.EduUtils.CommonUrl;
import com.norridor.doupreeducation.EduUtils.ToastUtils;
import com.norridor.doupreeducation.R;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe: (修改密码页面)
 */
@ContentView(R.layout.activity_fix_password_view)
public class FixPasswordActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ivPwd_new)
    private ImageView ivPwd_new;
    @ViewInject(R.id.ivPwd_confirm)
    private ImageView ivPwd_confirm;
    @ViewInject(R.id.etPwd_old)
    private EditText etPwd_old;
    @ViewInject(R.id.etPwd_new)
    private EditText etPwd_new;
    @ViewInject(R.id.etPwd_confirm)
    private EditText etPwd_confirm;
    @ViewInject(R.id.tvPwd_submit)
    private TextView tvPwd_submit;

    /**
     * Set on each submit tap and read both when building the request and after a successful reply,
     * so the value saved locally is the one that was posted.
     */
    private String pwdNew = "";
    /**
     * Whether the new-password field currently shows plain text. It starts false, so the first tap
     * switches the field to visible text.
     */
    private boolean isPwdNewOpen = false;
    private boolean isPwdConfirmOpen = false;

    @Override
    public void initView(String inputParameter) {
        super.initView("修改密码");

        registerListener();
    }

    private void registerListener() {
        ivPwd_new.setOnClickListener(this);
        ivPwd_confirm.setOnClickListener(this);
        tvPwd_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPwd_new:
                //密码开关
                if (isPwdNewOpen) {
                    isPwdNewOpen = false;
                    ivPwd_new.setImageResource(R.mipmap.pwd_close);
                    etPwd_new.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isPwdNewOpen = true;
                    ivPwd_new.setImageResource(R.mipmap.pwd_open);
                    etPwd_new.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.ivPwd_confirm:
                //密码开关
                if (isPwdConfirmOpen) {
                    isPwdConfirmOpen = false;
                    ivPwd_confirm.setImageResource(R.mipmap.pwd_close);
                    etPwd_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isPwdConfirmOpen = true;
                    ivPwd_confirm.setImageResource(R.mipmap.pwd_open);
                    etPwd_confirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.tvPwd_submit:
                //密码验证
                String oldPwd = etPwd_old.getText().toString();
                pwdNew = etPwd_new.getText().toString();
                String pwdConfirm = etPwd_confirm.getText().toString();
                // Checks run in order and stop at the first failure: empty old password, old
                // password not matching the stored one, empty new password, then a mismatch with
                // the confirmation. A filled new password with an empty confirmation fails the
                // equality check. Only when all checks pass is the request sent.
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtils.showAnimErrorToast("请输入原密码");
                } else if (!commonPreferences.checkUserLoginPwd(oldPwd)) {
                    ToastUtils.showAnimErrorToast("原密码不正确");
                } else if (TextUtils.isEmpty(pwdNew)) {
                    ToastUtils.showAnimErrorToast("请输入新密码");
                } else if (!pwdNew.equals(pwdConfirm)) {
                    ToastUtils.showAnimErrorToast("新密码不一致");
                } else {
                    //修改密码
                    editPasswordInfo();
                }
                break;
        }
    }

    public void editPasswordInfo() {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("F_UserId", commonPreferences.getUserId());
        // Only the user id and new password are posted; the old password is checked locally above
        // and is not sent.
        params.put("NewPassword", pwdNew);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        request(CommonCode.REQUEST_EDIT_PWD, true);
    }

    @Override
    public void doInBackground(int tag, AsyncResult result) throws HttpException {
        //修改密码
        if (tag == CommonCode.REQUEST_EDIT_PWD) {
            action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestEditPasswordUrl);
        }
    }

    @Override
    public void onSuccess(int tag, Object result) {


        //修改密码
        if (tag == CommonCode.REQUEST_EDIT_PWD) {
            editPwdBeanData(result.toString());
        }
    }

    @Override
    public void onFailure(int tag, int errorNo, Object strMsg) {
        super.onFailure(tag, errorNo, strMsg);
    }

    /**
     * 修改密码
     *
     * @param response 数据
     */
    public void editPwdBeanData(String response) {
        // The dialog is closed before parsing, so it goes away on every outcome, including a parse
        // exception.
        dialog.dismiss();
        try {
            // An empty body or a null parse result shows the request-failed toast. Status 1 saves
            // pwdNew locally, so the next old-password check compares against it, and then closes
            // the screen. Any other status shows the server message and keeps the screen open.
            if (!TextUtils.isEmpty(response)) {

                StatusMessage statusMessage = JsonMananger.jsonToBean(response, StatusMessage.class);
                if (statusMessage != null) {
                    if (statusMessage.getStatus() == 1) {
                        ToastUtils.showAnimSuccessToast(statusMessage.getMessage());
                        commonPreferences.saveUserLoginPwd(pwdNew);
                        finish();
                    } else {
                        ToastUtils.showAnimErrorToast(statusMessage.getMessage());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // 数据异常
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }
}
