/*
 * Navigates from the home fragment to the create screen, passing "home" under "from" and
 * style_code 0 as arguments.
 */
package app.home.actions

import android.os.Bundle
import app.concurrent.AppUtils
import com.aiartgenerator.cynodex.R
import com.android.cynodex.page.home.HomeFragment

internal fun HomeFragment.openCreate() {
    val navController = AppUtils.findNavController(this)
    val args = Bundle()
    args.putString("from", "home")
    args.putInt("style_code", 0)
    navController.navigate(R.id.action_to_create_fragment, args)
}
