/*
 * Collects photos of both sides of an identity card and submits them for review. Tapping a photo
 * area records the side in sign, checks the storage permission (asking through a bottom dialog if
 * it is missing) and opens the system image picker. onActivityResult previews the chosen picture
 * and keeps a compressed copy in zmFile or fmFile. The next step uploads the front file, then the
 * back file, through HttpUtils, and MyHandler receives each reply, chaining the second upload and
 * then the submit of both returned addresses. A successful submit opens BasicActivity, and a 602
 * reply clears the stored session and returns to login.
 */
package com.pelverio.app.fenqiyi.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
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
import com.pelverio.app.fenqiyi.utils.SystemUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nanchen.compresshelper.CompressHelper;
import com.nanchen.compresshelper.FileUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolBar;
    /**
     * zmImg previews the front photo and fmImg the back, as chosen by sign in onActivityResult.
     */
    private RoundedImageView zmImg,fmImg;
    /**
     * Compressed copies of the picked photos; each stays null until a pick compresses
     * successfully, and the next step refuses to start while either is null.
     */
    private File zmFile,fmFile;
    /**
     * Side the pending picker result belongs to: 0 for front, 1 for back. It is set before the
     * picker or the permission dialog opens and read in onActivityResult.
     */
    private int sign;
    /**
     * Addresses returned by the upload endpoint. zmUrl also tracks progress: MyHandler treats an
     * upload reply as the front while zmUrl is empty and as the back once it is set.
     */
    private String zmUrl,fmUrl;
    /**
     * Set from a next tap until its uploads and submit have ended, so another tap cannot start a
     * second chain whose front response would be taken as the back.
     */
    private boolean uploading;
    /**
     * Made visible once a photo for that side has been picked.
     */
    private RelativeLayout zmSuccessLayout,fmSuccessLayout;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_idcard;
    }

    @Override
    protected void initView() {
        initToolbar();
        zmImg=findViewById(R.id.zm_img);
        fmImg=findViewById(R.id.fm_img);
        zmSuccessLayout=findViewById(R.id.zm_success_layout);
        fmSuccessLayout=findViewById(R.id.fm_success_layout);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.zm_layout).setOnClickListener(this);
        findViewById(R.id.fm_layout).setOnClickListener(this);
        findViewById(R.id.ckidcard_layout).setOnClickListener(this);
        findViewById(R.id.send_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zm_layout://正面照
                if (ButtonUtils.isFastDoubleClick()) {
                    return ;
                }
                sign=0;
                // Picking needs MANAGE_EXTERNAL_STORAGE. When it is missing the dialog asks first,
                // and a grant there opens the picker with sign already set for this side.
                if(XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)){
                    getImage();
                }else {
                    initPermissionDialog();
                }
                break;
            case R.id.fm_layout://反面照
                if (ButtonUtils.isFastDoubleClick()) {
                    return ;
                }
                sign=1;
                if(XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)){
                    getImage();
                }else {
                    initPermissionDialog();
                }
                break;
            case R.id.ckidcard_layout://查看示例
                if (ButtonUtils.isFastDoubleClick()) {
                    return ;
                }
                startActivity(new Intent(this, SeeIdCardActivity.class));
                break;
            case R.id.send_text://下一步
                if (ButtonUtils.isFastDoubleClick()) {
                    return ;
                }
                // The front is checked first, so when both photos are missing only the front
                // prompt shows.
                if(zmFile==null){
                    Toast.makeText(this,"请上传身份证正面照~",Toast.LENGTH_LONG).show();
                    return;
                }
                if(fmFile==null){
                    Toast.makeText(this,"请上传身份证反面照~",Toast.LENGTH_LONG).show();
                    return;
                }
                if(uploading){
                    return;
                }
                uploading=true;
                // 每次提交都从正面照开始上传
                zmUrl=null;
                // zmUrl was cleared just above so that the reply to this front upload is stored as
                // zmUrl. Otherwise a value left by an earlier chain whose back upload failed would
                // make MyHandler take this reply as the back and submit the wrong pair.
                requestData(zmFile);
                break;
        }
    }
    /**
     * Bottom-anchored, full-width dialog that can only be closed through its own buttons. Close
     * and cancel just dismiss it; confirm dismisses it and requests the permission through
     * XXPermissions.
     */
    private void initPermissionDialog() {
        final AlertDialog permissionDialog = new AlertDialog.Builder(this,R.style.ActionSheetDialogStyle).create();
        //直接将自定义弹窗界面填充，覆盖原始dialog布局
        //通过重构View并为其指定弹窗样式，实现自定义弹窗的功能
        View permissionView = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null);
        //直接设置view内的内容，简洁方便
        permissionView.findViewById(R.id.close_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
            }
        });
        permissionView.findViewById(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
            }
        });
        permissionView.findViewById(R.id.confirm_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                XXPermissions.with(IdCardActivity.this)
                        // 申请单个权限
                        .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // sign still holds the side tapped before the dialog, so the
                                // picked image lands in the right slot.
                                getImage();
                            }
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                OnPermissionCallback.super.onDenied(permissions, never);
                                // never is true when the denial is permanent. DialogUtils then
                                // gets request code 2048, which onActivityResult checks when the
                                // user comes back.
                                if(never){
                                    DialogUtils.initJurisdictionDialog(IdCardActivity.this,permissions,2048);
                                }
                            }
                        });
            }
        });
        permissionDialog.setView(permissionView);
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
        // The window is adjusted after show(). Zero decor padding and a MATCH_PARENT width let the
        // custom view span the screen edge to edge at the bottom.
        Window window = permissionDialog.getWindow();
        //设置弹窗在底部
        window.setGravity(Gravity.BOTTOM);
        //消除边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置宽度
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
    /**
     * Lets any app that handles image picking return a picture; the result comes back to
     * onActivityResult under request code 11101.
     */
    private void getImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, 11101);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing. The only non-OK result handled is the 2048 return,
        // which re-checks the permission and, if it is granted, reopens the picker for the same
        // sign.
        if (resultCode == RESULT_OK) {
            if (requestCode == 11101) {
                if(data!=null){
                    switch (sign){
                        case 0://正面照
                            Glide.with(this)
                                    .load(data.getData())
                                    .into(zmImg);
                            zmSuccessLayout.setVisibility(View.VISIBLE);

                            try {
                                // The picked URI is copied to a temp file and compressed. On
                                // IOException zmFile keeps its earlier value, so if no earlier
                                // pick exists the next step still asks for the front photo.
                                zmFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(FileUtil.getTempFile(this, data.getData()));
                                Lo.e("图片大小：",SystemUtils.getImageFileSize(zmFile.length()));
                            }catch (IOException e) {
                                Toast.makeText(this,"图片损坏，请重新上传",Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                            break;
                        case 1://反面照
                            Glide.with(this)
                                    .load(data.getData())
                                    .into(fmImg);
                            fmSuccessLayout.setVisibility(View.VISIBLE);

                            try {
                                // Same as the front case, with the compressed copy going to
                                // fmFile.
                                fmFile = CompressHelper.getDefault(getApplicationContext()).compressToFile(FileUtil.getTempFile(this, data.getData()));
                                Lo.e("图片大小：",SystemUtils.getImageFileSize(fmFile.length()));
                            }catch (IOException e) {
                                Toast.makeText(this,"图片损坏，请重新上传",Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                            break;
                    }
                }else {
                    Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (requestCode == 2048) {
                if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
                    getImage();
                }
            }
        }
    }
    /**
     * Uploads one file under the key file. Every upload reply arrives as what 1, so the handler
     * tells front from back only by zmUrl.
     */
    private void requestData(File file) {
        Map<String, File> files = new HashMap<>();
        files.put("file", file);
        HttpUtils.doPost_File(IdCardActivity.this, CallUrls.UPLOADFILE, files, PclBean.class, handler, 1);
    }
    /**
     * Shows the loading dialog, then submits the token, the user id and both returned addresses;
     * the reply arrives as what 2. A JSONException is only logged, and the request is still sent.
     */
    private void requestData1() {
        DialogUtils.initLoadingDialog(IdCardActivity.this, "");
        JSONObject object = new JSONObject();
        try {
            object.put("token", UserUtils.getInstance().getToken());
            object.put("userId", UserUtils.getInstance().getUserId());
            object.put("frontFile", zmUrl);
            object.put("backFile", fmUrl);
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.USERREALIDCARD.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        HttpUtils.doPost(IdCardActivity.this, CallUrls.USERREALIDCARD, object, PclBean.class, handler, 2);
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
    /**
     * HttpUtils delivers replies here with what set to 1 (upload), 2 (submit), 400, or any other
     * code for a network problem.
     */
    private Handler handler = new MyHandler(this);

    /**
     * Static and holding the activity only weakly, so queued replies do not keep a closed activity
     * alive; once the activity is collected, a reply does nothing.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            this.weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IdCardActivity activity = (IdCardActivity) weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    if(msg!=null&msg.obj!=null){
                        PclBean pclBean=(PclBean)msg.obj;
                        // A non-200 upload reply stops the chain and frees uploading. zmUrl is
                        // left as it is, and the next tap clears it.
                        if(pclBean.getCode().equals("200")){
                            // An empty zmUrl marks this reply as the front: store it and upload
                            // the back. For example, the first reply sets zmUrl and uploads
                            // fmFile, and the second sets fmUrl and submits.
                            if(TextUtils.isEmpty(activity.zmUrl)){
                                activity.zmUrl=pclBean.getData();
                                activity.requestData(activity.fmFile);
                            }else{
                                activity.fmUrl=pclBean.getData();
                                activity.requestData1();
                            }
                        }else{
                            activity.uploading=false;
                            Toast.makeText(activity,""+pclBean.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    // The submit ends the chain whatever its outcome, so another tap can start a
                    // new one.
                    activity.uploading=false;
                    if(msg!=null&msg.obj!=null){
                        PclBean pclBean=(PclBean)msg.obj;
                        if(pclBean.getCode().equals("200")){
                            DialogUtils.loadingDismiss(activity) ;
                            // Only data "1" moves on to BasicActivity and closes this screen; any
                            // other value shows the server message and keeps the picked photos.
                            if(pclBean.getData().equals("1")){
                                activity.startActivity(new Intent(activity,BasicActivity.class));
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
                // 400 and every unlisted what code end the chain: uploading is cleared and the
                // loading dialog dismissed. This covers a failure during either upload or the
                // submit.
                case 400:
                    activity.uploading=false;
                    DialogUtils.loadingDismiss(activity) ;
                    Toast.makeText(activity,"参数错误",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    activity.uploading=false;
                    DialogUtils.loadingDismiss(activity) ;
                    Toast.makeText(activity,"网络出现问题，请检查网络状态~",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
