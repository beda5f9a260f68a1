/*
 * Entry screen that, from a lifecycle coroutine, passes its container, a lazily built privacy
 * agreement view and a navigation lambda to PrivacyAgreementHelper.showIfNeeded. The companion
 * functions are shared with PrivacyAgreementCallback. A Flag event posted on EventBus can also end
 * the screen.
 */
package com.android.cynodex.splash

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.cynodex.MainActivity
import app.splash.BaseActivity
import app.splash.Flag
import databinding.ActivitySplashBinding
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import privacy.PrivacyAgreementHelper
import widget.PrivacyAgreementView

class SplashActivity : BaseActivity() {
    private lateinit var binding: ActivitySplashBinding

    /**
     * Lazy, so the view and its callback are built on first use; removeSplashView reads it too,
     * which builds it if nothing has read it yet.
     */
    private val splashView by lazy {
        PrivacyAgreementView(this, PrivacyAgreementCallback(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with the unregister in onDestroy, so onEvent can only arrive while the activity
        // exists.
        EventBus.getDefault().register(this)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.container)

        lifecycleScope.launch {
            PrivacyAgreementHelper.showIfNeeded(binding.container, splashView, this@SplashActivity) {
                navigateToMain(this@SplashActivity)
            }
        }
    }

    companion object {
        fun removeSplashView(context: SplashActivity) {
            context.binding.container.removeView(context.splashView)
        }

        fun navigateToMain(context: SplashActivity) {
            context.startActivity(Intent(context, MainActivity::class.java))
            // 关闭主页面的 Activity 退出动画
            context.overridePendingTransition(0, 0)
            context.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Whatever the flag holds, the activity ends; a true flag first opens the main screen through
     * navigateToMain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(result: Flag) {
        if (result.flag) {
            navigateToMain(this@SplashActivity)
        }
        finish()
    }
}
