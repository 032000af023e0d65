/*
 * Exercises the 我的 tab and the screens it opens: tab switching and double-back exit, the greeting
 * and personal info, application records, the about page, feedback, settings, log-off, expired
 * sessions, late replies, and the no-network and proxy checks. mineTab logs in a fresh user and
 * shows the tab, keeping that activity in main and the number in phone for later checks. open
 * waits until the app's OkHttp client has no call running, taps a row and starts the screen the
 * row named. post calls the backend directly with the device's saved session.
 */
package com.pelverio.app.fenqiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import com.pelverio.app.fenqiyi.http.CallUrls;
import com.pelverio.app.fenqiyi.http.HttpUtils;
import com.pelverio.app.fenqiyi.main.home.fragment.HomeFragment;
import com.pelverio.app.fenqiyi.main.mine.activity.*;
import com.pelverio.app.fenqiyi.main.mine.fragment.MineFragment;
import com.pelverio.app.fenqiyi.pcl.activity.AgreementActivity;
import com.pelverio.app.fenqiyi.pcl.activity.MainActivity;
import com.pelverio.app.fenqiyi.review.IdCardActivity;
import com.pelverio.app.fenqiyi.review.UserInfoActivity;
import com.pelverio.app.fenqiyi.start.activity.LoginActivity;
import com.pelverio.app.fenqiyi.start.activity.SplashActivity;
import com.pelverio.app.fenqiyi.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import backend.LoanBackend;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MineJobsTest extends JobTest {
    /**
     * Set by mineTab or by the test itself, and read by tab.
     */
    private ActivityController<MainActivity> main;
    private String phone;

    /** Logs a new user in, shows MainActivity from login's intent and switches to the 我的 tab. */
    private MainActivity mineTab() {
        phone = newPhone();
        // login returns the intent LoginActivity started, so MainActivity starts as it would after
        // a real login.
        main = Robolectric.buildActivity(MainActivity.class, login(phone)).setup();
        tab(1);
        return main.get();
    }

    /** Switches tabs the way a tap on a tab ends (Robolectric's TabHost keeps no tab views). */
    private void tab(int i) {
        // Index 0 is 首页 and index 1 is 我的, as tabsSwitchAndDoubleBackExits checks.
        main.get().<TabHost>findViewById(android.R.id.tabhost).setCurrentTab(i);
        // Idling runs the fragment transaction that the tab change queues, so the new fragment is
        // in place when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Once the replies on their way have arrived, taps a row and starts the screen it opens. */
    private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        await(() -> HttpUtils.client.dispatcher().runningCallsCount() == 0);
        tap(from, id);
        Intent i = next(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // start sets the class on the same intent, so any extras the row added reach the new
        // screen.
        return start(cls, i);
    }

    private static void assertStarted(Activity from, Class<?> cls) {
        assertEquals(cls.getName(), next(from).getComponent().getClassName());
    }

    private static String session() {
        UserUtils u = UserUtils.getInstance();
        // Keys never set read as "", so the joined string is empty only when all three have been
        // cleared.
        return u.getToken() + u.getUserId() + u.getPhone();
    }

    /** Posts to the stand-in with this device's session. */
    private static void post(String path, String extra) throws Exception {
        // The JSON is built by hand, so extra must be empty or start with a comma, for example
        // ,"productId":"1".
        String json = "{\"token\":\"" + UserUtils.getInstance().getToken() + "\",\"userId\":\""
                + UserUtils.getInstance().getUserId() + "\"" + extra + "}";
        // The reply is closed at once, because only the effect on the backend matters here.
        HttpUtils.client.newCall(new Request.Builder().url(CallUrls.PFURL + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }

    @Test
    public void tabsSwitchAndDoubleBackExits() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, login(newPhone())).setup();
        MainActivity m = main.get();
        TabHost host = m.findViewById(android.R.id.tabhost);
        for (String t : new String[]{"首页", "我的"}) {
            // Robolectric keeps each tab's indicator view on the TabSpec's shadow, which is where
            // the labels are read.
            View tab = shadowOf(shadowOf(host).getSpecByTag(t)).getIndicatorAsView();
            assertEquals(t, text(tab, R.id.txt_indicator));
        }
        assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof HomeFragment);
        tab(1);
        assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof MineFragment);
        tab(0);
        assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof HomeFragment);
        // The first press only shows the hint and opens the two-second window.
        m.onBackPressed();
        Thread.sleep(2100); // past the 2 s window: the hint again, then a quick second press exits
        m.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        // This press falls inside the window of the one before it, so MainActivity finishes.
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    /**
     * Reads the text of a TextView under any view, such as a list row or a tab indicator.
     */
    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mineGreetsAndOpensUserInfoThenExhibition() {
        MainActivity m = mineTab();
        // Worked case: phone 13900001001 gives 139 + **** + its last four digits, 1001.
        assertEquals("您好，" + phone.substring(0, 3) + "****" + phone.substring(7), text(m, R.id.name_text));
        // A user with no real name on record is sent from 个人信息 to the entry form.
        UserInfoActivity info = open(m, R.id.grxx_layout, UserInfoActivity.class);
        type(info, R.id.name_edit, "张三丰");
        type(info, R.id.idcard_edit, "11010519491231002X");
        tap(info, R.id.send_text);
        await(info::isFinishing);
        assertStarted(info, IdCardActivity.class);
        // After a pause and resume, the same row is expected to open ExhibitionActivity, now that
        // a real name is on record.
        main.pause().resume();
        ExhibitionActivity ex = open(m, R.id.grxx_layout, ExhibitionActivity.class);
        // The three-character name shows its first character and two stars. The 18-character ID
        // keeps its first and last four characters, with ten stars between them.
        await(() -> text(ex, R.id.name_text).equals("张**"));
        assertEquals("1101**********002X", text(ex, R.id.idcard_text));
    }

    @Test
    public void recordsListOrdersOrShowEmpty() throws Exception {
        MainActivity m = mineTab();
        // Two orders are posted directly. The list is expected newest first, so the 20000 order at
        // 0.98% is row 0 and the 5000 order at 1.5% is row 1.
        post("app/userApplyLoan", ",\"productId\":\"1\",\"amount\":\"5000\",\"term\":\"3\"");
        post("app/userApplyLoan", ",\"productId\":\"3\",\"amount\":\"20000\",\"term\":\"12\"");
        SqjlActivity s = open(m, R.id.sqjl_layout, SqjlActivity.class);
        RecyclerView list = s.findViewById(R.id.sqjl_recyclerview);
        // Rows arrive asynchronously; two laid-out children means both orders are on screen.
        await(() -> list.getChildCount() >= 2);
        assertEquals(View.GONE, s.findViewById(R.id.empty_layout).getVisibility());
        String[][] rows = {{"20000", "0.98%", "申请中"}, {"5000", "1.5%", "申请中"}};
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.item_money));
            assertEquals(rows[i][1], text(row, R.id.item_ll));
            assertEquals(rows[i][2], text(row, R.id.item_send));
        }
        // The count before the failed refresh, used to show that a failure leaves the list as it
        // was.
        int shown = list.getAdapter().getItemCount();
        int port;
        // Closing the socket right after binding frees the port, so connecting to it is refused
        // afterwards.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        CallUrls.PFURL = "http://127.0.0.1:" + port + "/api/"; // nothing listens: the refresh fails
        refresh(s);
        assertEquals("网络出现问题，请检查网络状态~", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, list.getAdapter().getItemCount());
        // PFURL is pointed back at the backend, and mineTab logs in a second new user who has no
        // orders, so the empty state shows.
        CallUrls.PFURL = LoanBackend.start();
        SqjlActivity none = open(mineTab(), R.id.sqjl_layout, SqjlActivity.class);
        await(() -> none.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.sqjl_recyclerview).getVisibility());
    }

    @Test
    public void aboutShowsContactAgreementsAndIcp() {
        // Running the splash first fetches and saves the contact that the about page shows.
        SplashActivity splash = start(SplashActivity.class, null);
        await(splash::isFinishing);
        // next takes the splash's started intent, so it is not left waiting on that activity.
        next(splash);
        GywmActivity g = open(mineTab(), R.id.gywm_layout, GywmActivity.class);
        assertEquals(LoanBackend.contact, text(g, R.id.lxyx_text));
        // Tapping the contact row copies the contact to the clipboard.
        tap(g, R.id.lxyx_layout);
        ClipboardManager cm = (ClipboardManager) g.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LoanBackend.contact, cm.getPrimaryClip().getItemAt(0).getText().toString());
        // rows and want are matched by index: each row's expected toolbar title and loaded URL.
        int[] rows = {R.id.yhxy_layout, R.id.yszc_layout, R.id.grxxsqs_layout, R.id.fxgzs_layout};
        String[][] want = {{"用户服务协议", "http://agreements.example/yhxy-fqy.html"},
                {"隐私政策", "http://agreements.example/yszc-fqy.html"},
                {"个人信息授权书", "file:///android_asset/个人信息共享授权协议.html"},
                {"风险告知书", "file:///android_asset/风险告知书.html"}};
        for (int i = 0; i < 4; i++) {
            AgreementActivity a = open(g, rows[i], AgreementActivity.class);
            assertEquals(want[i][0], text(a, R.id.toolbar_text));
            // getView gives the platform WebView inside the app's web view, and its shadow records
            // the last URL loaded.
            View web = a.<com.tencent.smtt.sdk.WebView>findViewById(R.id.web_view).getView();
            assertEquals(want[i][1], shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
        }
        tap(g, R.id.icp_text);
        Intent icp = next(g);
        // The ICP line opens its page outside the app through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, icp.getAction());
        assertEquals("https://beian.miit.gov.cn/", icp.getDataString());
    }

    @Test
    public void feedbackSendsPickedType() {
        YjfkActivity y = open(mineTab(), R.id.yjfk_layout, YjfkActivity.class);
        // Sending with no type picked is refused before the content is checked.
        tap(y, R.id.send_text);
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        tap(y, R.id.fklx_layout);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View wheel = dialog.findViewById(R.id.loopView);
        // One step is 40 dp in pixels, so at density 1 it is 40 px and at density 2 it is 80 px.
        float step = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // a drag two rows up, held still before the release (no fling)
        float[][] drag = {{0, 0, 0}, {2, 100, 1}, {2, 200, 2}, {2, 900, 2}, {1, 1000, 2}};
        for (float[] e : drag) {
            // x stays at 100 and y is 300 minus rows × step. The cast turns the float back into
            // the int action code.
            MotionEvent ev = MotionEvent.obtain(t, t + (long) e[1], (int) e[0], 100, 300 - e[2] * step, 0);
            wheel.dispatchTouchEvent(ev);
            // Each event goes back to MotionEvent's pool once it has been dispatched.
            ev.recycle();
        }
        tap(dialog.findViewById(R.id.confirm_text));
        // Two rows up from the first entry is expected to land on 填写信息问题.
        assertEquals("填写信息问题", text(y, R.id.fklx_text));
        tap(y, R.id.send_text);
        assertEquals("请输入需要反馈的内容", ShadowToast.getTextOfLatestToast());
        type(y, R.id.ms_edit, "页面卡顿");
        // The counter shows the characters typed against the 200 limit; 页面卡顿 is 4 characters.
        assertEquals("4/200", text(y, R.id.zs_text));
        tap(y, R.id.send_text);
        await(y::isFinishing);
        assertEquals("感谢您的反馈，我们会及时改进~", ShadowToast.getTextOfLatestToast());
        // The newest feedback the backend stored is the last one in its list.
        java.util.Map<String, String> f = LoanBackend.feedback.get(LoanBackend.feedback.size() - 1);
        assertEquals("填写信息问题", f.get("type"));
        assertEquals("页面卡顿", f.get("text"));
        // The contact sent with the feedback is the logged-in phone.
        assertEquals(phone, f.get("contact"));
        // The request headers must carry the app's channel code.
        assertEquals("huawei", LoanBackend.lastHeaders("app/addFeedback").get("channelCode"));
    }

    @Test
    public void settingsShowClearToggleAndLogOut() throws Exception {
        MainActivity m = mineTab();
        // A 2048-byte file in the cache directory makes the cache size read 2.00 KB, since 2048 /
        // 1024 = 2.
        try (FileOutputStream out = new FileOutputStream(new File(m.getCacheDir(), "c.bin"))) {
            out.write(new byte[2048]);
        }
        SettingActivity s = open(m, R.id.setting_layout, SettingActivity.class);
        assertEquals("v3.0.0", text(s, R.id.version_text));
        assertEquals("2.00 KB", text(s, R.id.qchc_text));
        // Clearing empties the cache directory, and the label drops to 0 B.
        tap(s, R.id.qchc_layout);
        assertEquals(0, m.getCacheDir().list().length);
        assertEquals("0 B", text(s, R.id.qchc_text));
        // Each tap flips the label between 点击关闭 and 点击开启.
        tap(s, R.id.gxh_layout);
        assertEquals("点击关闭", text(s, R.id.gxh_text));
        tap(s, R.id.gxh_layout);
        assertEquals("点击开启", text(s, R.id.gxh_text));
        tap(s, R.id.jcgx_layout);
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
        tap(s, R.id.finish_text);
        // peek leaves the intent in place, so assertStarted can still take it.
        await(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertStarted(s, LoginActivity.class);
        // Logging out must drop the user's tokens on the backend and clear the session on the
        // device.
        assertTrue(LoanBackend.users.get(phone).tokens.isEmpty());
        assertEquals("", session());
    }

    @Test
    public void logoffCancelKeepsAndConfirmDeletes() {
        SettingActivity s = open(mineTab(), R.id.setting_layout, SettingActivity.class);
        LogoffActivity l = open(s, R.id.zxzh_layout, LogoffActivity.class);
        // Cancel closes the screen and leaves the account on the backend.
        tap(l, R.id.cancel_text);
        assertTrue(l.isFinishing());
        assertTrue(LoanBackend.users.containsKey(phone));
        // open has already taken the earlier intent from the settings screen, so this one starts a
        // second LogoffActivity.
        LogoffActivity l2 = open(s, R.id.zxzh_layout, LogoffActivity.class);
        tap(l2, R.id.send_text);
        await(() -> shadowOf(l2).peekNextStartedActivity() != null);
        assertStarted(l2, LoginActivity.class);
        assertFalse(LoanBackend.users.containsKey(phone));
        assertEquals("", session());
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        phone = newPhone();
        main = Robolectric.buildActivity(MainActivity.class, login(phone)).setup();
        // Logging out behind the app's back leaves the device holding a token that the backend no
        // longer accepts.
        post("user/appLogin/logOut", "");
        // Switching to 我的 makes a session call. Its rejection must send the user to login, finish
        // MainActivity, show the toast and clear the stored session.
        tab(1);
        MainActivity m = main.get();
        await(() -> shadowOf(m).peekNextStartedActivity() != null);
        assertStarted(m, LoginActivity.class);
        assertTrue(m.isFinishing());
        assertEquals("登录信息失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", session());
    }

    @Test
    public void replyAfterTheScreenIsGoneIsDropped() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, login(newPhone())).setup();
        post("user/appLogin/logOut", "");
        synchronized (LoanBackend.class) { // the stand-in answers once the screen is gone
            tab(1);
            main.pause().stop().destroy();
        }
        // Once the lock is released the reply arrives. Waiting for no running calls and then
        // idling lets any callback run.
        await(() -> HttpUtils.client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The dropped reply starts nothing, not even LoginActivity for the rejected token.
        assertEquals(null, shadowOf(main.get()).peekNextStartedActivity());
    }

    @Test
    public void noNetworkOrProxySkipsTheScreensWork() {
        MainActivity m = mineTab();
        tap(m, R.id.setting_layout);
        Intent setting = next(m);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen is expected to report it as soon as it is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        SettingActivity s = start(SettingActivity.class, setting);
        assertEquals("当前没有网络，请检查网络链接状态", ShadowToast.getTextOfLatestToast());
        // The version label stays empty, which shows the screen's own work was skipped.
        assertEquals("", text(s, R.id.version_text));
        // The standard JVM proxy properties make a proxy visible to the app. They are cleared in
        // finally so that later tests run without one.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8888");
        try {
            s = start(SettingActivity.class, setting);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals("请关闭网络代理", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(s, R.id.version_text));
    }
}
