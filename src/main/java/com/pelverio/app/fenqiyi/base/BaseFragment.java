/*
 * Fragment base that inflates getLayoutID's layout without attaching it to the container, then
 * hands the root view to initView and initListener, in that order, before returning it to the
 * framework.
 */
package com.pelverio.app.fenqiyi.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类
 * 必须实现 initView 和 initListener
 */
public abstract class BaseFragment extends Fragment {

    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutID(),container,false);
        initView(view);
        initListener(view);
        return view;
    }

    protected abstract void initView(View view);

    protected abstract void initListener(View view);

    /**
     * Returns 0 unless overridden; subclasses are expected to return their layout resource.
     */
    protected int getLayoutID() {
        return 0;
    }
}
