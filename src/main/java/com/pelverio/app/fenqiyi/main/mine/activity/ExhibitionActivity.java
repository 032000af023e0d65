/*
 * Shows the signed-in user's real name and ID card number, fetched once when the view is built.
 * requestData posts the stored token and user id through HttpUtils, and the static MyHandler
 * receives the reply under what 1. It shows the two values after passing them through
 * StringUtils.changName and changIdcard. Code 602 clears the stored credentials and sends the user
 * to login. what 400, other reply codes and network failures only show a toast.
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
import com.pelverio.app.fenqiyi.main.mine.bean.ExhibitionBean;
import com.pelverio.app.fenqiyi.start.activity.LoginActivity;
import com.pelverio.app.fenqiyi.utils.StringUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息展示
 */
public class ExhibitionActivity extends BaseActivity {

    private Toolbar toolBar;
    private TextView nameText, idcardText;
    /**
     * Holds the activity only weakly, so a late reply can't keep a closed activity alive.
     */
    private Handler handler = new MyHandler(ExhibitionActivity.this);

    @Override
    protected int getLayoutID() {
        return R.layout.activity_exhibition;
    }

    @Override
    protected void initView() {
        initToolbar();
        nameText = findViewById(R.id.name_text);
        idcardText = findViewById(R.id.idcard_text);
        // The request starts only after both TextViews are found, because the reply writes
        // straight into them.
        requestData();
    }

    private static class MyHandler extends Handler {

        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExhibitionActivity exhibitionActivity = (ExhibitionActivity) weakReference.get();
            // A cleared reference means the activity was already collected, so the reply is
            // dropped.
            if (exhibitionActivity == null) return;
            switch (msg.what) {
                case 1://实名信息
                    if (msg != null && msg.obj != null) {
                        ExhibitionBean exhibitionBean = (ExhibitionBean) msg.obj;
                        if (exhibitionBean.getCode().equals("200")) {
                            exhibitionActivity.nameText.setText(StringUtils.changName(exhibitionBean.getData().getUserName()));
                            exhibitionActivity.idcardText.setText(StringUtils.changIdcard(exhibitionBean.getData().getIdCard()));
                        } else if (exhibitionBean.getCode().equals("602")) {
                            UserUtils.getInstance().setPhone("");
                            UserUtils.getInstance().setUserId("");
                            UserUtils.getInstance().setToken("");
                            exhibitionActivity.startActivity(new Intent(exhibitionActivity, LoginActivity.class));
                            MyApplication.finishAllActivity();
                            Toast.makeText(exhibitionActivity, "登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(exhibitionActivity, "" + exhibitionBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 400:
                    Toast.makeText(exhibitionActivity, "参数错误", Toast.LENGTH_SHORT).show();
                    break;
                // Any what other than 1 and 400 is shown as a network problem.
                default:
                    Toast.makeText(exhibitionActivity, "网络出现问题，请检查网络状态~", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * If a JSONException occurs, it is only logged. The request is still sent with whatever keys
     * were already put, and the reply comes back as what 1.
     */
    private void requestData() {
        JSONObject object = new JSONObject();
        try {
            object.put("token", UserUtils.getInstance().getToken());
            object.put("userId", UserUtils.getInstance().getUserId());
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.GETUSERREAL.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        HttpUtils.doPost(this, CallUrls.GETUSERREAL, object, ExhibitionBean.class, handler, 1);
    }

    /**
     * The back arrow only finishes this activity, returning to whatever screen opened it.
     */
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
}
