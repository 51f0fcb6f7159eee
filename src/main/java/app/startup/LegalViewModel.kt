/*
 * Fetches the community with only the Legal include requested and publishes its legal section
 * through the legal LiveData. It uses postValue because the work runs on a pool thread.
 */
package app.startup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.requests.ResponseUtils
import app.api.requests.getCommunity
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal
import com.garlevio.dsapi.v1.type.DsApiEnums
import java.util.concurrent.Executors

class LegalViewModel : ViewModel() {

    private val mutableLegal = MutableLiveData<DsApiCommunityLegal>()
    val legal: LiveData<DsApiCommunityLegal> = mutableLegal

    fun load() {
        Executors.newCachedThreadPool().execute {
            val response = getCommunity(listOf(DsApiEnums.CommunityIncludesEnum.Legal))
            // This call comes before the success check, so failed responses are logged as well.
            DsApiUtilities.logResponse("LegalViewModel", "getCommunity(Legal)", response)
            if (ResponseUtils.isSuccessful(response)) {
                // Nothing is posted if the result or its legal part is null, which leaves any
                // earlier value in place for observers.
                response.result?.let { community ->
                    community.legal?.let { legal -> mutableLegal.postValue(legal) }
                }
            }
        }
    }
}
