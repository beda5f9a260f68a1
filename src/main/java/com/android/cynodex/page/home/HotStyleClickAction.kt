/*
 * Navigation callback for one hot style: invoking it logs a click, then opens the create
 * destination with the style code and a "home" origin.
 */
package com.android.cynodex.page.home

import analytics.AnalyticsTracker
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.aiartgenerator.cynodex.R

/**
 * Must be invoked while the fragment is attached, since it needs the fragment's NavController.
 */
class HotStyleClickAction(val fragment: HomeFragment, val styleCode: Int) : () -> Unit {

    override fun invoke() {
        AnalyticsTracker.logEvent("click", Bundle().apply {
            putString("params_home_hot_style", "default")
        })

        val navController = fragment.findNavController()
        val bundle = Bundle()
        bundle.putInt("style_code", styleCode)
        bundle.putString("from", "home")
        navController.navigate(R.id.action_to_create_fragment, bundle)
    }

}
