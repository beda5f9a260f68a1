// Stand-in for the Tenjin SDK (not served): one instance that keeps what was called, sends nothing.
package com.tenjin.android

import android.content.Context

class TenjinSDK private constructor(val apiKey: String) {

    enum class AppStoreType { unspecified, googleplay, amazon, other }

    var appStore = AppStoreType.unspecified
        private set
    var connected = false
        private set
    val events = mutableListOf<String>()

    fun setAppStore(type: AppStoreType) {
        appStore = type
    }

    fun connect() {
        connected = true
    }

    fun eventWithName(name: String) {
        synchronized(events) {
            events.add(name)
        }
    }

    companion object {
        private var instance: TenjinSDK? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, apiKey: String): TenjinSDK {
            return instance ?: TenjinSDK(apiKey).also { instance = it }
        }
    }
}
