/*
 * Logs error-level messages through Android's Log only while the static ADV_DEBUG switch is on.
 */
package com.pelverio.app.fenqiyi.app;

import android.util.Log;

/**
 * 日志 工具类
 */
public class Lo {
   public static boolean ADV_DEBUG=false;

    public static void setDebug(boolean debug) {
        Lo.ADV_DEBUG = debug;
    }
    public static void e(String ts,String s){
        if(ADV_DEBUG){
            Log.e(ts,s);
        }
    }
}
