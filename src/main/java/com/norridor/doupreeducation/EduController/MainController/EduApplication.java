package com.norridor.doupreeducation.EduController.MainController;

import android.app.Application;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils，保存服务器地址
 */
public class EduApplication extends Application {

    /**
     * 接口服务器地址（本机的 stub 服务器，见 README）；测试改为自己的端口
     */
    public static String APP_SERVER_NAME = "http://localhost:8090/";
    /**
     * 上传图片的访问地址前缀
     */
    public static String APP_SERVER_SUO_URL = APP_SERVER_NAME;

    private static EduApplication instance;

    static {
        // SmartRefreshLayout 2.x ships no default header and footer (1.x did): without them a pull never refreshes or loads more.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(new ProgressBar(context)));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(new ProgressBar(context)));
    }

    public static EduApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }
}
