/*
 * A dialog that explains a permission and offers agree and disagree buttons. showPermissionTip
 * stores the title, description and callbacks, then calls show(). initView reads the stored text
 * and wires the buttons, so the text must be assigned before the views are initialized. Each
 * button closes the dialog, runs its callback if one was given, then records the click.
 */
package com.syvetor.basis.permission.standard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvetor.basis.R;
import com.syvetor.basis.base.dialog.AnimationDialog2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PermissionTipDialog extends AnimationDialog2 {

    /**
     * Empty defaults avoid null text if the views are initialized before showPermissionTip is
     * called.
     */
    private String titleText = "";
    private String descText = "";
    private Runnable agreeRunnable;
    private Runnable disagreeRunnable;

    public PermissionTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    @SuppressLint("")
    protected void initView() {
        // Cancelling with back dismisses without running either callback.
        setCancelable(true);
        TextView titleTextView = findViewById(R.id.tv_title);
        TextView descTextView = findViewById(R.id.tv_desc);
        titleTextView.setText(titleText);
        descTextView.setText(descText);
        findViewById(R.id.agree).setOnClickListener(this::onAgreeClick);
        findViewById(R.id.disagree).setOnClickListener(this::onDisagreeClick);
    }

    public void showPermissionTip(String title, String desc, Runnable agreeRunnable, Runnable disagreeRunnable) {
        titleText = title;
        descText = desc;
        this.agreeRunnable = agreeRunnable;
        this.disagreeRunnable = disagreeRunnable;
        show();
    }

    @SensorsDataInstrumented
    private void onAgreeClick(View view) {
        // The dialog is closed before the callback runs. If the callback throws, the click
        // tracking call below is skipped.
        closeDialog();
        if (agreeRunnable != null) {
            agreeRunnable.run();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onDisagreeClick(View view) {
        closeDialog();
        if (disagreeRunnable != null) {
            disagreeRunnable.run();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gz_common_dialog_permission_tip_layout;
    }
}
