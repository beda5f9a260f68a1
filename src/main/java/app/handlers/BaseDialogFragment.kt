/*
 * Provides a dialog fragment base that sizes, positions, dims and animates its window from a set
 * of private fields, for subclasses that pass in their layout. onCreate restores the fields from
 * the saved bundle, and onSaveInstanceState writes them back under the same keys. onStart applies
 * them to the window's attributes each time the dialog starts. Showing and dismissing both go
 * through calls that allow state loss, so neither throws when made after the host has saved its
 * state.
 */
package app.handlers

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.aiartgenerator.cynodex.R

abstract class BaseDialogFragment(layoutId: Int) : DialogFragment(layoutId) {

    /** 左右边距 */
    private var margin = 0

    /** 宽度 */
    private var width = -1

    /** 高度 */
    private var height = 0

    /** 背景阴影透明度 */
    private var dimAmount = 0.4f

    /** 弹框的重力方向 */
    var gravity = Gravity.CENTER

    /** 是否允许点击外部取消 */
    var outsideCancelable = true

    /** 主题样式 */
    private var theme = R.style.BaseDialogStyle

    /** 动画样式 */
    private var animStyle = 0

    /**
     * Fields "mDismissed" and "mShownByMe" of DialogFragment are set by reflection before the add; if either lookup
     * or write fails, that step is skipped and the dialog is still shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // 设置弹出的源码
        try {
            // super.show is never called, so the two flags it would set are written here by hand
            // before the fragment is added.
            val mDismissField = DialogFragment::class.java.getDeclaredField("mDismissed")
            // Both fields are private to DialogFragment, so access must be opened before the
            // write.
            mDismissField.isAccessible = true
            mDismissField.set(this, false)
        } catch (e: NoSuchFieldException) {
            // 这里注意异常不处理也罢只有NoSuchFieldException，IllegalAccessException
            // 系统默认与之意义不大，不会做出实质行为。
        } catch (e: IllegalAccessException) {
        }
        try {
            val mShownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMeField.isAccessible = true
            mShownByMeField.set(this, true)
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }
        // 后面就是show退出堆栈的常规流程
        val ft = manager.beginTransaction()
        // The fragment is added without a container view, under the given tag, which is the tag
        // findFragmentByTag will later match.
        ft.add(this, tag)
        // commitAllowingStateLoss does not throw when called after the host saved its state, but
        // the add can then be lost if that saved state is restored.
        ft.commitAllowingStateLoss()
    }

    override fun dismiss() {
        // Routing dismiss through dismissAllowingStateLoss means a dismiss after state was saved
        // does not throw either.
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 将themeId设置为背景主题,以便其宽高生效;
        setStyle(STYLE_NO_TITLE, R.style.BaseDialogStyle)
        // On first creation the bundle is null and the field defaults stay. On recreation each
        // field is read back under the key used in onSaveInstanceState, so a key renamed in one
        // place must be renamed in the other.
        savedInstanceState?.let {
            margin = savedInstanceState.getInt("margin")
            width = savedInstanceState.getInt("width")
            height = savedInstanceState.getInt("height")
            dimAmount = savedInstanceState.getFloat("dim_amount")
            gravity = savedInstanceState.getInt("gravity")
            outsideCancelable = savedInstanceState.getBoolean("out_cancel")
            theme = savedInstanceState.getInt("theme")
            animStyle = savedInstanceState.getInt("anim_style")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("margin", margin)
        outState.putInt("width", width)
        outState.putInt("height", height)
        outState.putFloat("dim_amount", dimAmount)
        outState.putInt("gravity", gravity)
        outState.putBoolean("out_cancel", outsideCancelable)
        outState.putInt("theme", theme)
        outState.putInt("anim_style", animStyle)
    }

    override fun onStart() {
        super.onStart()
        // onStart needs the dialog's window, and a fragment without a dialog throws here.
        val window = dialog?.window ?: throw IllegalStateException("")
        val attributes = window.attributes
        attributes.dimAmount = dimAmount
        // Gravity 0 leaves the window's own gravity, but the value still drives the animation
        // choice below.
        if (gravity != 0) {
            attributes.gravity = gravity
        }
        // A slide animation is picked from gravity only while animStyle is still 0, and because it
        // is written to the field it is also saved. CENTER, the default, matches no branch, so no
        // animation is set unless one was given. Combinations must match exactly: TOP or LEFT
        // picks LeftAnimation.
        when (gravity) {
            Gravity.LEFT, Gravity.TOP or Gravity.LEFT, Gravity.BOTTOM or Gravity.LEFT -> {
                if (animStyle == 0) {
                    animStyle = R.style.LeftAnimation
                }
            }

            Gravity.RIGHT, Gravity.TOP or Gravity.RIGHT, Gravity.BOTTOM or Gravity.RIGHT -> {
                if (animStyle == 0) {
                    animStyle = R.style.RightAnimation
                }
            }

            Gravity.TOP -> {
                if (animStyle == 0) {
                    animStyle = R.style.TopAnimation
                }
            }

            Gravity.BOTTOM -> {
                if (animStyle == 0) {
                    animStyle = R.style.BottomAnimation
                }
            }
        }
        when (width) {
            0 -> {
                val wm = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val dm = DisplayMetrics()
                wm.defaultDisplay.getRealMetrics(dm)
                // Width 0 fills the real screen width minus margin dp on each side, rounded to
                // pixels. At density 2.0 a margin of 16 gives (16*2+0.5).toInt() = 32 per side, so
                // a 1080 px screen yields 1016 px.
                attributes.width = dm.widthPixels - (margin * requireContext().resources.displayMetrics.density + 0.5f).toInt() * 2
            }

            WindowManager.LayoutParams.MATCH_PARENT -> {
                attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
            }

            else -> {
                // Any other width is dp converted to pixels with rounding: 300 at density 2.75
                // gives 825.5, truncated to 825.
                attributes.width = (width * requireContext().resources.displayMetrics.density + 0.5f).toInt()
            }
        }
        when (height) {
            0 -> {
                // Height 0 wraps the content, and any other height converts from dp the same way
                // as width.
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            }

            else -> {
                attributes.height = (height * requireContext().resources.displayMetrics.density + 0.5f).toInt()
            }
        }
        window.setWindowAnimations(animStyle)
        // Reassigning the attributes is what makes the window apply the changed values.
        window.attributes = attributes
        // isCancelable is set from outsideCancelable on every start, so it governs cancelling by
        // the back key as well as by outside touches.
        isCancelable = outsideCancelable
    }
}
