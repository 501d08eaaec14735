/*
 * Shows one notice's title, date, publisher and body, taken from the item the list screen put into
 * the Intent under "NOTICEDETAIL".
 */
package com.norridor.doupreeducation.EduController.HomePageControler.SuperNoticeController;

import android.widget.TextView;

import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduModel.HomePageModel.SuperNoticeModel;
import com.norridor.doupreeducation.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 查看上级通知的具体内容
 */
@ContentView(R.layout.activity_super_notice_detail_view)
public class SuperNoticeDetailActivity extends BaseActivity {

    @ViewInject(R.id.notice_detail_title)
    private TextView notice_detail_title;
    @ViewInject(R.id.notice_detail_public_time)
    private TextView notice_detail_public_time;
    @ViewInject(R.id.notice_detail_detail)
    private TextView notice_detail_detail;
    //上级通知的详细内容对象
    private SuperNoticeModel.DataBean dataBean;

    @Override
    public void initView(String title) {
        super.initView("通知详情");
        initController();
    }

    public void initController(){
        // The cast needs the extra to be the Serializable DataBean that SuperNoticeActivity put in
        // before starting this screen.
        dataBean = (SuperNoticeModel.DataBean) getIntent().getSerializableExtra("NOTICEDETAIL");
        notice_detail_title.setText(dataBean.getMainTitle());
        notice_detail_public_time.setText(dataBean.getF_CreateDate()+"  发布人: "+dataBean.getPublisher());
        // Four leading spaces indent the first line of the body text.
        notice_detail_detail.setText("    "+dataBean.getRemark());
    }
}
