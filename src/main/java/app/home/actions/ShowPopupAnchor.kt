/*
 * Shows the fragment's popup window beside the home menu view, placed from the view's on-screen
 * position and the display's full width; any exception is caught and ignored.
 */
package app.home.actions

import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.WindowManager
import com.android.cynodex.page.home.HomeFragment

fun HomeFragment.showPopupAnchor() {
    try {
        val anchorParent = intArrayOf(-1, -1)
        binding.homeMenu.getLocationOnScreen(anchorParent)

        val context = requireContext()
        val screenSize = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = windowManager.defaultDisplay
        defaultDisplay.getRealSize(screenSize)

        val screenWidth = screenSize.x
        val popupWindow = popupWindow.value
        if (popupWindow != null) {
            // With Gravity.END the x offset counts from the right screen edge, so this is the gap
            // right of the menu plus 22 dp rounded to pixels; e.g. width 1080, x 900, menu width
            // 120, density 2 gives 60 + 44 = 104.
            val offsetX =
                (screenWidth - anchorParent[0] - binding.homeMenu.width) + (22 * requireContext().resources.displayMetrics.density + 0.5f).toInt()
            popupWindow.showAtLocation(
                binding.homeMenu, Gravity.TOP or Gravity.END,
                offsetX, anchorParent[1] + binding.homeMenu.height / 2
            )
        }
    } catch (e: Exception) {}
}
