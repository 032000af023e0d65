/*
 * Reads system and package facts: manifest meta-data, proxy properties, network state, version
 * code and name, and a device id. When ANDROID_ID is null, getUniqueId falls back to a random UUID
 * saved in the private "device" preferences, so later calls return the same value.
 */
package com.pelverio.app.fenqiyi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 系统信息工具类
 */
public class SystemUtils {
    /**
     * The manifest meta-data value under key, or null when it is missing.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True when a proxy host and port are set for the process.
     */
    public static boolean isWifiProxy(Context context) {
        // Checks the http.proxyHost and http.proxyPort system properties; both must be non-empty
        // for the result to be true.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost")) && !TextUtils.isEmpty(System.getProperty("http.proxyPort"));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both lead to false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is rethrown as an unchecked exception, so getVersionCode and
            // getVersionName never fall back to a default.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        // LoginActivity and SplashActivity send this int as "version" in their request bodies.
        return packageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    /**
     * ANDROID_ID, or a random UUID kept in preferences when the system gives none.
     */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            // A stored uuid is reused, so only the first call without ANDROID_ID creates one.
            id = sp.getString("uuid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // apply writes in the background while the id is returned at once.
                sp.edit().putString("uuid", id).apply();
            }
        }
        return id;
    }

    public static String getImageFileSize(long size) {
        // Delegates to StringUtils.formatFileSize, so 2048 gives "2.00 KB".
        return StringUtils.formatFileSize(size);
    }
}
