/*
 * Drives the city picker of BasicActivity with real touch events under Robolectric. open taps the
 * row, runs the main looper and takes the newest dialog. drag feeds a timed finger gesture and
 * gives the wheel time to settle. find walks the dialog's view tree, both to collect its
 * WheelViews and to find buttons by their label. The test checks the confirmed text, then reopens
 * the picker to see that the pick carried over into a new dialog.
 */
package com.nortanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortanor.widget.WheelView;
import com.pelverio.app.fenqiyi.R;
import com.pelverio.app.fenqiyi.review.BasicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 所在城市 on BasicActivity: drag the province wheel, the city wheel follows, 确认 writes
 * "省-市", and the next opening starts on that pick.
 */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    @Test
    public void pickProvinceAndCity() {
        BasicActivity activity = Robolectric.buildActivity(BasicActivity.class).setup().get();
        AdministrativeMap map = AdministrativeUtil.loadCity(activity);
        // The wheels and this map must list provinces and cities in the same order, because the
        // indexes p and c read from the wheels are used straight into map.provinces and its city
        // lists below.
        assertEquals(34, map.provinces.size());

        Dialog dialog = open(activity);
        List<WheelView> wheels = new ArrayList<>();
        // With text null no TextView can match, since equals(null) is false, so this call only
        // collects and walks the whole tree.
        find(dialog.getWindow().getDecorView(), wheels, null);
        // Index 0 is taken as the province wheel and index 1 as the city wheel from here on.
        assertEquals(2, wheels.size());

        drag(wheels.get(0), 100);
        int p = wheels.get(0).getSelectedIndex();
        assertTrue(p > 0);
        // Moving to another province is expected to put the city wheel back on its first entry.
        assertEquals(0, wheels.get(1).getSelectedIndex());
        drag(wheels.get(1), 40);
        int c = wheels.get(1).getSelectedIndex();
        assertTrue(c > 0);

        // With a null list, find only searches and stops at the first TextView reading 确认 in
        // depth-first order.
        find(dialog.getWindow().getDecorView(), null, "确认").performClick();
        AdministrativeMap.Province province = map.provinces.get(p);
        assertEquals(province.name + "-" + province.city.get(c).name,
                ((TextView) activity.findViewById(R.id.szcs_text)).getText().toString());
        assertFalse(dialog.isShowing());

        // Each opening builds a new dialog, yet it must start on the confirmed pick, so the
        // selection outlives the first dialog.
        Dialog again = open(activity);
        assertNotSame(dialog, again);
        wheels.clear();
        find(again.getWindow().getDecorView(), wheels, null);
        assertEquals(p, wheels.get(0).getSelectedIndex());
        assertEquals(c, wheels.get(1).getSelectedIndex());
        find(again.getWindow().getDecorView(), null, "取消").performClick();
        assertFalse(again.isShowing());
    }

    private static Dialog open(BasicActivity activity) {
        // Moves the clock 600 ms on, the same gap JobTest.tap waits before each tap.
        SystemClock.sleep(600);
        activity.findViewById(R.id.szcs_layout).performClick();
        // Runs the pending main-looper work so whatever the click queued has happened before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A finger drag upwards by dy px in slow steps, held still before lifting, then the wheel settles. */
    private static void drag(View wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = 150;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves 50 ms apart, each a further quarter of dy: for dy 100 the finger goes
            // from 150 to 125, 100, 75 and 50.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 10, y - dy * i / 4, 0));
        }
        // The up event comes 400 ms after the last move and at the same y, so the gesture ends
        // with no recent movement.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, y - dy, 0));
        // Two seconds of looper time let any settling animation finish before getSelectedIndex is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Collects the wheels under view into wheels, or returns the TextView showing text. */
    private static View find(View view, List<WheelView> wheels, String text) {
        if (view instanceof WheelView && wheels != null) {
            wheels.add((WheelView) view);
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // When text is given and wheels is null, the walk returns at the first match, so views
        // after it are never visited.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first hit found anywhere below ends the walk, so later siblings are skipped.
                View found = find(((ViewGroup) view).getChildAt(i), wheels, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
