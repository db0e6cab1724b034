package com.syvetor.yyw.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.KeyDecoder;
import com.syvetor.yyw.splash.SplashState;

public class CanDrawOverlaysPermissionActivity extends BaseActivity {
    private static OverlayPermissionCallback permissionCallback;

    private static final int CAN_DRAW_OVERLAYS_REQUEST_CODE = CanDrawOverlaysPermissionActivity.class.hashCode();


    public static void checkPermission(OverlayPermissionCallback permissionCallback) {

        CanDrawOverlaysPermissionActivity.permissionCallback = permissionCallback;
        Context context = AppContextHolder.getContext();
        Intent it = new Intent(context, CanDrawOverlaysPermissionActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    @Override
    public void finish() {


        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAN_DRAW_OVERLAYS_REQUEST_CODE) {
            finish();
            if (permissionCallback == null) {
                return;
            }
            if (Settings.canDrawOverlays(AppContextHolder.getContext())){
                permissionCallback.onGranted();
            } else {
                permissionCallback.onDenied();
            }
            permissionCallback = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashState.setSplashActive(true);

        if (savedInstanceState == null) {
            startActivityForResult(new Intent(KeyDecoder.decode(new byte[]{}, new byte[]{}),
                    Uri.parse(KeyDecoder.decode(new byte[]{}, new byte[]{}) + AppContextHolder.getContext().getPackageName())), CAN_DRAW_OVERLAYS_REQUEST_CODE);
        }
    }

    public interface OverlayPermissionCallback {
        void onGranted();
        void onDenied();
    }
}
