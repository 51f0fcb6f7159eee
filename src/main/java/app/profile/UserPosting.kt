/*
 * Sends user edits to the server, then refreshes the locally held user and account settings from
 * it. postCurrentUser drives the sequence: an optional update through postUser, a fetch of the
 * current user, an optional fetch of the provider list, and finally writes into CurrentUser and
 * AppSettings. Each response is kept in the returned PostCurrentUserTask, so callers can see which
 * step failed. When providers are not loaded, a ProfileSubmitAction can be queued on the app's job
 * manager to store the account's square logo.
 */
package app.profile

import android.content.Context
import app.api.requests.AppSettings
import app.api.requests.CurrentUser
import app.api.requests.getCurrentUser
import app.api.requests.getProviderList
import app.api.requests.updateUser
import app.dsapi.AccountPersister
import app.dsapi.DsApiHelper
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.submit.RetryPolicyTask
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiUser
import java.util.Locale

abstract class UserPosting {
    companion object {
        /**
         * Copies each field of the given user into one updateUser call and lower-cases
         * primaryLanguage with the default locale, keeping null as null. It logs the response and
         * returns it unchanged.
         */
        fun postUser(updatedUser: DsApiUser): DsApiResponse<DsApiUser> {
            val updateUserProfileResponse = updateUser(
                updatedUser.id,
                updatedUser.address,
                updatedUser.affiliations,
                updatedUser.apiInfo,
                updatedUser.birthday,
                updatedUser.divisions,
                updatedUser.email,
                updatedUser.externalApiUserId,
                updatedUser.firstName,
                updatedUser.getGender(),
                updatedUser.languages,
                updatedUser.lastName,
                updatedUser.location,
                updatedUser.managerUserId,
                updatedUser.phoneNumber,
                updatedUser.primaryLanguage?.lowercase(Locale.getDefault()),
                updatedUser.profileUrls,
                updatedUser.timeZone,
                updatedUser.title,
                updatedUser.scheduleSettings
            )

            DsApiUtilities.logResponse("ProfileTaskFragment", "postUser", updateUserProfileResponse)
            return updateUserProfileResponse
        }

        /**
         * Posts the given user, if any, then reloads the current user and, if requested,
         * the list of providers.
         *
         * @param updateUser If not null, the user object to post first.
         * @param loadProviders If true, then load the list of providers for this account.
         * @param runProfileJob If true and providers are not loaded, queue the profile job.
         *
         * @return The task holding the responses of the API calls.
         */
        fun postCurrentUser(
            updateUser: DsApiUser?,
            loadProviders: Boolean,
            runProfileJob: Boolean
        ): PostCurrentUserTask {
            val postCurrentUserTask = PostCurrentUserTask()

            // Update user.
            if (updateUser != null)
                postCurrentUserTask.postUserResponse = postUser(updateUser)

            // Retrieve the current user.
            if (postCurrentUserTask.postUserResponse == null
                || DsApiUtilities.isSuccessWithResult(postCurrentUserTask.postUserResponse)) {
                postCurrentUserTask.userResponse =
                    getCurrentUser(3)
                DsApiUtilities.logResponse(
                    "PostCurrentUserTask",
                    "getUser",
                    postCurrentUserTask.userResponse
                )

                // Retrieve providers if necessary
                if (DsApiUtilities.isSuccessWithResult(postCurrentUserTask.userResponse) && loadProviders) {
                    postCurrentUserTask.providersResponse =
                        getProviderList(DsApiEnums.ProviderListTypeEnum.All)
                    DsApiUtilities.logResponse(
                        "PostCurrentUserTask",
                        "getProviders",
                        postCurrentUserTask.providersResponse
                    )
                }
            }

            if (postCurrentUserTask.postUserResponse == null
                || DsApiUtilities.isSuccessWithResult(postCurrentUserTask.postUserResponse)) {
                val appSettings: AppSettings = AppSettings.getInstance()

                // On success the fetched user replaces the one held by CurrentUser before any
                // provider result is looked at.
                if (DsApiUtilities.isSuccessWithResult(postCurrentUserTask.userResponse)) {
                    val user = postCurrentUserTask.userResponse!!.result as DsApiUser?
                    CurrentUser.getInstance().user = user

                    if (loadProviders) {
                        if (DsApiUtilities.isSuccessWithResult(postCurrentUserTask.providersResponse))
                            appSettings.providers =
                                (postCurrentUserTask.providersResponse!!.result!! as DsApiProviders).providers!!
                        else {
                            // A failed provider load empties the providers and turns the user
                            // response into a failure carrying the provider error. Callers then
                            // see one failed result, although CurrentUser already holds the new
                            // user.
                            appSettings.providers = emptyMap<Any?, Any?>()
                            postCurrentUserTask.userResponse!!.success = false
                            postCurrentUserTask.userResponse!!.error =
                                postCurrentUserTask.providersResponse!!.error
                        }
                    } else if (runProfileJob) {
                        // Reached only when the user fetch succeeded and providers were not
                        // requested.
                        VoiceStormApp.getInstance().jobManager
                            .addJob(ProfileSubmitAction())
                    }
                } else
                    appSettings.providers = emptyMap<Any?, Any?>()
            }
            return postCurrentUserTask
        }

    }

    /**
     * Job queued by postCurrentUser. On completion it stores the account's current square logo
     * URL, and the image behind it, through AccountPersister.
     */
    internal class ProfileSubmitAction : RetryPolicyTask() {
        /**
         * setSquareLogoUrl must run before getSquareLogoUrl, because saveImage reads back the value
         * just stored.
         */
        override fun onComplete() {
            val context: Context = VoiceStormApp.getInstance()
            AccountPersister.setSquareLogoUrl(context, DsApiHelper.getCurrentSquareLogoUrl())
            AccountPersister.saveImage(context,
                AccountPersister.getSquareLogoUrl(context)
            )
        }
    }

}
