package app.concurrent

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.random.JavaRandom
import com.aiartgenerator.cynodex.R

object AppUtils {

    /** Rows of display name, language code and region; the region is empty where none applies. */
    val languages = arrayOf(
        arrayOf("Azərbaycan", "az", ""), arrayOf("Bahasa Indonesia", "in", ""), arrayOf("Bahasa Melayu", "ms", ""),
        arrayOf("čeština", "cs", ""), arrayOf("Deutsch", "de", ""), arrayOf("English", "en", ""),
        arrayOf("Español", "es", ""), arrayOf("Filipino", "fil", ""), arrayOf("Français", "fr", ""),
        arrayOf("Italiano", "it", ""), arrayOf("Magyar", "hu", ""), arrayOf("Nederlands", "nl", ""),
        arrayOf("Polski", "pl", ""), arrayOf("Português", "pt", ""), arrayOf("Română", "ro", ""),
        arrayOf("Tiếng Việt", "vi", ""), arrayOf("Türkçe", "tr", ""), arrayOf("Ελληνικά", "el", ""),
        arrayOf("ру́сский", "ru", ""), arrayOf("українська", "uk", ""), arrayOf("فارسی", "fa", ""),
        arrayOf("हिन्दी", "hi", ""), arrayOf("ภาษาไทย", "th", ""), arrayOf("বাংলা", "bn", ""),
        arrayOf("العربية", "ar", ""), arrayOf("한국어", "ko", ""), arrayOf("日本語", "ja", ""),
        arrayOf("简体中文", "zh", "cn"), arrayOf("繁體中文", "zh", "tw")
    )

    /**
     * True when languageName is the display name of the current language (mi_current_language).
     * The first row whose code plus region equals it wins; with no match the name is "English".
     */
    fun isLanguageMatch(languageName: String, context: Context): Boolean {
        val current = context.resources.getString(R.string.mi_current_language)
        val currentName = languages.firstOrNull { TextUtils.equals(it[1] + it[2], current) }?.get(0) ?: "English"
        return TextUtils.equals(currentName, languageName)
    }

    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    fun create(): JavaRandom = JavaRandom()
}
