package com.syvetor.step.location.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.syvetor.basis.base.dialog.AnimationDialog2;
import com.syvetor.step.R;

/** Asks for the location permission again, through the app's settings page: confirm or cancel. */
public class WeatherAgainPermissionDialog extends AnimationDialog2 {
    private final Callback callback;

    public WeatherAgainPermissionDialog(@NonNull Context context, boolean cancelable, Callback callback) {
        super(context);
        setCancelable(cancelable);
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.step_dialog_weather_again_permission;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            closeDialog();
            callback.onConfirm();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            closeDialog();
            callback.onCancel();
        });
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
