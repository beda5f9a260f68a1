/*
 * After a file is saved, hands it to FileUtils.getOrInsertMediaUri, then shows a long success
 * toast using the fragment's context.
 */
package app.handlers

import android.widget.Toast
import com.aiartgenerator.cynodex.R
import com.android.cynodex.page.result.ResultFragment
import java.io.File

class SaveFileCallback(private val fragment:ResultFragment) : (File)->Unit {

    override fun invoke(file:File){
        FileUtils.getOrInsertMediaUri(file)
        val context = fragment.context
        Toast.makeText(context, R.string.save_success, Toast.LENGTH_LONG).show()
    }

}
