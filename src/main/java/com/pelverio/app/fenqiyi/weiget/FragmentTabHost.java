/*
 * Subclasses the AndroidX FragmentTabHost only to pass the two standard view constructors through,
 * so layouts can inflate it from this package.
 */
package com.pelverio.app.fenqiyi.weiget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 底部导航的 TabHost：每个 tab 的 Fragment 显示在 setup 传入的容器（realtabcontent）中。
 */
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {
    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
