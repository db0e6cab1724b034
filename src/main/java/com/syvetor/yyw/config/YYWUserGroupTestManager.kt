package com.syvetor.yyw.config

import org.json.JSONObject

/** The settings of the user's test group, from the app's settings ("user_group"). */
class YYWUserGroupTestManager private constructor() {

    private fun group(): JSONObject? = ConfigManager.getInstance().load()?.optJSONObject("user_group")

    fun isTestGroup(): Boolean = group()?.optBoolean("test_group") ?: false

    /** The reject timer: its delay in ms, and 1 to show the splash on the main page. */
    fun getRejectDelays(): LongArray? = delays("reject_delays")

    /** The drag-back timer: its delay in ms, and the delay of the last-ad report (negative: none). */
    fun getDragBackDelays(): LongArray? = delays("drag_back_delays")

    private fun delays(name: String): LongArray? {
        val array = group()?.optJSONArray(name) ?: return null
        return LongArray(array.length()) { array.getLong(it) }
    }

    companion object {
        val instance = YYWUserGroupTestManager()
    }
}
