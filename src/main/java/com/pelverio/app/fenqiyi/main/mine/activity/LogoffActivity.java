/*
 * Shows an account logoff screen with send and cancel buttons, where send posts the stored token
 * and userId to CallUrls.LOGOFF and passes MyHandler with what code 1. MyHandler reads what 1 as
 * the reply carrying a PclBean in obj, what 400 as a parameter error, and any other what as a
 * network problem. On server code "200" or "602" it blanks the stored phone, userId and token,
 * opens LoginActivity and calls MyApplication.finishAllActivity. Any other code shows the server
 * message in a toast.
 */
package com.pelverio.app.fenqiyi.main.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.pelverio.app.fenqiyi.utils.UserUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销账号界面
 */
public class LogoffActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolBar;
    /**
     * Built during field initialisation with this activity. MyHandler holds the activity only
     * weakly, so a reply that arrives after the activity is collected is dropped.
     */
    private Handler handler = new MyHandler(this);

    @Override
    protected void initView() {
        initToolbar();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both ids are looked up in the layout from getLayoutID, so they must exist in
        // activity_logoff.
        findViewById(R.id.send_text).setOnClickListener(this);
        findViewById(R.id.cancel_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_text:
                // Taps that ButtonUtils reports as a fast double click do nothing, which keeps a
                // quick second tap from closing the screen twice or posting twice.
                if (!ButtonUtils.isFastDoubleClick()) {
                    finish();
                }
                break;
            case R.id.send_text:
                if (!ButtonUtils.isFastDoubleClick()) {
                    requestData();
                }
                break;
        }
    }

    private void requestData() {
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the error is logged and the post still goes out with whatever fields
        // were already set.
        try {
            jsonObject.put("token", UserUtils.getInstance().getToken());
            jsonObject.put("userId", UserUtils.getInstance().getUserId());
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.LOGOFF.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        // The 1 is the what code that handleMessage treats as this reply.
        HttpUtils.doPost(this, CallUrls.LOGOFF,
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
        return R.layout.activity_logoff;
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        //使用弱引用
        public MyHandler(Activity activity) {
            // Only the weak reference is kept. Every message first checks whether the activity is
            // still reachable.
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Casts to LogoffActivity, so this handler must only be built with a LogoffActivity.
            LogoffActivity activity = (LogoffActivity) weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    // A what-1 message with no obj is ignored without any toast.
                    if (msg == null || msg.obj == null) return;
                    PclBean contentsBean = (PclBean) msg.obj;

                    // Codes are compared as strings. "200" means logoff succeeded, so the stored
                    // user fields are set to empty strings before the login screen starts, and
                    // every tracked activity is finished after startActivity.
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
                        // Prefixing "" turns a null message into the text "null" instead of
                        // throwing.
                        Toast.makeText(activity, "" + contentsBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 400:
                    Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // Every what other than 1 and 400 ends here, including unknown codes.
                    Toast.makeText(activity, "网络出现问题，请检查网络状态~", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
