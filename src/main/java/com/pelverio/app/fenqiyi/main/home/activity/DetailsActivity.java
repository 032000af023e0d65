/*
 * Shows one product's loan form. It requests the product details, fills the amount, term, purpose
 * and rate fields from the reply, lets the user pick a term and purpose on LoopView dialogs, shows
 * a repayment plan and posts a loan application. Replies reach MyHandler with what 1 for details
 * and 2 for the application, while 400 and other codes are shown as errors. The handler holds the
 * activity weakly and writes into its fields. termPos and jkytPos are shared by the pick dialogs,
 * the plan and the application, and the term dialog and the plan open only once a details reply
 * has filled termList.
 */
package com.pelverio.app.fenqiyi.main.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.app.Lo;
import com.pelverio.app.fenqiyi.app.MyApplication;
import com.pelverio.app.fenqiyi.base.BaseActivity;
import com.pelverio.app.fenqiyi.http.CallUrls;
import com.pelverio.app.fenqiyi.http.HttpUtils;
import com.pelverio.app.fenqiyi.main.home.adapter.DetailsHkjhAdapter;
import com.pelverio.app.fenqiyi.main.home.bean.ApplyBean;
import com.pelverio.app.fenqiyi.main.home.bean.DetailsBean;
import com.pelverio.app.fenqiyi.start.activity.LoginActivity;
import com.pelverio.app.fenqiyi.utils.ButtonUtils;
import com.pelverio.app.fenqiyi.utils.DialogUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情：借款金额、期限、用途、还款计划，立即申请
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolBar;
    private TextView toolBarText, termText, jkytText, llText;
    private EditText moneyEdit;
    /**
     * Built at field initialisation, so it uses the looper of the thread constructing the
     * activity.
     */
    private Handler handler = new MyHandler(this);
    /**
     * rate stays as the server's text and is parsed as a percent by the plan; it is "0" until
     * details arrive.
     */
    private String productName, rate = "0";
    private List<String> termList = new ArrayList<>();
    private List<String> jkytList = new ArrayList<>();
    /**
     * Both pick dialogs reuse this one list, clearing and refilling it each time one opens.
     */
    private List<String> dialogList = new ArrayList<>();
    //type判断弹窗类型0：借款期限；1：借款用途
    private int termPos = 0, jkytPos = 0;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_details;
    }

    @Override
    protected void initView() {
        // The title extra serves as the product name until a details reply replaces it.
        productName = getIntent().getStringExtra("title");
        initToolbar(productName);
        moneyEdit = findViewById(R.id.money_edit);
        termText = findViewById(R.id.term_text);
        jkytText = findViewById(R.id.jkyt_text);
        llText = findViewById(R.id.ll_text);
        requestData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.term_layout).setOnClickListener(this);
        findViewById(R.id.jkyt_layout).setOnClickListener(this);
        findViewById(R.id.hkjh_layout).setOnClickListener(this);
        findViewById(R.id.send_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.term_layout:
                // An empty termList means no details reply has been handled yet, so the dialog
                // does not open.
                if (!ButtonUtils.isFastDoubleClick() && termList.size() > 0) {
                    hideInput();
                    dialogList.clear();
                    for (String term : termList) {
                        // Only the displayed texts get the 期 suffix; termList keeps the bare
                        // numbers that the plan and the application parse or send.
                        dialogList.add(term + "期");
                    }
                    initDetailsDialog(dialogList, 0);
                }
                break;
            case R.id.jkyt_layout:
                if (!ButtonUtils.isFastDoubleClick() && jkytList.size() > 0) {
                    hideInput();
                    dialogList.clear();
                    dialogList.addAll(jkytList);
                    initDetailsDialog(dialogList, 1);
                }
                break;
            case R.id.hkjh_layout:
                if (!ButtonUtils.isFastDoubleClick() && termList.size() > 0) {
                    hideInput();
                    // The plan is computed from the amount, so an empty field only shows a toast.
                    if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
                        Toast.makeText(DetailsActivity.this, "请输入借款金额", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    initHkjhDialog();
                }
                break;
            case R.id.send_text:
                if (!ButtonUtils.isFastDoubleClick()) {
                    hideInput();
                    if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
                        Toast.makeText(DetailsActivity.this, "请输入借款金额", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The amount goes out as the typed text.
                    requestData1();
                }
                break;
        }
    }

    /**
     * 还款计划：每期本金 = 金额/期数，每期费用 = 金额*利率/100，每期应还 = 本金+费用
     */
    private void initHkjhDialog() {
        // For example, 12 terms, an amount of 12000 and a rate of "0.5" give a principal of 1000,
        // a fee of 60 and 1060.00 due per term.
        int terms = Integer.parseInt(termList.get(termPos));
        double amount = Double.parseDouble(moneyEdit.getText().toString());
        double bj = amount / terms;
        double xf = amount * Double.parseDouble(rate) / 100;
        final AlertDialog dialog = new AlertDialog.Builder(DetailsActivity.this, R.style.ActionSheetDialogStyle).create();
        View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.dialog_details_hkjh, null);
        RecyclerView recyclerView = view.findViewById(R.id.details_hkjh_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(DetailsActivity.this));
        // The adapter gets the term count and three strings with two decimals, formatted in the
        // default locale.
        recyclerView.setAdapter(new DetailsHkjhAdapter(DetailsActivity.this, terms,
                String.format("%.2f", bj + xf), String.format("%.2f", bj), String.format("%.2f", xf)));
        dialog.setView(view);
        showAtBottom(dialog);
        view.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 全宽显示在底部
     */
    private void showAtBottom(AlertDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        // The window is anchored at the bottom, its decor padding is cleared and its width set to
        // match the parent, so the sheet runs edge to edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogWindowShake);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 底部滚轮选择，type 0：借款期限，1：借款用途
     */
    private void initDetailsDialog(final List<String> dataList, final int type) {
        final AlertDialog dialog = new AlertDialog.Builder(DetailsActivity.this, R.style.ActionSheetDialogStyle).create();
        View view = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.dialog_basic_default, null);
        final LoopView loopView = view.findViewById(R.id.loopView);
        dialog.setView(view);
        // Back and outside taps are ignored, so only the cancel and confirm texts close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The dialog is shown before its listeners and wheel items are set up; the wheel receives
        // its data while already on screen.
        showAtBottom(dialog);

        view.findViewById(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm copies the item at the stored position. That position changes only
                // through the wheel's select listener, so confirming without moving keeps the
                // previous choice.
                if (type == 0) {//借款期限
                    termText.setText(dataList.get(termPos));
                } else {//借款用途
                    jkytText.setText(dataList.get(jkytPos));
                }
                dialog.dismiss();
            }
        });
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (type == 0) {
                    termPos = index;
                } else {
                    jkytPos = index;
                }
            }
        });
        loopView.setItems(dataList);
        loopView.setNotLoop();
        loopView.setDividerColor(Color.parseColor("#fafafa"));
        // Starts the wheel at the stored position for this dialog type.
        loopView.setInitPosition(type == 0 ? termPos : jkytPos);
    }

    /**
     * 产品详情
     */
    private void requestData() {
        // The loading dialog is closed again by the handler when a reply arrives.
        DialogUtils.initLoadingDialog(DetailsActivity.this, "");
        JSONObject object = new JSONObject();
        try {
            object.put("token", UserUtils.getInstance().getToken());
            object.put("userId", UserUtils.getInstance().getUserId());
            object.put("productId", getIntent().getStringExtra("productId"));
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.GETPRODUCTDETAIL.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        // what = 1 routes this reply to the details case of MyHandler.
        HttpUtils.doPost(DetailsActivity.this, CallUrls.GETPRODUCTDETAIL, object, DetailsBean.class, handler, 1);
    }

    /**
     * 申请贷款
     */
    private void requestData1() {
        DialogUtils.initLoadingDialog(DetailsActivity.this, "");
        JSONObject object = new JSONObject();
        try {
            object.put("token", UserUtils.getInstance().getToken());
            object.put("userId", UserUtils.getInstance().getUserId());
            object.put("productId", getIntent().getStringExtra("productId"));
            object.put("amount", moneyEdit.getText().toString());
            // Sends the raw term number at termPos, or an empty string when no terms have been
            // loaded.
            object.put("term", termList.size() > 0 ? termList.get(termPos) : "");
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.USERAPPLYLOAN.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        // what = 2 routes this reply to the application case of MyHandler.
        HttpUtils.doPost(DetailsActivity.this, CallUrls.USERAPPLYLOAN, object, ApplyBean.class, handler, 2);
    }

    private void initToolbar(String title) {
        toolBar = findViewById(R.id.tool_bar);
        toolBarText = findViewById(R.id.toolbar_text);
        toolBarText.setText(title);
        toolBar.setNavigationIcon(R.mipmap.back_black);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private static class MyHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while a request is outstanding; messages
         * arriving after that are dropped.
         */
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DetailsActivity activity = (DetailsActivity) weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1://产品详情
                    if (msg != null && msg.obj != null) {
                        DetailsBean bean = (DetailsBean) msg.obj;
                        if (bean.getCode().equals("200")) {
                            DialogUtils.loadingDismiss(activity);
                            DetailsBean.DataBean data = bean.getData();
                            activity.productName = data.getProductName();
                            // The amount field is prefilled with the product's maximum.
                            activity.moneyEdit.setText(data.getMaxMoney());
                            activity.termList.clear();
                            activity.termList.addAll(data.getTerms());
                            // The term and purpose texts show entry 0 of their lists.
                            activity.termText.setText(activity.termList.get(0) + "期");
                            activity.jkytList.clear();
                            activity.jkytList.addAll(data.getLoanUses());
                            activity.jkytText.setText(activity.jkytList.get(0));
                            // Stored for the repayment plan; the rate label shows it with the
                            // interest type.
                            activity.rate = data.getLoanInterestRate();
                            activity.llText.setText(data.getLoanInterestType() + " " + data.getLoanInterestRate() + "%");
                        } else if (bean.getCode().equals("602")) {
                            // Code 602 clears the stored phone, user id and token, opens the login
                            // screen and finishes every activity.
                            UserUtils.getInstance().setPhone("");
                            UserUtils.getInstance().setUserId("");
                            UserUtils.getInstance().setToken("");
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            MyApplication.finishAllActivity();
                            Toast.makeText(activity, "登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            DialogUtils.loadingDismiss(activity);
                            Toast.makeText(activity, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2://申请贷款
                    if (msg != null && msg.obj != null) {
                        ApplyBean bean = (ApplyBean) msg.obj;
                        if (bean.getCode().equals("200")) {
                            DialogUtils.loadingDismiss(activity);
                            Intent intent;
                            // A partner product answers with its page; a plain one with the order.
                            if (!TextUtils.isEmpty(bean.getData().getLinkUrl())) {
                                intent = new Intent(activity, WebViewActivity.class);
                                intent.putExtra("title", activity.productName);
                                intent.putExtra("linkUrl", bean.getData().getLinkUrl());
                                // relationId is passed on to the web page screen with the link.
                                intent.putExtra("relationId", bean.getData().getRelationId());
                            } else {
                                intent = new Intent(activity, ResultActivity.class);
                                intent.putExtra("orderId", bean.getData().getOrderId());
                            }
                            activity.startActivity(intent);
                        } else if (bean.getCode().equals("602")) {
                            UserUtils.getInstance().setPhone("");
                            UserUtils.getInstance().setUserId("");
                            UserUtils.getInstance().setToken("");
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            MyApplication.finishAllActivity();
                            Toast.makeText(activity, "登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            DialogUtils.loadingDismiss(activity);
                            Toast.makeText(activity, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Code 400 reports a parameter error.
                case 400:
                    DialogUtils.loadingDismiss(activity);
                    Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
                    break;
                // Any other code is shown as a network problem.
                default:
                    DialogUtils.loadingDismiss(activity);
                    Toast.makeText(activity, "网络出现问题，请检查网络状态~", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
