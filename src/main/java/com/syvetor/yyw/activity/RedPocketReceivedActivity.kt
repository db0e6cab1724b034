package com.syvetor.yyw.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.syvetor.yyw.R

/** The red-pocket page: shows its title. */
class RedPocketReceivedActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.red_pocket_received) })
    }

    companion object {
        /** The screen that the red-pocket shortcut opens. */
        val launchTarget: Class<*> = RedPocketReceivedActivity::class.java
    }
}
