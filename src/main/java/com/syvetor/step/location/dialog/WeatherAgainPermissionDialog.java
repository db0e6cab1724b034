package com.syvetor.step.location.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.syvetor.step.R;

/** Asks for the location permission again, through the app's settings page: confirm or cancel. */
public class WeatherAgainPermissionDialog extends WeatherRequestPermissionDialog {

    public WeatherAgainPermissionDialog(@NonNull Context context, boolean cancelable, Callback callback) {
        super(context, callback);
        setCancelable(cancelable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.step_dialog_weather_again_permission;
    }

    public interface Callback extends WeatherRequestPermissionDialog.Callback {
    }
}
