/*
 * Inflates the web view screen with no parent and wires its bindings by hand, finding the WebView
 * and the toolbar's root and title by id inside the inflated root. TitleBar wraps those two
 * toolbar views, so its context is the toolbar root's context and setTitle only replaces the title
 * text; passing null clears it.
 */
package databinding

import android.content.Context
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.aiartgenerator.cynodex.R

class WebviewActivityBinding(val root: LinearLayout, val webView: WebView, val toolbar: TitleBar) {
    companion object {
        fun inflate(inflater: LayoutInflater): WebviewActivityBinding {
            val root = inflater.inflate(R.layout.webview_activity, null, false) as LinearLayout
            val bar = TitleBarBinding(root.findViewById(R.id.toolbar_root), root.findViewById(R.id.toolbar_title))
            return WebviewActivityBinding(root, root.findViewById(R.id.web_view), TitleBar(bar))
        }
    }
}

class TitleBarBinding(val root: LinearLayout, val title: TextView)

/** The page's title bar. */
class TitleBar(val binding: TitleBarBinding) {
    val context: Context get() = binding.root.context

    fun setTitle(title: String?) {
        binding.title.text = title
    }
}
