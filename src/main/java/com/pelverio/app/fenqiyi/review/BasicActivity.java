/*
 * Collects a user's basic profile and posts it as JSON, then reacts to the reply. The inputs are
 * tap-to-open wheel pickers, a province-city-area cascade picker and a free-text income field.
 * Each picker row opens a bottom dialog filled from the shared dialogList; the confirmed entry is
 * written into that row's TextView, and the last scrolled index for each row is kept in an int
 * field so reopening starts there. The send button checks every row in a fixed order plus the
 * consent flag, then requestData copies the TextViews into the request. The reply comes back
 * through MyHandler, which closes the page, sends the user to login, or shows a message.
 */
package com.pelverio.app.fenqiyi.review;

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
import android.widget.ImageView;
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
import com.pelverio.app.fenqiyi.pcl.activity.AgreementActivity;
import com.pelverio.app.fenqiyi.pcl.bean.PclBean;
import com.pelverio.app.fenqiyi.start.activity.LoginActivity;
import com.pelverio.app.fenqiyi.utils.ButtonUtils;
import com.pelverio.app.fenqiyi.utils.DialogUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import com.nortanor.AdministrativeMap;
import com.nortanor.AdministrativeUtil;
import com.nortanor.DataPicker;
import com.nortanor.OnCascadeWheelListener;
import com.nortanor.OnMultiDataPickListener;
import com.nortanor.PickOption;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view registered in initListener, so every tap is routed
 * through the one switch in onClick.
 */
public class BasicActivity extends BaseActivity implements View.OnClickListener{

    /******
     * 基本信息输入页面
     */

    private Toolbar toolBar;

    /**
     * Hold the confirmed choice for each row; their text is both what the send check tests for
     * emptiness and what requestData copies into the request.
     */
    private TextView zgxlText, zyxxText, szcsText, zmfText, yqqkText, fcqkText, clqkText, gzffText;
    private EditText ysrEdit;
    /**
     * Loaded lazily on the first city tap and reused afterwards, so the local data is parsed only
     * once per activity instance.
     */
    private AdministrativeMap cityMap;
    //数据
    private List<String> dialogList = new ArrayList<>();
    /**
     * Flipped between 0 and 1 by the xz_layout row; the send check refuses to submit while it is
     * 0.
     */
    private int xzType = 0;//勾选类型0代表未选，1代表已勾选
    private ImageView xzImg;

    /**
     * Passed to HttpUtils.doPost as the reply target; MyHandler decides what each message code
     * does.
     */
    private Handler handler = new MyHandler(this);

    //type判断弹窗类型0：最高学历；1：职业信息；2：芝麻分；3：逾期情况；4：房产情况；5：车辆情况；6：工资发放


    private int zgxlPos = 0, zyxxPos = 0, zmfPos = 0, yqqkPos = 0, fcqkPos = 0, clqkPos = 0, gzffPos = 0;

    /**
     * Starts empty and, after each confirmed city pick, holds the picked wheel indexes, so the
     * next city dialog opens on the previous choice.
     */
    private List<Integer> cityIndexList = new ArrayList<>();

    /**
     * Caches the views that the click handlers, the validation and requestData read later; the row
     * containers themselves are only looked up in initListener.
     */
    @Override
    protected void initView() {
        //toolbar
        initToolbar();

        zgxlText = findViewById(R.id.zgxl_text);
        zyxxText = findViewById(R.id.zyxx_text);
        szcsText = findViewById(R.id.szcs_text);
        zmfText = findViewById(R.id.zmf_text);
        yqqkText = findViewById(R.id.yqqk_text);
        fcqkText = findViewById(R.id.fcqk_text);
        clqkText = findViewById(R.id.clqk_text);
        gzffText = findViewById(R.id.gzff_text);
        ysrEdit = findViewById(R.id.ysr_edit);
        xzImg = findViewById(R.id.xz_img);
    }

    @Override
    protected void initListener() {
        // The base listener setup runs first, then the eleven clickable views of this page are
        // bound to this activity.
        super.initListener();
        findViewById(R.id.zgxl_layout).setOnClickListener(this);
        findViewById(R.id.zyxx_layout).setOnClickListener(this);
        findViewById(R.id.szcs_layout).setOnClickListener(this);
        findViewById(R.id.zmf_layout).setOnClickListener(this);
        findViewById(R.id.yqqk_layout).setOnClickListener(this);
        findViewById(R.id.fcqk_layout).setOnClickListener(this);
        findViewById(R.id.clqk_layout).setOnClickListener(this);
        findViewById(R.id.gzff_layout).setOnClickListener(this);
        findViewById(R.id.xz_layout).setOnClickListener(this);
        findViewById(R.id.grxxsqs_text).setOnClickListener(this);
        findViewById(R.id.send_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each picker case follows the same steps: skip if ButtonUtils reports a fast repeated
        // tap, hide the keyboard, refill dialogList with that row's options, and open the wheel
        // with the row's type number (0 to 6). That number selects which TextView and which
        // position field the dialog uses.
        switch (view.getId()){
            case R.id.clqk_layout:
                if(!ButtonUtils.isFastDoubleClick()){
                    hideInput();
                    dialogList.clear();
                    dialogList.add("有车无抵押");
                    dialogList.add("有车已抵押");
                    dialogList.add("无车");
                    initBasicDialog(dialogList, 5);
                }
                break;
            case R.id.fcqk_layout:
                if(!ButtonUtils.isFastDoubleClick()){
                    hideInput();
                    dialogList.clear();
                    dialogList.add("商品住房");
                    dialogList.add("商住两用房");
                    dialogList.add("经适/限价房宅");
                    dialogList.add("无房产");
                    dialogList.add("其他房产");
                    initBasicDialog(dialogList, 4);
                }
                break;
            case R.id.grxxsqs_text:
                if(!ButtonUtils.isFastDoubleClick()){
                    // Opens the bundled consent document from the app's assets in
                    // AgreementActivity, passing the title and the asset URL as extras.
                    Intent intent = new Intent(BasicActivity.this, AgreementActivity.class);
                    intent.putExtra("title", "个人信息授权书");
                    intent.putExtra("url", "file:///android_asset/个人信息共享授权协议.html");
                    startActivity(intent);
                }
                break;
            case R.id.gzff_layout:
                if(!ButtonUtils.isFastDoubleClick()){
                    hideInput();
                    dialogList.clear();
                    dialogList.add("银行卡");
                    dialogList.add("现金");
                    initBasicDialog(dialogList, 6);
                }
                break;
            case R.id.send_text:
                if(!ButtonUtils.isFastDoubleClick()){
                    // The checks below run in row order; the first empty field shows its toast and
                    // its break leaves the switch, so requestData is reached only when all nine
                    // inputs are filled and the consent flag is 1.
                    hideInput();
                    //页面进行核对
                    if(TextUtils.isEmpty(zgxlText.getText().toString())){
                        Toast.makeText(BasicActivity.this, "请选择您的最高学历", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(TextUtils.isEmpty(zyxxText.getText().toString())){
                        Toast.makeText(BasicActivity.this, "请选择您的职业信息", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(TextUtils.isEmpty(szcsText.getText().toString())){
                        Toast.makeText(BasicActivity.this, "请选择您所在的城市", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(TextUtils.isEmpty(zmfText.getText().toString())){
                        Toast.makeText(BasicActivity.this, "请选择您的芝麻分", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(TextUtils.isEmpty(yqqkText.getText().toString())){
                        Toast.makeText(BasicActivity.this, "请选择您的逾期情况", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(TextUtils.isEmpty(fcqkText.getText().toString())){
                        Toast.makeText(BasicActivity.this, "请选择您的住房情况", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(TextUtils.isEmpty(clqkText.getText().toString())){
                        Toast.makeText(BasicActivity.this, "请选择您的购车情况", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(TextUtils.isEmpty(gzffText.getText().toString())){
                        Toast.makeText(BasicActivity.this, "请选择您的工资发放形式", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(TextUtils.isEmpty(ysrEdit.getText().toString())){
                        Toast.makeText(BasicActivity.this, "请输入您的月收入", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The consent flag is checked last, so a user with several gaps sees the field
                    // messages before the consent message.
                    if(xzType == 0){
                        Toast.makeText(BasicActivity.this, "请阅读并同意个人信息授权书", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    //请求数据
                    requestData();
                }
                break;
            case R.id.szcs_layout:
                if(!ButtonUtils.isFastDoubleClick()){
                    hideInput();
                    // Level 1 and the shared cityIndexList are passed; the list gives the starting
                    // position and, after confirmation, is overwritten with the new indexes.
                    initCityDialog(1, cityIndexList);
                }
                break;
            case R.id.xz_layout:
                if(!ButtonUtils.isFastDoubleClick()){
                    // Each tap toggles the flag and swaps the checkbox image to match, so the
                    // image stays in step with xzType.
                    if(xzType == 1){
                        xzType = 0;
                        xzImg.setImageDrawable(getResources().getDrawable(R.mipmap.login_wxz));
                    }else{
                        xzType = 1;
                        xzImg.setImageDrawable(getResources().getDrawable(R.mipmap.login_yxz));
                    }
                }
                break;
            case R.id.yqqk_layout:
                if(!ButtonUtils.isFastDoubleClick()){
                    hideInput();
                    dialogList.clear();
                    dialogList.add("有贷款或信用卡、无逾期记录");
                    dialogList.add("无信用卡或贷款");
                    dialogList.add("1 年内逾期少于3次且少于 90 天");
                    dialogList.add("1 年内逾期超过3次且超过 90 天");
                    initBasicDialog(dialogList, 3);
                }
                break;
            case R.id.zgxl_layout:
                if(!ButtonUtils.isFastDoubleClick()){
                    hideInput();
                    dialogList.clear();
                    dialogList.add("研究生");
                    dialogList.add("大学本科");
                    dialogList.add("大学专科和专科学校");
                    dialogList.add("中等专业学校或中等技术学校");
                    dialogList.add("技术学校");
                    dialogList.add("高中");
                    dialogList.add("初中");
                    dialogList.add("小学");
                    initBasicDialog(dialogList, 0);
                }
                break;
            case R.id.zmf_layout:
                if(!ButtonUtils.isFastDoubleClick()){
                    hideInput();
                    dialogList.clear();
                    dialogList.add("550-650 分");
                    dialogList.add("650-700 分");
                    dialogList.add("700-750 分");
                    dialogList.add("750 分以上");
                    dialogList.add("其他");
                    initBasicDialog(dialogList, 2);
                }
                break;
            case R.id.zyxx_layout:
                if(!ButtonUtils.isFastDoubleClick()){
                    hideInput();
                    dialogList.clear();
                    dialogList.add("工薪族");
                    dialogList.add("企业主");
                    dialogList.add("个体户");
                    dialogList.add("自由职业");
                    dialogList.add("事业单位公务员");
                    initBasicDialog(dialogList, 1);
                }
                break;
        }
    }

    /**
     * Builds a bottom-sheet wheel dialog for one row, chosen by type. Scrolling stores the wheel
     * index in that row's position field, and confirming writes dataList at that stored index into
     * the row's TextView. Example: for type 0, scrolling to index 2 sets zgxlPos to 2, and confirm
     * writes "大学专科和专科学校" into zgxlText. If the user confirms without scrolling, the index stored
     * on the last visit is used, which is 0 on the first opening, giving the first entry.
     */
    private void initBasicDialog(List<String> dataList, int type){
        final AlertDialog dialog = new AlertDialog.Builder(BasicActivity.this, R.style.ActionSheetDialogStyle).create();
        View view = LayoutInflater.from(BasicActivity.this).inflate(R.layout.dialog_basic_default,null);
        final LoopView loopView = view.findViewById(R.id.loopView);
        dialog.setView(view);
        // Neither back nor an outside tap closes the dialog, so it ends only through the cancel or
        // confirm buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = dialog.getWindow();
        // Anchored to the bottom with zero decor padding and a match-parent width so the sheet
        // spans the full screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogWindowShake);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();

        // Cancel only dismisses the dialog. Any index already recorded by scrolling stays in the
        // position field, so the next opening of this row starts there even though the text was
        // not changed.
        view.findViewById(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.confirm_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each case reads the row's position field when confirm is pressed, not the index
                // the dialog opened on, so the last wheel movement wins.
                switch (type){
                    case 0://最高学历
                        zgxlText.setText(dataList.get(zgxlPos));
                        break;
                    case 1://职业信息
                        zyxxText.setText(dataList.get(zyxxPos));
                        break;
                    case 2://芝麻分
                        zmfText.setText(dataList.get(zmfPos));
                        break;
                    case 3://逾期情况
                        yqqkText.setText(dataList.get(yqqkPos));
                        break;
                    case 4://房产情况
                        fcqkText.setText(dataList.get(fcqkPos));
                        break;
                    case 5://车辆情况
                        clqkText.setText(dataList.get(clqkPos));
                        break;
                    case 6://工资发放
                        gzffText.setText(dataList.get(gzffPos));
                        break;
                }
                dialog.dismiss();
            }
        });

        // Records the index reported by the wheel into the position field of the row given by
        // type; type values outside 0 to 6 match no case here or in the confirm switch.
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                switch (type){
                    case 0://最高学历
                        zgxlPos = index;
                        break;
                    case 1://职业信息
                        zyxxPos = index;
                        break;
                    case 2://芝麻分
                        zmfPos = index;
                        break;
                    case 3://逾期情况
                        yqqkPos = index;
                        break;
                    case 4://房产情况
                        fcqkPos = index;
                        break;
                    case 5://车辆情况
                        clqkPos = index;
                        break;
                    case 6://工资发放
                        gzffPos = index;
                        break;
                }
            }
        });

        // Items are set before the initial position so the restored index refers to this row's
        // list; setNotLoop stops the wheel wrapping from the last item to the first.
        loopView.setItems(dataList);
        loopView.setNotLoop();
        loopView.setDividerColor(Color.parseColor("#fafafa"));
        switch (type){
            case 0://最高学历
                loopView.setInitPosition(zgxlPos);
                break;
            case 1://职业信息
                loopView.setInitPosition(zyxxPos);
                break;
            case 2://芝麻分
                loopView.setInitPosition(zmfPos);
                break;
            case 3://逾期情况
                loopView.setInitPosition(yqqkPos);
                break;
            case 4://房产情况
                loopView.setInitPosition(fcqkPos);
                break;
            case 5://车辆情况
                loopView.setInitPosition(clqkPos);
                break;
            case 6://工资发放
                loopView.setInitPosition(gzffPos);
                break;
        }
    }

    /**
     * 选择所在城市（本地省市数据）
     */
    private void initCityDialog(int level, final List<Integer> initIndex) {
        if (cityMap == null) {
            cityMap = AdministrativeUtil.loadCity(this);
        }
        // Visual settings for the cascade picker: seven visible rows, sizes taken from the
        // nortanor library's dimension resources, and cancel and confirm titles on the left and
        // right.
        PickOption option = PickOption.getPickDefaultOptionBuilder(this)
                .setFlingAnimFactor(0.4f)
                .setVisibleItemCount(7)
                .setItemTextSize(getResources().getDimensionPixelSize(com.nortanor.R.dimen.font_28px))
                .setItemLineColor(Color.parseColor("#fafafa"))
                .setItemLineWidth(0.2f)
                .setLeftTitleColor(getResources().getColor(R.color.black))
                .setRightTitleColor(getResources().getColor(R.color.black))
                .setTitleBackground(getResources().getColor(R.color.white))
                .setBackgroundColor(Color.parseColor("#fafafa"))
                .setVerPadding(getResources().getDimensionPixelSize(com.nortanor.R.dimen.px60))
                .setHorPadding(getResources().getDimensionPixelSize(com.nortanor.R.dimen.px60))
                .setItemSpace(getResources().getDimensionPixelOffset(com.nortanor.R.dimen.px40))
                .setLeftTitleText("取消")
                .setRightTitleText("确认")
                .build();

        // The picker opens at initIndex with the data AdministrativeUtil builds for that position
        // and level. The last listener supplies a lower wheel's contents when an upper wheel
        // changes.
        DataPicker.pickData(
                this,
                initIndex,
                AdministrativeUtil.getPickData(cityMap, initIndex, level),
                option,
                new OnMultiDataPickListener() {
                    @Override
                    public void onDataPicked(List indexes, List names, List values) {
                        // Joins the picked names with "-": the first name is appended bare and
                        // each later one is preceded by a dash, so three names give
                        // "first-second-third". An empty names list leaves the text empty.
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < names.size(); i++) {
                            if (i != names.size() && i != 0) {
                                sb.append("-");
                                sb.append(names.get(i));
                            } else {
                                sb.append(names.get(i));
                            }
                        }
                        szcsText.setText(sb);

                        // The indexes are copied into the caller's list instead of replacing the
                        // reference, so the activity's cityIndexList holds the new position.
                        initIndex.clear();
                        initIndex.addAll(indexes);
                    }
                },
                new OnCascadeWheelListener<List<?>>() {
                    @Override
                    public List<?> onCascade(int level, List<Integer> initIndex) {
                        // Level 0 returns the cities of the province at initIndex[0]; level 1
                        // returns the areas of the city at initIndex[0] and initIndex[1]; any
                        // other level yields null.
                        if (level == 0) {
                            return cityMap.provinces.get(initIndex.get(0)).city;
                        } else if (level == 1) {
                            return cityMap.provinces.get(initIndex.get(0)).city.get(initIndex.get(1)).areas;
                        }
                        return null;
                    }
                });
    }

    /**
     * 提交基本信息
     */
    private void requestData() {
        // The loading dialog is shown before the request is built. In MyHandler it is dismissed
        // for code 200, for codes other than 602, for what 400, and in the default branch.
        DialogUtils.initLoadingDialog(BasicActivity.this, "");//显示加载动画
        JSONObject object = new JSONObject();
        try {
            object.put("token", UserUtils.getInstance().getToken());//用户token
            object.put("userId", UserUtils.getInstance().getUserId());//用户Id
            // The whole joined city string, such as "province-city-area", goes into the province
            // key. The city key and several other keys are sent with the fixed value "无".
            object.put("province", szcsText.getText().toString());//居住城市
            object.put("city", "无");
            object.put("loanUse", "无");
            object.put("professional", zyxxText.getText().toString());//职业信息
            object.put("education", zgxlText.getText().toString());//最高学历
            object.put("creditHistory", yqqkText.getText().toString());//逾期情况
            object.put("sesameCredit", zmfText.getText().toString());//芝麻分
            object.put("houseProperty", fcqkText.getText().toString());//房产
            object.put("carProperty", clqkText.getText().toString());//车
            object.put("socialSecurity", "无");
            object.put("accumulationFund", "无");
            object.put("microLoan", "无");
            object.put("lifeInsurance", "无");
            object.put("creditCard", "无");
            object.put("flowers", "无");
            object.put("whiteBar", "无");
            // Sent as typed in the text box; nothing here parses it as a number, so the server
            // receives the raw string.
            object.put("monthlyIncome", ysrEdit.getText().toString());//平均月收入
            object.put("salaryType", gzffText.getText().toString());//工资发放类型
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.USERREALINFO.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        // The handler and the code 1 given here match the case 1 branch in handleMessage, which
        // reads a PclBean from msg.obj.
        HttpUtils.doPost(BasicActivity.this, CallUrls.USERREALINFO, object, PclBean.class, handler, 1);
    }

    /**
     * Static nested class that holds the activity only through a WeakReference, so a reply
     * arriving after the page is gone does not keep the activity alive.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns early once the reference has been cleared, so none of the branches below
            // touch a collected activity.
            BasicActivity activity = (BasicActivity) weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1://接口请求
                    // msg.obj is cast to PclBean, matching the result class given to the post in
                    // requestData.
                    if (msg != null && msg.obj != null) {
                        PclBean pclBean = (PclBean) msg.obj;
                        // Code "200" with data "1" is the success path that toasts and closes this
                        // page. With any other data only the loading dialog is dismissed and the
                        // page stays open.
                        if (pclBean.getCode().equals("200")) {
                            DialogUtils.loadingDismiss(activity);
                            if (pclBean.getData().equals("1")) {//存储成功
                                Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                                activity.finish();
                            }
                        } else if (pclBean.getCode().equals("602")) {//token验证失败
                            UserUtils.getInstance().setPhone("");
                            UserUtils.getInstance().setUserId("");
                            UserUtils.getInstance().setToken("");
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            MyApplication.finishAllActivity();
                            Toast.makeText(activity, "登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                        } else {//msg为非正常状态，后台给出的提示
                            DialogUtils.loadingDismiss(activity);
                            // Prefixing "" turns the server message into a String; a null message
                            // becomes the text "null".
                            Toast.makeText(activity, "" + pclBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // what 400 reports a parameter error, and any what value other than 1 or 400 is
                // treated as a network failure.
                case 400://参数错误
                    DialogUtils.loadingDismiss(activity);
                    Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
                    break;
                default://网络问题
                    DialogUtils.loadingDismiss(activity);
                    Toast.makeText(activity, "网络出现问题，请检查网络状态~", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Binds the toolbar's back icon to finish, which closes the page without submitting.
     */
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

    /**
     * Supplies the layout resource for this page to BaseActivity.
     */
    @Override
    protected int getLayoutID() {
        return R.layout.activity_basic;
    }
}
