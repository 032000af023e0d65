/*
 * Collects a feedback type and a description from the user and posts them, with the stored session
 * fields, to the ADDFEEDBACK endpoint. Tapping the type row opens a bottom wheel dialog. The
 * wheel's scrolled index goes into fklxPos, and its confirm button copies the chosen label into
 * fklxText. Tapping send checks both fields before requestData builds the JSON body. The reply
 * comes back through MyHandler, which shows a toast, closes the screen on success, or clears the
 * stored session and sends the user to login on code 602.
 */
package com.pelverio.app.fenqiyi.main.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.pelverio.app.fenqiyi.utils.SystemUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YjfkActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolBar;
    /**
     * Reused list backing the wheel; onClick clears and refills it with the six type labels each
     * time the dialog opens, so entries never pile up.
     */
    private List<String> dialogList = new ArrayList<>();
    private TextView fklxText;
    private EditText msEdit;
    private TextView zsText;
    private Handler handler = new MyHandler(this);

    @Override
    protected void initView() {
        initToolbar();
        fklxText = findViewById(R.id.fklx_text);
        zsText = findViewById(R.id.zs_text);
        msEdit = findViewById(R.id.ms_edit);
    }

    @Override
    protected void initListener() {
        super.initListener();
        msEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit and shows the new total length, so typing 15 characters shows
                // 15/200.
                zsText.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.fklx_layout).setOnClickListener(this);
        findViewById(R.id.send_text).setOnClickListener(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_yjfk;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fklx_layout:
                // Fast repeated taps are dropped so one tap opens one dialog; the keyboard is
                // hidden first so it does not cover the bottom dialog.
                if (!ButtonUtils.isFastDoubleClick()) {
                    hideInput();
                    dialogList.clear();
                    dialogList.add("注册/登录");
                    dialogList.add("借款问题");
                    dialogList.add("填写信息问题");
                    dialogList.add("界面问题");
                    dialogList.add("产品问题");
                    dialogList.add("其他问题");
                    // Type 0 is the only type the dialog acts on: it ties the wheel and the
                    // confirm button to fklxPos and fklxText.
                    initYjfkDialog(dialogList, 0);
                }
                break;
            case R.id.send_text:
                if (!ButtonUtils.isFastDoubleClick()) {
                    hideInput();
                    // Checks run in order, type first and description second, so only the first
                    // missing field is reported and requestData runs only when both hold text.
                    if (TextUtils.isEmpty(fklxText.getText().toString())) {
                        Toast.makeText(YjfkActivity.this, "请选择反馈类型", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(msEdit.getText().toString())) {
                            Toast.makeText(YjfkActivity.this, "请输入需要反馈的内容", Toast.LENGTH_SHORT).show();
                        } else {
                            requestData();
                        }
                    }
                }
                break;
        }
    }

    private void initYjfkDialog(final List<String> dataList, final int type) {//0反馈类型
        // Back and outside taps can't dismiss the dialog, so it closes only through the cancel or
        // confirm buttons.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
        View view = LayoutInflater.from(YjfkActivity.this).inflate(R.layout.dialog_basic_default, null);
        LoopView loopView = view.findViewById(R.id.loopView);
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final Window window = dialog.getWindow();
        // Pinning the dialog to the bottom, removing the decor padding and forcing match-parent
        // width makes it span the screen edge to edge as a sheet.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        dialog.show();

        view.findViewById(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 0) {
                    // Reads fklxPos rather than the wheel itself; if the user confirms without
                    // scrolling, fklxPos still holds the earlier index, 0 on the first open, so
                    // the first label is taken.
                    fklxText.setText(dataList.get(fklxPos));
                }
                dialog.dismiss();
            }
        });
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (type == 0) {
                    // Updated on every scroll, even if the user then cancels, so the next open
                    // starts at the last scrolled row while fklxText may still show an earlier
                    // choice.
                    fklxPos = index;
                }
            }
        });
        loopView.setItems(dataList);
        loopView.setNotLoop();
        loopView.setDividerColor(Color.parseColor("#fafafa"));
        if (type == 0) {
            loopView.setInitPosition(fklxPos);
        }
    }

    /**
     * Shared by the wheel listener, the confirm button and the next dialog open; it indexes
     * dialogList, whose six entries are rebuilt in the same order each time.
     */
    private int fklxPos = 0;

    private void requestData() {
        JSONObject jsonObject = new JSONObject();
        // Session fields come from UserUtils and the form fields from the two views; contact is
        // the stored phone, not anything typed on this screen.
        try {
            jsonObject.put("token", UserUtils.getInstance().getToken());
            jsonObject.put("userId", UserUtils.getInstance().getUserId());
            jsonObject.put("appId", UserUtils.getInstance().getAppId());
            jsonObject.put("channelCode", MyApplication.getChannelName());
            jsonObject.put("version", SystemUtils.getVersionCode(this));
            jsonObject.put("feedbackType", fklxText.getText().toString());
            jsonObject.put("contact", UserUtils.getInstance().getPhone());
            jsonObject.put("feedbackDesc", msEdit.getText().toString());
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.ADDFEEDBACK.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        // Passes 1, the value whose branch in MyHandler reads the reply as a PclBean.
        HttpUtils.doPost(YjfkActivity.this, CallUrls.ADDFEEDBACK, jsonObject, PclBean.class, handler, 1);
    }

    private void initToolbar() {
        toolBar = findViewById(R.id.tool_bar);
        toolBar.setNavigationIcon(R.mipmap.back_black);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YjfkActivity.this.finish();
            }
        });
    }

    /**
     * Static, so it keeps no hidden reference to the activity; the activity is reached only
     * through the weak reference, and each message is dropped once the activity is gone.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final YjfkActivity yjfkActivity = (YjfkActivity) weakReference.get();
            // the activity may already have been collected
            if (yjfkActivity == null) {
                return;
            }
            switch (msg.what) {
                // 400 shows a parameter-error toast, 1 carries the parsed reply, and any other
                // value is handled as a network failure.
                case 400:
                    Toast.makeText(yjfkActivity, "参数错误", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    if (msg != null && msg.obj != null) {
                        final PclBean pclBean = (PclBean) msg.obj;
                        // Code 200 thanks the user and closes the screen; 602 ends the session;
                        // any other code shows the server message, which the empty-string prefix
                        // turns into text even when it is null.
                        if (pclBean.getCode().equals("200")) {
                            Toast.makeText(yjfkActivity, "感谢您的反馈，我们会及时改进~", Toast.LENGTH_LONG).show();
                            yjfkActivity.finish();
                        } else if (pclBean.getCode().equals("602")) {
                            // Blanking phone, userId and token drops the stored session; the login
                            // screen is started from this activity before finishAllActivity runs.
                            UserUtils.getInstance().setPhone("");
                            UserUtils.getInstance().setUserId("");
                            UserUtils.getInstance().setToken("");
                            yjfkActivity.startActivity(new Intent(yjfkActivity, LoginActivity.class));
                            MyApplication.finishAllActivity();
                            Toast.makeText(yjfkActivity, "登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(yjfkActivity, "" + pclBean.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                default:
                    Toast.makeText(yjfkActivity, "网络出现问题，请检查网络状态~", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
