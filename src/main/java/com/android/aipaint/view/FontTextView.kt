package com.android.aipaint.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import app.concurrent.AppUtils
import com.aiartgenerator.cynodex.R

/**
 * TextView in one of the Alumni Sans fonts, chosen by useFontName (FontTextView index 1); the font
 * is kept in simplified Chinese and Korean, as RadioFontView does.
 */
class FontTextView(context: Context, attr: AttributeSet?) : AppCompatTextView(context, attr) {
    private val fonts = intArrayOf(R.font.alumnisans_regular, R.font.alumnisans_thin, R.font.alumnisans_semibold)

    init {
        val a = context.obtainStyledAttributes(attr, R.styleable.FontTextView)
        val font = fonts[a.getInt(1, 0)]
        a.recycle()
        val appContext = context.applicationContext
        if (!AppUtils.isLanguageMatch("简体中文", appContext) && !AppUtils.isLanguageMatch("한국어", appContext)) {
            setTypeface(ResourcesCompat.getFont(context, font), typeface?.style ?: 0)
        }
    }
}
