/*
 * Loads the article list of one category from the news endpoint into the subclass's adapter.
 * initView reads the category and calls the two subclass hooks. requestSafeAndSchoolEduNewsData
 * shows the dialog and starts REQUEST_NEWS_LIST, doInBackground posts requestMap, and onSuccess
 * parses the body. Both the success and failure paths dismiss the dialog and finish the
 * pull-to-refresh.
 */
package com.norridor.doupreeducation.EduController.HomePageControler.SafetyEducationController;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseHttpRequest.OneCardYi.ConstansUrl;
import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseFragment;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.CommonAdapter;
import com.norridor.doupreeducation.EduModel.CommonModel.RequestParamsModel;
import com.norridor.doupreeducation.EduModel.HomePageModel.SafeSchoolModel;
import com.norridor.doupreeducation.EduUtils.DialogToast.T;
import com.norridor.doupreeducation.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the safety-education article lists. The host passes the category in the "CategoryId"
 * argument; subclasses build the adapter over safeEducationModels, which this class refills in
 * place, so the adapter must keep that same list instance.
 */
public abstract class SafeAndSchoolEduNewFragment extends BaseFragment {

    @ViewInject(R.id.safe_edu_recyle)
    protected RecyclerView safe_edu_recyle;
    @ViewInject(R.id.safe_edu_school_referesh)
    protected SmartRefreshLayout safe_edu_school_referesh;

    protected List<SafeSchoolModel.DataBean> safeEducationModels = new ArrayList<>();
    protected CommonAdapter commonAdapter;
    /**
     * Stays "" when the argument is missing, and that value is then sent as CategoryId.
     */
    protected String requestNewsCategoryId = "";

    /**
     * Only needs to be unique within this fragment, because each request is bound to its own
     * listener.
     */
    private static final int REQUEST_NEWS_LIST = 1060;

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_safe_edu_news;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        // A null bundle and a missing key both keep the "" default.
        if (bundle != null && bundle.getString("CategoryId") != null) {
            requestNewsCategoryId = bundle.getString("CategoryId");
        }
        // Subclasses start the first load at the end of initSafeEduRecyleView.
        initSafeEduRecyleView();
        initSmarRefereshLayoutEvent();
    }

    public abstract void initSafeEduRecyleView();

    public abstract void initSmarRefereshLayoutEvent();

    /**
     * Sends the category passed in, which may differ from requestNewsCategoryId.
     */
    public void requestSafeAndSchoolEduNewsData(String category) {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("F_UserId", commonPreferences.getUserId());
        map.put("CategoryId", category);
        // A new map per request, which doInBackground reads on the worker thread.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(REQUEST_NEWS_LIST, true);
    }

    @Override
    public void doInBackground(int code, AsyncResult asyncResult) throws HttpException {
        // Any other code stores no result and therefore ends in onFailure.
        if (code == REQUEST_NEWS_LIST) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, ConstansUrl.GetNewsListUrl);
        }
    }

    @Override
    public void onSuccess(int code, Object result) {
        if (code == REQUEST_NEWS_LIST) {
            parseSafeAndSchoolEduNews(result.toString());
        }
    }

    @Override
    public void onFailure(int code, int state, Object result) {
        dialog.dismiss();
        // Passing false marks the refresh as failed, and the list keeps its previous items.
        safe_edu_school_referesh.finishRefresh(false);
        T.showAnimErrorToast(mContext, mContext.getString(R.string.network_error));
    }

    private void parseSafeAndSchoolEduNews(String result) {
        // The dialog and refresh end before parsing, so they also end when parsing fails.
        dialog.dismiss();
        safe_edu_school_referesh.finishRefresh();
        try {
            SafeSchoolModel model = JsonMananger.jsonToBean(result, SafeSchoolModel.class);
            // Only status 1 replaces the list, and any other status shows the server's message
            // while keeping the current items.
            if (model.getStatus() == 1) {
                // Same list instance as the adapter's: clear and refill, never reassign.
                safeEducationModels.clear();
                // When status is 1, getData() must be non-null, because addAll throws on a null
                // collection.
                safeEducationModels.addAll(model.getData());
                commonAdapter.notifyDataSetChanged();
            } else {
                T.showAnimToast(mContext, model.getMessage());
            }
        } catch (HttpException e) {
            // Malformed JSON only shows a toast and leaves the list unchanged.
            T.showAnimErrorToast(mContext, mContext.getString(R.string.toast_request_unusual));
        }
    }
}
