/*
 * Runs on launch. initView posts the app config request, and MyHandler waits for its reply.
 * Whatever comes back, the handler calls toNext, which opens LoginActivity when no token is stored
 * and MainActivity otherwise, then finishes the splash.
 */
package com.pelverio.app.fenqiyi.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.app.Lo;
import com.pelverio.app.fenqiyi.app.MyApplication;
import com.pelverio.app.fenqiyi.base.BaseActivity;
import com.pelverio.app.fenqiyi.http.CallUrls;
import com.pelverio.app.fenqiyi.http.HttpUtils;
import com.pelverio.app.fenqiyi.pcl.activity.MainActivity;
import com.pelverio.app.fenqiyi.start.bean.ConfigBean;
import com.pelverio.app.fenqiyi.utils.SystemUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：获取App配置（客服联系方式），再按是否有token进入首页或登录页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Holds the activity weakly, so a reply that arrives after the splash is destroyed is ignored.
     */
    private Handler handler = new MyHandler(this);

    @Override
    protected int getLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // The request starts as soon as the view is set up. The splash stays until a reply reaches
        // the handler, because nothing else calls toNext.
        requestData();
    }

    private void requestData() {
        JSONObject object = new JSONObject();
        // If put throws, the error is logged and the request is still sent with whatever fields
        // were put.
        try {
            object.put("appId", UserUtils.getInstance().getAppId());
            object.put("channelCode", MyApplication.getChannelName());
            object.put("version", SystemUtils.getVersionCode(this));
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.GETAPPCONFIG.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        HttpUtils.doPost(SplashActivity.this, CallUrls.GETAPPCONFIG, object, ConfigBean.class, handler, 1);
    }

    /**
     * 有token进入首页，否则进入登录页
     */
    private void toNext() {
        // LoginActivity sets the token after a successful login. A null or empty token both send
        // the user to login.
        if (TextUtils.isEmpty(UserUtils.getInstance().getToken())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // finish removes the splash, so Back from the next screen does not return to it.
        finish();
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = (SplashActivity) weakReference.get();
            if (activity == null) {
                return;
            }
            // A failed or refused reply still moves on; only a "200" stores the contact.
            if (msg.what == 1 && msg.obj != null) {
                ConfigBean configBean = (ConfigBean) msg.obj;
                // Calling equals on the "200" literal avoids a call on a possibly null code, and
                // data is checked before contact is read.
                if ("200".equals(configBean.getCode()) && configBean.getData() != null) {
                    UserUtils.getInstance().setContact(configBean.getData().getContact());
                }
            }
            activity.toNext();
        }
    }
}
