/*
 * Shows a list of notices and picks which list to fetch from the stored user type: a type below 3
 * loads the notices for the user's school by department id, and any other type loads the notices
 * tied to the user's own id. Each fetch fills requestMap and calls request with a code;
 * doInBackground posts requestMap to the URL for that code, and onSuccess sends both codes to the
 * same parse method. That method refills the one list the adapter was built on. Pull-to-refresh
 * reads the user type again and repeats the matching fetch.
 */
package com.norridor.doupreeducation.EduController.HomePageControler.SuperNoticeController;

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
 * 最高管理员，下发通知的页面显示
 */
@ContentView(R.layout.activity_super_notice_view)
public class MineIssueNoticeActivity extends BaseActivity {
    @ViewInject(R.id.super_notice_smart)
    private SmartRefreshLayout super_notice_smart;
    @ViewInject(R.id.my_report_recyle)
    private RecyclerView super_notice_recyle;

    //获取下发通知的标识
    private final int REQUEST_NOTICE_MINE = 1022;
    //获取学校的通知列表的标识
    private final int REQUEST_NOTICE_SCHOOL = 1023;
    /**
     * Built over superNoticeModels, so it shows whatever that list holds after
     * notifyDataSetChanged.
     */
    private CommonAdapter commonAdapter;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Created once in initSuperNoticeRecyleView and then only cleared and refilled, never
     * reassigned, so the adapter keeps pointing at the same object.
     */
    private List<SuperNoticeModel.DataBean> superNoticeModels ;
    private int userType;


    @Override
    public void initView(String title) {
        super.initView("通知管理");
        // Must run before either request, because the request methods show sweetAlertDialog and
        // the parse method fills superNoticeModels, and both are created here.
        initSuperNoticeRecyleView();
        // The stored type is a string parsed to an int: "2" picks the school request, while "3" or
        // "5" picks the own-notice request.
        userType = Integer.parseInt(commonPreferences.getUserType());
        if(userType<3){
            requestSchoolIssueNoticeData();
        }else {
            requestMineIssueNoticeData();
        }
        initSmarRefereshLayoutEvent();

    }

    //上拉和下拉刷新的控件初始化方法
    public void initSmarRefereshLayoutEvent() {
        super_notice_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The type is read again on every pull, so a changed stored value switches the
                // endpoint on the next refresh.
                userType = Integer.parseInt(commonPreferences.getUserType());
                if(userType<3){
                    requestSchoolIssueNoticeData();
                }else {
                    requestMineIssueNoticeData();
                }
            }
        });
        super_notice_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No further page is fetched; the load-more footer is simply closed after a 1000
                // ms delay, because each request returns the whole list.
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
                // Reads from the same list the adapter was given, so position matches the
                // adapter's item count after each notifyDataSetChanged.
                SuperNoticeModel.DataBean item = superNoticeModels.get(position);
                holder.setTitleText(R.id.notice_public_people,"发布人:"+item.getPublisher());
                holder.setTitleText(R.id.notice_public_time,item.getF_CreateDate());
                holder.setTitleText(R.id.notice_public_content,item.getRemark());
                holder.setTitleText(R.id.notice_public_title,item.getMainTitle());
            }
        };
        // The click handler is empty, so tapping a row here does nothing, unlike the detail screen
        // opened from SuperNoticeActivity.
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            //如果只点击其中某个控件，要给该控件设置onClick方法，这里只需要响应item的整个点击事件
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        super_notice_recyle.setAdapter(commonAdapter);
        super_notice_recyle.setLayoutManager(linearLayoutManager);
    }

    //最高管理员获取自己创建的通知列表
    public void requestMineIssueNoticeData() {
        // The dialog stays up until parseMineIssueNoticeDataToModel or onFailure dismisses it.
        sweetAlertDialog.show();
        HashMap<String,String> requestMapParams = new HashMap<>();
        requestMapParams.put("F_UserId",commonPreferences.getUserId());
        // doInBackground reads this shared field rather than a parameter, so it has to be replaced
        // before request is called; the body is a single "data" entry holding the parameters as
        // JSON.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(requestMapParams));
        // The code passed here is the one doInBackground and onSuccess switch on to choose the URL
        // and the handler.
        request(REQUEST_NOTICE_MINE,true);
    }
    //学校管理员下发通知列表
    public void requestSchoolIssueNoticeData() {
        sweetAlertDialog.show();
        HashMap<String,String> requestMapParams = new HashMap<>();
        requestMapParams.put("F_DepartmentId",commonPreferences.getUserSchoolId());
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(requestMapParams));
        request(REQUEST_NOTICE_SCHOOL,true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        super.doInBackground(requestCode, asyncResult);
        switch (requestCode){
            case REQUEST_NOTICE_MINE:
                // Codes other than the two defined here match no case and post nothing.
                action.requestTunaiCardPostHttpData(asyncResult,requestMap, ConstansUrl.GetMyNoticeUrl);
                break;
            case REQUEST_NOTICE_SCHOOL:
                action.requestTunaiCardPostHttpData(asyncResult,requestMap, ConstansUrl.GetAllNoticeUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        switch (requestCode){
            case REQUEST_NOTICE_MINE:
                parseMineIssueNoticeDataToModel(result.toString());
                break;
            case REQUEST_NOTICE_SCHOOL:
                // Both lists come back in the same SuperNoticeModel shape, so one parser serves
                // both codes.
                parseMineIssueNoticeDataToModel(result.toString());
                break;
        }
    }
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Any failing code ends the same way: the refresh header is marked as failed and the list
        // is not cleared, so the earlier items stay on screen.
        sweetAlertDialog.dismiss();
        super_notice_smart.finishRefresh(false);
        T.showAnimErrorToast(this,"网络开小差了...");
    }
    //解析下发通知的数据列表
    public void parseMineIssueNoticeDataToModel(String result){
        sweetAlertDialog.dismissWithAnimation();
        // The old items are cleared before parsing, so a failure status or unparseable body leaves
        // an empty list rather than stale data.
        superNoticeModels.clear();
        super_notice_smart.finishRefresh(true);
        try {
            SuperNoticeModel superNoticeModel = JsonMananger.jsonToBean(result,SuperNoticeModel.class);
            // Items are added only for status 1 with at least one entry; status 1 with zero
            // entries, or any other status, shows the server's message and leaves the list empty.
            if (superNoticeModel.getStatus() == 1 && superNoticeModel.getData().size()>0){
                for (SuperNoticeModel.DataBean superNotice : superNoticeModel.getData()){
                    superNoticeModels.add(superNotice);
                }
            }else{
                T.showAnimToast(this,superNoticeModel.getMessage());
            }
            commonAdapter.notifyDataSetChanged();
        } catch (HttpException e) {
            commonAdapter.notifyDataSetChanged();
            T.showAnimErrorToast(this, getResources().getString(R.string.toast_request_unusual));
        }
    }
}
