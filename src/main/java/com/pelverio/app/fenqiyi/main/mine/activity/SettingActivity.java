/*
 * Runs the settings screen. It shows the app version and cache size, toggles the gxh label, clears
 * the cache, opens LogoffActivity, and posts a logout. The check-update row only shows a toast
 * saying the app is current and sends no request. Logout posts token and userId to CallUrls.LOGOUT
 * with what code 1. MyHandler then reads the PclBean reply the same way LogoffActivity's handler
 * does: on "200" or "602" it clears the stored user fields and returns to LoginActivity.
 */
package com.pelverio.app.fenqiyi.main.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.app.Lo;
import com.pelverio.app.fenqiyi.app.MyApplication;
import com.pelverio.app.fenqiyi.base.BaseActivity;
import com.pelverio.app.fenqiyi.http.CallUrls;
import com.pelverio.app.fenqiyi.http.HttpUtils;
import com.pelverio.app.fenqiyi.pcl.bean.PclBean;
import com.pelverio.app.fenqiyi.start.activity.LoginActivity;
import com.pelverio.app.fenqiyi.utils.ButtonUtils;
import com.pelverio.app.fenqiyi.utils.CacheUtils;
import com.pelverio.app.fenqiyi.utils.SystemUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolBar;
    private TextView versionText;
    private TextView gxhText;
    private TextView qchcText;
    /**
     * Holds this activity through a weak reference, so a logout reply that arrives after the
     * screen is gone is dropped.
     */
    private Handler handler =new MyHandler(this);

    @Override
    protected void initView() {
        initToolbar();

        versionText = findViewById(R.id.version_text);
        // The version name gets a "v" prefix, so a version name of 1.2.0 shows as v1.2.0.
        versionText.setText("v"+ SystemUtils.getVersionName(this));

        gxhText = findViewById(R.id.gxh_text);

        qchcText = findViewById(R.id.qchc_text);
        // If reading the cache size throws, the label keeps whatever text the layout gave it.
        try {
            qchcText.setText(CacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.jcgx_layout).setOnClickListener(this);//检查更新
        findViewById(R.id.qchc_layout).setOnClickListener(this);//清除缓存
        // The gxh row has no request behind it. Its click handler only swaps the label text.
        findViewById(R.id.gxh_layout).setOnClickListener(this);
        findViewById(R.id.zxzh_layout).setOnClickListener(this);//注销账号
        findViewById(R.id.finish_text).setOnClickListener(this);//退出登录
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.jcgx_layout://检查更新
                if (!ButtonUtils.isFastDoubleClick()){
                    // No network call is made. The same toast appears on every tap that isn't a
                    // fast double click.
                    Toast.makeText(this, "已经是最新版本了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.gxh_layout:
                if (!ButtonUtils.isFastDoubleClick()){
                    // Only the exact text "点击开启" flips to "点击关闭". Any other text, including "点击关闭"
                    // or a different initial layout text, becomes "点击开启", so taps cycle 开启 → 关闭 →
                    // 开启. Nothing is saved, so the label resets when the screen is rebuilt.
                    if (gxhText.getText().toString().equals("点击开启")){
                        gxhText.setText("点击关闭");
                    }else{
                        gxhText.setText("点击开启");
                    }
                }
                break;
            case R.id.qchc_layout://清除缓存
                if (!ButtonUtils.isFastDoubleClick()){
                    // The cache is cleared first, then the size is read again so the label shows
                    // the size left after clearing.
                    CacheUtils.clearAllCache(this);
                    try {
                        qchcText.setText(CacheUtils.getTotalCacheSize(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This toast shows even if reading the size again threw.
                    Toast.makeText(this, "清除成功~", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.zxzh_layout://注销账号
                if (!ButtonUtils.isFastDoubleClick()){
                    // LogoffActivity opens on top of this screen. On success it finishes all
                    // activities, including this one, through MyApplication.
                    startActivity(new Intent(this, LogoffActivity.class));
                }
                break;
            case R.id.finish_text://退出登录
                if (!ButtonUtils.isFastDoubleClick()) {
                    // Logout state is cleared only in the handler once the server replies, not
                    // here.
                    requestData();
                }
        }
    }

    /**
     * Builds the same token and userId body as logoff but posts it to CallUrls.LOGOUT. A
     * JSONException is logged and the post still goes ahead.
     */
    private void requestData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserUtils.getInstance().getToken());
            jsonObject.put("userId", UserUtils.getInstance().getUserId());
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.LOGOUT.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        HttpUtils.doPost(this, CallUrls.LOGOUT,
                jsonObject,
                PclBean.class,
                handler, 1);
    }

    private void initToolbar() {
        toolBar = findViewById(R.id.tool_bar);
        toolBar.setNavigationIcon(R.mipmap.back_black);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_setting;
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        //使用弱引用
        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Casts to SettingActivity, so this handler must only be given a SettingActivity.
            SettingActivity activity = (SettingActivity) weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    // A what-1 message without an obj is dropped with no feedback.
                    if (msg == null || msg.obj == null) return;
                    PclBean contentsBean = (PclBean) msg.obj;

                    // "200" is a successful logout. Phone, userId and token are blanked before
                    // LoginActivity starts, then every tracked activity is finished.
                    if (contentsBean.getCode().equals("200")) {
                        UserUtils.getInstance().setPhone("");
                        UserUtils.getInstance().setUserId("");
                        UserUtils.getInstance().setToken("");
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        MyApplication.finishAllActivity();
                    } else if (contentsBean.getCode().equals("602")) {//登录失效
                        UserUtils.getInstance().setPhone("");
                        UserUtils.getInstance().setUserId("");
                        UserUtils.getInstance().setToken("");
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        MyApplication.finishAllActivity();
                        Toast.makeText(activity, "登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                    } else {
                        // The "" prefix shows a null message as the text "null".
                        Toast.makeText(activity, "" + contentsBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 400:
                    Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
                    break;
                // Any what other than 1 and 400 gets the generic network toast.
                default:
                    Toast.makeText(activity, "网络出现问题，请检查网络状态~", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
