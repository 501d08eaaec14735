/*
 * Shows the notices for the current user, fetched by user id, and opens the detail screen for a
 * tapped row. initView builds the adapter over a shared list, sends the first request and wires
 * pull-to-refresh to repeat it. request with REQUEST_NOTICE_HIGHT leads doInBackground to post
 * requestMap to the higher-notice URL, and onSuccess hands the body to the parser. The parser
 * refills the list in place, and a click passes the chosen item to SuperNoticeDetailActivity.
 */
package com.norridor.doupreeducation.EduController.HomePageControler.SuperNoticeController;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.AsyncResult;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;
import com.norridor.doupreeducation.EduBaseManager.BaseHttpRequest.OneCardYi.ConstansUrl;
import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.BaseViewHolder;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.CommonAdapter;
import com.norridor.doupreeducation.EduModel.CommonModel.RequestParamsModel;
import com.norridor.doupreeducation.EduModel.HomePageModel.SuperNoticeModel;
import com.norridor.doupreeducation.EduUtils.DialogToast.SweetAlertDialog;
import com.norridor.doupreeducation.EduUtils.DialogToast.T;
import com.norridor.doupreeducation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *班主任和学生等查看上级通知的页面
 */
@ContentView(R.layout.activity_super_notice_view)
public class SuperNoticeActivity extends BaseActivity {
    @ViewInject(R.id.super_notice_smart)
    private SmartRefreshLayout super_notice_smart;
    @ViewInject(R.id.my_report_recyle)
    private RecyclerView super_notice_recyle;

    /**
     * This is the only code the switches in doInBackground and onSuccess handle.
     */
    private final int REQUEST_NOTICE_HIGHT = 1022;
    private CommonAdapter commonAdapter;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * The adapter and the click listener both index into this list, so it is only cleared and
     * refilled, never replaced.
     */
    private List<SuperNoticeModel.DataBean> superNoticeModels ;

    @Override
    public void initView(String title) {
        super.initView("上级通知");
        // Creates the dialog and the list, so it must come before requestHighterNoticeData, which
        // shows that dialog.
        initSuperNoticeRecyleView();
        requestHighterNoticeData();
        initSmarRefereshLayoutEvent();

    }
    //上拉和下拉刷新的控件初始化方法
    public void initSmarRefereshLayoutEvent(){
        super_notice_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestHighterNoticeData();
            }
        });
        super_notice_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Closes the load-more footer after 1000 ms without any request, since the whole
                // list comes back in one response.
                refreshLayout.finishLoadMore(1000);
            }
        });
    }
    //通知框的通用适配器
    public void initSuperNoticeRecyleView(){
        sweetAlertDialog = new SweetAlertDialog(this);
        superNoticeModels =  new ArrayList<>();
        commonAdapter = new CommonAdapter<SuperNoticeModel.DataBean>(mContext,R.layout.adapter_super_notice_item,superNoticeModels) {
            @Override
            public void convert(BaseViewHolder holder,int position) {
                SuperNoticeModel.DataBean item = superNoticeModels.get(position);
                holder.setTitleText(R.id.notice_public_people,"发布人:"+item.getPublisher());
                holder.setTitleText(R.id.notice_public_time,item.getF_CreateDate());
                holder.setTitleText(R.id.notice_public_content,item.getRemark());
                holder.setTitleText(R.id.notice_public_title,item.getMainTitle());
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            //如果只点击其中某个控件，要给该控件设置onClick方法，这里只需要响应item的整个点击事件
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the same list the adapter draws from, so the tapped row and
                // the passed item match.
                SuperNoticeModel.DataBean item = superNoticeModels.get(position);
                Intent intent = new Intent(SuperNoticeActivity.this,SuperNoticeDetailActivity.class);
                // The item is sent as a Serializable extra under "NOTICEDETAIL";
                // SuperNoticeDetailActivity reads it back with that exact key.
                intent.putExtra("NOTICEDETAIL",item);
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        super_notice_recyle.setAdapter(commonAdapter);
        super_notice_recyle.setLayoutManager(linearLayoutManager);
    }

    public void requestHighterNoticeData() {
        sweetAlertDialog.show();
        HashMap<String,String> requestMapParams = new HashMap<>();
        requestMapParams.put("F_UserId",commonPreferences.getUserId());
        // doInBackground reads this field, so it must be rebuilt with the user id before request
        // runs; its single "data" entry holds the parameters as JSON.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(requestMapParams));
        request(REQUEST_NOTICE_HIGHT,true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        super.doInBackground(requestCode, asyncResult);
        switch (requestCode){
            case REQUEST_NOTICE_HIGHT:
                action.requestTunaiCardPostHttpData(asyncResult,requestMap, ConstansUrl.GetHigherNoticeUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        switch (requestCode){
            case REQUEST_NOTICE_HIGHT:
                parseIssueNoticeDataToModel(result.toString());
                break;
        }
    }
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // On failure the list is not cleared, so the earlier notices stay visible and the refresh
        // header shows a failed finish.
        sweetAlertDialog.dismiss();
        super_notice_smart.finishRefresh(false);
        T.showAnimErrorToast(this,"网络开小差了...");
    }

    public void parseIssueNoticeDataToModel(String result){
        try {
            sweetAlertDialog.dismiss();
            // Clearing first means a status other than 1, an empty data list or a parse error all
            // leave the screen empty.
            superNoticeModels.clear();
            super_notice_smart.finishRefresh(true);
            SuperNoticeModel superNoticeModel = JsonMananger.jsonToBean(result,SuperNoticeModel.class);
            // For example, status 1 with three entries shows three rows, while status 1 with none
            // shows the server's message instead.
            if (superNoticeModel.getStatus() == 1 && superNoticeModel.getData().size()>0){
                for (SuperNoticeModel.DataBean superNotice : superNoticeModel.getData()){
                    superNoticeModels.add(superNotice);
                }
            }else{
                T.showAnimToast(this,superNoticeModel.getMessage());
            }
            commonAdapter.notifyDataSetChanged();
        } catch (HttpException e) {
            // The adapter is notified so the already-cleared list is drawn as empty before the
            // error toast appears.
            commonAdapter.notifyDataSetChanged();
            T.showAnimErrorToast(this, getResources().getString(R.string.toast_request_unusual));
        }
    }
}
