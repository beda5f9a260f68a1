/*
 * Holds the latest TaskInfo for the result page as observable LiveData.
 */
package app.handlers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ResultViewModel :ViewModel(){

    var images : MutableLiveData<TaskInfo> = MutableLiveData()

}
