// Stand-in for the Umeng analytics SDK's MobclickAgent (not served): keeps each event in memory.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    /** Event id and its values, in the order reported. */
    @JvmStatic
    val events = mutableListOf<Pair<String, Map<String, String>>>()

    @JvmStatic
    fun onEvent(context: Context, eventId: String, map: Map<String, String>) {
        synchronized(events) {
            events.add(eventId to map.toMap())
        }
    }
}
