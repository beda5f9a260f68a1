/*
 * Shows a consent screen whose sentence links to the user policy and the privacy policy, next to
 * an agree button. onCreate makes the status bar transparent, inflates the layout and checks that
 * every required child exists before building the binding. It then formats the consent sentence
 * and attaches a clickable span over each policy title. LinkMovementMethod lets taps on those
 * spans reach their handlers, while the agree button delegates to CancelClickListener. Leaving by
 * back navigation posts Flag(false) on the default EventBus, and each resume logs a show event.
 */
package payhelper

import analytics.AnalyticsTracker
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
import com.android.cynodex.page.create.CancelClickListener
import com.google.android.material.imageview.ShapeableImageView
import databinding.GdprBinding
import span.PrivacyPolicySpan
import span.UserPolicySpan
import app.splash.BaseActivity
import app.splash.Flag
import org.greenrobot.eventbus.EventBus

class GDPRActivity : BaseActivity() {
  companion object {
    
  }
  
  lateinit var viewBinding: GdprBinding

  /**
   * Posts Flag(false) on the default EventBus after the normal back handling, so subscribers learn
   * the page was left through back navigation.
   */
  override fun onBackPressed() {
    super.onBackPressed()
    EventBus.getDefault().post(Flag(false))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // 去掉状态栏，或者设置透明
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT
    // Lets the layout extend under the transparent status bar and requests dark status bar icons,
    // which suit a light background.
    window.decorView.systemUiVisibility = (
      View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

    val view = layoutInflater.inflate(R.layout.activity_gdpr, null, false)
    // Looks up each required child in order, setting id before each lookup so that a missing view
    // is reported by the name of the first one absent.
    viewBinding = run {
      var id = R.id.agree_ua_btn
      val agreeUaBtn = ViewBindings.findChildViewById<View>(view, R.id.agree_ua_btn) as TextView?
      if (agreeUaBtn != null) {
        id = R.id.app_icon
        if ((ViewBindings.findChildViewById<View>(view, R.id.app_icon) as ShapeableImageView?) != null) {
          id = R.id.app_name
          if ((ViewBindings.findChildViewById<View>(view, R.id.app_name) as TextView?) != null) {
            id = R.id.app_version
            val appVersion = ViewBindings.findChildViewById<View>(view, R.id.app_version) as TextView?
            if (appVersion != null) {
              id = R.id.ua_and_polic
              val uaAndPolic = ViewBindings.findChildViewById<View>(view, R.id.ua_and_polic) as TextView?
              if (uaAndPolic != null) {
                return@run GdprBinding(
                  view as ConstraintLayout,
                  agreeUaBtn,
                  appVersion,
                  uaAndPolic,
                )
              }
            }
          }
        }
      }
      // A required child view is missing from the inflated layout
      val resourceName = view.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    setContentView(viewBinding.root)

    val uaStr: String = getString(R.string.user_policy)
    val policStr: String = getString(R.string.privacy_permission_policy)
    val agree: String = getString(R.string.agree_use_product, uaStr, policStr)

    // Finds each title inside the formatted sentence so its span covers exactly that substring;
    // both titles must appear verbatim in the text that agree_use_product produces.
    val privacyStart = agree.indexOf(uaStr)
    val privacyEnd = privacyStart + uaStr.length

    val permissionStart = agree.indexOf(policStr)
    val permissionEnd = permissionStart + policStr.length

    val spannableStringBuilder = SpannableString(agree).apply {
      //设置用户协议点击事件
      setSpan(UserPolicySpan(this@GDPRActivity), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      setSpan(PrivacyPolicySpan(this@GDPRActivity), permissionStart, permissionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    viewBinding.uaAndPolic.highlightColor = Color.TRANSPARENT//设置点击后的颜色为透明
    viewBinding.uaAndPolic.text = spannableStringBuilder
    //开始响应点击事件
    viewBinding.uaAndPolic.movementMethod = LinkMovementMethod.getInstance()
    viewBinding.agreeUaBtn.setOnClickListener(CancelClickListener(this, 4))
    viewBinding.appVersion.text = "1.0.0.5"
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so returning to this page logs another show event with gdpr_page set
    // to default.
    AnalyticsTracker.logEvent(
      "show",
      Bundle().apply {
        putString("gdpr_page", "default")
      }
    )
  }

  override fun onStart() {
    super.onStart()
  }
}
