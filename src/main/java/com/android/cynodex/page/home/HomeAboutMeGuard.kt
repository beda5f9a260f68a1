package com.android.cynodex.page.home

import androidx.navigation.fragment.findNavController
import com.aiartgenerator.cynodex.R

/** Routes the about-me click through [AboutMeNavigator] only when this screen is current. */
class HomeAboutMeGuard(private val fragment: HomeFragment) : () -> Unit {
  override fun invoke() {
    val navController = fragment.findNavController()
    val openAboutMe = AboutMeNavigator(fragment)
    // Ignores the click unless home is current, because navigate would otherwise resolve the
    // action from another destination.
    if (navController.currentDestination?.id == R.id.home_fragment) {
      openAboutMe()
    }
  }
}
