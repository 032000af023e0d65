package com.pelverio.app.fenqiyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelverio.app.fenqiyi.http.CallUrls;
import com.pelverio.app.fenqiyi.start.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not part of the test run): opens the launcher under Robolectric against
 * the backend stand-in and prints the screen it reaches and the texts that screen shows.
 */
public class StartApp extends JobTest {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + CallUrls.PFURL);
        SplashActivity splash = start(SplashActivity.class, null);
        await(splash::isFinishing);
        Intent intent = next(splash);
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
            if (!s.isEmpty()) System.out.println("  " + s);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
