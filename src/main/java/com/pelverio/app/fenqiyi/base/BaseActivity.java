/*
 * Common activity setup: inflates the subclass layout, paints white system bars with dark icons,
 * blocks screenshots, and runs initView and initListener only when no Wi-Fi proxy is detected and
 * a network is available. Lifecycle hooks report to the Umeng analytics agent and keep the
 * activity in MyApplication's list from its first resume until it is destroyed.
 */
package com.pelverio.app.fenqiyi.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.app.MyApplication;
import com.pelverio.app.fenqiyi.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutID returns 0 unless overridden, so each subclass has to supply its own layout
        // resource.
        setContentView(getLayoutID());
        ImmersionBar.with(this)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.white)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // With a proxy or no network only a toast is shown and initView and initListener are
        // skipped, so subclasses cannot assume their views were set up.
        if(SystemUtils.isWifiProxy(this)){
            Toast.makeText(this,"请关闭网络代理",Toast.LENGTH_LONG).show();
        }else if(!SystemUtils.isNetworkAvailable(this)){
            Toast.makeText(this,"当前没有网络，请检查网络链接状态",Toast.LENGTH_LONG).show();
        }else {
            initView();
            initListener();
        }
    }
    protected abstract void initView();
    protected void initListener() {
    }
    protected int getLayoutID() {
        return 0;
    }
    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
        MyApplication.pushActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //友盟
        MobclickAgent.onKillProcess(this);
        MyApplication.popActivity(this);
    }
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the decor view exists; then there is no window token
        // and nothing to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
