/*
 * Shows a consent screen whose sentence links to user-policy and privacy-policy spans, and reports
 * the user's choice on the default EventBus. onCreate builds the binding after checking each
 * required child view, then builds the clickable sentence. The agree button posts a Flag holding
 * true and closes the screen, while back posts a Flag holding false after the default back
 * handling. onResume logs a show event each time the screen returns to the front.
 */
package com.android.cynodex.splash

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.aiartgenerator.cynodex.R
import com.google.android.material.imageview.ShapeableImageView
import analytics.AnalyticsTracker
import app.splash.BaseActivity
import app.splash.Flag
import databinding.GdprBinding
import org.greenrobot.eventbus.EventBus
import span.PrivacyPolicySpan
import span.UserPolicySpan

/**
 * 隐私政策界面
 */
class GDPRActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any use, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: GdprBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置全屏模式，状态栏透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // 绑定视图：任一必需的子视图缺失时抛出异常
        val root = layoutInflater.inflate(R.layout.activity_gdpr, null, false)
        // Set to each id just before its lookup, so the exception names the first view that is
        // absent.
        var missingId = R.id.agree_ua_btn
        viewBinding = run {
            val agreeUaBtn = ViewBindings.findChildViewById<TextView>(root, R.id.agree_ua_btn)
                ?: return@run null
            missingId = R.id.app_icon
            // The icon and name views are checked for presence only and are not kept in the
            // binding.
            ViewBindings.findChildViewById<ShapeableImageView>(root, R.id.app_icon)
                ?: return@run null
            missingId = R.id.app_name
            ViewBindings.findChildViewById<TextView>(root, R.id.app_name)
                ?: return@run null
            missingId = R.id.app_version
            val appVersion = ViewBindings.findChildViewById<TextView>(root, R.id.app_version)
                ?: return@run null
            missingId = R.id.ua_and_polic
            val uaAndPolic = ViewBindings.findChildViewById<TextView>(root, R.id.ua_and_polic)
                ?: return@run null
            // If the layout root is not a ConstraintLayout, this cast throws ClassCastException.
            GdprBinding(root as ConstraintLayout, agreeUaBtn, appVersion, uaAndPolic)
        } ?: throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(missingId)
        )
        setContentView(root)

        // 隐私政策展示
        val prefixUA = getString(R.string.user_policy)
        val prefixPP = getString(R.string.privacy_permission_policy)
        val text = getString(R.string.agree_use_product, prefixUA, prefixPP)
        // indexOf finds the first match only, so a policy name of length 11 at index 20 spans 20
        // to 31. If a name is missing from the text, the start index is -1 and setSpan throws.
        val startIndexUA = text.indexOf(prefixUA)
        val endIndexUA = startIndexUA + prefixUA.length
        val startIndexPP = text.indexOf(prefixPP)
        val endIndexPP = startIndexPP + prefixPP.length
        val spannableString = SpannableString(text)
        val clickSpanUA = UserPolicySpan(this)
        spannableString.setSpan(clickSpanUA, startIndexUA, endIndexUA, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickSpanPP = PrivacyPolicySpan(this)
        spannableString.setSpan(clickSpanPP, startIndexPP, endIndexPP, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A transparent highlight hides the flash when a link is tapped.
        viewBinding.uaAndPolic.highlightColor = Color.TRANSPARENT
        viewBinding.uaAndPolic.text = spannableString
        // Without this movement method, taps never reach the clickable spans.
        viewBinding.uaAndPolic.movementMethod = LinkMovementMethod.getInstance()

        // 同意授权
        viewBinding.agreeUaBtn.setOnClickListener {
            EventBus.getDefault().post(Flag(true))
            finish()
        }

        viewBinding.appVersion.text = "1.0.0.2" // 设置版本号
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from a policy page, so it can log more than
        // once per visit.
        AnalyticsTracker.logEvent("show", Bundle().apply {
            putString("gdpr_page", "default")
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Posted after super, which by default has already finished the activity.
        EventBus.getDefault().post(Flag(false))
    }

    companion object
}
