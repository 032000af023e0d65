/*
 * Hosts the app's two bottom tabs, home and mine, in a FragmentTabHost and tints the status bar to
 * match each tab. initView sets the starting bar style and builds the tabs. initListener attaches
 * the tab-change handler, which applies the bar style again on each switch. Each tab's id is its
 * title text, and the handler uses that to tell the tabs apart. Back presses need a second press
 * within two seconds to close the screen.
 */
package com.pelverio.app.fenqiyi.pcl.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.base.BaseActivity;
import com.pelverio.app.fenqiyi.base.FragmentBean;
import com.pelverio.app.fenqiyi.main.home.fragment.HomeFragment;
import com.pelverio.app.fenqiyi.main.mine.fragment.MineFragment;
import com.pelverio.app.fenqiyi.weiget.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 主界面
 */
public class MainActivity extends BaseActivity {
    private FragmentTabHost mTabHost;
    private LayoutInflater mInflater;
    private List<FragmentBean> tabList;
    private FragmentBean tabHome;
    private FragmentBean tabMine;
    /**
     * Time of the back press that last showed the exit toast. It starts at 0, so the first press
     * always gives a gap far over 2000 ms and only shows the toast.
     */
    private long firstTime = 0;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).navigationBarDarkIcon(true)
                .navigationBarColor(R.color.white)
                .statusBarColor(R.color.colorPrimary).statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        mInflater = LayoutInflater.from(this);
        mTabHost = findViewById(android.R.id.tabhost);
        initTab();
    }

    //初始化配置Tab
    private void initTab() {
        tabList = new ArrayList<>();
        tabHome = new FragmentBean(HomeFragment.class, R.string.home, R.drawable.selector_icon_home);
        tabMine = new FragmentBean(MineFragment.class, R.string.mine, R.drawable.selector_icon_mine);
        tabList.add(tabHome);
        tabList.add(tabMine);
        // The host is bound to this activity's fragment manager and to the realtabcontent
        // container before any tab is added.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (FragmentBean fragmentBean : tabList) {
            // The tab id is the title text, for example getString(R.string.home). onTabChanged
            // compares against the same strings, so renaming a title resource changes both sides
            // together.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(fragmentBean.getTitle()));
            tabSpec.setIndicator(builderIndicator(fragmentBean));//要展示的view
            mTabHost.addTab(tabSpec, fragmentBean.getFragment(), null);
        }
        // No dividers between the tab views.
        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);//清除分割线
    }


    @Override
    protected void initListener() {
        super.initListener();
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Home keeps the primary-colour bar with light text, matching initView. Mine
                // switches to mine_bg with dark text. Any other id leaves the bar unchanged.
                if (tabId.equals(getString(R.string.home))) {
                    ImmersionBar.with(MainActivity.this).statusBarColor(R.color.colorPrimary).
                            statusBarDarkFont(false).fitsSystemWindows(true).init();
                } else if (tabId.equals(getString(R.string.mine))) {
                    ImmersionBar.with(MainActivity.this).statusBarColor(R.color.mine_bg).
                            statusBarDarkFont(true).fitsSystemWindows(true).init();
                }
            }
        });
    }

    /**
     * 自定义Tab展示内容
     */
    private View builderIndicator(FragmentBean fragmentBean) {
        // Inflated without a parent, because the tab widget attaches the view when the spec is
        // added.
        View view = mInflater.inflate(R.layout.tab_indicator, null);
        ImageView imageView = view.findViewById(R.id.icon_tab);
        TextView title = view.findViewById(R.id.txt_indicator);
        imageView.setImageResource(fragmentBean.getImg());
        // getTitle returns a string resource id, so setText(int) resolves it to the text.
        title.setText(fragmentBean.getTitle());
        return view;
    }

    /**
     * @Description: 重写返回键的功能
     */
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: after a toast at 9000 ms, a press at 10000 ms gives a gap of 1000, which is not
        // over 2000, so the activity finishes. After a toast at 10000 ms, a press at 12500 ms
        // gives 2500, so it only shows the toast again and moves firstTime to 12500.
        if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;//更新firstTime
        } else {                                                    //两次按键小于2秒时，直接退出应用
            finish();
        }
    }

}
