/*
 * Application entry point that stores itself as a process-wide singleton and starts the
 * third-party SDKs and the subscription check, but only after the user has agreed to the policy.
 * attachBaseContext stores the instance before onCreate runs. onCreate then reads the first stored
 * consent value on the main-thread appScope. initSdks runs only when that value is true, so a
 * false value leaves every SDK uninitialised for this process.
 */
package com.android.cynodex

import android.app.Application
import android.content.Context
import app.billing.BillingManager
import app.billing.ErrorCodeForwarder
import app.billing.PurchaseCheckLauncher
import app.billing.QueryPurchaseLauncher
import app.splash.CynoDexDataStore
import callback.BillingCallback
import com.tencent.bugly.crashreport.CrashReport
import com.tenjin.android.TenjinSDK
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// 继承Application类，程序的切入点
class App : Application() {

    /**
     * Each call creates its own MainScope, which the purchase check and query launchers share.
     */
    fun initSdks() {
        // 初始化友盟sdk
        UMConfigure.setLogEnabled(false)
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "gp")
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            "gp",
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        // 启动内购检查和查询流程
        val scope1: CoroutineScope = MainScope()
        val billingManager = BillingManager.getInstance(this)
        val purchaseCheckLauncher = PurchaseCheckLauncher(this, scope1)
        val productType = "subs"
        // 未就绪或需要重连时重新建立连接，连接成功后查询订阅
        if (productType != "subs" || !billingManager.billingClient.isReady() || billingManager.needsReconnect()) {
            billingManager.connect(
                QueryPurchaseLauncher(scope1, null, productType, billingManager, purchaseCheckLauncher),
                ErrorCodeForwarder(null)
            )
        }

        // 开启tenjin
        TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY")
            .setAppStore(TenjinSDK.AppStoreType.googleplay)

        BillingManager.getInstance(this).billingCallback = BillingCallback()

        // 开启bugly
        CrashReport.initCrashReport(
            applicationContext,
            "YOUR_BUGLY_APP_ID",
            false
        )

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Assigned before onCreate, so getInstance works during early startup; calling it before
        // this throws, because instance is lateinit.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        appScope.launch {
            // first() suspends until the store emits once, so the decision uses the persisted
            // consent value rather than a default.
            if (CynoDexDataStore.userAgreePolicy.first()) {
                initSdks()
            }
        }
    }


    companion object {
        /**
         * Scope on the main dispatcher that lives with the process; onCreate uses it to read
         * consent without blocking startup.
         */
        val appScope: CoroutineScope = MainScope()
        private lateinit var instance: App

        fun getInstance(): App = instance
    }
}
