/*
 * Holds the look of a DataPicker dialog in package-private fields, which DataPicker reads
 * directly. Builder wraps one PickOption, and each of its setters writes straight into it. build
 * returns that same instance, so setter calls made after build still change the built option.
 * Defaults are set only in getPickDefaultOptionBuilder; a plain new Builder leaves every field at
 * zero or null.
 */
package com.nortanor;

import android.content.Context;
import android.graphics.Color;

/**
 * Look of a DataPicker dialog: wheel settings (passed to each wheel through IPickerView) and the
 * title bar. Paddings: horPadding pads the title texts and the wheel row left and right,
 * verPadding pads the wheel row top and bottom (the title texts get half of it).
 */
public class PickOption {

    /**
     * Passed to each wheel as its scroll animation factor, where it acts as friction: the fling
     * deceleration is this value times 10000 px/s².
     */
    float flingAnimFactor;
    /**
     * itemTextSize and itemSpace are pixels; visibleItemCount sets the wheel height in rows.
     */
    int visibleItemCount, itemTextSize, itemLineColor, itemSpace;
    float itemLineWidth;
    int leftTitleColor, rightTitleColor, titleBackground, backgroundColor, verPadding, horPadding;
    String leftTitleText, rightTitleText;

    /**
     * A builder holding the defaults, sized for the context's screen density.
     */
    public static Builder getPickDefaultOptionBuilder(Context context) {
        // density is pixels per dp; at density 2 the defaults become 32 px text, 24 px item space,
        // 30 px padding and a 2 px line.
        float density = context.getResources().getDisplayMetrics().density;
        Builder b = new Builder();
        PickOption o = b.option;
        o.flingAnimFactor = 0.5f;
        o.visibleItemCount = 5;
        // The int casts truncate, so at density 1.5 the 15 dp padding becomes 22 px rather than
        // 22.5.
        o.itemTextSize = (int) (16 * density);
        o.itemLineColor = Color.LTGRAY;
        o.itemLineWidth = density;
        o.itemSpace = (int) (12 * density);
        o.leftTitleColor = o.rightTitleColor = Color.BLACK;
        o.titleBackground = o.backgroundColor = Color.WHITE;
        o.verPadding = o.horPadding = (int) (15 * density);
        // Default texts: DataPicker closes the dialog on the left text and confirms on the right.
        o.leftTitleText = "取消";
        o.rightTitleText = "确认";
        return b;
    }

    public static class Builder {
        /**
         * The single instance every setter changes and build hands out.
         */
        private final PickOption option = new PickOption();

        public Builder setFlingAnimFactor(float factor) {
            option.flingAnimFactor = factor;
            return this;
        }

        public Builder setVisibleItemCount(int count) {
            option.visibleItemCount = count;
            return this;
        }

        public Builder setItemTextSize(int px) {
            option.itemTextSize = px;
            return this;
        }

        public Builder setItemLineColor(int color) {
            option.itemLineColor = color;
            return this;
        }

        public Builder setItemLineWidth(float px) {
            option.itemLineWidth = px;
            return this;
        }

        public Builder setLeftTitleColor(int color) {
            option.leftTitleColor = color;
            return this;
        }

        public Builder setRightTitleColor(int color) {
            option.rightTitleColor = color;
            return this;
        }

        public Builder setTitleBackground(int color) {
            option.titleBackground = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            option.backgroundColor = color;
            return this;
        }

        public Builder setVerPadding(int px) {
            option.verPadding = px;
            return this;
        }

        public Builder setHorPadding(int px) {
            option.horPadding = px;
            return this;
        }

        public Builder setItemSpace(int px) {
            option.itemSpace = px;
            return this;
        }

        public Builder setLeftTitleText(String text) {
            option.leftTitleText = text;
            return this;
        }

        public Builder setRightTitleText(String text) {
            option.rightTitleText = text;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy.
         */
        public PickOption build() {
            return option;
        }
    }
}
