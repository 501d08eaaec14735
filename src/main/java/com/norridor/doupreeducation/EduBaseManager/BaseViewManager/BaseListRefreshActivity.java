/*
 * Base for paged lists. Pull-down resets pageNum to 1 and pull-up advances it, and both call
 * onLoadData. isLoadingData blocks a new load while the dialog, a refresh or a load-more is
 * active. When the answer arrives, the subclass calls updateLoadingStatus to end whichever of
 * those is active.
 */
package com.norridor.doupreeducation.EduBaseManager.BaseViewManager;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.doupreeducation.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.xutils.view.annotation.ViewInject;

/**
 * 分页列表页面的基类：下拉刷新从第 1 页加载，上拉加载下一页
 */
public abstract class BaseListRefreshActivity extends BaseActivity {

    /**
     * These fields are injected in onCreate before initView, so the listeners below can be
     * attached.
     */
    @ViewInject(R.id.recycler_View)
    protected RecyclerView recycler_View;
    @ViewInject(R.id.refresh_layout)
    protected RefreshLayout refresh_layout;
    @ViewInject(R.id.llEmpty_bg)
    protected LinearLayout llEmpty_bg;

    /**
     * Pages start at 1, so after two load-mores pageNum is 3.
     */
    protected int pageNum = 1;
    protected boolean isRefreshing = false;
    protected boolean isLoadingMore = false;

    @Override
    public void initView(String title) {
        super.initView(title);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // While a load is active, the gesture starts no second request.
                if (!isLoadingData()) {
                    isRefreshing = true;
                    pageNum = 1;
                    onLoadData();
                }
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!isLoadingData()) {
                    isLoadingMore = true;
                    pageNum++;
                    onLoadData();
                }
            }
        });
    }

    /**
     * 对话框显示、下拉刷新或上拉加载进行中
     */
    public boolean isLoadingData() {
        return dialog.isShowing() || isRefreshing || isLoadingMore;
    }

    /**
     * 收到应答后结束当前的加载状态
     */
    public void updateLoadingStatus() {
        // Each of the three states is ended independently, since more than one may be active.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            // After a refresh, the no-more-data state is reset so that pull-up can load again.
            refresh_layout.resetNoMoreData();
            isRefreshing = false;
        }
        if (isLoadingMore) {
            refresh_layout.finishLoadMore();
            isLoadingMore = false;
        }
    }

    /**
     * Implementations read pageNum and isRefreshing to build the request.
     */
    public abstract void onLoadData();
}
