/*
 * Takes the user's name and identity number and submits them to the USERREAL endpoint before the
 * photo step. Tapping next validates both fields locally, shows a loading dialog and posts them
 * with the stored token and user id, and MyHandler handles the reply. A 200 reply with data "1"
 * opens IdCardActivity and closes this screen, a 602 reply clears the session and returns to
 * login, and other replies show a message.
 */
package com.pelverio.app.fenqiyi.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.pelverio.app.fenqiyi.utils.DialogUtils;
import com.pelverio.app.fenqiyi.utils.IDCardUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolBar;
    private EditText nameEdit,idcardEdit;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initView() {
        initToolbar();
        nameEdit=findViewById(R.id.name_edit);
        idcardEdit=findViewById(R.id.idcard_edit);
        findViewById(R.id.send_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ButtonUtils.isFastDoubleClick()){
                    return;
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.send_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.send_text:
                if(ButtonUtils.isFastDoubleClick()){
                    return;
                }
                // Checks run in the order name present, number present, number format, and stop at
                // the first failure, so only one toast shows. isEmpty tests length only, so input
                // made of spaces passes.
                if(TextUtils.isEmpty(nameEdit.getText().toString())){
                    Toast.makeText(this,"请输入您的姓名~",Toast.LENGTH_LONG).show();
                    return;
                }
                if(TextUtils.isEmpty(idcardEdit.getText().toString())){
                    Toast.makeText(this,"请输入您的身份证号码~",Toast.LENGTH_LONG).show();
                    return;
                }
                // IDCardUtils.IDCardValidate decides the format; only numbers it accepts reach the
                // request.
                if(! IDCardUtils.IDCardValidate(idcardEdit.getText().toString())){
                    Toast.makeText(this,"身份证号填写错误~",Toast.LENGTH_LONG).show();
                    return;
                }
                requestData();
                break;
        }
    }
    /**
     * Values are read from the fields at send time without trimming, and the reply arrives as what
     * 1.
     */
    private void requestData() {
        DialogUtils.initLoadingDialog(UserInfoActivity.this, "");
        JSONObject object = new JSONObject();
        try {
            object.put("token", UserUtils.getInstance().getToken());
            object.put("userId", UserUtils.getInstance().getUserId());
            object.put("userName", nameEdit.getText().toString());
            object.put("idCard", idcardEdit.getText().toString());
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.USERREAL.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        HttpUtils.doPost(UserInfoActivity.this, CallUrls.USERREAL, object, PclBean.class, handler, 1);
    }
    private void initToolbar() {
        toolBar = findViewById(R.id.tool_bar);
        toolBar.setNavigationIcon(R.mipmap.back_black);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private Handler handler = new MyHandler(this);

    /**
     * Static and holding the activity only weakly, so a pending reply does not keep a closed
     * screen alive; once the activity is collected, the reply is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            this.weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserInfoActivity activity = (UserInfoActivity) weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    if(msg!=null&msg.obj!=null){
                        PclBean pclBean=(PclBean)msg.obj;
                        // On 200, only data "1" moves on to IdCardActivity and closes this screen.
                        // Any other value shows the server message and keeps the fields for
                        // another try.
                        if(pclBean.getCode().equals("200")){
                            DialogUtils.loadingDismiss(activity) ;
                            if(pclBean.getData().equals("1")){
                                activity.startActivity(new Intent(activity,IdCardActivity.class));
                                activity.finish();
                            } else{
                                Toast.makeText(activity,""+pclBean.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }else if(pclBean.getCode().equals("602")) {
                            UserUtils.getInstance().setPhone("");
                            UserUtils.getInstance().setUserId("");
                            UserUtils.getInstance().setToken("");
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            MyApplication.finishAllActivity();
                            Toast.makeText(activity,"登录信息失效，请重新登录",Toast.LENGTH_SHORT).show();
                        }else{
                            DialogUtils.loadingDismiss(activity) ;
                            Toast.makeText(activity,""+pclBean.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // 400 and every unlisted what code dismiss the loading dialog and show a fixed
                // message. The fields stay as typed, so next can be tapped again.
                case 400:
                    DialogUtils.loadingDismiss(activity) ;
                    Toast.makeText(activity,"参数错误",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    DialogUtils.loadingDismiss(activity) ;
                    Toast.makeText(activity,"网络出现问题，请检查网络状态~",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
