package com.aiartgenerator.cynodex.databinding

import android.widget.FrameLayout

/** Hand-written binding of layout_dialog_loading (included by the free-trial dialog). */
class LayoutDialogLoadingBinding(val root: FrameLayout)
