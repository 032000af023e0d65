/*
 * Hosts a third-party web page in an X5 WebView, opened with the "title", "linkUrl" and
 * "relationId" extras, and reports user activity on it to the server. The first navigation, or the
 * first resource load once history exists, sends one registration report. A page-triggered
 * download first needs the storage permission, then sends a download report whose reply decides
 * whether a download dialog opens. That dialog drives InstallUtils, updates its views from
 * callbacks and hands the finished APK to the system installer. Page file-chooser requests are
 * answered from onActivityResult, and server replies arrive through a weakly held Handler keyed by
 * message what.
 */
package com.pelverio.app.fenqiyi.main.home.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.app.Lo;
import com.pelverio.app.fenqiyi.app.MyApplication;
import com.pelverio.app.fenqiyi.base.BaseActivity;
import com.pelverio.app.fenqiyi.http.CallUrls;
import com.pelverio.app.fenqiyi.http.HttpUtils;
import com.pelverio.app.fenqiyi.pcl.bean.PclBean;
import com.pelverio.app.fenqiyi.start.activity.LoginActivity;
import com.pelverio.app.fenqiyi.utils.DialogUtils;
import com.pelverio.app.fenqiyi.utils.StringUtils;
import com.pelverio.app.fenqiyi.utils.SystemUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;
import com.pelverio.app.fenqiyi.weiget.NoticeTextView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.maning.updatelibrary.InstallUtils;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

    private TextView toolBarText;
    private TextView sizeText, cancelText, titleText;
    private ProgressBar progressBar;

    private WebView webView;
    /**
     * isJump stays true until the registration report is sent, so that report goes out at most
     * once per activity instance. isDownloading is true while no download dialog is open and is
     * cleared before one is built, so repeated server replies can't stack dialogs.
     */
    private boolean isJump = true, isDownloading = true;
    private NoticeTextView webTitleText;
    /**
     * Replies from HttpUtils.doPost are delivered here. The handler keeps only a weak reference to
     * this activity, so a reply that arrives after the activity is collected is dropped.
     */
    private Handler handler = new MyHandler(this);

    /**
     * The legacy openFileChooser overloads set uploadMessage and onShowFileChooser sets
     * uploadMessageAboveL. Each is set to null once its value has been delivered.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    private String downloadUrl;
    /**
     * Static so the static installApk can read it. It is only assigned in initDownload, so
     * installApk depends on a download having been set up earlier in this process.
     */
    private static String fileSavePath;

    @Override
    protected void initView() {
        // Both the toolbar title and the saved APK's file name come from the "title" extra.
        initToolbar(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.web_view);
        webTitleText = findViewById(R.id.web_title_text);
        webTitleText.setText("该产品由第三方提供，" + getString(R.string.app_name) + "不承担任何责任；如有疑问可在应用内反馈。");
        initWeb(getIntent().getStringExtra("linkUrl"));
    }


    private void initWeb(String url) {
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        //缩放操作
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setSaveFormData(false);
        webSettings.setLoadsImagesAutomatically(true);     //支持自动加载图片
        webSettings.setBuiltInZoomControls(true);

        // Wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 缓存
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // * 设置是否允许执行JavaScript脚本，默认为false。设置为true时，会提醒可能造成XSS漏洞
        webSettings.setJavaScriptEnabled(true);

        webSettings.setGeolocationEnabled(true);
        // The app cache is kept under this app's private cache directory.
        webSettings.setAppCachePath(getApplicationContext().getCacheDir()
                .getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler errorHandler, SslError error) {
                // Any certificate error aborts the load rather than proceeding.
                errorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                if (isJump) {
                    // The flag is cleared before the report is sent, so later navigations skip it.
                    isJump = false;
                    requestData();
                }
                // Every URL loads in this same WebView, and returning true tells the engine the
                // navigation has been handled here.
                view.loadUrl(url);
                return true;
            }

            //页面发生跳转后只统计一次注册点击
            @Override
            public void onLoadResource(WebView view, String url) {
                // canGoBack only becomes true after a navigation, so resource loads of the first
                // page don't trigger the report. Because this path and shouldOverrideUrlLoading
                // share isJump, only one of them ever sends it.
                if (webView.canGoBack() && isJump) {
                    isJump = false;
                    requestData();
                }
                super.onLoadResource(view, url);
            }

            //当网页加载失败的时候会回调这个函数，我们可以做错误处理，比如再请求加载一次，或者提示404的错误页面
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            //在每一次请求资源时，都会通过这个函数来回调,返回true且在客户端中拦截的url将无法在WebView中加载
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(view, webResourceRequest);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }


            /**
             *      * 是否允许获取地理位置
             *      * 注意：需要在AndroidManifest.xml中配置相关权限，具备以下功能：
             *      * 1.地理定位
             *      * 2.弹出对话框提示：是否同意获取地理位置。结合上面WebSettings.setGeolocationEnabled(true)
             *      * 3.返回定位信息
             *      */
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
                // The dialog can't be dismissed without a choice, so the page's request is
                // answered only through one of the two buttons. Neither answer is retained by the
                // engine, so the prompt appears again for later requests.
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage(origin + " 请求获取您的地理位置")
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin,true,false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }

            /**
             * 网络加载过程中的进度
             * @param view
             * @param newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells the engine the callback will be answered later.
                // onActivityResultAboveL does that with the picked Uris or null.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();

                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

        });
        //设置下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

                if (!TextUtils.isEmpty(url) && url.startsWith("http://") || url.startsWith("https://")) {
                    // The URL is kept for the download dialog that the server's reply to the
                    // download report may open.
                    downloadUrl = url;
                    getPermission();
                }
            }
        });
    }

    /**
     * Whether the permission is already granted or is granted now, the result is the same download
     * report. After a permanent denial, the denied permissions and request code 0x800 go to
     * DialogUtils.initJurisdictionDialog, and onActivityResult checks the grant again for that
     * code.
     */
    private void getPermission() {
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            requestData1();
        } else {
            XXPermissions.with(this)
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            requestData1();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            OnPermissionCallback.super.onDenied(permissions, never);
                            if (never) {
                                DialogUtils.initJurisdictionDialog(WebViewActivity.this, permissions, 0x800);
                            }
                        }
                    });
        }
    }

    /**
     * Builds a dialog around dialog_download that can't be cancelled. The view fields set here are
     * the ones startDownload's callbacks update, which is why they are assigned before
     * startDownload is called.
     */
    private void initDownload(String url) {
        AlertDialog dialogYes = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_download, null);
        titleText = mView.findViewById(R.id.title_text);
        sizeText = mView.findViewById(R.id.size_text);
        progressBar = mView.findViewById(R.id.progress_bar);
        cancelText = mView.findViewById(R.id.cancel_text);
        // The APK is saved to the Download folder under the page title. For example, title "Demo"
        // gives external storage + "/Download/Demo.apk", and a null title gives "null.apk".
        fileSavePath = Environment.getExternalStorageDirectory() + "/Download/" + getIntent().getStringExtra("title") + ".apk";
        startDownload(url);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's label doubles as state. "取消" during a download and "完成" after it
                // cancel the download, dismiss the dialog and re-arm isDownloading. The failure
                // label "重新下载" restarts the download to the same path instead.
                if (cancelText.getText().toString().equals("取消") || cancelText.getText().toString().equals("完成")) {
                    InstallUtils.cancleDownload();
                    dialogYes.dismiss();
                    isDownloading = true;
                } else {
                    startDownload(url);
                }
            }
        });
        dialogYes.setView(mView);
        dialogYes.setCancelable(false);
        dialogYes.setCanceledOnTouchOutside(false);
        // The dialog is not shown if the activity is already finishing.
        if (!isFinishing()) {
            dialogYes.show();
        }

        Window window = dialogYes.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
    }

    private void startDownload(String url) {
        // Each call builds a fresh InstallUtils request for the same fileSavePath. The callbacks
        // only rewrite the dialog views and, on completion, start the install.
        InstallUtils.with(this)
                //必须-下载地址
                .setApkUrl(url)
                //非必须-下载保存的文件的完整路径+文件名
                .setApkPath(fileSavePath)
                //非必须-下载回调
                .setCallBack(new InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {
                        //下载开始
                        Lo.e("下载APK", "InstallUtils---onStart");
                        titleText.setText("下载中，请稍候");
                        cancelText.setText("取消");
                        cancelText.setTextColor(Color.parseColor("#969696"));
                    }

                    @Override
                    public void onComplete(String path) {
                        //下载完成
                        Lo.e("下载APK", "InstallUtils---onComplete:" + path);
                        titleText.setText("下载完成，安装中");
                        // The install is started before the label changes to "完成", so that label
                        // is what the user finds after returning from the installer or the
                        // settings screen.
                        openAPK();
                        cancelText.setText("完成");
                        cancelText.setTextColor(Color.parseColor("#000000"));
                    }

                    @Override
                    public void onLoading(long total, long current) {
                        //下载中
                        Lo.e("下载APK", "InstallUtils----onLoading:-----total:" + total + ",current:" + current);
                        sizeText.setText("总大小：" + StringUtils.formatFileSize(current) + " / " + StringUtils.formatFileSize(total));
                        // The percentage uses long integer math with the multiply done first:
                        // 3,500,000 of 7,000,000 bytes gives 350,000,000 / 7,000,000 = 50.
                        // Dividing first would truncate to 0 for every partial download.
                        int progress = (int) ((current * 100) / total);
                        progressBar.setProgress(progress);
                    }

                    @Override
                    public void onFail(Exception e) {
                        //下载失败
                        Lo.e("下载APK", "InstallUtils---onFail:" + e.getMessage());
                        titleText.setText("下载失败，请重新下载");
                        // This label is what makes the button restart the download on its next
                        // click.
                        cancelText.setText("重新下载");
                        cancelText.setTextColor(Color.parseColor("#ed4c3e"));
                    }

                    @Override
                    public void cancle() {
                        //下载取消
                        Lo.e("下载APK", "InstallUtils---cancle");
                    }
                })
                //开始下载
                .startDownload();


    }

    /**
     * The unknown-sources grant is checked only on API levels 27 through 29 (above O and below R).
     * Without the grant, the settings page for this package opens with request code 10086, and
     * onActivityResult calls back here once the grant is present. All other levels go straight to
     * installApk.
     */
    private void openAPK() {
        //先判断是否有安装未知来源应用的权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                //跳转设置页，由用户手动开启
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, 10086);
            } else {
                //有权限，开始安装应用程序
                installApk(this);
            }
        } else {
            //开始安装应用程序
            installApk(this);
        }
    }

    /**
     * Opens the system package installer on the file at fileSavePath, passing context so the
     * caller's activity launches it.
     */
    public static void installApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(fileSavePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, a file Uri passed to another app throws, so the APK is shared through the
            // FileProvider authority with a temporary read grant. Older versions use a plain file
            // Uri with a new-task flag.
            Uri apkUri = FileProvider.getUriForFile(context, "com.pelverio.app.fenqiyi.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dispatched by request code: the file chooser, the unknown-sources settings
        // page (10086) and the permission dialog (0x800).
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A chooser result that arrives with no pending callback is ignored.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled or empty result becomes null, which is still delivered so the page's
            // pending request gets an answer.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (requestCode == 10086) {
            //授权成功后，安装
            if (getPackageManager().canRequestPackageInstalls()) {
                // If the user came back without granting, nothing happens.
                openAPK();
            }
        } else if(requestCode == 0x800) {
            // This retries the download report only if the user granted storage access from the
            // permission dialog.
            if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
                requestData1();
            }
        }
    }

    /**
     * Time of the last accepted back press, shared by the toolbar back button and the hardware
     * back key. A second press within 1000 ms closes the page instead of stepping back through
     * history.
     */
    private long firstTime = 0;

    /**
     * 注册点击
     */
    private void requestData() {
        // Both reports send the same fields: token, user id, device id, the relationId extra, app
        // id, channel and version code. They differ only in endpoint and in the handler's what (1
        // here, 2 for the download report).
        JSONObject info = new JSONObject();
        try {
            info.put("token", UserUtils.getInstance().getToken());
            info.put("userId", UserUtils.getInstance().getUserId());
            info.put("device", SystemUtils.getUniqueId(this));
            info.put("relationId", getIntent().getStringExtra("relationId"));
            info.put("appId", UserUtils.getInstance().getAppId());
            info.put("channelCode", MyApplication.getChannelName());
            info.put("version", SystemUtils.getVersionCode(this));
        } catch (JSONException e) {
            // A put failure is only logged, and the request still goes out with whatever fields
            // were added before it.
            Lo.e("-----------", CallUrls.ADDREGISTERSTATISYIC.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        // The reply comes back to MyHandler as what 1, where only a "602" code or an error changes
        // anything.
        HttpUtils.doPost(WebViewActivity.this, CallUrls.ADDREGISTERSTATISYIC, info, PclBean.class, handler, 1);
    }

    /**
     * 下载信息上报
     */
    private void requestData1() {
        JSONObject info = new JSONObject();
        try {
            info.put("token", UserUtils.getInstance().getToken());
            info.put("userId", UserUtils.getInstance().getUserId());
            info.put("device", SystemUtils.getUniqueId(this));
            info.put("relationId", getIntent().getStringExtra("relationId"));
            info.put("appId", UserUtils.getInstance().getAppId());
            info.put("channelCode", MyApplication.getChannelName());
            info.put("version", SystemUtils.getVersionCode(this));
        } catch (JSONException e) {
            Lo.e("-----------", CallUrls.ADDDOWNLOADINFO.getUrl() + "的参数出错");
            e.printStackTrace();
        }
        // The reply comes back as what 2, and MyHandler decides from its data whether to open the
        // download dialog.
        HttpUtils.doPost(WebViewActivity.this, CallUrls.ADDDOWNLOADINFO, info, PclBean.class, handler, 2);
    }

    /**
     * Opens the system picker for a single openable image. The result returns under
     * FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Builds the Uri array for onShowFileChooser. With an OK result and data, ClipData items fill
     * the array, then a non-null data string replaces it with a one-element array. Every other
     * outcome delivers null. For example, two clip items with no data string give two Uris, but
     * the same items plus a data string give only that string's Uri.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Setting the callback to null after delivery means the next chooser request starts fresh.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * 初始化Toolbar
     *
     * @param titleName 标题名
     */
    private void initToolbar(String titleName) {
        toolBarText = findViewById(R.id.toolbar_text);
        toolBarText.setText(titleName);

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firstTime starts at 0, so the first press is always accepted. For example,
                // presses at 0 and 1500 ms each step back, while a press 300 ms after an accepted
                // one finishes the activity.
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 1000) {
                    firstTime = secondTime;
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.close_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same timing rule as the toolbar back button. Only a history step consumes the key; after
        // finish() the key still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 1000) {
                firstTime = secondTime;
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_webview;
    }

    /**
     * Dispatches on msg.what. Values 1 and 2 carry a PclBean reply, 400 shows a parameter-error
     * toast, and any other value shows a network-failure toast.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A cleared reference means the activity was collected, so the message is dropped.
            WebViewActivity activity = (WebViewActivity) weakReference.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    if (msg == null || msg.obj == null) {
                        return;
                    }
                    PclBean pcl = (PclBean) msg.obj;
                    // For the registration report, code "200" needs no action. "602" clears the
                    // stored phone, user id and token, opens LoginActivity and finishes all
                    // activities. Any other code shows the server's message.
                    if (pcl.getCode().equals("200")) {

                    } else if (pcl.getCode().equals("602")) {
                        //重新登录
                        UserUtils.getInstance().setPhone("");
                        UserUtils.getInstance().setUserId("");
                        UserUtils.getInstance().setToken("");
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        MyApplication.finishAllActivity();
                        Toast.makeText(activity, "登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "" + pcl.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    if (msg == null || msg.obj == null) {
                        return;
                    }
                    PclBean pcl2 = (PclBean) msg.obj;
                    if (pcl2.getCode().equals("200")) {
                        // Only data "5" opens the download dialog, and only while isDownloading is
                        // still true, so duplicate replies while a dialog is up are ignored. Data
                        // "3" shows nothing, and any other value shows a toast sending the user to
                        // download elsewhere.
                        if (pcl2.getData().equals("5")) {
                            if (activity.isDownloading) {
                                activity.isDownloading = false;
                                activity.initDownload(activity.downloadUrl);
                            }
                        } else if (!pcl2.getData().equals("3")) {
                            Toast.makeText(activity, "申请成功，请前往官网或应用市场下载该APP查询申请进度！", Toast.LENGTH_LONG).show();
                        }
                    } else if (pcl2.getCode().equals("602")) {
                        //重新登录
                        UserUtils.getInstance().setPhone("");
                        // This is the same re-login path as the registration reply takes on "602".
                        UserUtils.getInstance().setUserId("");
                        UserUtils.getInstance().setToken("");
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        MyApplication.finishAllActivity();
                        Toast.makeText(activity, "登录信息失效，请重新登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "" + pcl2.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 400:
                    Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(activity, "网络请求失败，请检查网络状态~", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
}
