/*
 * Shows permission explanation text in a full-screen activity. start launches it from the
 * application context, which needs FLAG_ACTIVITY_NEW_TASK, and returns a shared runnable that can
 * close it later. onCreate fills the text view and records the activity in that runnable. A touch
 * outside the window also finishes it.
 */
package com.syvetor.basis.permission.standard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syvetor.basis.R;
import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.KeyDecoder;

import java.lang.ref.WeakReference;

public class GZPermissionTipActivity extends BaseFullScreenActivity {

    private static final String TAG = KeyDecoder.decode(new byte[]{},
            new byte[]{});


    public static final String INTENT_CONTENT = KeyDecoder.decode(new byte[]{}, new byte[]{});
    //用于关闭权限提示页
    private static final FinishTipRunnable finishPermissionTipRunnable = new FinishTipRunnable();

    public static FinishTipRunnable start(String content) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(AppContextHolder.getContext(), GZPermissionTipActivity.class);
        intent.putExtra(INTENT_CONTENT, content);
        AppContextHolder.getContext().startActivity(intent);
        // Launching is asynchronous, so the runnable is returned before onCreate stores the new
        // activity. Until then it holds whatever reference was stored earlier, possibly null.
        return finishPermissionTipRunnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is still passed to the default dispatch after finish() is requested.
        if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz_common_permission_statement);
        String content = getIntent().getStringExtra(INTENT_CONTENT);
        // Missing or empty content keeps the layout's default text.
        if (!TextUtils.isEmpty(content)) {
            TextView textView = findViewById(R.id.text);
            textView.setText(content);
        }
        // A weak reference keeps the static runnable from holding a destroyed activity alive.
        // Overwriting it means an older instance can no longer be closed this way.
        finishPermissionTipRunnable.activityRef = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static class FinishTipRunnable implements Runnable {
        public WeakReference<Activity> activityRef;

        @Override
        public void run() {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                    // Clearing after finishing makes a second run a no-op.
                    activityRef.clear();
                }
            }
        }
    }
}
