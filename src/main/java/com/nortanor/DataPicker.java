/*
 * Builds and shows a full-width bottom dialog with a title bar of two texts and a row of
 * side-by-side wheels, one for each list in pickData. Each wheel and the list it currently shows
 * are kept in two parallel lists, wheels and lists, which the listeners share. When a wheel
 * settles on a new item, cascade asks the cascade listener for a fresh list for every later wheel
 * and swaps it into both lists. The right text reads each wheel's selection against its current
 * list, reports it to the pick listener, then dismisses. Styling comes from PickOption and reaches
 * the wheels only through IPickerView.
 */
package com.nortanor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortanor.widget.IPickerView;
import com.nortanor.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with one wheel per list in pickData. Moving a wheel refills the wheels after it
 * through the cascade listener; the right title confirms, the left one closes.
 */
public class DataPicker {

    /**
     * Each element of pickData must itself be a List, and element i feeds wheel i. initIndex may
     * be null or shorter than pickData; a missing entry starts its wheel at 0.
     */
    public static void pickData(Context context, List<Integer> initIndex, List<?> pickData, PickOption option,
                                final OnMultiDataPickListener pickListener,
                                final OnCascadeWheelListener<List<?>> cascadeListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // wheels and lists stay index-aligned: lists.get(i) is the list wheel i shows, so confirm
        // and cascade can map a selected index back to its item.
        final List<WheelView> wheels = new ArrayList<>();
        final List<List<?>> lists = new ArrayList<>();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(option.backgroundColor);
        LinearLayout title = new LinearLayout(context);
        title.setBackgroundColor(option.titleBackground);
        TextView left = titleText(context, option.leftTitleText, option.leftTitleColor, option);
        TextView right = titleText(context, option.rightTitleText, option.rightTitleColor, option);
        title.addView(left);
        // A zero-width spacer with weight 1 takes all the free space, pushing the right text to
        // the far end of the bar.
        title.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        title.addView(right);
        root.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout row = new LinearLayout(context);
        row.setPadding(option.horPadding, option.verPadding, option.horPadding, option.verPadding);
        for (int i = 0; i < pickData.size(); i++) {
            List<?> list = (List<?>) pickData.get(i);
            WheelView wheel = new WheelView(context);
            apply(wheel, option);
            wheel.setItems(list);
            // setItems has already put the wheel at item 0, so only a start above 0 that fits the
            // list moves it; for example, start 7 on a 5-item list is ignored and the wheel stays
            // at 0.
            int start = initIndex != null && i < initIndex.size() ? initIndex.get(i) : 0;
            if (start > 0 && start < list.size()) {
                wheel.setSelectedIndex(start);
            }
            // A final copy of i, so each listener keeps its own wheel's level.
            final int level = i;
            wheel.setOnSelectListener((w, index) -> cascade(wheels, lists, level, cascadeListener));
            wheels.add(wheel);
            lists.add(list);
            // Zero width with weight 1 gives every wheel an equal share of the row.
            row.addView(wheel.asView(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        left.setOnClickListener(v -> dialog.dismiss());
        right.setOnClickListener(v -> {
            List<Integer> indexes = new ArrayList<>();
            List<String> names = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            for (int i = 0; i < wheels.size(); i++) {
                int index = wheels.get(i).getSelectedIndex();
                // An empty list still reports index 0; the guard turns that into a null item and
                // an empty name.
                Object value = index < lists.get(i).size() ? lists.get(i).get(index) : null;
                indexes.add(index);
                names.add(value == null ? "" : value.toString());
                values.add(value);
            }
            // The listener is told before the dialog closes.
            pickListener.onDataPicked(indexes, names, values);
            dialog.dismiss();
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The window background takes the content colour; with the decor padding removed and the
        // width set to match the parent, the dialog spans the screen edge to edge at the bottom.
        window.setBackgroundDrawable(new ColorDrawable(option.backgroundColor));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** The wheel settings, given through IPickerView. */
    private static void apply(IPickerView wheel, PickOption option) {
        // Only IPickerView setters are used, so any view implementing that interface could take
        // these settings.
        wheel.setVisibleItemCount(option.visibleItemCount);
        wheel.setTextSize(option.itemTextSize);
        wheel.setLineColor(option.itemLineColor);
        wheel.setLineWidth(option.itemLineWidth);
        wheel.setItemSpace(option.itemSpace);
        wheel.setScrollAnimFactor(option.flingAnimFactor);
    }

    private static TextView titleText(Context context, String text, int color, PickOption option) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        // The title texts use the wheel text size in pixels, so both rows match.
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, option.itemTextSize);
        // The title texts get half the vertical padding that the wheel row gets.
        view.setPadding(option.horPadding, option.verPadding / 2, option.horPadding, option.verPadding / 2);
        return view;
    }

    /** Refills every wheel after level from the cascade listener and puts it back to its first item. */
    private static void cascade(List<WheelView> wheels, List<List<?>> lists, int level,
                                OnCascadeWheelListener<List<?>> listener) {
        // Refills run in order from level onward, and the indexes are re-read on every pass.
        // Refilling wheel k+1 resets it to 0 before wheel k+2 is asked for. With three wheels and
        // wheel 0 settling on p, the first call sees [p, old, old] and the second sees [p, 0,
        // old], so the last wheel gets the items of the first entry under p.
        for (int k = level; k < wheels.size() - 1; k++) {
            List<Integer> indexes = new ArrayList<>();
            for (WheelView wheel : wheels) {
                indexes.add(wheel.getSelectedIndex());
            }
            List<?> next = listener.onCascade(k, indexes);
            // Both the stored list and the wheel are replaced, keeping them aligned for confirm.
            lists.set(k + 1, next);
            wheels.get(k + 1).setItems(next);
        }
    }
}
