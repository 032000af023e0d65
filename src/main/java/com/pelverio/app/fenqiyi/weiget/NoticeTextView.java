/*
 * A one-line marquee TextView that always reports itself focused, so the text keeps scrolling with
 * no repeat limit (-1) and without real focus.
 */
package com.pelverio.app.fenqiyi.weiget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行滚动的公告 TextView：始终视为获得焦点，因此跑马灯一直滚动。
 */
public class NoticeTextView extends AppCompatTextView {
    public NoticeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
