/*
 * Click listener that ignores any click within one second of the last click it accepted.
 */
package com.norridor.doupreeducation.EduBaseManager.CommonAdapter;

import android.view.View;

/**
 * 防止连续点击：1 秒内的重复点击被忽略
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes. With clicks at 5000, 5600 and 6000
        // ms, the one at 5600 is dropped and the one at 6000 passes.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
