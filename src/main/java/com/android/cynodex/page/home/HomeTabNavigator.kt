package com.android.cynodex.page.home

import androidx.navigation.fragment.findNavController
import com.aiartgenerator.cynodex.R

/** Runs [HotStyleClickAction] for the given index only while [HomeFragment] is the current destination. */
class HomeTabNavigator(private val fragment: HomeFragment) : (Int) -> Unit {
  override fun invoke(styleCode: Int) {
    val navController = fragment.findNavController()
    val navigate = HotStyleClickAction(fragment, styleCode)
    // Clicks that arrive while another destination is current are dropped, because actions resolve
    // from the current destination.
    if (navController.currentDestination?.id == R.id.home_fragment) {
      navigate()
    }
  }
}
