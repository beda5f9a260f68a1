/*
 * Tests home-screen widgets in a bare AppCompatActivity. MultipleStatusView keeps one child per
 * state plus the content and shows only the child that matches showState. The font views take a
 * typeface from the useFontName attribute. BaseDialogFragment windows must keep their gravity,
 * animation, size, dim and cancel setting across activity recreation.
 */
package com.android.cynodex.page.home

import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager.LayoutParams.WRAP_CONTENT
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.*
import app.concurrent.AppUtils
import app.handlers.*
import com.aiartgenerator.cynodex.R
import com.android.aipaint.view.FontTextView
import com.cynodex.mylibrary.widget.RadioFontView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    /**
     * JUnit makes a fresh test instance for each method, so each test gets its own set-up
     * activity.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()

    @Test
    fun statusViewShowsOneChildPerStateAndContentWaitsForSuccess() {
        // The error and empty states are given a layout through attributes.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.msv_errorView, "@layout/view_normal")
            .addAttribute(R.attr.msv_emptyView, "@layout/view_normal").build()
        val view = MultipleStatusView(controller.get(), attrs)
        view.setContentView(View(view.context))
        // The destructuring relies on the child order: loading, empty, error, network, then the
        // content added last.
        val (loading, empty, error, network, content) = view.children.toList()
        // The raw state 2 is expected to show the loading child as well.
        val expected = mapOf(MultipleStatusView.LOADING to loading, 2 to loading, MultipleStatusView.ERROR to error,
            MultipleStatusView.EMPTY to empty, MultipleStatusView.NETWORK to network, MultipleStatusView.SUCCESS to content)
        for ((state, child) in expected) {
            view.showState(state)
            // Exactly one child is visible for each state.
            assertEquals("state $state", listOf(child), view.children.filter { it.isVisible }.toList())
        }
        // Content set while SUCCESS shows replaces the old one and stays hidden until SUCCESS is shown again.
        val newContent = View(view.context).also { view.setContentView(it) }
        // The old content is removed (index -1) and the new one starts hidden.
        assertEquals(listOf(false, -1), listOf(newContent.isVisible, view.indexOfChild(content)))
        view.showState(MultipleStatusView.SUCCESS)
        assertTrue(newContent.isVisible)
    }

    @Test
    fun fontViewsTakeTheChosenFontOutsideChineseAndKorean() {
        val activity = controller.get()
        fun font(name: String) = Robolectric.buildAttributeSet().addAttribute(R.attr.useFontName, name).build()
        val thin = ResourcesCompat.getFont(activity, R.font.alumnisans_thin)!!
        assertSame(thin, RadioFontView(activity, font("thin")).typeface)
        val semibold = ResourcesCompat.getFont(activity, R.font.alumnisans_semibold)
        // The two fonts differ, so the identity checks really show which font a view took.
        assertNotSame(thin, semibold)
        assertSame(semibold, FontTextView(activity, font("semibold")).typeface)
        // Without attributes, a FontTextView falls back to the regular font.
        assertSame(ResourcesCompat.getFont(activity, R.font.alumnisans_regular), FontTextView(activity, null).typeface)
        // The shipped language "en" reads as English, so the fonts above apply.
        assertEquals(listOf(true, false, false),
            listOf("English", "简体中文", "한국어").map { AppUtils.isLanguageMatch(it, activity) })
    }

    /**
     * Finds the shown dialog by tag and checks, in one list comparison, its window's gravity,
     * animation, wrap-content size, 0.4 dim and cancel setting.
     */
    private fun assertWindow(tag: String, gravity: Int, anim: Int, cancelable: Boolean) {
        val fragment = controller.get().supportFragmentManager.findFragmentByTag(tag) as BaseDialogFragment
        val attrs = fragment.dialog!!.window!!.attributes
        assertEquals(listOf(gravity, anim, WRAP_CONTENT, WRAP_CONTENT, 0.4f, cancelable),
            listOf(attrs.gravity, attrs.windowAnimations, attrs.width, attrs.height, attrs.dimAmount, fragment.isCancelable))
    }

    @Test
    fun dialogWindowIsSizedAndPlacedAndKeepsItAcrossRecreation() {
        val manager = controller.get().supportFragmentManager
        CancelDialogFragment().show(manager, "centered")
        // Bottom gravity brings BottomAnimation, and outsideCancelable=false makes the fragment
        // not cancelable.
        CancelDialogFragment().apply { gravity = Gravity.BOTTOM; outsideCancelable = false }.show(manager, "bottom")
        shadowOf(Looper.getMainLooper()).idle()
        assertWindow("centered", Gravity.CENTER, 0, true)
        assertWindow("bottom", Gravity.BOTTOM, R.style.BottomAnimation, false)
        // After recreate, the restored fragment's window still has bottom gravity, the animation
        // and no cancel.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertWindow("bottom", Gravity.BOTTOM, R.style.BottomAnimation, false)
    }
}
