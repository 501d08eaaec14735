/*
 * A modal loading indicator built in code: a white rounded panel with an indeterminate spinner and
 * a label, shown over a transparent window. The constructor assembles everything, so callers only
 * show and dismiss it; an outside touch does not close it, and show may be called from any thread.
 */
package com.norridor.doupreeducation.EduUtils.DialogToast;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中弹框: 一个转圈的 ProgressBar 加 "加载中...", 界面在代码里创建, 不需要布局文件。
 * show / dismiss / isShowing 沿用 Dialog 的方法。
 */
public class SweetAlertDialog extends Dialog {

    public SweetAlertDialog(Context context) {
        super(context);
        // Has to come before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp truncated to pixels; at density 3 this is 60, giving 120 at the sides and 30 above
        // the label.
        int padding = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);

        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(15);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);

        setContentView(layout);
        setCanceledOnTouchOutside(false);
        // Transparent so only the rounded panel is visible, not the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 请求线程里也会调用 (如上传头像时在 doInBackground 中组装参数), 统一交给主线程显示
     */
    @Override
    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.show();
        } else {
            // Off the main thread the show is posted, so isShowing stays false until the main
            // looper runs it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Calls Dialog.show rather than this override, so the post is not repeated.
                    SweetAlertDialog.super.show();
                }
            });
        }
    }

    /**
     * 关闭弹框 (没有动画, 与 dismiss 相同)。
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
