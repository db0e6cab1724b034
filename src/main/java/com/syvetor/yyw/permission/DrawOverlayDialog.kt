/*
 * Shows a dialog that cannot be cancelled, with open, reject and close views that each run a
 * caller-set Runnable and then report the click to Sensors Data analytics. getLayoutId names the
 * layout, and initView wires the listeners and fills in the texts.
 */
package com.syvetor.yyw.permission

import android.content.Context
import android.view.View
import android.widget.TextView
import com.syvetor.basis.base.dialog.AnimationDialog2
import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class DrawOverlayDialog(context: Context) : AnimationDialog2(context) {

    /**
     * If left null, a click on its view runs nothing but is still tracked.
     */
    var onOpenCallback: Runnable? = null

    var onRejectCallback: Runnable? = null

    var onCloseCallback: Runnable? = null

    @SensorsDataInstrumented
    private fun onCloseClick(view: View) {
        // The callback runs first, so an exception from it skips the tracking call.
        onCloseCallback?.run()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onRejectClick(view: View) {
        onRejectCallback?.run()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onOpenClick(view: View) {
        onOpenCallback?.run()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun initView() {
        // Back presses and outside touches cannot cancel the dialog, leaving the three clickable
        // views as the user's way to respond.
        setCancelable(false)
        // Unlike the text lookups below, these results are used without null checks, so the layout
        // must contain all three ids.
        findViewById<View>(R.id.tv_open).setOnClickListener { view -> onOpenClick(view) }
        findViewById<View>(R.id.tv_reject).setOnClickListener { view -> onRejectClick(view) }
        findViewById<View>(R.id.iv_close).setOnClickListener { view -> onCloseClick(view) }
        // Texts are filled in only for the views present in the layout
        findViewById<TextView>(R.id.tv_title)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.tv_content)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.tv_open)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        findViewById<TextView>(R.id.tv_reject)?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun getLayoutId(): Int {
        return R.layout.hh_yyw_dialog_draw_overlay_layout
    }
}
