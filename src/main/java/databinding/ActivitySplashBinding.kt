/*
 * Inflates the splash layout with no parent and wraps its root, which must be a FrameLayout for
 * the cast.
 */
package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.aiartgenerator.cynodex.R

class ActivitySplashBinding(val container: FrameLayout) {
    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false) as FrameLayout)
    }
}
