/*
 * Shows the status of one order, whose id arrives as the "orderId" intent extra. initView finds
 * the toolbar and views, then requestData posts the token, user id and order id to the order
 * lookup URL, handing over the activity's handler and the message code 1. MyHandler handles the
 * reply delivered to it. It picks one of three image-and-text screens from the returned status
 * string, sends the user to login on code "602", and otherwise shows a toast. The handler holds
 * the activity only weakly, so a reply that arrives after the activity is collected is dropped.
 */
package com.pelverio.app.fenqiyi.main.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.app.Lo;
import com.pelverio.app.fenqiyi.app.MyApplication;
import com.pelverio.app.fenqiyi.base.BaseActivity;
import com.pelverio.app.fenqiyi.http.CallUrls;
import com.pelverio.app.fenqiyi.http.HttpUtils;
import com.pelverio.app.fenqiyi.main.home.bean.ResultBean;
import com.pelverio.app.fenqiyi.start.activity.LoginActivity;
import com.pelverio.app.fenqiyi.utils.UserUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends BaseActivity {

    private Toolbar toolBar;
    /**
     * Built when the activity object is created, so it is bound to that thread's looper. A static
     * class holding a weak reference keeps the handler from holding a finished activity alive.
     */
    private Handler handler = new MyHandler(this);
    private ImageView statusImg;
    private TextView titleText,msText;

    @Override
    protected void initView() {
        initToolbar();
        statusImg = findViewById(R.id.status_img);
        titleText = findViewById(R.id.title_text);
        msText = findViewById(R.id.ms_text);
        // Runs last because the reply handler writes into statusImg, titleText and msText, which
        // must already be found.
        requestData();
    }

    private void requestData() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", UserUtils.getInstance().getToken());
            json.put("userId", UserUtils.getInstance().getUserId());
            json.put("orderId",getIntent().getStringExtra("orderId"));
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.GETUSERORDERDATABYORDERID.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        // The 1 here is the what value that MyHandler matches in case 1, where msg.obj is cast to
        // ResultBean, the class passed here.
        HttpUtils.doPost(ResultActivity.this, CallUrls.GETUSERORDERDATABYORDERID, json, ResultBean.class, handler, 1);
    }

    private void initToolbar() {
        toolBar = findViewById(R.id.tool_bar);
        toolBar.setNavigationIcon(R.mipmap.back_black);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_result;
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast to ResultBean is needed to reach its private view fields. A null means the
            // activity was collected, so the reply is ignored.
            final ResultActivity activity = (ResultActivity) weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    if (msg != null && msg.obj != null) {
                        ResultBean bean = (ResultBean) msg.obj;
                        // Only a code of exactly "200" reads getData(). The status string then
                        // chooses the screen: "申请中" gives the pending image and wait message,
                        // "申请成功" gives the success text, and any other status gives the error
                        // image and text.
                        if (bean.getCode().equals("200")) {
                            if(bean.getData().getStatus().equals("申请中")){
                                Glide.with(activity).load(R.mipmap.result_sqz).into(activity.statusImg);
                                activity.titleText.setText("提交成功，请等待...");
                                activity.msText.setText("机构审核中，请保持手机畅通并核实对方信息");
                            }else if(bean.getData().getStatus().equals("申请成功")){
                                Glide.with(activity).load(R.mipmap.result_sqz).into(activity.statusImg);
                                activity.titleText.setText("申请成功");
                                activity.msText.setText("理性消费，避免逾期或过度借贷");
                            }else {
                                Glide.with(activity).load(R.mipmap.result_error).into(activity.statusImg);
                                activity.titleText.setText("申请失败");
                                activity.msText.setText("保持良好的个人信用可提高通过率");
                            }
                        }  else if (bean.getCode().equals("602")) {
                            // Code "602" is treated as an expired login. The stored phone, user id
                            // and token are blanked before LoginActivity starts and
                            // MyApplication.finishAllActivity is called.
                            UserUtils.getInstance().setPhone("");
                            UserUtils.getInstance().setUserId("");
                            UserUtils.getInstance().setToken("");
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            MyApplication.finishAllActivity();
                            Toast.makeText(activity, "登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other code shows the server's message. The "" prefix turns a
                            // null message into the text "null" rather than throwing.
                            Toast.makeText(activity, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // A what of 400 gets a parameter-error toast. Any value other than 1 or 400 falls
                // to the network-error toast.
                case 400:
                    Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(activity, "网络出现问题，请检查网络状态~", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
