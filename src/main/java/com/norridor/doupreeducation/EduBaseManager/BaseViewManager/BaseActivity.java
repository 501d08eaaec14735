/*
 * Base for all activities. onCreate sets the context fields, preferences and loading dialog,
 * injects views with xUtils, and then calls initView with an empty title, which subclasses
 * override. As an OnDataListener, subclasses make requests by overriding doInBackground on the
 * worker thread and onSuccess or onFailure on the main thread. postRequest wraps the parameters,
 * shows the dialog and starts the request. The permission helper keeps one pending callback, which
 * onRequestPermissionsResult answers.
 */
package com.norridor.doupreeducation.EduBaseManager.BaseViewManager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.norridor.doupreeducation.EduBaseManager.BaseAction.BaseAction;
import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncTaskManager;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.OnDataListener;
import com.norridor.doupreeducation.EduModel.CommonModel.RequestParamsModel;
import com.norridor.doupreeducation.EduModel.CommonModel.StatusMessage;
import com.norridor.doupreeducation.EduUtils.CommonPreferences;
import com.norridor.doupreeducation.EduUtils.DialogToast.SweetAlertDialog;
import com.norridor.doupreeducation.EduUtils.ToastUtils;
import com.norridor.doupreeducation.R;

import org.xutils.x;

import java.util.HashMap;

/**
 * 所有页面的基类：注入视图，显示标题，发起请求，申请权限
 */
public class BaseActivity extends FragmentActivity implements OnDataListener {
    /**
     * Request code of this class's permission requests, and results with any other code are
     * ignored.
     */
    private static final int REQUEST_PERMISSIONS = 1001;

    protected Context mContext;
    protected Activity mActivity;
    protected CommonPreferences commonPreferences;
    /**
     * Read by doInBackground on the worker thread. postRequest assigns a new map each time rather
     * than clearing this one.
     */
    protected HashMap<String, String> requestMap = new HashMap<>();
    protected BaseAction action = new BaseAction();
    protected SweetAlertDialog dialog;
    private RequestPermissionCallBack permissionCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        commonPreferences = new CommonPreferences(this);
        dialog = new SweetAlertDialog(this);
        // Injection runs before initView, so overriding initView methods can use their injected
        // fields.
        x.view().inject(this);
        // Subclasses pass their own title to super.initView.
        initView("");
    }

    /**
     * 子类在这里初始化页面，先调用 super.initView(标题)
     */
    public void initView(String title) {
        setTitle(title);
    }

    /**
     * Registers this activity as the listener, so the code comes back to doInBackground and then
     * to onSuccess or onFailure.
     */
    public void request(int requestCode, boolean isCheckNetwork) {
        AsyncTaskManager.request(requestCode, this);
    }

    /**
     * 显示加载框，以 "data" 字段提交参数
     */
    protected void postRequest(int requestCode, HashMap<String, String> params) {
        // The dialog shown here is dismissed by the default onFailure, but an overriding onSuccess
        // must dismiss it itself.
        dialog.show();
        requestMap = new HashMap<>();
        // All parameters travel as one form field named "data", whose value is what
        // commonRequestParamsToJson returns.
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        request(requestCode, true);
    }

    /**
     * 提交类请求的应答：status 1 提示后以 RESULT_OK 关闭页面，否则提示服务器给的原因
     */
    protected void finishOnStatusOk(Object result) throws HttpException {
        // result is the body String stored by BaseAction, and malformed JSON throws HttpException
        // to the caller.
        StatusMessage statusMessage = JsonMananger.jsonToBean(result.toString(), StatusMessage.class);
        if (statusMessage.getStatus() == 1) {
            ToastUtils.showAnimSuccessToast(statusMessage.getMessage());
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.showAnimToast(statusMessage.getMessage());
        }
    }

    /**
     * Left empty, it stores no result, so every request code that a subclass does not handle ends
     * in onFailure with a null message.
     */
    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    /**
     * 默认：关闭加载框并提示网络异常
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The same toast is shown for any status, including 0 when no connection was made.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getString(R.string.network_error));
    }

    /**
     * The first permission not yet granted triggers a request for the whole array, and the answer
     * arrives asynchronously. If every permission is already granted, or the array is empty,
     * granted runs at once on this thread.
     */
    public void requestPermissions(Context context, String[] permissions, RequestPermissionCallBack callBack) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Only one callback is pending, so a second call made before the result arrives
                // replaces the first.
                permissionCallBack = callBack;
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
                return;
            }
        }
        callBack.granted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permissionCallBack == null) {
            return;
        }
        // Any single denial calls denied. An empty grantResults array skips the loop and reaches
        // granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionCallBack.denied();
                return;
            }
        }
        permissionCallBack.granted();
    }

    /**
     * Receives exactly one of the two calls for each request that reaches a result.
     */
    public interface RequestPermissionCallBack {
        void granted();

        void denied();
    }
}
