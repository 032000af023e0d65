/*
 * Keeps the signed-in user's token, user id, phone and contact as strings in the private "user"
 * SharedPreferences, behind one process-wide instance. init must run before getInstance, which
 * otherwise returns null. Each getter reads its own key through get, so a key never set comes back
 * as an empty string. Each setter writes through apply, which stores asynchronously. getAppId
 * ignores the preferences and returns the build's application id.
 */
package com.pelverio.app.fenqiyi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelverio.app.fenqiyi.BuildConfig;

/**
 * 用户信息，保存在 SharedPreferences 中；未设置的值读作 ""。
 */
public class UserUtils {
    private static UserUtils instance;
    private final SharedPreferences sp;

    private UserUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new UserUtils(context);
    }

    public static UserUtils getInstance() {
        return instance;
    }

    private String get(String key) {
        return sp.getString(key, "");
    }

    private void set(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getToken() { return get("token"); }

    public void setToken(String token) { set("token", token); }

    public String getUserId() { return get("userId"); }

    public void setUserId(String userId) { set("userId", userId); }

    public String getPhone() { return get("phone"); }

    public void setPhone(String phone) { set("phone", phone); }

    public String getContact() { return get("contact"); }

    public void setContact(String contact) { set("contact", contact); }

    public String getAppId() {
        return BuildConfig.APPLICATION_ID;
    }
}
