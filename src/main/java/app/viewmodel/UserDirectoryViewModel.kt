package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.requests.searchUserDirectory
import app.ui.ApiRequestBase
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers
import com.garlevio.dsapi.v1.type.DsApiDirectoryUser
import com.garlevio.dsapi.v1.type.DsApiEnums
import directory.UserMapper

/**
 * Searches the user directory for the directory screen. Each page of results arrives in
 * usersData; a failed search posts its error to errorData.
 */
class UserDirectoryViewModel : ViewModel(), UserMapper {
    val usersData = MutableLiveData<DsApiDirectoryUsers>()
    val errorData = MutableLiveData<DsApiError?>()

    /**
     * Searches from the given offset; a null query searches with an empty term.
     */
    fun searchUsers(query: String?, type: DsApiEnums.UserDirectorySearchType?, skip: Int, take: Int) {
        VoiceStormApp.getInstance().jobManager.addJob(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*> {
                return searchUserDirectory(query ?: "", type, skip, take)
            }

            override fun onSuccess() {
                usersData.value = response.result as DsApiDirectoryUsers
            }

            override fun onFailure() {
                errorData.value = response.error
            }
        })
    }

    override fun getImageUrls(user: DsApiDirectoryUser?): Map<*, *>? {
        return user?.profilePictureImages
    }
}
