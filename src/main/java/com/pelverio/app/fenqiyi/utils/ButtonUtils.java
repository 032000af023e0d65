package com.pelverio.app.fenqiyi.utils;

import android.os.SystemClock;

/**
 * 防止按钮快速重复点击
 */
public class ButtonUtils {
    /**
     * Starts far enough back that the first tap is never a double.
     */
    private static long lastClickTime = -500;

    /**
     * True when called again within 500 ms of the previous call.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        long diff = now - lastClickTime;
        lastClickTime = now;
        return diff >= 0 && diff < 500;
    }
}
