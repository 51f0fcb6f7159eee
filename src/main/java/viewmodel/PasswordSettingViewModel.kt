package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.requests.ResponseUtils
import app.api.requests.getCommunity
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCommunitySecurity
import com.garlevio.dsapi.v1.type.DsApiEnums
import java.util.concurrent.Executors

/**
 * Holds the community's security settings, whose password complexity rules the password screen
 * shows as its hint.
 */
class PasswordSettingViewModel : ViewModel() {

    private val mutableCommunitySecurity = MutableLiveData<DsApiCommunitySecurity>()

    fun getCommunitySecurity(): LiveData<DsApiCommunitySecurity> = mutableCommunitySecurity

    /**
     * Each call fetches again. A failed response or a community without security data leaves the
     * current value untouched.
     */
    fun loadCommunitySecurity() {
        Executors.newCachedThreadPool().execute {
            val response = getCommunity(listOf(DsApiEnums.CommunityIncludesEnum.Security))
            DsApiUtilities.logResponse("PasswordSettingViewModel", "getCommunity(Security)", response)
            // postValue, not setValue, because this block runs on an executor thread.
            if (ResponseUtils.isSuccessful(response)) {
                response.result?.security?.let { security -> mutableCommunitySecurity.postValue(security) }
            }
        }
    }
}
