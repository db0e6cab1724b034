package com.syvetor.yyw.wallpager

import com.blankj.utilcode.util.ScreenUtils

/** The bottom margin of the wallpaper's animation by the screen's height. */
object DeviceAdapter {
    fun useSmallMargin() = ScreenUtils.getScreenHeight() < 1600

    fun useMediumMargin() = ScreenUtils.getScreenHeight() < 2200
}
