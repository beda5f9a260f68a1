/*
 * Fetches a task's images from the API on the IO dispatcher. On response code 200 it posts the
 * result to the view model. Any other code shows a no-network toast.
 */
package app.handlers

import android.widget.Toast
import app.network.ApiClient
import com.aiartgenerator.cynodex.R
import com.android.cynodex.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetImagesCoroutine(private val viewModel: ResultViewModel, private val taskId: String) {

    suspend fun load() {
        val response = withContext(Dispatchers.IO) {
            ResponseCoroutine(taskId).load()
        }
        if (response.code == 200) {
            // withContext has already returned to the caller's context, so LiveData is set outside
            // the IO dispatcher.
            viewModel.images.value = response.paintbean
        } else {
            Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.not_net), Toast.LENGTH_SHORT).show()
        }
    }

    class ResponseCoroutine(private val taskId: String) {
        suspend fun load(): PaintResponse {
            return ApiClient.api.getImages(taskId)
        }
    }

}
