/*
 * Receives an ARouter navigation, applies the wallpaper when the injected type matches
 * expectedType, and then finishes immediately. Apart from that, it only forwards new intents to
 * Sensors Data push tracking.
 */
package com.syvetor.yyw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.vipgift.KeyDecoder;
import com.syvetor.yyw.wallpager.WallpaperHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

@Route(path = "/gz_yyw/activity/YYWTransparentActivity")
public class YYWTransparentActivity extends Activity {

    @Autowired(name = "type")
    public String requestType;

    public final String expectedType = KeyDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the check below, or requestType would still hold its field
        // default.
        ARouter.getInstance().inject(this);

        // Both conditions must hold: an empty or missing type never applies the wallpaper.
        if (!TextUtils.isEmpty(requestType) && expectedType.equals(requestType)) {
            WallpaperHelper.Companion.getInstance().apply();
        }

        // The activity finishes whether or not the type matched, so no screen stays open.
        finish();

    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
