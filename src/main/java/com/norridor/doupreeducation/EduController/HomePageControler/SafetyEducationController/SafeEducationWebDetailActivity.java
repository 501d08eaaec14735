/*
 * Displays a server page in a WebView with JavaScript enabled, building the address from
 * EduApplication.APP_SERVER_NAME plus the "requesturl" extra. The base activity's dialog is shown
 * when each page starts loading and dismissed when it finishes. onDestroy tears the WebView down
 * after the base class has run its own cleanup.
 */
package com.norridor.doupreeducation.EduController.HomePageControler.SafetyEducationController;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduController.MainController.EduApplication;
import com.norridor.doupreeducation.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_safe_education_detail_view)
public class SafeEducationWebDetailActivity extends BaseActivity {

    @ViewInject(R.id.super_notice_detail)
    private WebView super_notice_detail;

    private String requestUrl = "";

    @Override
    public void initView(String headName) {
        super.initView("详情内容");

        // Runs after super.initView because initController uses super_notice_detail, which must
        // already be bound by then.
        initController();
    }

    public void initController() {
        // If the extra is absent, getStringExtra returns null, and the string concatenation below
        // appends the text null to the server name.
        requestUrl = getIntent().getStringExtra("requesturl");
        super_notice_detail.loadUrl(EduApplication.APP_SERVER_NAME + requestUrl);
        // Page scripts reach this activity's @JavascriptInterface methods through the global
        // object named android.
        super_notice_detail.addJavascriptInterface(this, "android");//添加js监听 这样html就能调用客户端
        super_notice_detail.setWebViewClient(webViewClient);
        WebSettings webSettings = super_notice_detail.getSettings();
        super_notice_detail.setScrollContainer(false);
        super_notice_detail.setVerticalScrollBarEnabled(false);
        super_notice_detail.setHorizontalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true);
    }

    @JavascriptInterface
    public void getClient(final String data) {
    }

    /**
     * This field initializer runs during construction, so the client is already non-null when
     * initController installs it.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            //在此处关闭进度框
            dialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //此处显示进度框
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default WebViewClient returns false here, so clicked links load inside this same
            // WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Once the WebView is hidden and destroyed, the reference is cleared so it cannot be
        // touched again after destruction.
        super_notice_detail.setVisibility(View.GONE);
        super_notice_detail.destroy();
        super_notice_detail = null;
    }
}
