/*
 * Navigates from the home fragment to the create screen with "startup" as the "from" argument and
 * style_code 0.
 */
package app.home.actions

import android.os.Bundle
import app.concurrent.AppUtils
import com.aiartgenerator.cynodex.R
import com.android.cynodex.page.home.HomeFragment

internal fun HomeFragment.openCreateFromStartup() {
    val navController = AppUtils.findNavController(this)
    val args = Bundle()
    args.putString("from", "startup")
    args.putInt("style_code", 0)
    navController.navigate(R.id.action_to_create_fragment, args)
}
