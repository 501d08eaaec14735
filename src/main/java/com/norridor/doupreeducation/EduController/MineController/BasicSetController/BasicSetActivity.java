/*
 * Settings screen that sends each tapped row to the password-change screen, the feedback screen,
 * an upgrade check through Beta, or logout. initView registers this activity as the single click
 * listener, and onClick switches on the view id to pick the action. The version label gets a fixed
 * string that is not read from the package.
 */
package com.norridor.doupreeducation.EduController.MineController.BasicSetController;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduUtils.ToastUtils;
import com.norridor.doupreeducation.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe: (基本设置页面)
 */
@ContentView(R.layout.activity_basic_set_view)
public class BasicSetActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.llSet_password)
    private LinearLayout llSet_password;
    @ViewInject(R.id.tvSet_version)
    private TextView tvSet_version;
    @ViewInject(R.id.llSet_feedback)
    private LinearLayout llSet_feedback;
    @ViewInject(R.id.llSet_version)
    private LinearLayout llSet_version;
    @ViewInject(R.id.tvSet_exit)
    private TextView tvSet_exit;

    @Override
    public void initView(String inputParameter) {
        super.initView("基础设置");

        initViewListener();

        //显示版本号
        tvSet_version.setText("双重预防 V 1.1.3");
    }

    /**
     * All four views share this activity as their listener, so a view left out here would never
     * reach onClick.
     */
    private void initViewListener() {
        llSet_feedback.setOnClickListener(this);
        llSet_password.setOnClickListener(this);
        llSet_version.setOnClickListener(this);
        tvSet_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSet_password:
                //修改密码
                startActivity(new Intent(mContext, FixPasswordActivity.class));
                break;
            case R.id.llSet_feedback:
                //意见反馈
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.llSet_version:
                //检查版本
                if (Beta.getUpgradeInfo() == null) {
                    ToastUtils.showAnimSuccessToast("当前已是最新版本");
                    return;
                }
                Beta.checkUpgrade();
                break;
            case R.id.tvSet_exit:
                //退出应用
                commonPreferences.userLogoutApp();
                // Logout first clears the stored user through commonPreferences. It then sets
                // RESULT_OK before finish, so a caller that started this screen for a result
                // receives it.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }


}
