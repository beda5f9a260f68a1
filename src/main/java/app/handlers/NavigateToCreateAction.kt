/*
 * Closes the result page and then opens the create page. It passes "result_page" as the source and
 * 0 as the style code.
 */
package app.handlers

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.aiartgenerator.cynodex.R
import com.android.cynodex.page.result.ResultFragment

class NavigateToCreateAction(private val fragment:ResultFragment) : ()->Unit {

    override fun invoke(){
        // 关闭结果页面
        fragment.findNavController().navigateUp()

        // 打开创作页面
        fragment.findNavController().navigate(R.id.action_to_create_fragment, Bundle().apply {
            putString("from", "result_page")
            putInt("style_code", 0)
        })
    }

}
