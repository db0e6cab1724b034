/*
 * Asks the user to set the app's live wallpaper and reports whether it ended up active.
 * checkPermission stores a static callback and starts this activity in a new task. onCreate opens
 * the wallpaper request. onActivityResult, for that request code, finishes, checks the
 * live-wallpaper state and calls onGranted or onDenied once before clearing the callback.
 */
package com.syvetor.step.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.wallpager.WallpaperHelper2;

public class WallPagerReviewCheckPermissionActivity extends BaseFullScreenActivity {
    public interface ReviewPermissionCallback {
        void onGranted();
        void onDenied();
    }

    private static ReviewPermissionCallback permissionCallback;
    /**
     * Derived from the class hash, so it is fixed for the life of the process and matched in
     * onActivityResult.
     */
    private static final int SET_LIVE_WALLPAPER_REQUEST_CODE = WallPagerReviewCheckPermissionActivity.class.hashCode();

    public static void checkPermission(ReviewPermissionCallback callback) {
        permissionCallback = callback;
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, WallPagerReviewCheckPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The outcome comes from the actual wallpaper state, not resultCode, so backing out while
        // the wallpaper is already active still counts as granted.
        if (requestCode == SET_LIVE_WALLPAPER_REQUEST_CODE) {
            finish();
            if (permissionCallback == null) {
                return;
            }
            if (WallpaperHelper2.getInstance().isLiveWallpaperActive(AppContextHolder.getContext())) {
                permissionCallback.onGranted();
            } else {
                permissionCallback.onDenied();
            }

            // Cleared so a later result cannot fire the callback again.
            permissionCallback = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after a recreation the pending request's result still arrives,
        // so a second picker is not opened.
        if (savedInstanceState == null) {
            WallpaperHelper2.getInstance().requestLiveWallpaper(this, SET_LIVE_WALLPAPER_REQUEST_CODE);
        }
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }
}
