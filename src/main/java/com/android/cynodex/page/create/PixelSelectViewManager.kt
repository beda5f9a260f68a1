/*
 * Keeps the checked size as a number for the create request; a CheckedChangeListener of kind 1 on
 * the group reports changes, and onSizeChecked maps them.
 */
package com.android.cynodex.page.create

import android.widget.RadioGroup
import app.torlevel.CheckedChangeListener
import com.aiartgenerator.cynodex.R

/** The size choice: small, medium, large give size type 0, 1, 2. */
class PixelSelectViewManager(group: RadioGroup) {

    var sizeType = 0

    init {
        group.setOnCheckedChangeListener(CheckedChangeListener(this, 1))
    }

    companion object {
        @JvmStatic
        fun onSizeChecked(manager: PixelSelectViewManager, group: RadioGroup, checkedId: Int) {
            // Any other id, including -1 when the check is cleared, maps to 0.
            manager.sizeType = when (checkedId) {
                R.id.rb_size_medium -> 1
                R.id.rb_size_large -> 2
                else -> 0
            }
        }
    }
}
