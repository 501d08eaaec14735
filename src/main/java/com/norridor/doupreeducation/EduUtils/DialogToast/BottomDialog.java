/*
 * Shows a bottom-anchored choice sheet built in code: an optional gray title, the options in a
 * ScrollView with a divider under each, a gap and a cancel row. The Dialog is made on the first
 * showBottomDialogView call and reused, but its content is rebuilt from the given names on every
 * call. Tapping an option closes the sheet, then passes the option's text and 1-based position to
 * the listener set through setmOnItemClickListener, which must be set before any option is tapped.
 */
package com.norridor.doupreeducation.EduUtils.DialogToast;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norridor.doupreeducation.R;

import java.util.List;

/**
 * 底部选择弹框: 可选标题, 一行一个选项, 最后一行 "取消"。
 * 点击选项回调 (选项文字, 序号), 序号从 1 开始 (第一项为 1), 然后关闭弹框。
 * 界面在代码里创建, 每次 showBottomDialogView 重新生成选项。
 */
public class BottomDialog {

    private Context mContext;
    /**
     * Created on first use and kept, so its style and outside-touch setting carry over to later
     * shows.
     */
    private Dialog dialog;
    private OnItemClickListener mOnItemClickListener;

    public BottomDialog(Context context) {
        this.mContext = context;
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void showBottomDialogView(List<String> names, String title) {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.BottomDialog);
            dialog.setCanceledOnTouchOutside(true);
        }

        // A new root on each call, swapped in by setContentView below, so rows from an earlier
        // list never remain.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        //标题
        if (title != null && title.length() > 0) {
            TextView tvTitle = createRow(title, Color.GRAY);
            root.addView(tvTitle);
            root.addView(createLine());
        }

        //选项
        LinearLayout items = new LinearLayout(mContext);
        items.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < names.size(); i++) {
            final String name = names.get(i);
            // Captured as finals because the click listener runs later; the third name in the list
            // reports key 3.
            final int key = i + 1;
            TextView tvItem = createRow(name, Color.parseColor("#333333"));
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss comes before the callback, so the listener runs with the sheet
                    // already closed.
                    dialog.dismiss();
                    mOnItemClickListener.onItemClickListener(name, key);
                }
            });
            items.addView(tvItem);
            items.addView(createLine());
        }
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.addView(items);
        root.addView(scrollView);

        //取消
        View gap = new View(mContext);
        gap.setBackgroundColor(Color.parseColor("#EEEEEE"));
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
        TextView tvCancel = createRow("取消", Color.parseColor("#333333"));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(tvCancel);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        // Full screen width with height following the content, applied after setContentView on
        // every show.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView createRow(String text, int color) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        return textView;
    }

    private View createLine() {
        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // A 1-pixel line, not converted through dp, so it stays a hairline at every density.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    private int dp(int value) {
        // Adding 0.5 before the truncating cast rounds to the nearest pixel: at density 1.5,
        // dp(50) is 75.5, which becomes 75.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 点击选项的回调: keyName 为选项文字, keyNumber 为序号 (第一项为 1)。
     */
    public interface OnItemClickListener {
        void onItemClickListener(String keyName, int keyNumber);
    }
}
