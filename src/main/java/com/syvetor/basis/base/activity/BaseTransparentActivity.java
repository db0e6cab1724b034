package com.syvetor.basis.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

/** A see-through screen: shows its layout, if it has one, then sets up its views. */
public abstract class BaseTransparentActivity extends BaseActivity {

    protected abstract int layoutResID();

    protected abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutResID() != 0) {
            setContentView(layoutResID());
        }
        initView();
    }
}
