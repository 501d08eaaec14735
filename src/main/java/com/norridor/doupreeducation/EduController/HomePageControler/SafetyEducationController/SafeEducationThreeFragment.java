/*
 * Lists one category of safety-education items vertically and opens a tapped item in
 * SafeEducationWebDetailActivity. SafeAndSchoolEduNewFragment supplies the list field, adapter,
 * views, category id and request method; this subclass only builds the list and wires the pull
 * gestures. Pull-to-refresh repeats the category request, and load-more only closes the footer.
 */
package com.norridor.doupreeducation.EduController.HomePageControler.SafetyEducationController;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.BaseViewHolder;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.CommonAdapter;
import com.norridor.doupreeducation.EduModel.HomePageModel.SafeSchoolModel;
import com.norridor.doupreeducation.R;

import java.util.ArrayList;

public class SafeEducationThreeFragment extends SafeAndSchoolEduNewFragment {

    @Override
    public void initSafeEduRecyleView() {
        safeEducationModels = new ArrayList<>();
        // The adapter receives safeEducationModels, and convert and onItemClick read that same
        // field by position. Both must keep referring to one list object, so any refill has to
        // happen in place rather than by reassignment.
        commonAdapter = new CommonAdapter<SafeSchoolModel.DataBean>(mContext, R.layout.adapter_safe_edu_item, safeEducationModels) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                SafeSchoolModel.DataBean dataBean = safeEducationModels.get(position);

                holder.setImagePicasso(R.id.school_safe_img, dataBean.getCoverImg());
                holder.setTitleText(R.id.school_safe_title, dataBean.getMainTitle());
                holder.setTitleText(R.id.school_safe_brief, dataBean.getBrief());
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                SafeSchoolModel.DataBean dataBean = safeEducationModels.get(position);

                Intent intent = new Intent(getActivity(), SafeEducationWebDetailActivity.class);
                // The detail activity reads this "requesturl" key and prepends
                // EduApplication.APP_SERVER_NAME. getWebaddr is therefore expected to be a path
                // relative to that server.
                intent.putExtra("requesturl", dataBean.getWebaddr());
                startActivity(intent);
            }
        });
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        safe_edu_recyle.setAdapter(commonAdapter);
        safe_edu_recyle.setLayoutManager(mLinearLayoutManager);

        // The first request for requestNewsCategoryId starts only after the adapter is attached,
        // so arriving results have a list to appear in.
        requestSafeAndSchoolEduNewsData(requestNewsCategoryId);
    }

    @Override
    public void initSmarRefereshLayoutEvent() {
        safe_edu_school_referesh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestSafeAndSchoolEduNewsData(requestNewsCategoryId);
            }
        });
        safe_edu_school_referesh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // No extra page is requested here; the footer is simply closed after 1000 ms.
                refreshlayout.finishLoadMore(1000);
            }
        });
    }
}
