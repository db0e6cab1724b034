/*
 * Shows a one-button dialog with a formatted count. The static showAdvanceNum formats the number
 * into text before show(), and onStart puts that text into the view found in initView, so the
 * dialog is only built through this factory. Confirming dismisses it and reports the click to
 * Sensors Data tracking.
 */
package com.syvetor.wifi.review;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvetor.basis.base.dialog.AnimationDialog2;
import com.syvetor.step.R;
import com.syvetor.vipgift.KeyDecoder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

public class SignalPlusSuccessDialog extends AnimationDialog2 {

    private TextView advanceNumView;
    private String advanceText;

    private SignalPlusSuccessDialog(@NonNull Context context) {
        super(context);
    }

    public static void showAdvanceNum(Context context, int advanceNum) {
        SignalPlusSuccessDialog signalPlusSuccessDialog = new SignalPlusSuccessDialog(context);
        // Locale.CHINA fixes number formatting whatever the device locale is.
        signalPlusSuccessDialog.advanceText = String.format(Locale.CHINA, KeyDecoder.decode(new byte[]{}, new byte[]{}), advanceNum);
        signalPlusSuccessDialog.show();

    }


    @Override
    protected void initView() {
        advanceNumView = findViewById(R.id.tv_advance_num);

        TextView tvConfirmBtn = findViewById(R.id.tv_confirm_btn);
        tvConfirmBtn.setText(KeyDecoder.decode(new byte[]{}, new byte[]{}));

        TextView tvAdvanceTitle = findViewById(R.id.tv_advance_title);
        tvAdvanceTitle.setText(KeyDecoder.decode(new byte[]{}, new byte[]{}));

        tvConfirmBtn.setOnClickListener(v -> {
            onConfirmClick(v);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hh_step_dialog_signal_plus_success;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Applied on each start from the text prepared by showAdvanceNum.
        advanceNumView.setText(advanceText);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        dismiss();
        // Records the click on the button view after the dialog closes.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
