/*
 * Navigates from the home fragment to the about-me screen through its navigation action, passing
 * no arguments.
 */
package com.android.cynodex.page.home

import androidx.navigation.fragment.findNavController
import com.aiartgenerator.cynodex.R

/** Opens the "about me" screen. */
class AboutMeNavigator(private val fragment: HomeFragment) : () -> Unit {
  override fun invoke() {
    fragment.findNavController().navigate(R.id.action_to_about_me, null)
  }
}
