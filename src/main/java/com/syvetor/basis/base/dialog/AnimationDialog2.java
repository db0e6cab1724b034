package com.syvetor.basis.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

/** A dialog that shows its layout, lets the subclass set up its views and fades in and out. */
public abstract class AnimationDialog2 extends Dialog {

    public AnimationDialog2(@NonNull Context context) {
        super(context);
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (getWindow() != null) {
            getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        }
        initView();
    }

    public void closeDialog() {
        dismiss();
    }
}
