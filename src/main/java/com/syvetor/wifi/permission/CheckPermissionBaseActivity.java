/*
 * Base for activities that ask the user for a permission and report the answer through one static
 * callback shared by all instances. A caller stores the callback before launching. onCreate reads
 * the requested type from the intent extra. allowAndFinish and rejectAndFinish notify the callback
 * and then close. Denials are stored with a timestamp in an MMKV store, so locationHasDenied can
 * skip asking again for 24 hours.
 */
package com.syvetor.wifi.permission;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.MmkvManager;
import com.syvetor.vipgift.KeyDecoder;
import com.tencent.mmkv.MMKV;

public abstract class CheckPermissionBaseActivity extends BaseActivity {

    /**
     * Shared by every instance and set before the activity starts; null means no request is
     * waiting, so both finishing helpers skip the notification.
     */
    protected static PermissionCallback sPermissionCallback;
    private static final String MMKV_ID = KeyDecoder.decode(new byte[]{}, new byte[]{});
    protected static final String REQUEST_PERMISSION_TYPE = KeyDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String PERMISSION_DENIED_TIME = KeyDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String PERMISSION_DENIED_FOREVER = KeyDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String[] LOCATION_PERMISSION = {};


    /**
     * Read from the launching intent in onCreate; when the extra is absent it defaults to 0, which
     * matches no PermissionType constant.
     */
    protected int mRequestPermissionType;


    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }



    /**
     * True while the last stored denial is under 24 hours old (24*60*60*1000 = 86,400,000 ms);
     * with nothing stored the default time 0 gives a difference far above that, so it returns
     * false.
     */
    protected static boolean locationHasDenied() {
        long timeMillis = MmkvManager.getInstance().mmkvWithId(MMKV_ID).decodeLong(PERMISSION_DENIED_TIME, 0);
        return System.currentTimeMillis() - timeMillis < 24 * 60 * 60 * 1000;
    }

    /**
     * Stamps the current time, which restarts the 24-hour window checked by locationHasDenied, and
     * records whether the denial was permanent.
     */
    protected static void saveLocationDenied(boolean deniedForever) {
        MMKV mmkv = MmkvManager.getInstance().mmkvWithId(MMKV_ID);
        mmkv.encode(PERMISSION_DENIED_TIME, System.currentTimeMillis());
        mmkv.encode(PERMISSION_DENIED_FOREVER, deniedForever);
    }



    /**
     * The callback runs before finish(), so a subclass that clears the static reference inside
     * finish() still gets notified.
     */
    public void allowAndFinish() {
        if (sPermissionCallback != null) {
            sPermissionCallback.onGranted();
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the activity without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestPermissionType = getIntent().getIntExtra(REQUEST_PERMISSION_TYPE, 0);
    }


    /**
     * Same order as allowAndFinish: notify first, then finish.
     */
    public void rejectAndFinish() {
        if (sPermissionCallback != null) {
            sPermissionCallback.onDenied();
        }
        finish();
    }

    public interface PermissionType {
        int LOCATION = 0x01;
    }

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

}
