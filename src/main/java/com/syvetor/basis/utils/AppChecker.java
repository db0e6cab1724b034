package com.syvetor.basis.utils;

import android.content.Context;

import com.blankj.utilcode.util.IlLil1Ill1_2;

public class AppChecker {
    public static boolean isInstalled(Context context, String packageName) {
        return IlLil1Ill1_2.ll111iLi1(packageName);
    }
}
