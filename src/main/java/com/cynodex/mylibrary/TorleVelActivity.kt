/*
 * Shows a subscription purchase page with two options, fills their price text from queried product
 * details, and handles the purchase and billing-error callbacks of the shared BillingManager.
 * onCreate sets the layout, attaches the click and check listeners, registers purchaseListener
 * through a lifecycle observer and starts initPremiumData in the lifecycle scope. querySkuDetails
 * sends skuIds to the billing client, with PriceMapHandler on success and HideLoadingHandler on
 * failure. The activity fields shared with those helpers are skuIds, subProducts, selectedIndex
 * and fromSource. Reports go out as bundles through BillingManager's billingCallback, and only
 * when that callback is set.
 */
package com.cynodex.mylibrary

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.splash.BaseActivity
import app.billing.BillingManager
import app.billing.ErrorCodeForwarder
import app.billing.QuerySkuDetailsLauncher
import com.aiartgenerator.cynodex.R
import com.cynodex.mylibrary.bean.SkuInfo
import com.cynodex.mylibrary.bean.SubProductDetailInfo
import com.cynodex.mylibrary.widget.RadioFontView
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.Purchase
import com.tenjin.android.TenjinSDK
import databinding.ActivityGpPageBinding
import app.torlevel.FinishActivityAction
import app.torlevel.checkPurchase
import app.torlevel.CheckedChangeListener
import app.torlevel.HideLoadingHandler
import app.torlevel.initPremiumData
import app.torlevel.PageClickListener
import app.torlevel.PriceMapHandler
import app.torlevel.PurchaseClickListener
import kotlinx.coroutines.launch

class TorleVelActivity : BaseActivity() {


    /**
     * Order matters: entry 0 fills subOneInfo and entry 1 fills subTwoInfo in updatePriceInfo. An
     * entry whose selected flag is set becomes the checked option. If both are set, entry 1 wins
     * because it is handled last.
     */
    var subProducts= listOf(
            SubProductDetailInfo("1year_sub_aiarte", "SUBSCRIPTION", 1, "YEAR",3,"","","","",true),
            SubProductDetailInfo("1week_sub_aiarte", "SUBSCRIPTION", 1, "WEEK",3,"","","","",false),
    )

    /**
     * Inflates without a parent and checks each required child in a fixed order. Before each
     * lookup it sets missingId, so the exception names the first view that is absent. Some views,
     * such as im_top, info, lot_language_btn and wait_progress, must exist but are not passed into
     * the binding.
     */
    private  val binding = lazy<ActivityGpPageBinding> {
        val view = layoutInflater.inflate(R.layout.activity_gp_page, null, false)
        var missingId = R.id.close
        val close = ViewBindings.findChildViewById<View>(view, R.id.close) as AppCompatImageView?
        if (close != null) {
            missingId = R.id.im_top
            if ((ViewBindings.findChildViewById<View>(view, R.id.im_top) as AppCompatImageView?) != null) {
                missingId = com.youth.banner.R.id.info
                if ((ViewBindings.findChildViewById<View>(view, com.youth.banner.R.id.info) as AppCompatTextView?) != null) {
                    missingId = R.id.ll_sub_success
                    val llSubSuccess = ViewBindings.findChildViewById<View>(view, R.id.ll_sub_success) as LinearLayout?
                    if (llSubSuccess != null) {
                        missingId = R.id.loading
                        val loading = ViewBindings.findChildViewById<View>(view, R.id.loading) as CardView?
                        if (loading != null) {
                            missingId = R.id.lot_language_btn
                            if ((ViewBindings.findChildViewById<View>(view, R.id.lot_language_btn) as AppCompatButton?) != null) {
                                missingId = R.id.lottie_sub_success
                                val lottieSubSuccess =
                                    ViewBindings.findChildViewById<View>(view, R.id.lottie_sub_success) as LottieAnimationView?
                                if (lottieSubSuccess != null) {
                                    missingId = R.id.sub_action
                                    val subAction = ViewBindings.findChildViewById<View>(view, R.id.sub_action) as AppCompatTextView?
                                    if (subAction != null) {
                                        missingId = R.id.sub_info
                                        val subInfo = ViewBindings.findChildViewById<View>(view, R.id.sub_info) as RadioGroup?
                                        if (subInfo != null) {
                                            missingId = R.id.sub_one_info
                                            val subOneInfo =
                                                ViewBindings.findChildViewById<View>(view, R.id.sub_one_info) as RadioFontView?
                                            if (subOneInfo != null) {
                                                missingId = R.id.sub_two_info
                                                val subTwoInfo =
                                                    ViewBindings.findChildViewById<View>(view, R.id.sub_two_info) as RadioFontView?
                                                if (subTwoInfo != null) {
                                                    missingId = R.id.tv_sub_success
                                                    val tvSubSuccess =
                                                        ViewBindings.findChildViewById<View>(view, R.id.tv_sub_success) as AppCompatTextView?
                                                    if (tvSubSuccess != null) {
                                                        missingId = R.id.wait_progress
                                                        if ((ViewBindings.findChildViewById<View>(view, R.id.wait_progress) as ProgressBar?) != null) {
                                                            return@lazy ActivityGpPageBinding(
                                                                view as ConstraintLayout,
                                                                close,
                                                                llSubSuccess,
                                                                loading,
                                                                lottieSubSuccess,
                                                                subAction,
                                                                subInfo,
                                                                subOneInfo,
                                                                subTwoInfo,
                                                                tvSubSuccess
                                                            )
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
                }
            }
        }
        // Reached only when a lookup returns null. For example, if sub_info is missing, missingId
        // still holds R.id.sub_info.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    /**
     * Handed as-is to QuerySkuDetailsLauncher by querySkuDetails and emptied when the lifecycle
     * observer gets onDestroy.
     */
    public  val skuIds = arrayListOf<String>()
    companion object {

        /**
        显示一个短 Toast
         */
        fun showToast(context: TorleVelActivity, str: String?) {
            // Uses the activity itself as the Toast context, so it is only called from code
            // running on this page.
            Toast.makeText(context, str, Toast.LENGTH_SHORT)
                .show()
        }

    }
    var fromSource=""
    /**
     * Each run builds a new FinishActivityAction around this activity and invokes it.
     */
    val helper = Runnable { FinishActivityAction(this).invoke() }


    /**
     * -1 means no option is chosen yet. updatePriceInfo sets it to 0 or 1 when a product entry is
     * marked selected.
     */
    @JvmField
    var selectedIndex=-1 // 当前被选中的订阅项下标

    /**
     * The first call inflates the layout through the lazy delegate, and every later call returns
     * the same binding.
     */
    fun getBinding() = binding.value

    /**
     *  设置 loading 蒙层的显隐，显示时禁用所有的可点击项，否则重新启用
     */
    fun setLoadingVisibility(visibility: Int) {
        // Any value other than VISIBLE, whether GONE or INVISIBLE, hides the mask and re-enables
        // both options and the purchase button.
        getBinding().loading.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            getBinding().subOneInfo.isEnabled = false
            getBinding().subTwoInfo.isEnabled = false
            getBinding().subAction.isEnabled = false
        } else {
            getBinding().subOneInfo.isEnabled = true
            getBinding().subTwoInfo.isEnabled = true
            getBinding().subAction.isEnabled = true
        }
    }

    /**
     * 购买结果回调
     */
    public  val purchaseListener: BillingManager.PurchaseListener = object : BillingManager.PurchaseListener {
        // A null list from the billing side becomes an empty list before it reaches checkPurchase.
        // The coroutine is tied to lifecycleScope, so it is cancelled if the activity is destroyed
        // first.
        override fun onPurchasesUpdated(list: List<Purchase>?) {
            // Purchase handling runs in checkPurchase on the page's lifecycle scope
            // rather than on the billing callback itself.
            lifecycleScope.launch { checkPurchase(this@TorleVelActivity, list ?: emptyList()) }
        }


        // The toast and the reported reason both come from the same code. For example, 3 gives the
        // google_service_error toast and reason "billing_unavailable", and 1 gives the
        // subscribe_fail toast and reason "user_canceled".
        override fun onBillingError(baseErrorCode: Int) {
            if (baseErrorCode == 3) {
                showToast(
                    this@TorleVelActivity,
                    getString(R.string.google_service_error)
                )
            } else {
                showToast(this@TorleVelActivity, getString(R.string.subscribe_fail))
            }
            /**
             * 将错误码转换为上报的失败原因
             */
            val subErrorMsg: String
            when (baseErrorCode) {
                -3 -> {
                    subErrorMsg = "service_timeout"
                }
                -2 -> {subErrorMsg = "feature_not_supported"
                }
                -1 -> {subErrorMsg = "service_disconnected"
                }
                1 -> {subErrorMsg = "user_canceled"
                }
                2 -> {subErrorMsg = "service_unavailable"
                }
                3 -> {subErrorMsg = "billing_unavailable"
                }
                4 -> {subErrorMsg = "item_unavailable"
                }
                5 -> {subErrorMsg = "developer_error"
                }
                6 -> {subErrorMsg = "error"
                }
                7 -> {subErrorMsg = "item_already_owned"
                }
                8 -> {subErrorMsg = "item_not_owned"
                }
                -13 -> {subErrorMsg = "state_server_check_error"
                }
                -20 -> {subErrorMsg = "query_sku_detail_empty"
                }
                -21 -> {subErrorMsg = "query_purchase_empty"
                }
                else -> {subErrorMsg = "extra fail"
                }
            }
            // The "sub_fail" event is sent only when a billingCallback is set. The loading mask
            // below is hidden either way.
            val responseListener = BillingManager.getInstance(this@TorleVelActivity).billingCallback
            if (responseListener != null) {
                val bundle = Bundle()
                bundle.putString("reason", subErrorMsg)
                responseListener.onBundleReceived(bundle, "sub_fail")
            }
            setLoadingVisibility(View.GONE) // 隐藏 loading
        }
    }

    /**
     * 查询订阅商品详情，不支持订阅时直接回调错误码 -2
     */
    fun querySkuDetails() {
        // If the client is already ready but subscriptions are not supported, the error handler
        // gets -2 at once and no connection is made. In every other case the request goes through
        // connect: QuerySkuDetailsLauncher runs the query with skuIds and lifecycleScope, and
        // connection errors are passed through ErrorCodeForwarder to the same HideLoadingHandler.
        val billingManager = BillingManager.getInstance(this)
        val list = this.skuIds
        val scope: LifecycleCoroutineScope = lifecycleScope
        val onSuccess = PriceMapHandler(this)
        val onError = HideLoadingHandler(this)
        val skuType = "subs"
        // skuType is fixed to "subs", so only the support check matters. That check runs only when
        // the client is ready; otherwise the request goes through connect.
        if (skuType == "subs" && billingManager.billingClient.isReady() && !billingManager.isSubscriptionReady) {
            Log.i("TorleVelSysManager_My", "querySkuDetails - isNotSupportSub")
            onError.invoke(-2)
        } else {
            billingManager.connect(
                QuerySkuDetailsLauncher(billingManager, list, scope, onSuccess, onError, skuType),
                ErrorCodeForwarder(onError)
            )
        }
    }

    /**
     * 根据查询到的价格填充两个订阅选项的文案
     */
    fun updatePriceInfo(map: Map<String, SkuInfo>) {
        // Builds each option's text in up to two parts: an optional free-trial prefix in orange at
        // 18sp, then the price line in dark grey. The price line is 12sp after a prefix and 18sp
        // when there is none. For example, a 10-character prefix followed by a 20-character price
        // line gives spans over 0 to 10 and 10 to 30.
        var freeInfo = ""
        var info = SpannableStringBuilder("")
        if (subProducts.size > 0) {
            val skuItem = subProducts[0]
            // When the map has no entry for this product id, both text parts are skipped and the
            // option is left with empty text, but its selection state still applies.
            val skuInfo = map[skuItem.itemId]
            info = SpannableStringBuilder("")
            if (skuInfo != null) {
                val firstFreeInfo: String
                if (skuItem.freeDays > 0) {
                    // The format fills the string's placeholder with freeDays, for example 3. It
                    // runs only when freeDays is positive.
                    firstFreeInfo = String.format(getString(R.string.vip_price_introduce), skuItem.freeDays)
                    applySpan(
                        info.append(firstFreeInfo),
                        Color.parseColor("#FF8300"),
                        spToPx(18.0f),
                        0,
                        firstFreeInfo.length
                    )
                } else {
                    firstFreeInfo = ""
                }
                // The template is vip_price after a trial and text_buy_info without one. Both get
                // the price string and the duration text from getDurationText.
                val priceInfo = String.format(
                    resources.getString(if (skuItem.freeDays > 0) R.string.vip_price else R.string.text_buy_info),
                    skuInfo.price,
                    getDurationText(skuItem.duration, skuItem.durationUnit)
                )
                applySpan(
                    info.append(priceInfo),
                    Color.parseColor("#333333"),
                    spToPx(if (skuItem.freeDays > 0) 12.0f else 18.0f),
                    firstFreeInfo.length,
                    firstFreeInfo.length + priceInfo.length
                )
            }
            // This is set even when no price was found, which clears any earlier text on the
            // option.
            getBinding().subOneInfo.text = info
            if (skuItem.selected) {
                selectedIndex = 0
                getBinding().subOneInfo.isChecked = true
                getBinding().subTwoInfo.isChecked = false
            }
        } else {
            // With no products, the whole radio group is hidden, and the second branch below then
            // also hides subTwoInfo.
            getBinding().subInfo.visibility = View.GONE
        }
        // With only one product, the second option is hidden and keeps its previous checked state.
        if (subProducts.size > 1) {
            val skuItem = subProducts[1]
            val skuInfo = map[skuItem.itemId]
            if (skuItem.selected) {
                selectedIndex = 1
                getBinding().subOneInfo.isChecked = false
                getBinding().subTwoInfo.isChecked = true
            }
            info = SpannableStringBuilder("")
            if (skuInfo != null) {
                if (skuItem.freeDays > 0) {
                    // freeInfo is declared above both branches and set only here. If this product
                    // has no trial, it stays empty and the price spans start at 0.
                    freeInfo = String.format(getString(R.string.vip_price_introduce), skuItem.freeDays)
                    applySpan(
                        info.append(freeInfo),
                        Color.parseColor("#FF8300"),
                        spToPx(18.0f),
                        0,
                        freeInfo.length
                    )
                }
                val priceInfo = String.format(
                    resources.getString(if (skuItem.freeDays > 0) R.string.vip_price else R.string.text_buy_info),
                    skuInfo.price,
                    getDurationText(skuItem.duration, skuItem.durationUnit)
                )
                applySpan(
                    info.append(priceInfo),
                    Color.parseColor("#333333"),
                    spToPx(if (skuItem.freeDays > 0) 12.0f else 18.0f),
                    freeInfo.length,
                    freeInfo.length + priceInfo.length
                )
            }
            getBinding().subTwoInfo.text = info
        } else {
            getBinding().subTwoInfo.visibility = View.GONE
        }
    }

    /**
     * MONTH with a duration greater than 1 gives the count followed by the months text, for
     * example 3 gives "3" plus duration_months. YEAR ignores the duration. Every unit other than
     * MONTH and YEAR yields the week text.
     */
    fun getDurationText(duration: Int, unit: String): String {
        // A duration of 1 or less, including 0 or a negative value, returns the plain month text
        // without a count.
        if (unit == "MONTH") {
            if (duration > 1) {
                return duration.toString() + getString(R.string.duration_months)
            }
            return getString(R.string.month)
        }
        if (unit == "YEAR") {
            return getString(R.string.year)
        }
        return if (unit == "WEEk") {
            getString(R.string.week)
        } else getString(R.string.week)
    }

    /** The pixel size of sp scaled text. */
    private fun spToPx(sp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics).toInt()

    /**
     * applySpan() 为指定区间设置文字颜色和字号
     */
    private fun applySpan(
        spannable: SpannableStringBuilder,
        color: Int,
        textSize: Int,
        start: Int,
        end: Int
    ) {
        // SPAN_EXCLUSIVE_INCLUSIVE pulls text appended right at a span's end into that span.
        // Because of this, the trial-prefix spans also stretch over the price text appended after
        // them, and the price spans are then set on top over that range.
        spannable.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(
            AbsoluteSizeSpan(textSize),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
    }

    /**
     * The setup order matters: the layout must be set before the listeners reach the binding's
     * views, and initPremiumData is launched last, after the purchase listener's observer is
     * registered.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        /**
        布局延伸到状态栏下方，并让状态栏透明
         */
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT; // 设置状态栏颜色为透明


        /**
        设置布局
         */
        setContentView(getBinding().root)

        // A missing "from" extra leaves an empty string, which onResume still sends as the "from"
        // value.
        fromSource = intent.getStringExtra("from") ?: ""

        /**
        设置判断选中的回调...
         */
        getBinding().subInfo.setOnCheckedChangeListener(CheckedChangeListener(this, 0))

        /**
         * 订阅按钮点击
         */
        getBinding().subAction.setOnClickListener(PurchaseClickListener(this, 0))

        /***
         * 关闭按钮点击
         */
        getBinding().close.setOnClickListener(PageClickListener(this, 0))

        /**
         *  注册生命周期观察者，绑定和解绑购买回调
         */
        lifecycle.addObserver(object :
            DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {}
            // BillingManager is one shared instance with a single purchaseListener, so this
            // assignment replaces any listener set before it.
            override fun onCreate(owner: LifecycleOwner) {
                BillingManager.getInstance(this@TorleVelActivity).purchaseListener = this@TorleVelActivity.purchaseListener
            }

            override fun onResume(owner: LifecycleOwner) {}
            override fun onStop(owner: LifecycleOwner) {}
            override fun onPause(owner: LifecycleOwner) {}

            /**
             * 页面销毁时清空 sku Ids，解绑购买回调并清空缓存
             */
            override fun onDestroy(owner: LifecycleOwner) {
                this@TorleVelActivity.skuIds.clear()
                // Both the listener and the product-details cache on the shared manager are
                // cleared here, whichever page set them.
                BillingManager.getInstance(this@TorleVelActivity).purchaseListener = null
                BillingManager.getInstance(this@TorleVelActivity).skuDetailsCache.clear()
            }
        })

        /**
        启动协程初始化订阅数据
         */
        lifecycleScope.launch { initPremiumData(this@TorleVelActivity) }
    }



    /**
     * This runs on every resume, not just the first. Each return to the foreground connects Tenjin
     * again and sends another "pay_page_sw" event.
     */
    override fun onResume() {
        super.onResume()
        /**
        连接 Tenjin 统计
         */
        val tenjin = TenjinSDK.getInstance(this,"YOUR_TENJIN_API_KEY")
        // The instance comes from TenjinSDK.getInstance with this activity and the key string, and
        // connect is called on each resume.
        tenjin.connect()

        // The source read in onCreate goes into a bundle under "from", and the event is sent only
        // when billingCallback is set.
        val from = this.fromSource
        val responseListener = BillingManager.getInstance(this).billingCallback
        if (responseListener != null) {
            val bundle = Bundle()
            bundle.putString("from", from)
            responseListener.onBundleReceived(bundle, "pay_page_sw")
        }
    }


    // 屏蔽返回键
    override fun onBackPressed() {
    }
}
