package com.syvetor.yyw.wallpager

import com.blankj.utilcode.util.lilII

/** The bottom margin of the wallpaper's animation by the screen's height. */
object DeviceAdapter {
    fun useSmallMargin() = lilII.llIIL1IlL() < 1600

    fun useMediumMargin() = lilII.llIIL1IlL() < 2200
}
