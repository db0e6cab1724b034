/*
 * Keeps one shared, screen-sized background bitmap for the wallpaper and launches the system
 * activity that sets ReviewLiveWallpaperService as the live wallpaper. requestLiveWallpaper checks
 * first whether a wallpaper from this package is already active; if so, or if launching fails, it
 * opens WallPagerCheckPermissionCancelActivity instead. Otherwise it preloads the bitmap, sets
 * awaitingResult, and starts the activity for a result. onActivityReturned clears awaitingResult.
 * getBackgroundBitmap loads the bitmap lazily with the application context when the wallpaper asks
 * for it before any request.
 */
package com.syvetor.wallpager;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.step.R;
import com.syvetor.step.permission.WallPagerCheckPermissionCancelActivity;
import com.syvetor.vipgift.KeyDecoder;

import java.util.List;

public class WallpaperHelper2 {
    /**
     * Screen size is read when the singleton is created and is used as the target size for the
     * thumbnail.
     */
    private int thumbnailHeight = ScreenUtils.getScreenHeight();
    private int thumbnailWidth = ScreenUtils.getScreenWidth();
    private Bitmap cachedBackground;
    private boolean awaitingResult;
    private final String changeAction = KeyDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * The holder class is loaded only on the first getInstance call, which gives lazy, thread-safe
     * creation without locking.
     */
    private static class InstanceHolder {
        private static final WallpaperHelper2 INSTANCE = new WallpaperHelper2();
    }

    public static WallpaperHelper2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void loadThumbnail(Context context) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), R.drawable.reveiew_bg);
        // extractThumbnail scales and centre-crops the resource to exactly the stored width and
        // height, so the bitmap drawn at 0,0 fills the screen.
        cachedBackground = ThumbnailUtils.extractThumbnail(source, thumbnailWidth, thumbnailHeight);
    }

    private int getThumbnailWidth() {
        // A zero size is re-read from the screen, so later reads get a usable value.
        if (thumbnailWidth == 0) {
            thumbnailWidth = ScreenUtils.getScreenWidth();
        }
        return thumbnailWidth;
    }

    private int getThumbnailHeight() {
        if (thumbnailHeight == 0) {
            thumbnailHeight = ScreenUtils.getScreenHeight();
        }
        return thumbnailHeight;
    }

    private WallpaperHelper2() {
    }

    public void requestLiveWallpaper(Activity activity, int requestCode) {
        KeyDecoder.decode(new byte[]{}, new byte[]{});
        KeyDecoder.decode(new byte[]{}, new byte[]{});
        if (isLiveWallpaperActive(activity)) {
            WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
            return;
        }
        KeyDecoder.decode(new byte[]{}, new byte[]{});
        KeyDecoder.decode(new byte[]{}, new byte[]{});
        loadThumbnail(activity);
        try {
            // Set before the launch, so it is already true even if starting the activity throws.
            awaitingResult = true;
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setAction(KeyDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(KeyDecoder.decode(new byte[]{}, new byte[]{}), new ComponentName(activity.getPackageName(), ReviewLiveWallpaperService.class.getName()));

            final PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> laList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            // On Xiaomi devices, when more than one activity matches, the second match is targeted
            // explicitly; with one or no match the intent stays implicit.
            if (RomUtils.isXiaomi()) {
                if (laList.size() > 1) {
                    ActivityInfo ai = laList.get(1).activityInfo;
                    intent.setClassName(ai.packageName, ai.name);
                }
            }

            // If no activity resolves, this throws, and the catch below falls back to the cancel
            // screen.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            WallPagerCheckPermissionCancelActivity.start(activity, requestCode);
        }
    }


    public boolean isLiveWallpaperActive(Context context) {
        WallpaperManager wallpaperManager = (WallpaperManager) context.getSystemService(KeyDecoder.decode(new byte[]{}, new byte[]{}));
        if (wallpaperManager == null) {
            return false;
        }
        WallpaperInfo currentInfo = wallpaperManager.getWallpaperInfo();
        // getWallpaperInfo is null when a static image wallpaper is set, which counts as not
        // active.
        if (currentInfo == null) {
            return false;
        }
        String currentPackageName = currentInfo.getPackageName();
        // Matches on package only, so any live wallpaper from this package counts as active, not
        // just ReviewLiveWallpaperService.
        if (context.getPackageName().equals(currentPackageName)) {
            return true;
        }
        return false;
    }

    public Bitmap getBackgroundBitmap() {
        // Loading lazily lets the wallpaper process get a bitmap even when requestLiveWallpaper
        // never ran in it.
        if (cachedBackground == null) {
            loadThumbnail(AppContextHolder.getContext());
        }
        return cachedBackground;
    }

    public void onActivityReturned(Context context) {
        if (awaitingResult) {
            awaitingResult = false;
        }
    }
}
