/*
 * Shows an about screen from a layout whose required child views are checked one by one in a fixed
 * order. onCreateView either builds FragmentAboutMeBinding from the root and six of those views,
 * or throws with the resource name of the first view it cannot find. onViewCreated then reads the
 * binding to show the app version and attach click listeners. Each listener gets this fragment and
 * an integer argument. Because binding is lateinit, onViewCreated depends on onCreateView having
 * finished without throwing.
 */
package com.android.cynodex.page.about

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.torlevel.PageClickListener
import app.torlevel.PurchaseClickListener
import app.ui.events.AboutTapListener
import app.ui.events.ClickHandler
import com.aiartgenerator.cynodex.R
import com.android.aipaint.view.FontTextView
import com.google.android.material.imageview.ShapeableImageView
import databinding.FragmentAboutMeBinding

class AboutUsFragment : Fragment() {
    /**
     * Assigned only when every required view is found; reading it before a successful onCreateView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAboutMeBinding

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without attaching; the fragment adds it to the container itself.
        val view = inflater.inflate(R.layout.fragment_about_me, container, false)
        // 依次查找必需的子View，缺少任意一个时抛出异常
        var missingId = R.id.dyna_iv_logo
        // missingId is set to each ID before that ID is looked up, so when a lookup returns null
        // the chain falls through with missingId naming that view. For example, if dyna_tv_email
        // is absent, the exception reports dyna_tv_email.
        val dynaIvLogo: ShapeableImageView? = ViewBindings.findChildViewById(view, R.id.dyna_iv_logo)
        if (dynaIvLogo != null) {
            missingId = R.id.dyna_ll_privacy_policy
            // The result is discarded here; the lookup only confirms that the view exists.
            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.dyna_ll_privacy_policy) != null) {
                missingId = R.id.dyna_tv_app_name
                if (ViewBindings.findChildViewById<FontTextView>(view, R.id.dyna_tv_app_name) != null) {
                    missingId = R.id.dyna_tv_app_version
                    val dynaTvAppVersion: FontTextView? =
                        ViewBindings.findChildViewById(view, R.id.dyna_tv_app_version)
                    if (dynaTvAppVersion != null) {
                        missingId = R.id.dyna_tv_copyright
                        if (ViewBindings.findChildViewById<FontTextView>(view, R.id.dyna_tv_copyright) != null) {
                            missingId = R.id.dyna_tv_email
                            if (ViewBindings.findChildViewById<FontTextView>(view, R.id.dyna_tv_email) != null) {
                                missingId = R.id.dyna_tv_private_permission
                                val dynaTvPrivatePermission: FontTextView? =
                                    ViewBindings.findChildViewById(view, R.id.dyna_tv_private_permission)
                                if (dynaTvPrivatePermission != null) {
                                    missingId = R.id.dyna_tv_user_agreement
                                    val dynaTvUserAgreement: FontTextView? =
                                        ViewBindings.findChildViewById(view, R.id.dyna_tv_user_agreement)
                                    if (dynaTvUserAgreement != null) {
                                        missingId = R.id.iv_back
                                        val ivBack: AppCompatImageView? =
                                            ViewBindings.findChildViewById(view, R.id.iv_back)
                                        if (ivBack != null) {
                                            missingId = R.id.ll_top
                                            // Every listed view must exist, but only six are kept
                                            // in the binding; the rest are only checked for
                                            // presence.
                                            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_top) != null) {
                                                // The layout root must be a ConstraintLayout; the
                                                // cast throws ClassCastException otherwise.
                                                val root = view as ConstraintLayout
                                                // Arguments are passed in the binding constructor's
                                                // order: root, logo, version, privacy permission,
                                                // user agreement, back button. Swapping two views of
                                                // the same type would still compile but would bind
                                                // the wrong views.
                                                binding = FragmentAboutMeBinding(
                                                    root,
                                                    dynaIvLogo,
                                                    dynaTvAppVersion,
                                                    dynaTvPrivatePermission,
                                                    dynaTvUserAgreement,
                                                    ivBack
                                                )
                                                // The returned root is the inflated view itself, so
                                                // the fragment's view and binding.root are the same
                                                // object.
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        // getResourceName gives the full name in the form package:type/entry, so the message
        // identifies the exact layout ID that was missing.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    /**
     * Runs after onCreateView has returned the root. It only reads from the binding and does not
     * change the view hierarchy.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity, so this line fails before any listener is set.
        val activity: Context = requireActivity()
        // binding is assigned in onCreateView, which always runs before onViewCreated, so the
        // lateinit is set here.
        binding.apply {

            // 显示App版本信息，读取失败时为空
            val versionName = try {
                // Flag 0 asks for no extra package details. A NameNotFoundException, or any other
                // exception, falls to the catch below and yields an empty string.
                val packageInfo: PackageInfo? =
                    activity.packageManager?.getPackageInfo(activity.packageName, 0)
                // versionName can be null on PackageInfo; the elvis operator turns null into an
                // empty string so the text below still gets its prefix.
                packageInfo?.versionName ?: ""
            } catch (e: Exception) {
                ""
            }
            // Prefixes the version, e.g. "1.2.0" shows as "V.1.2.0"; on failure only "V." is
            // shown.
            dynaTvAppVersion.text = versionName
                .let { "V.${it}" }

            // 设置Logo图片点击事件
            dynaIvLogo.setOnClickListener(ClickHandler(this@AboutUsFragment, 0))
            // 返回按钮
            ivBack.setOnClickListener(AboutTapListener(this@AboutUsFragment, 0))
            // 用户协议
            dynaTvUserAgreement.setOnClickListener(PurchaseClickListener(this@AboutUsFragment, 1))
            // 隐私权限
            dynaTvPrivatePermission.setOnClickListener(
                PageClickListener(this@AboutUsFragment, 1)
            )
        }
    }


}
