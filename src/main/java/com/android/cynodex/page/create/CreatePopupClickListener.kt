package com.android.cynodex.page.create

import android.view.View
import app.handlers.NavigateToCreateAction
import com.android.cynodex.page.result.ResultFragment

/** kind 2: the result screen's Re-paint button reopens the create screen. */
class CreatePopupClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> NavigateToCreateAction(target as ResultFragment).invoke()
        }
    }
}
