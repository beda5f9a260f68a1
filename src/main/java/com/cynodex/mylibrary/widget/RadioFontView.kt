/*
 * Radio button that uses one of three bundled font weights, chosen by an index attribute read from
 * the FontTextView styleable. The constructor maps that index to a name in fontList and prepares a
 * lazy loader for each font. It then applies the matching typeface, keeping the current style,
 * unless the app language is Simplified Chinese or Korean. useTypeface maps the name back to a
 * loader, so only the selected font file is read.
 */
package com.cynodex.mylibrary.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.res.ResourcesCompat
import app.concurrent.AppUtils
import com.aiartgenerator.cynodex.R

class RadioFontView : AppCompatRadioButton {
    private val fontList = arrayOf(
        "alumnisans_regular",
        "alumnisans_thin",
        "alumnisans_semibold"
    )

    private var family: String? = null
    private val bold: Typeface?
        get() = boldTypefaceLazy.value

    private val regular: Typeface?
        get() = regularTypefaceLazy.value

    private val thin: Typeface?
        get() = thinTypefaceLazy.value


    /**
     * Any name not in fontList gives null, which would fall back to the default typeface.
     */
    private val useTypeface: Typeface?
        get() = if (family == fontList[0]) {
            regular
        } else if (family == fontList[1]) {
            thin
        } else if (family == fontList[2]) {
            bold
        } else {
            null
        }

    private lateinit var boldTypefaceLazy: Lazy<Typeface?>
    private lateinit var regularTypefaceLazy: Lazy<Typeface?>
    private lateinit var thinTypefaceLazy: Lazy<Typeface?>

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        family = fontList[0]
        val a = context.obtainStyledAttributes(attr, R.styleable.FontTextView)
        // Index 1 of the styleable, defaulting to 0 (regular); a value above 2 makes
        // fontList[familyIndex] throw ArrayIndexOutOfBoundsException.
        val familyIndex = a.getInt(1, 0)
        family = fontList[familyIndex]
        a.recycle()

        boldTypefaceLazy = lazy {
            ResourcesCompat.getFont(context, R.font.alumnisans_semibold)
        }
        regularTypefaceLazy = lazy {
            ResourcesCompat.getFont(context, R.font.alumnisans_regular)
        }
        thinTypefaceLazy = lazy {
            ResourcesCompat.getFont(context, R.font.alumnisans_thin)
        }

        // Keeps the style already set on the base typeface, such as bold from XML, when the font
        // is swapped.
        val style: Int = typeface.style
        val appContext = context.applicationContext
        // 简体中文或韩语环境下不替换字体
        val result =
            AppUtils.isLanguageMatch("简体中文", appContext)
                    || AppUtils.isLanguageMatch("한국어", appContext)
        if (!result) {
            super.setTypeface(useTypeface, style)
        }
    }

    override fun setTypeface(tf: Typeface?, style: Int) {
        super.setTypeface(tf, style)
    }

}
