/*
 * Runs the home-tab loan flows end to end under Robolectric, against LoanBackend on the loopback
 * address that JobTest starts before each test. The flows covered are the product list with
 * refresh and rotation, how 立即申请 routes each kind of user, the details plan and order, the result
 * screen, and the partner web page with its registration, download and install steps. The helpers
 * drive the app as a user would and check both the screen and LoanBackend's records. complete and
 * post call the backend directly with the token and user id that UserUtils saved, so a login must
 * come before them.
 */
package com.pelverio.app.fenqiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelverio.app.fenqiyi.http.CallUrls;
import com.pelverio.app.fenqiyi.main.home.activity.DetailsActivity;
import com.pelverio.app.fenqiyi.main.home.activity.ResultActivity;
import com.pelverio.app.fenqiyi.main.home.activity.WebViewActivity;
import com.pelverio.app.fenqiyi.pcl.activity.MainActivity;
import com.pelverio.app.fenqiyi.review.UserInfoActivity;
import com.pelverio.app.fenqiyi.start.activity.LoginActivity;
import com.pelverio.app.fenqiyi.utils.StringUtils;
import com.pelverio.app.fenqiyi.utils.UserUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.LoanBackend;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HomeJobsTest extends JobTest {
    /**
     * Used by complete, post and the download check for calls the test makes itself, outside the
     * app's screens.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    @Test
    public void homeLoadsRefreshesAndRotatesAfterDetails() throws Exception {
        ActivityController<MainActivity> c = home(true);
        MainActivity main = c.get();
        // The first product's amount is shown with digit grouping, so 200000 reads 200,000.
        refresh(main);
        assertEquals("200,000", text(main, R.id.money_text));
        // A user who has completed every step is sent straight to details.
        assertEquals(DetailsActivity.class.getName(), apply(main).getComponent().getClassName());
        // Coming back from details through a pause and resume is expected to move home on to the
        // next product, whose amount is 50,000.
        c.pause().resume();
        assertEquals("50,000", text(main, R.id.money_text));
        apply(main);
        c.pause().resume(); // on the third product
        // A copy is kept so the products removed below can be put back.
        List<LoanBackend.Product> all = new ArrayList<>(LoanBackend.PRODUCTS);
        LoanBackend.PRODUCTS.retainAll(all.subList(0, 1)); // the next refresh lists one product
        // The restore sits in finally so that a failing refresh cannot leave the static product
        // list cut down for later tests.
        try {
            refresh(main);
        } finally {
            // Only the first product was kept, so appending the rest restores the original order.
            LoanBackend.PRODUCTS.addAll(all.subList(1, all.size()));
        }
        // With a single product listed, the rotation falls back to it: 200,000 and productId 1.
        assertEquals("200,000", text(main, R.id.money_text));
        assertEquals("1", apply(main).getStringExtra("productId"));
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { // never answers
            // The socket accepts connections into its backlog but never answers, and it stays open
            // until refresh has waited for the spinner to stop, so the request can only end in
            // failure. @Before points PFURL back at the backend for the next test.
            CallUrls.PFURL = "http://127.0.0.1:" + stalled.getLocalPort() + "/api/";
            refresh(main);
        }
        assertEquals("网络出现问题，请检查网络状态~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyRoutesByUserStatus() throws Exception {
        MainActivity main = home(false).get();
        // A user with no steps given is sent to UserInfoActivity first.
        assertEquals(UserInfoActivity.class.getName(), apply(main).getComponent().getClassName());
        // No refresh happens in between, so the route is expected to follow the user's status as
        // it is at the moment of the tap.
        complete();
        Intent details = apply(main);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("安心借", details.getStringExtra("title"));
        assertEquals("1", details.getStringExtra("productId"));
        // Clearing the user's tokens on the backend ends the session, and the next tap must then
        // lead to LoginActivity.
        LoanBackend.users.get(UserUtils.getInstance().getPhone()).tokens.clear();
        assertEquals(LoginActivity.class.getName(), apply(main).getComponent().getClassName());
    }

    @Test
    public void detailsShowsPlanAndApplies() throws Exception {
        MainActivity main = home(true).get();
        // The intent home started is reused; start only sets the class on it, so its extras reach
        // DetailsActivity.
        DetailsActivity d = start(DetailsActivity.class, apply(main));
        // The plan loads asynchronously, and the amount field filling in marks it as loaded.
        await(() -> text(d, R.id.money_edit).equals("200000"));
        assertEquals("3期", text(d, R.id.term_text));
        assertEquals("月利率 1.5%", text(d, R.id.ll_text));
        tap(d, R.id.hkjh_layout);
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.details_hkjh_recyclerview);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Worked row for 200000 over 3 terms at 1.5%: principal 200000 / 3 = 66666.67, fee 200000
        // × 1.5% = 3000.00, total 69666.67. Adapter position 1 is the second term.
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(1);
        assertEquals("69666.67", ((TextView) row.itemView.findViewById(R.id.item_money)).getText().toString());
        assertEquals("66666.67", ((TextView) row.itemView.findViewById(R.id.item_bj)).getText().toString());
        assertEquals("3000.00", ((TextView) row.itemView.findViewById(R.id.item_xf)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // An empty amount is refused with a toast before any request is made.
        type(d, R.id.money_edit, "");
        tap(d, R.id.send_text);
        assertEquals("请输入借款金额", ShadowToast.getTextOfLatestToast());
        type(d, R.id.money_edit, "200000");
        tap(d, R.id.send_text);
        // The order goes to the backend first, so the next screen has to be awaited rather than
        // read at once.
        Intent result = awaitNext(d);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The orderId extra handed to ResultActivity is the key under which LoanBackend stored the
        // order.
        LoanBackend.Order o = LoanBackend.orders.get(result.getStringExtra("orderId"));
        assertEquals(UserUtils.getInstance().getUserId(), o.userId);
        assertEquals("申请中", o.status);
    }

    @Test
    public void resultShowsOrderStatus() throws Exception {
        // The order is created with a direct call, so the result screen is tested apart from
        // DetailsActivity.
        login(newPhone());
        String id = new JSONObject(post("app/userApplyLoan", "productId", "1", "amount", "5000", "term", "3"))
                .getJSONObject("data").getString("orderId");
        Intent i = new Intent().putExtra("orderId", id); // as DetailsActivity opens it
        ResultActivity r = start(ResultActivity.class, i);
        await(() -> text(r, R.id.title_text).equals("提交成功，请等待..."));
        // Changing the status on the backend and opening a new ResultActivity with the same intent
        // checks that the screen shows the status current when it starts.
        LoanBackend.setOrderStatus(id, "申请失败");
        ResultActivity failed = start(ResultActivity.class, i);
        await(() -> text(failed, R.id.title_text).equals("申请失败"));
        assertEquals("保持良好的个人信用可提高通过率", text(failed, R.id.ms_text));
    }

    @Test
    public void partnerPageCountsRegistrationDownloadsAndInstalls() throws Exception {
        login(newPhone());
        String user = UserUtils.getInstance().getUserId();
        // opened as HomeFragment opens the second product
        DetailsActivity d = start(DetailsActivity.class, new Intent().putExtra("title", "极速贷").putExtra("productId", "2"));
        await(() -> text(d, R.id.money_edit).equals("50000"));
        // For this product the apply button is expected to open the partner web page instead of
        // ResultActivity.
        tap(d, R.id.send_text);
        Intent i = awaitNext(d);
        String host = CallUrls.PFURL.replace("api/", "");
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("极速贷", i.getStringExtra("title"));
        assertEquals(host + "partner/r2.html", i.getStringExtra("linkUrl"));
        assertEquals("r2", i.getStringExtra("relationId"));

        WebViewActivity w = start(WebViewActivity.class, i);
        // The app's web view wraps a platform WebView, and that WebView's Robolectric shadow
        // records the loads and keeps the clients the app set on it.
        android.webkit.WebView sys = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) w.findViewById(R.id.web_view)).getView();
        assertEquals(host + "partner/r2.html", shadowOf(sys).getLastLoadedUrl());
        // Passing the register page to the app's WebViewClient, as a navigation would, is expected
        // to make the app record one registration for this user and relation id r2.
        shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys, host + "partner/r2/register.html");
        await(() -> LoanBackend.registrations(user, "r2") == 1);
        // The download link goes through the same client, and the counts checked later show that
        // it adds no registration.
        shadowOf(sys).getWebViewClient().shouldOverrideUrlLoading(sys, host + "download/r2.apk");
        List<Boolean> located = new ArrayList<>();
        // The callback only records what the app answers, so the list shows whether location was
        // allowed and how many times.
        shadowOf(sys).getWebChromeClient().onGeolocationPermissionsShowPrompt(host, (o, allow, keep) -> located.add(allow));
        assertTrue(located.isEmpty()); // the user is asked first
        // The negative button denies, so the callback gets false exactly once.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(List.of(false), located);

        storageAccess(true);
        // This is the call a WebView makes for a file link, with 65536 as the content length.
        shadowOf(sys).getDownloadListener().onDownloadStart(host + "download/r2.apk", "", "", "application/vnd.android.package-archive", 65536);
        // The install intent is started only after the transfer ends, so waiting for it covers the
        // whole download.
        Intent install = awaitNext(w);
        assertEquals(1, LoanBackend.downloads(user, "r2"));
        assertEquals(1, LoanBackend.registrations(user, "r2"));
        Dialog dl = ShadowDialog.getLatestDialog();
        // The progress dialog is left at 100, with the full size shown as both the done and the
        // total amount.
        assertEquals(100, ((ProgressBar) dl.findViewById(R.id.progress_bar)).getProgress());
        String size = StringUtils.formatFileSize(65536);
        assertEquals("总大小：" + size + " / " + size, ((TextView) dl.findViewById(R.id.size_text)).getText().toString());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer as a content URI through the app's FileProvider
        // authority, not as a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.pelverio.app.fenqiyi.fileprovider", install.getData().getAuthority());
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "Download/极速贷.apk");
        // The bytes the server sends now are compared with the saved file, so a partial or altered
        // write fails the test.
        byte[] served = HTTP.newCall(new Request.Builder().url(host + "download/r2.apk").build()).execute().body().bytes();
        assertTrue(java.util.Arrays.equals(served, Files.readAllBytes(apk.toPath())));

        // With access refused, the same download is expected to send the user to the settings
        // screen instead.
        storageAccess(false);
        shadowOf(sys).getDownloadListener().onDownloadStart(host + "download/r2.apk", "", "", "application/vnd.android.package-archive", 65536);
        Intent settings = awaitNext(w);
        // Returning cancelled while access is still refused must bring up the dialog for
        // permanently denied access.
        shadowOf(w).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog jd = ShadowDialog.getLatestDialog();
        assertEquals("您已永久拒绝所有文件访问权限，请前往设置页面手动授予该权限",
                ((TextView) jd.findViewById(R.id.content_text)).getText().toString());
    }

    /** All-files access as its settings screen leaves it (the app-op Environment.isExternalStorageManager reads). */
    private static void storageAccess(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // The mode is set for this app's uid and package, the pair the app-op check is keyed by.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** A fresh user (every step given when complete) on the home tab with the products loaded. */
    private ActivityController<MainActivity> home(boolean complete) throws Exception {
        Intent i = login(newPhone());
        if (complete) complete();
        // setup takes the activity through create, start and resume, which starts the home load.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, i).setup();
        // 200,000 is the first product's amount, so seeing it means the product list has arrived.
        await(() -> text(c.get(), R.id.money_text).equals("200,000"));
        return c;
    }

    /** Taps 立即申请 on home and returns the screen it opens. */
    private static Intent apply(Activity main) {
        // tap first waits out the double-tap window, so repeated applies on the same screen are
        // each registered.
        tap(main, R.id.send_text);
        return awaitNext(main);
    }

    private static Intent awaitNext(Activity a) {
        Intent[] i = new Intent[1];
        // getNextStartedActivity removes what it returns, so the first non-null intent is kept in
        // the one-slot array, which the lambda can write to.
        await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** Gives the logged-in user's real name, ID card photos and basic info at the stand-in. */
    private static void complete() throws Exception {
        // Three steps are posted in turn: identity, then the two ID card images, then basic info.
        post("user/appLogin/userReal", "userName", "张三", "idCard", "110101199003077777");
        String[] urls = new String[2];
        for (int k = 0; k < 2; k++) {
            // Each upload is a one-file multipart form of three bytes that differ per image. The
            // reply's data field is the stored file's URL, which the ID card step sends.
            RequestBody file = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", k + ".jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, (byte) k})).build();
            urls[k] = new JSONObject(HTTP.newCall(new Request.Builder().url(CallUrls.PFURL + "file/upload").post(file)
                    .build()).execute().body().string()).getString("data");
        }
        post("user/appLogin/userRealIdCard", "frontFile", urls[0], "backFile", urls[1]);
        // The 36 slots hold the 18 keys as key, value pairs: key k goes at 2k and its value x at
        // 2k+1, so education, key 4, fills slots 8 and 9.
        Object[] info = new Object[36];
        String[] keys = {"province", "city", "loanUse", "professional", "education", "creditHistory", "sesameCredit",
                "houseProperty", "carProperty", "socialSecurity", "accumulationFund", "microLoan", "lifeInsurance",
                "creditCard", "flowers", "whiteBar", "monthlyIncome", "salaryType"};
        for (int k = 0; k < keys.length; k++) { info[2 * k] = keys[k]; info[2 * k + 1] = "x"; }
        // The array is passed as the varargs itself, giving post the flat key, value list it
        // reads.
        post("user/appLogin/userRealInfo", info);
    }

    /** Posts a session call to the stand-in as the logged-in user; returns the reply body. */
    private static String post(String path, Object... kv) throws Exception {
        // Every call starts with the saved token and user id; a key in kv with the same name
        // replaces them, because JSONObject.put overwrites.
        JSONObject o = new JSONObject().put("token", UserUtils.getInstance().getToken())
                .put("userId", UserUtils.getInstance().getUserId());
        // kv holds keys at even indexes, each followed by its value, for example "productId", "1".
        for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
        return HTTP.newCall(new Request.Builder().url(CallUrls.PFURL + path)
                .post(RequestBody.create(MediaType.parse("application/json"), o.toString())).build()).execute().body().string();
    }
}
