/*
 * Makes repeated image requests for a ResultFragment. Each pass launches a GetImagesCoroutine and
 * then waits three seconds.
 */
package app.handlers

import androidx.lifecycle.viewModelScope
import com.android.cynodex.page.result.ResultFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class InitViewCollector(private val fragment:ResultFragment) {

    // Requests the images repeatedly until the fragment has them or the scope is no longer active.
    suspend fun collect(scope: CoroutineScope) {
        while (scope.isActive) {
            if (fragment.hasImageUrls) {
                break
            }

            val taskId = fragment.taskId
            // With no task id yet, a pass only waits and checks again.
            if (taskId != null) {
                val viewModel = fragment.viewModel
                // Requests run in viewModelScope with ExceptionHandler rather than the polling
                // scope, so stopping the polling does not cancel a request that is in flight.
                viewModel.viewModelScope.launch(ExceptionHandler()) {
                    GetImagesCoroutine(viewModel, taskId).load()
                }
            }

            delay(3000)
        }
    }

}
