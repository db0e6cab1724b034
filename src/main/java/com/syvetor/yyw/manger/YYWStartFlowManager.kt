package com.syvetor.yyw.manger

import com.syvetor.yyw.utils.SplashSettings

/** Takes the user back into the app's start flow: its main page, with or without the splash. */
class YYWStartFlowManager private constructor() {

    fun startFlow(showSplashOnMain: Boolean) {
        SplashSettings.openMainPage(true, showSplashOnMain)
    }

    companion object {
        val instance = YYWStartFlowManager()
    }
}
