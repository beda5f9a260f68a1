/*
 * Exposes the trimmed prompt text and registers a ClickHandler of kind 1 on the clear button;
 * onClearClick empties the field.
 */
package com.android.cynodex.page.create

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.ui.events.ClickHandler

/** The prompt field and its clear button. */
class EditorViewManager(private val editText: EditText, clearView: ImageView) {

    /**
     * Trimmed on each read, so a prompt of only spaces reads as empty.
     */
    val prompt: String get() = editText.text.toString().trim()

    init {
        clearView.setOnClickListener(ClickHandler(this, 1))
    }

    companion object {
        fun onClearClick(manager: EditorViewManager, view: View) {
            manager.editText.setText("")
        }
    }
}
