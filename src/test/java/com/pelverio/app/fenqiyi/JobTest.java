package com.pelverio.app.fenqiyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelverio.app.fenqiyi.http.CallUrls;
import com.pelverio.app.fenqiyi.pcl.activity.MainActivity;
import com.pelverio.app.fenqiyi.start.activity.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.LoanBackend;

/** Shared setup of the job tests: the backend stand-in on 127.0.0.1, a real login, waits and taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    private static final AtomicInteger PHONES = new AtomicInteger(1000);

    @Before
    public void startBackend() {
        CallUrls.PFURL = LoanBackend.start();
    }

    /** Runs the main looper until the condition holds (replies come back on OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("timed out");
    }

    /** Taps a view as a user does: after ButtonUtils' double-tap window has passed. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the screen's list down as a user does and waits for the spinner to stop. */
    public static void refresh(Activity activity) throws Exception {
        SwipeRefreshLayout srl = activity.findViewById(R.id.swiperefresh_layout);
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        await(() -> !srl.isRefreshing());
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity started next by this one, or fails. */
    public static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started by " + activity);
        return intent;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? null : intent.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), cls));
        return c.setup().get();
    }

    public static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet());
    }

    /** Logs in through LoginActivity with the code the stand-in sent; returns MainActivity's intent. */
    public static Intent login(String phone) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.phone_edit, phone);
        tap(login, R.id.yzm_text);
        await(() -> LoanBackend.lastCaptcha(phone) != null);
        type(login, R.id.code_edit, LoanBackend.lastCaptcha(phone));
        tap(login, R.id.xz_layout);
        tap(login, R.id.send_text);
        await(login::isFinishing);
        Intent main = next(login);
        if (!MainActivity.class.getName().equals(main.getComponent().getClassName())) throw new AssertionError(main);
        return main;
    }
}
