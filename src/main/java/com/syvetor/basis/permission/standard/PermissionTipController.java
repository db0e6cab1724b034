/*
 * Controls when the permission tip activity is shown and closed, always on the main thread. show
 * cancels any pending request, closes the current tip, and then posts a message. The handler
 * launches the activity and keeps the returned runnable for cancel.
 */
package com.syvetor.basis.permission.standard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PermissionTipController {
    private String tipContent;
    private Runnable dismissRunnable;
    private Handler handler;
    private final int messageWhat = 1;

    public PermissionTipController() {
        handler = new TipHandler(Looper.getMainLooper());
        dismissRunnable = null;
    }

    private class TipHandler extends Handler {
        TipHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == messageWhat) {
                // Stores the closer so a later cancel or show can finish this tip.
                dismissRunnable = GZPermissionTipActivity.start(tipContent);
            }
        }
    }

    public void cancel() {
        handler.removeMessages(messageWhat);
        if (dismissRunnable != null) {
            dismissRunnable.run();
        }
    }

    public void show(String content) {
        cancel();
        this.tipContent = content;
        Message msg = handler.obtainMessage(messageWhat);
        // A zero delay still queues the message, so cancel can remove it before the activity
        // launches.
        handler.sendMessageDelayed(msg, 0);
    }

}
