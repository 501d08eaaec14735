/*
 * Toasts for code with no screen context at hand: each method passes the Application object from
 * EduApplication.getInstance() to T, so it works once the application exists.
 */
package com.norridor.doupreeducation.EduUtils;

import com.norridor.doupreeducation.EduController.MainController.EduApplication;
import com.norridor.doupreeducation.EduUtils.DialogToast.T;

/**
 * 全局提示: 不需要界面上下文, 使用 Application 作为 Toast 的上下文。
 */
public class ToastUtils {

    public static void showAnimToast(String msg) {
        T.showAnimToast(EduApplication.getInstance(), msg);
    }

    public static void showAnimErrorToast(String msg) {
        T.showAnimErrorToast(EduApplication.getInstance(), msg);
    }

    public static void showAnimSuccessToast(String msg) {
        T.showAnimSuccessToast(EduApplication.getInstance(), msg);
    }
}
