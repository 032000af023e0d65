/*
 * Runs the three identity-review screens under Robolectric against the in-memory LoanBackend: real
 * name and ID number, then the two ID card photos, then the basic-info form. Each test logs in a
 * fresh phone number and submits too early to check the warning toasts. It then fills the form,
 * waits for the screen to finish, and checks what LoanBackend.users stored and which activity
 * opens next. The helpers build valid ID numbers, switch the storage app-op, feed a generated PNG
 * through the image picker, drag a wheel view, and search a view tree by text.
 */
package com.pelverio.app.fenqiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelverio.app.fenqiyi.http.CallUrls;
import com.pelverio.app.fenqiyi.http.HttpUtils;
import com.pelverio.app.fenqiyi.review.BasicActivity;
import com.pelverio.app.fenqiyi.review.IdCardActivity;
import com.pelverio.app.fenqiyi.review.SeeIdCardActivity;
import com.pelverio.app.fenqiyi.review.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import backend.LoanBackend;

/** The review flow: real name, ID card photos, basic info. */
public class ReviewJobsTest extends JobTest {

    /**
     * Each wrong input is rejected by a toast, in order: no name, no ID number, then an ID number
     * whose check character is wrong.
     */
    @Test
    public void realNameChecksInputAndOpensIdCardStep() {
        String phone = newPhone();
        login(phone);
        UserInfoActivity a = start(UserInfoActivity.class, null);
        tap(a, R.id.send_text);
        assertEquals("请输入您的姓名~", ShadowToast.getTextOfLatestToast());
        type(a, R.id.name_edit, "张三");
        tap(a, R.id.send_text);
        assertEquals("请输入您的身份证号码~", ShadowToast.getTextOfLatestToast());
        // Worked check: the 17 digits weigh to a sum of 174, and 174 % 11 = 9 selects '3', giving
        // 110101199003071233.
        String id = idNumber("11010119900307123");
        // Swaps the check character for '0' (or for '1' when it already is '0'), so the number is
        // well formed but fails the check: here 110101199003071230.
        type(a, R.id.idcard_edit, id.substring(0, 17) + (id.charAt(17) == '0' ? '1' : '0'));
        tap(a, R.id.send_text);
        assertEquals("身份证号填写错误~", ShadowToast.getTextOfLatestToast());
        type(a, R.id.idcard_edit, id);
        tap(a, R.id.send_text);
        // The save goes to LoanBackend over HTTP, so the stored fields are read only after the
        // screen has finished.
        await(a::isFinishing);
        assertEquals("张三", LoanBackend.users.get(phone).userName);
        assertEquals(id, LoanBackend.users.get(phone).idCard);
        assertEquals(IdCardActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void idCardPhotosUploadAndOpenBasicInfo() throws Exception {
        String phone = newPhone();
        login(phone);
        // Storage access starts out denied so the photo rows can be shown to open no picker.
        storageAccess(AppOpsManager.MODE_ERRORED);
        IdCardActivity a = start(IdCardActivity.class, null);
        // The sample row opens SeeIdCardActivity, built here from the intent it started, and its
        // image view must hold a real bitmap.
        tap(a, R.id.ckidcard_layout);
        SeeIdCardActivity see = start(SeeIdCardActivity.class, next(a));
        assertNotNull(((BitmapDrawable) ((ImageView) see.findViewById(R.id.seeidcard_img)).getDrawable()).getBitmap());

        tap(a, R.id.send_text);
        assertEquals("请上传身份证正面照~", ShadowToast.getTextOfLatestToast());
        // Without access, tapping a photo row shows a dialog; closing it must leave no started
        // activity behind.
        tap(a, R.id.zm_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.close_text));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity()); // no picker without access

        storageAccess(AppOpsManager.MODE_ALLOWED);
        pick(a, R.id.zm_layout, R.id.zm_success_layout);
        pick(a, R.id.fm_layout, R.id.fm_success_layout);
        // The upload failure must end in the network-error toast. PFURL is restored before the
        // real submit.
        CallUrls.PFURL = LoanBackend.start() + "x/"; // the stand-in answers the upload with 400
        tap(a, R.id.send_text);
        await(() -> "网络出现问题，请检查网络状态~".equals(ShadowToast.getTextOfLatestToast()));
        CallUrls.PFURL = LoanBackend.start();
        // uploads is static and shared across tests, so only the growth from this count is
        // checked.
        int uploads = LoanBackend.uploads.size();
        tap(a, R.id.send_text);
        // The second tap lands while the first submit is still running; the count below shows it
        // started no second pair of uploads.
        tap(a, R.id.send_text); // again while the photos are on their way
        await(a::isFinishing);
        // Waits until the HTTP client has no running calls, so a late duplicate upload would
        // already have been counted.
        await(() -> HttpUtils.client.dispatcher().runningCallsCount() == 0);
        // Exactly two new files, front and back.
        assertEquals(uploads + 2, LoanBackend.uploads.size());
        LoanBackend.User u = LoanBackend.users.get(phone);
        assertNotEquals(u.frontFile, u.backFile);
        for (String url : new String[]{u.frontFile, u.backFile}) {
            // Reduces the returned URL to the upload id, e.g. ".../files/7.jpg" becomes "7".
            byte[] jpeg = LoanBackend.uploads.get(url.replaceAll(".*/(\\w+)\\.jpg", "$1"));
            assertEquals((byte) 0xFF, jpeg[0]); // a JPEG: the compressed file, not the picked PNG
        }
        assertEquals(BasicActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /**
     * Every row must be chosen and consent given before saving. Each picked text must reach the
     * matching key of the stored basic map.
     */
    @Test
    public void basicInfoRowsConsentAndSave() {
        String phone = newPhone();
        login(phone);
        BasicActivity a = start(BasicActivity.class, null);
        tap(a, R.id.send_text);
        assertEquals("请选择您的最高学历", ShadowToast.getTextOfLatestToast());

        tap(a, R.id.zgxl_layout);
        Dialog d = ShadowDialog.getLatestDialog();
        // Scrolls the education wheel by two items before confirming, so the row shows a later
        // entry than the first.
        drag(d.findViewById(R.id.loopView), 2);
        tap(d.findViewById(R.id.confirm_text));
        assertFalse(d.isShowing());
        assertEquals("大学专科和专科学校", text(a, R.id.zgxl_text));
        int[] rows = {R.id.zyxx_layout, R.id.zmf_layout, R.id.yqqk_layout, R.id.fcqk_layout, R.id.clqk_layout, R.id.gzff_layout};
        int[] texts = {R.id.zyxx_text, R.id.zmf_text, R.id.yqqk_text, R.id.fcqk_text, R.id.clqk_text, R.id.gzff_text};
        String[] firsts = {"工薪族", "550-650 分", "有贷款或信用卡、无逾期记录", "商品住房", "有车无抵押", "银行卡"};
        // These rows are confirmed without scrolling, so each takes the first entry of its list.
        for (int i = 0; i < rows.length; i++) {
            tap(a, rows[i]);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text));
            assertEquals(firsts[i], text(a, texts[i]));
        }
        tap(a, R.id.szcs_layout);
        // The city dialog's confirm button is found by its text instead of an id.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        String city = text(a, R.id.szcs_text);
        assertTrue(city.contains("-"));
        type(a, R.id.ysr_edit, "8000");
        tap(a, R.id.send_text);
        assertEquals("请阅读并同意个人信息授权书", ShadowToast.getTextOfLatestToast());

        tap(a, R.id.xz_layout);
        tap(a, R.id.send_text);
        await(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> basic = LoanBackend.users.get(phone).basic;
        assertEquals("大学专科和专科学校", basic.get("education"));
        assertEquals("工薪族", basic.get("professional"));
        // The province key holds the whole dash-joined city text shown on the row.
        assertEquals(city, basic.get("province"));
        assertEquals("550-650 分", basic.get("sesameCredit"));
        assertEquals("有车无抵押", basic.get("carProperty"));
        assertEquals("8000", basic.get("monthlyIncome"));
        assertEquals("银行卡", basic.get("salaryType"));
    }

    /** 17 digits and their ISO 7064 MOD 11-2 check character. */
    private static String idNumber(String first17) {
        int sum = 0;
        // (2^(17-i)) mod 11 yields the weights 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2. The input must
        // be 17 digits: a shorter string throws, and non-digits give a wrong sum.
        for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        // The sum mod 11 indexes the check characters, so a remainder of 2 gives 'X'.
        return first17 + "10X98765432".charAt(sum % 11);
    }

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE app-op for this app's uid and package on Robolectric's
     * AppOpsManager shadow.
     */
    private static void storageAccess(int mode) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /** Taps the row, answers the image picker with a PNG made here, and sees the row marked as chosen. */
    private static void pick(Activity a, int row, int chosen) throws Exception {
        // A blank 640×400 image written to the cache dir; the quality argument has no effect for
        // PNG.
        File png = File.createTempFile("card", ".png", a.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(a, row);
        Intent picker = next(a);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        // Delivers the file Uri as a successful picker result, as if the user had chosen the
        // image.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Runs the work the result handler posted, so the chosen marker is visible before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(chosen).getVisibility());
    }

    /** A finger drag moving the wheel up by the given number of items, held still for 400 ms before lifting. */
    private static void drag(View wheel, int items) {
        // One item is 40sp in pixels; at a scale of 1, two items give 80 px.
        float dy = items * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, wheel.getResources().getDisplayMetrics());
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 150, 0));
        // The finger reaches the full distance by the fourth move (200 ms) and repeats that point
        // for the other eight. The lift therefore comes after a still spell and carries no fling.
        for (int i = 1; i <= 12; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 10, 150 - dy * Math.min(i, 4) / 4, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 650, MotionEvent.ACTION_UP, 10, 150 - dy, 0));
        // Advances the main looper one second so whatever the wheel posted after the lift has run
        // before confirm is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string,
     * or null if none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
