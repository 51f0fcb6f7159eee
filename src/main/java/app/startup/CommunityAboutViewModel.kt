/*
 * Fetches the community's about information on a background thread and exposes it only through the
 * about LiveData. Each load call starts a new fetch. On a failed response or a null result nothing
 * is posted, so observers keep the previous value.
 */
package app.startup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.requests.ResponseUtils
import app.api.requests.getCommunityAbout
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout
import java.util.concurrent.Executors

class CommunityAboutViewModel : ViewModel() {

    private val mutableAbout = MutableLiveData<DsApiCommunityAbout>()
    val about: LiveData<DsApiCommunityAbout> = mutableAbout

    fun load() {
        Executors.newCachedThreadPool().execute {
            val response = getCommunityAbout()
            if (ResponseUtils.isSuccessful(response)) {
                response.result?.let {
                    // postValue is needed because this runs on a pool thread, where setValue would
                    // throw.
                    mutableAbout.postValue(it)
                }
            }
        }
    }
}
