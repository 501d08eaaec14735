/*
 * Feedback screen that checks the typed text, posts it with the user id to the feedback URL, and
 * closes itself when the server reports success. A submit tap is validated in onClick, then
 * postFeedBackData fills the shared requestMap and starts request under POST_FEED_BACK.
 * doInBackground performs the post, and onSuccess passes the reply to
 * parseFeedBackJsonDataToModel. onFailure only closes the progress dialog and shows a network
 * toast. A second text field holds the push token; it starts hidden and an upward swipe tracked in
 * onTouchEvent shows it.
 */
package com.norridor.doupreeducation.EduController.MineController.BasicSetController;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.android.tpush.XGPushConfig;
import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseHttpRequest.OneCardYi.ConstansUrl;
import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduModel.CommonModel.RequestParamsModel;
import com.norridor.doupreeducation.EduModel.CommonModel.StatusMessage;
import com.norridor.doupreeducation.EduUtils.DialogToast.SweetAlertDialog;
import com.norridor.doupreeducation.EduUtils.DialogToast.T;
import com.norridor.doupreeducation.R;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe: (意见反馈页面)
 */
@ContentView(R.layout.activity_feed_back_view)
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.feed_back_content)
    private EditText feed_back_content;
    @ViewInject(R.id.submit_feed_back)
    private LinearLayout submit_feed_back;

    // 点图表
    @ViewInject(R.id.chose_feed_back_img)
    private ImageView chose_feed_back_img;
    //debug使用
    @ViewInject(R.id.feed_back_content2)
    private EditText feed_back_content2;

    /**
     * Tag that ties this screen's request to its branches in doInBackground and onSuccess. Any
     * other tag reaches only the base class calls.
     */
    private final int POST_FEED_BACK = 1015;

    /**
     * Progress dialog shown when the post starts. It is dismissed in onFailure and at the start of
     * parsing, so both result paths close it.
     */
    private SweetAlertDialog sweetAlertDialog;

    @Override
    public void initView(String inputParameter) {
        super.initView("意见反馈");

        initControllerView();

        // The token is filled in at once but hidden. Only an upward swipe in onTouchEvent makes it
        // visible, and nothing in this file hides it again after initView.
        feed_back_content2.setText(XGPushConfig.getToken(getApplicationContext()));
        feed_back_content2.setVisibility(View.GONE);
    }

    public void initControllerView() {
        sweetAlertDialog = new SweetAlertDialog(this);

        //意见图表显示监听
        chose_feed_back_img.setOnClickListener(this);
        //提交反馈监听
        submit_feed_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_feed_back:
                //提交反馈数据
                if (TextUtils.isEmpty(feed_back_content.getText().toString())) {
                    T.showAnimToast(this, "请填写反馈内容");
                } else if (feed_back_content.getText().toString().length() > 300) {
                    T.showAnimErrorToast(this, "反馈内容超过300");
                } else {
                    postFeedBackData();
                }
                break;
        }
    }

    /**
     * 提交反馈数据
     */
    public void postFeedBackData() {
        sweetAlertDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("F_UserId", commonPreferences.getUserId());
        params.put("feedbackContent", feed_back_content.getText().toString());
        // A new requestMap is built on each submit, so no entry from an earlier submit carries
        // over. doInBackground reads this field later, so it must be set before request is called.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        request(POST_FEED_BACK, true);
    }

    @Override
    public void doInBackground(int tag, AsyncResult result) throws HttpException {
        super.doInBackground(tag, result);
        if (tag == POST_FEED_BACK) {
            //提交反馈数据
            action.requestTunaiCardPostHttpData(result, requestMap, ConstansUrl.addFeedBackUrl);
        }
    }

    @Override
    public void onSuccess(int tag, Object result) {
        super.onSuccess(tag, result);
        if (tag == POST_FEED_BACK) {
            parseFeedBackJsonDataToModel(result.toString());
        }
    }

    @Override
    public void onFailure(int tag, int errorNo, Object strMsg) {
        sweetAlertDialog.dismiss();
        T.showAnimErrorToast(this, "网络开小差了...");
    }

    /**
     * Coordinates saved at touch-down and touch-up; only their difference at ACTION_UP is used.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            // Screen y grows downward, so y1 - y2 > 50 means the finger moved up more than 50
            // pixels. For example, down at 400 and up at 320 gives 80, which reveals the token
            // field.
            if (y1 - y2 > 50) {
                feed_back_content2.setVisibility(View.VISIBLE);
            } else if (y2 - y1 > 50) {
                //往下
            }

            if (x1 - x2 > 50) {
                //向左

            } else if (x2 - x1 > 50) {
                //向右

            }
        }
        // The base handler still runs, so the swipe check never consumes the event.
        return super.onTouchEvent(event);
    }

    /**
     * 解析反馈结果
     *
     * @param response 数据
     */
    public void parseFeedBackJsonDataToModel(String response) {
        try {
            sweetAlertDialog.dismiss();
            // Status 1 means success: the server message is shown and the screen closes. Any other
            // status shows the message and keeps the screen open for another try. A HttpException
            // thrown while parsing shows the generic request-unusual toast instead.
            StatusMessage statusMessage = JsonMananger.jsonToBean(response, StatusMessage.class);
            if (statusMessage.getStatus() == 1) {
                T.showAnimSuccessToast(this, statusMessage.getMessage());
                finish();
            } else {
                T.showAnimToast(this, statusMessage.getMessage());
            }
        } catch (HttpException e) {
            T.showAnimErrorToast(this, getResources().getString(R.string.toast_request_unusual));
        }
    }

}
