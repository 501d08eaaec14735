/*
 * Shows a short Toast with the caller's context; the three public methods all go through the
 * private show, so normal, error and success messages look the same.
 */
package com.norridor.doupreeducation.EduUtils.DialogToast;

import android.content.Context;
import android.widget.Toast;

/**
 * 界面提示: 用调用方给的上下文弹出普通 Toast。
 */
public class T {

    public static void showAnimToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showAnimErrorToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showAnimSuccessToast(Context context, String msg) {
        show(context, msg);
    }

    private static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
