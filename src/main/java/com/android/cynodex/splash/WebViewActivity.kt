/*
 * Shows a web page full screen under a toolbar title, and the companion opens the privacy policy
 * and user agreement pages this way. The launch intent carries the URL, the title and switches for
 * JavaScript and the client, which onCreate reads back before wiring a WebClient and a
 * ChromeClient to the WebView. Both clients report through lambda fields that update the shared
 * loadError flag, and a page start resets it. Link schemes other than web and file are handed to
 * other apps.
 */
package com.android.cynodex.splash

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.aiartgenerator.cynodex.R
import app.splash.BaseActivity
import databinding.WebviewActivityBinding

class WebViewActivity : BaseActivity() {

    companion object {
        /**
         * Both switches are set to true, so pages opened this way run JavaScript and get the
         * restricted WebClient settings.
         */
        fun launch(context: Context, url: String?, title: String?) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title_string", title)
            intent.putExtra("enable_js", true)
            intent.putExtra("enable_client", true)
            context.startActivity(intent)
        }

        fun openPrivacyPolicy(context: Context) {
            val url = context.getString(R.string.privacy_policy_url)
            launch(context,url, context.getString(R.string.privacy_permission_policy))
        }

        fun openUserAgreement(context: Context) {
            val url = context.getString(R.string.user_agreement_url)
            launch(context, url, context.getString(R.string.user_policy))
        }
    }

    private lateinit var binding: WebviewActivityBinding

    /**
     * Set by a load error or an error title, and cleared when a new page starts loading.
     */
    private var loadError = false

    /**
     * Back first walks the WebView's history and leaves the screen only when there is nothing to
     * go back to.
     */
    override fun onBackPressed() {
        if (binding.webView != null && binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //沉浸式状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        binding = WebviewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val webUrl = intent.getStringExtra("url")
        // Covers both a missing extra and an empty string; nothing is loaded and the screen
        // closes.
        if (TextUtils.isEmpty(webUrl)) {
            finish()
            return
        }
        val webTitle = intent.getStringExtra("title_string")

        binding.toolbar.setTitle(webTitle)
        // Give the toolbar's view the height of the system status bar
        val toolBar = binding.toolbar
        val layoutParams = toolBar.binding.root.layoutParams
        val context = toolBar.context
        // The height is read from the platform dimen status_bar_height, which is looked up by name
        // because it is not in the public resource constants.
        val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        layoutParams.height = context.resources.getDimensionPixelSize(identifier)

        val enableJs = intent.getBooleanExtra("enable_js", false)
        // The defaults differ: JavaScript stays off unless asked for, while the client is
        // installed unless turned off.
        val enableClient = intent.getBooleanExtra("enable_client", true)
        val client = WebClient()
        // A page start clears the error flag; a finish or an error leaves it as it was.
        client.onPageLoading = { loading ->
            if (loading) {
                loadError = false
            }
            loading || loadError
        }
        client.onLoadError = {
            loadError = true
        }
        // Without the client, the settings below stay at the WebView defaults and links get the
        // WebView's own handling.
        if (enableClient) {
            binding.webView.settings.apply {
                this.saveFormData = false
                this.cacheMode = WebSettings.LOAD_NO_CACHE
                this.savePassword = false
                this.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                this.setSupportZoom(false)

                this.javaScriptEnabled = enableJs
            }
            binding.webView.webViewClient = client
        }
        // Installed whether or not enableClient is set, so the title check always runs.
        val webChromeClient = ChromeClient(this)
        webChromeClient.onTitleError = {
            loadError = true
        }
        binding.webView.webChromeClient = webChromeClient
        binding.webView.loadUrl(webUrl ?: "")
    }

    class WebClient : WebViewClient() {
        //加载的网页开始加载
        var onPageLoading: ((Boolean)-> Unit)? = null

        var onLoadError: (()-> Unit)? = null

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            onPageLoading?.invoke(false)

        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            onPageLoading?.invoke(true)
            super.onPageStarted(view, url, favicon)
        }

        /**
         * This callback also fires for failed subresources, so a broken image or script sets
         * loadError as well.
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            onPageLoading?.invoke(false)
            onLoadError?.invoke()
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            onPageLoading?.invoke(true)
            if (request?.url == null || request.url.scheme == null) {
                return super.shouldOverrideUrlLoading(view, request)
            }
            val scheme = request.url.scheme!!
            // Scheme check example: https passes because it starts with "https", and http and file
            // must match exactly, while a mailto link falls through to an outside app.
            if (scheme.startsWith("https") || scheme.equals("http") || scheme.equals("file")) {
                return super.shouldOverrideUrlLoading(view, request)
            }
            // Other schemes are handed to an app that can open them
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = request.url
                // With no view context the intent is not sent and the default handling below runs.
                // With a context, the request is consumed even when no app can resolve it.
                if (view?.context != null) {
                    val context = view.context
                    if (intent.resolveActivity(context.packageManager) !== null) {
                        context.startActivity(intent)
                    }
                    onPageLoading?.invoke(false)
                    return true
                }
            } catch (e: Exception) {
                // A failed start is swallowed, and the WebView's own handling decides.
                onPageLoading?.invoke(false)
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

    }

    class ChromeClient(mContext: Context) : WebChromeClient() {

        var onTitleError : (()-> Unit)? = null

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The match is case-sensitive: a title such as "Page error" triggers it, but "Error
            // 404" does not.
            if (title != null && title.contains("error")) {
                onTitleError?.invoke()
            }
        }

    }
}
