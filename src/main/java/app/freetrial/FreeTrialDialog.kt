/*
 * Shows a dialog that cannot be cancelled, with a randomly chosen free-trial prompt string. Its
 * three buttons and its dismissal go to listener objects, each given this dialog and a numeric
 * code. refreshPrompt stores the chosen key in currentCode and sets the prompt text. setLoading
 * toggles a loading overlay and locks two buttons. show logs an analytics event and skips display
 * when the host Activity is going away.
 */
package app.freetrial

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import analytics.AnalyticsTracker
import app.concurrent.AppUtils
import app.ui.events.ClickHandler
import app.ui.events.TapListener
import com.aiartgenerator.cynodex.R
import com.aiartgenerator.cynodex.databinding.LayoutDialogFreeTriablBinding

class FreeTrialDialog(private val context: Context) : Dialog(context, R.style.CommonDialog) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * The binding is inflated on first access, so onCreate, refreshPrompt and setLoading all share
     * one view tree.
     */
    private val bindingLazy = lazy {
        LayoutDialogFreeTriablBinding.inflate(layoutInflater)
    }

    val binding: LayoutDialogFreeTriablBinding get() = bindingLazy.value

    private val freeTrialMap = hashMapOf(
        1 to R.string.freetrialprompt_1,
        2 to R.string.freetrialprompt_2,
        3 to R.string.freetrialprompt_3,
        4 to R.string.freetrialprompt_4,
        5 to R.string.freetrialprompt_5,
        6 to R.string.freetrialprompt_6,
        7 to R.string.freetrialprompt_7,
        8 to R.string.freetrialprompt_8,
        9 to R.string.freetrialprompt_9,
        10 to R.string.freetrialprompt_10,
        11 to R.string.freetrialprompt_11
    )

    /**
     * This is -1 until refreshPrompt first runs. After that it holds one of the keys 1 to 11 of
     * freeTrialMap.
     */
    var currentCode = -1

    val random = AppUtils.create()

    // Picks a random prompt code and shows the prompt text registered for it.
    fun refreshPrompt() {
        val codeList = freeTrialMap.keys.toIntArray()
        // With 11 keys the index falls in 0..10, and each index is equally likely.
        val index = codeList.indices.random()
        currentCode = if (index < codeList.size) codeList[index] else 1
        if (currentCode in codeList) {
            val promptValue = freeTrialMap[currentCode] ?: -1
            if (promptValue != -1) {
                binding.topKeyword.setText(promptValue)
            }
        }
    }

    /**
     * Only View.VISIBLE disables the random and create buttons. Any other value, such as GONE or
     * INVISIBLE, enables them again.
     */
    fun setLoading(visibility: Int) {
        binding.dialogLoading.root.visibility = visibility
        if (visibility == View.VISIBLE) {
            binding.tvKeywordRandom.isEnabled = false
            binding.tvCreateAiPlaintBtn.isEnabled = false
        } else {
            binding.tvKeywordRandom.isEnabled = true
            binding.tvCreateAiPlaintBtn.isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The back key and touches outside the dialog do not close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        refreshPrompt()
        binding.tvFreeTrialCancel.setOnClickListener(FreeTrialClickListener(this, 0))
        binding.tvKeywordRandom.setOnClickListener(ClickHandler(this, 2))
        binding.tvCreateAiPlaintBtn.setOnClickListener(TapListener(this, 1))
        setOnDismissListener(FreeTrialDismissListener(this))
    }

    override fun show() {
        val activity = getContext()
        // The check applies only when the context passed to the constructor is itself an Activity.
        if (activity is Activity && (activity.isFinishing || activity.isDestroyed)) {
            return
        }

        try {
            val bundle = Bundle()
            bundle.putString("params_free_trial", "default")
            AnalyticsTracker.logEvent("free_trial_show", bundle)
            // The event is logged before showing, so it is recorded even when BadTokenException is
            // thrown here.
            super.show()
        } catch (badTokenException: WindowManager.BadTokenException) {
            // The window token is no longer valid, so the dialog is not shown.
        }
    }
}
