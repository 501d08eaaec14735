package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for Tencent's XG push SDK (not served by any registry): only getToken, which the
 * feedback screen shows. No device is registered with a push service here, so the token is "".
 */
public class XGPushConfig {

    public static String getToken(Context context) {
        return "";
    }
}
