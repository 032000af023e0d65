/*
 * Logs a user in with a phone number and an SMS code. onClick checks the input, then calls
 * requestCode or requestData. Each shows the shared loading dialog and posts JSON through
 * HttpUtils with this activity's handler and a what code: 1 for the code request, 2 for login.
 * MyHandler takes the reply, closes the dialog and, on code "200", either starts the 60-second
 * countdown or stores the session and opens MainActivity. While the countdown runs the code button
 * is disabled, and onDestroy cancels the timer.
 */
package com.pelverio.app.fenqiyi.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.app.Lo;
import com.pelverio.app.fenqiyi.app.MyApplication;
import com.pelverio.app.fenqiyi.base.BaseActivity;
import com.pelverio.app.fenqiyi.http.CallUrls;
import com.pelverio.app.fenqiyi.http.HttpUtils;
import com.pelverio.app.fenqiyi.pcl.activity.AgreementActivity;
import com.pelverio.app.fenqiyi.pcl.activity.MainActivity;
import com.pelverio.app.fenqiyi.pcl.bean.PclBean;
import com.pelverio.app.fenqiyi.start.bean.LoginBean;
import com.pelverio.app.fenqiyi.utils.ButtonUtils;
import com.pelverio.app.fenqiyi.utils.DialogUtils;
import com.pelverio.app.fenqiyi.utils.SystemUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页：手机号 + 短信验证码登录（未注册的手机号自动注册）
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit, codeEdit;
    private TextView yzmText;
    private ImageView xzImg;
    private int xzType = 0;//勾选类型0代表未选，1代表已勾选
    /**
     * Assigned only after a code request succeeds, so it is null until then; it is kept so
     * onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * A static handler holds the activity only weakly, so a reply that arrives after the activity
     * is gone is dropped instead of touching it.
     */
    private Handler handler = new MyHandler(this);

    @Override
    protected int getLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        phoneEdit = findViewById(R.id.phone_edit);
        codeEdit = findViewById(R.id.code_edit);
        yzmText = findViewById(R.id.yzm_text);
        xzImg = findViewById(R.id.xz_img);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.yzm_text).setOnClickListener(this);
        findViewById(R.id.xz_layout).setOnClickListener(this);
        findViewById(R.id.yhxy_text).setOnClickListener(this);
        findViewById(R.id.yszc_text).setOnClickListener(this);
        findViewById(R.id.send_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.yzm_text:
                // Not clickable while the countdown runs.
                if (!ButtonUtils.isFastDoubleClick() && yzmText.isClickable()) {
                    hideInput();
                    // checkPhone shows its own toast, so a bad number simply ends here with no
                    // request sent.
                    if (checkPhone()) {
                        requestCode();
                    }
                }
                break;
            case R.id.xz_layout:
                if (!ButtonUtils.isFastDoubleClick()) {
                    // The flag and the drawable change together, so the agreement check in the
                    // send branch always matches the tick the user sees.
                    if (xzType == 1) {
                        xzType = 0;
                        xzImg.setImageDrawable(getResources().getDrawable(R.mipmap.login_wxz));
                    } else {
                        xzType = 1;
                        xzImg.setImageDrawable(getResources().getDrawable(R.mipmap.login_yxz));
                    }
                }
                break;
            case R.id.yhxy_text:
                if (!ButtonUtils.isFastDoubleClick()) {
                    // Both agreement links open AgreementActivity with a title and a url extra;
                    // only the two strings differ between them.
                    intent = new Intent(LoginActivity.this, AgreementActivity.class);
                    intent.putExtra("title", "用户服务协议");
                    intent.putExtra("url", "http://agreements.example/yhxy-fqy.html");
                    startActivity(intent);
                }
                break;
            case R.id.yszc_text:
                if (!ButtonUtils.isFastDoubleClick()) {
                    intent = new Intent(LoginActivity.this, AgreementActivity.class);
                    intent.putExtra("title", "隐私政策");
                    intent.putExtra("url", "http://agreements.example/yszc-fqy.html");
                    startActivity(intent);
                }
                break;
            case R.id.send_text:
                if (!ButtonUtils.isFastDoubleClick()) {
                    hideInput();
                    // Checked in order: phone, code, agreement; the first failure shows its toast.
                    if (!checkPhone()) {
                        break;
                    }
                    // Only emptiness is checked here; whether the code is right is decided by the
                    // server's login reply.
                    if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                        Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (xzType == 0) {
                        Toast.makeText(LoginActivity.this, "请阅读并同意用户服务协议和隐私政策", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    requestData();
                }
                break;
        }
    }

    /**
     * 手机号：11位，以1开头
     */
    private boolean checkPhone() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // matches needs the whole string to fit the pattern. "13812345678" passes, while
        // "1381234567" (10 digits), "23812345678" or a number with a trailing space fails.
        if (!phone.matches("1\\d{10}")) {
            Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 发送验证码
     */
    private void requestCode() {
        // The dialog goes up before the request. MyHandler dismisses it on a reply with a body, on
        // what 400 and on any unlisted what.
        DialogUtils.initLoadingDialog(LoginActivity.this, "");
        JSONObject object = new JSONObject();
        // If put throws, the error is logged and the request still goes out with whatever fields
        // were put before the failure.
        try {
            object.put("phone", phoneEdit.getText().toString());
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.SENDCAPTCHA.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        // what 1 tags the reply so MyHandler sends it to the code-sent branch, which casts msg.obj
        // to PclBean.
        HttpUtils.doPost(LoginActivity.this, CallUrls.SENDCAPTCHA, object, PclBean.class, handler, 1);
    }

    /**
     * 验证码登录
     */
    private void requestData() {
        DialogUtils.initLoadingDialog(LoginActivity.this, "");
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phoneEdit.getText().toString());
            object.put("captcha", codeEdit.getText().toString());
            // Besides phone and code, the body carries the same app id, channel and version code
            // that SplashActivity sends, plus the device id from SystemUtils.getUniqueId.
            object.put("appId", UserUtils.getInstance().getAppId());
            object.put("channelCode", MyApplication.getChannelName());
            object.put("version", SystemUtils.getVersionCode(this));
            object.put("device", SystemUtils.getUniqueId(this));
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.REGISTERUSER.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        // what 2 sends the reply to the login branch, which casts msg.obj to LoginBean.
        HttpUtils.doPost(LoginActivity.this, CallUrls.REGISTERUSER, object, LoginBean.class, handler, 2);
    }

    /**
     * 60秒倒计时，期间获取验证码不可点击
     */
    private void startCountDown() {
        // The button is disabled first. Because onClick also checks isClickable, a tap during the
        // countdown sends nothing.
        yzmText.setClickable(false);
        // 60000 ms in total with 1000 ms ticks. onTick shows whole seconds by integer division, so
        // 45800 ms left shows "45s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                yzmText.setText("重新获取(" + (millisUntilFinished / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                // The label and clickability are restored so the user can ask for another code.
                yzmText.setText("获取验证码");
                yzmText.setClickable(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this cancel the timer would keep ticking and update yzmText after the activity
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the weak reference was cleared, the activity is gone and the message is ignored.
            LoginActivity activity = (LoginActivity) weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1://发送验证码
                    // A reply without a body is skipped in this branch.
                    if (msg != null && msg.obj != null) {
                        PclBean pclBean = (PclBean) msg.obj;
                        DialogUtils.loadingDismiss(activity);
                        // The code is compared as a string: only "200" starts the countdown, and
                        // anything else shows the server's message.
                        if (pclBean.getCode().equals("200")) {
                            activity.startCountDown();
                        } else {
                            // The empty-string prefix turns a null message into the text "null"
                            // instead of throwing.
                            Toast.makeText(activity, "" + pclBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2://登录
                    if (msg != null && msg.obj != null) {
                        LoginBean loginBean = (LoginBean) msg.obj;
                        DialogUtils.loadingDismiss(activity);
                        if (loginBean.getCode().equals("200")) {
                            // These values are stored before MainActivity starts; because the
                            // token is no longer empty, SplashActivity's toNext goes straight to
                            // MainActivity on the next launch.
                            UserUtils.getInstance().setToken(loginBean.getData().getToken());
                            UserUtils.getInstance().setUserId(loginBean.getData().getUserId());
                            UserUtils.getInstance().setPhone(loginBean.getData().getPhone());
                            activity.startActivity(new Intent(activity, MainActivity.class));
                            // finish removes the login screen, so Back from MainActivity does not
                            // return here.
                            activity.finish();
                        } else {
                            Toast.makeText(activity, "" + loginBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // what 400 shows a parameter error; any what other than 1, 2 or 400 is treated as
                // a network failure.
                case 400:
                    DialogUtils.loadingDismiss(activity);
                    Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    DialogUtils.loadingDismiss(activity);
                    Toast.makeText(activity, "网络出现问题，请检查网络状态~", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
