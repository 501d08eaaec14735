/*
 * Base for fragments. onAttach keeps the context and preferences, and onCreateView inflates
 * attachLayoutId(), injects views, creates the loading dialog, and then calls initView. As an
 * OnDataListener with empty defaults, a request code that the subclass does not handle ends in
 * onFailure, which does nothing here.
 */
package com.norridor.doupreeducation.EduBaseManager.BaseViewManager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norridor.doupreeducation.EduBaseManager.BaseAction.BaseAction;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncTaskManager;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.OnDataListener;
import com.norridor.doupreeducation.EduUtils.CommonPreferences;
import com.norridor.doupreeducation.EduUtils.DialogToast.SweetAlertDialog;

import org.xutils.x;

import java.util.HashMap;

/**
 * 所有 Fragment 的基类：加载 attachLayoutId() 的布局，注入视图后调用 initView
 */
public abstract class BaseFragment extends Fragment implements OnDataListener {
    protected Context mContext;
    protected CommonPreferences commonPreferences;
    protected HashMap<String, String> requestMap = new HashMap<>();
    protected BaseAction action = new BaseAction();
    protected SweetAlertDialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        commonPreferences = new CommonPreferences(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(attachLayoutId(), container, false);
        // Injecting into the inflated view before initView lets subclasses use their @ViewInject
        // fields there.
        x.view().inject(this, view);
        // Needs mContext from onAttach, and is created before initView because subclasses may show
        // it during the first load.
        dialog = new SweetAlertDialog(mContext);
        initView(view);
        return view;
    }

    public abstract int attachLayoutId();

    public abstract void initView(View view);

    /**
     * Passes this fragment as the listener, so results return to its own callbacks.
     */
    public void request(int requestCode, boolean isCheckNetwork) {
        AsyncTaskManager.request(requestCode, this);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    /**
     * Empty by default, so subclasses that showed the dialog must dismiss it on failure.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
    }
}
