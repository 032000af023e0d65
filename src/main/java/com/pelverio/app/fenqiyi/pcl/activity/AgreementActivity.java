/*
 * Shows a titled web page in a Tencent X5 WebView; the title and the address come from the
 * launching intent's "title" and "url" extras. initView builds the toolbar first and then the web
 * view. The toolbar's back arrow steps back through the page history before it closes the screen.
 */
package com.pelverio.app.fenqiyi.pcl.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.base.BaseActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * @Description: 协议页面
 */
public class AgreementActivity extends BaseActivity {

    private WebView webView;
    private Toolbar toolBar;
    private TextView toolBarText;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        // The toolbar is set up before webView is assigned. Its click handler reads webView only
        // when tapped, and by then initWeb has already run.
        initToolbar(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.web_view);
        initWeb(getIntent().getStringExtra("url"));
    }

    //初始化webView
    private void initWeb(String url) {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);                         //支持缩放。默认true
        settings.setJavaScriptCanOpenWindowsAutomatically(true);    //使用JavaScript打开窗口，默认false
        settings.setSaveFormData(false);                            //保存表单数据。默认true
        settings.setLoadsImagesAutomatically(true);                 //自动加载图片。默认true
        settings.setBuiltInZoomControls(true);                      //设置内置的缩放控件
        settings.setUseWideViewPort(true);                      //支持viewport
        settings.setLoadWithOverviewMode(true);                     //缩放至屏幕的大小
        settings.setDatabaseEnabled(true);                          //是否使用数据库
        settings.setDomStorageEnabled(true);                        //开启DOM存储
        settings.setJavaScriptEnabled(true);                        //设置支持js
        settings.setGeolocationEnabled(true);                       //开启地理定位
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath()); //设置缓存路径
        // A cache path is given, but the app cache stays switched off, so nothing is written there
        // with these settings.
        settings.setAppCacheEnabled(false);
        settings.setAllowFileAccess(false);
        // The extra is loaded as it is, with no check on its value.
        webView.loadUrl(url);
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar(String title) {
        toolBar = findViewById(R.id.tool_bar);
        toolBarText = findViewById(R.id.toolbar_text);
        toolBarText.setText(title);
        toolBar.setNavigationIcon(R.mipmap.back_black);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back first walks through pages visited inside the web view. Only when there is
                // no earlier page does it close the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

}
