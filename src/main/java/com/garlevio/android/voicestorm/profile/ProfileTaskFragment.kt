/*
 * Runs the profile network work off the main thread and hands each result back through a Callback.
 * Each public method queues a job on the app's job manager or starts an AsyncTask. That job calls
 * blocking request functions, then moves back to the main thread, where runOrQueue holds the
 * dispatch until an activity is attached. PostUserTask chains an optional user update, a fetch of
 * the current user and an optional provider list, and writes the outcome into the shared
 * CurrentUser and AppSettings singletons before dispatching. The companion holds the blocking
 * update and image-upload helpers, plus getOrCreateFragment, which reuses the instance registered
 * under a fixed tag or adds a new retained one.
 */
package com.garlevio.android.voicestorm.profile

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import androidx.fragment.app.FragmentManager
import app.api.requests.getCurrentUser
import app.api.requests.getProviderList
import app.api.requests.getUser
import app.api.requests.updateUser
import app.api.requests.AppSettings
import app.api.requests.CurrentUser
import app.dsapi.AccountPersister
import app.dsapi.DsApiHelper
import results.ProfileResult
import app.threading.MainThreadExecutorImpl
import app.ui.ApiRequestBase
import app.util.Utilities
import com.bumptech.glide.Glide
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.Callback
import com.garlevio.android.voicestorm.activity.TaskFragment
import com.garlevio.android.voicestorm.submit.RetryPolicyTask
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiUser
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.concurrent.ExecutionException

class ProfileTaskFragment : TaskFragment() {

    /**
     * Carries the loaded bitmap and the upload response from doInBackground to onPostExecute. The
     * bitmap is null when Glide failed, and the response is null only when uploadImage received no
     * bitmap.
     */
    private class ImageResponses internal constructor(
            val bitmap: Bitmap?, val response: DsApiResponse<*>?)

    /**
     * A null user skips the update and only refetches the current user. fetchProviders adds a
     * provider-list request, made only after a successful fetch.
     */
    private inner class PostUserTask constructor(
            private val callback: Callback?,
            private val user: DsApiUser?,
            private val fetchProviders: Boolean,
            private val refreshSettings: Boolean): RetryPolicyTask() {

        /**
         * Set in onComplete on the worker thread, then read by handleResponse on the main thread.
         */
        private lateinit var profileResponse: ProfileResult

        /**
         * Runs on the main thread. A failed update is reported with its own response and leaves
         * CurrentUser and the providers untouched. Otherwise the fetched user response is
         * dispatched, after being marked failed if the wanted provider list could not be loaded.
         */
        private fun handleResponse(profileResult: ProfileResult) {
            val response = profileResult.postUserResponse
            // A null update response means no update was sent, as in refreshCurrentUser, so the
            // flow goes on to the fetched user.
            if (response != null && !DsApiUtilities.isSuccessWithResult(response)) {
                this.callback?.let {
                    runOrQueue {
                        activity?.let { this.callback.dispatch(it, response) }
                    }
                }
                return
            }
            val user = profileResult.user
            val providers = profileResult.providers
            val settings = AppSettings.getInstance()
            // Only a successful fetch replaces the shared current user. A failed fetch keeps the
            // old user but still clears the providers.
            if (DsApiUtilities.isSuccessWithResult(user)) {
                CurrentUser.getInstance().setUser(user?.result as DsApiUser?)
                if (this.fetchProviders) {
                    if (DsApiUtilities.isSuccessWithResult(providers)) {
                        settings.setProviders((providers?.result as DsApiProviders?)?.providers!!)
                    } else {
                        // The user is already stored at this point, but the response is turned
                        // into a failure carrying the provider error, so the caller sees one
                        // failed result.
                        settings.setProviders(emptyMap<Any?, Any?>())
                        if (user != null) {
                            user.success = false
                        }
                        if (user != null) {
                            user.error = providers?.error
                        }
                    }
                } else if (this.refreshSettings) {
                    // Queues a further job that first stores the current square logo URL, then
                    // saves the image at the URL just stored; the second call reads what the first
                    // wrote.
                    VoiceStormApp.getInstance().jobManager.addJob(object : RetryPolicyTask() {
                        override fun onComplete() {
                            AccountPersister.setSquareLogoUrl(this@ProfileTaskFragment.context, DsApiHelper.getCurrentSquareLogoUrl())
                            AccountPersister.saveImage(this@ProfileTaskFragment.context, AccountPersister.getSquareLogoUrl(this@ProfileTaskFragment.context))
                        }
                    })
                }
            } else {
                settings.setProviders(emptyMap<Any?, Any?>())
            }
            // Reached on both the fetch-success and fetch-failure paths. When the provider fetch
            // failed, the user response dispatched here carries the provider error.
            this.callback?.let {
                runOrQueue {
                    activity?.let { this.callback.dispatch(it, user) }
                }
            }
        }

        /**
         * Runs on a job worker thread and blocks on each request in turn. Example: if the update
         * from postCurrentUser fails, the result is ProfileResult(failedUpdate, null, null),
         * because the else branch yields providers, which is still null there.
         */
        override fun onComplete() {
            var providers: DsApiResponse<*>? = null
            val userResponse: DsApiResponse<*>? = if (this.user != null) postUser(this.user) else null
            var response = if (userResponse == null || DsApiUtilities.isSuccessWithResult(userResponse)) {
                val response = getCurrentUser(3)
                DsApiUtilities.logResponse("PostCurrentUserTask", "getUser", response)
                // Providers are fetched only after a successful user fetch. For a failed fetch
                // they stay null, and handleResponse never reads them in that case.
                if (DsApiUtilities.isSuccessWithResult(response) && this.fetchProviders) {
                    providers = getProviderList(DsApiEnums.ProviderListTypeEnum.All)
                    DsApiUtilities.logResponse("PostCurrentUserTask", "getProviders", providers)
                }
                response
            } else {
                providers
            }

            profileResponse = ProfileResult(userResponse, response, providers)

            // Hands the result to the main thread, since handleResponse writes shared singletons
            // and dispatches to the activity.
            MainThreadExecutorImpl.getInstance().execute { handleResponse(profileResponse) }
        }
    }

    /**
     * Loads any user by id without touching CurrentUser. Both outcomes dispatch the same response
     * object, so the callback must check for success itself.
     */
    fun loadUser(id: Long, callback: Callback) {
        VoiceStormApp.getInstance().jobManager.addJob(object : ApiRequestBase() {
            public override fun fetchResponse(): DsApiResponse<DsApiUser> {
                val response = getUser(id, 3)
                DsApiUtilities.logResponse("ProfileTaskFragment", "getUser", response)
                return response
            }

            override fun onFailure() {
                runOrQueue {
                    this@ProfileTaskFragment.activity?.let { callback.dispatch(it, response) }
                }
            }

            override fun onSuccess() {
                runOrQueue {
                    this@ProfileTaskFragment.activity?.let { callback.dispatch(it, response) }
                }
            }
        })
    }

    fun postUser(user: DsApiUser, fetchProviders: Boolean, callback: Callback?) {
        VoiceStormApp.getInstance().jobManager.addJob(PostUserTask(callback, user, fetchProviders, false))
    }

    fun postCurrentUser(callback: Callback?) {
        VoiceStormApp.getInstance().jobManager.addJob(PostUserTask(callback, CurrentUser.getInstance().user, false, false))
    }

    /**
     * Passes a null user, so no update is sent and the job only refetches the current user.
     */
    fun refreshCurrentUser(callback: Callback?) {
        VoiceStormApp.getInstance().jobManager.addJob(PostUserTask(callback, null, false, false))
    }

    fun uploadProfileImage(context: Context, imageUri: Uri, callback: Callback) {
        // The user id is read on the calling thread before the background work starts, so the
        // upload targets the session user at call time.
        val identifier = DsApiHelper.getInstance(context).session.userId
        runOrQueue {
            object : AsyncTask<Void, Void, ImageResponses>() {
                /**
                 * Glide's submit().get() blocks this pool thread until the image is decoded. An
                 * interruption or load failure becomes a "Glide-exception" error response wrapping
                 * the exception, with no bitmap.
                 */
                override fun doInBackground(vararg params: Void): ImageResponses? {
                    val bitmap: Bitmap
                    try {
                        bitmap = Glide.with(context).asBitmap().load(imageUri).submit().get()
                    } catch (e: InterruptedException) {
                        return ImageResponses(null,
                                DsApiResponse<Any?>(DsApiError("Glide-exception"), e))
                    } catch (e: ExecutionException) {
                        return ImageResponses(null,
                                DsApiResponse<Any?>(DsApiError("Glide-exception"), e))
                    }

                    return ImageResponses(bitmap, uploadImage(identifier, bitmap))
                }

                /**
                 * Runs on the main thread, where runOrQueue again holds the dispatch until an
                 * activity is attached. The callback gets the bitmap alongside the upload result.
                 */
                override fun onPostExecute(imageResponses: ImageResponses) {
                    runOrQueue {
                        activity?.let { callback.dispatch(it, imageResponses.bitmap, imageResponses.response) }
                    }
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Edits a deep copy, so the shared current user keeps its old language until the update
     * succeeds and the refetch replaces it. Providers are reloaded as well.
     */
    fun updatePrimaryLanguage(primaryLanguage: String, callback: Callback?) {
        val user = Utilities.deepCopy(CurrentUser.getInstance().user) as DsApiUser
        user.primaryLanguage = primaryLanguage
        postUser(user, true, callback)
    }

    companion object {
        private val TAG = ProfileTaskFragment::class.java!!.getName() + ".FRAGMENT_TAG"

        val fragmentTag: String
            get() = TAG

        /**
         * setRetainInstance keeps the fragment across configuration changes.
         * commitAllowingStateLoss lets the add run even after state was saved, though that add may
         * then be lost on restore.
         */
        fun getOrCreateFragment(fm: FragmentManager): ProfileTaskFragment {
            var fragment: ProfileTaskFragment? = fm.findFragmentByTag(fragmentTag) as ProfileTaskFragment?
            if (fragment == null) {
                fragment = ProfileTaskFragment()
                fragment!!.setRetainInstance(true)
                fm.beginTransaction().add(fragment, fragmentTag).commitAllowingStateLoss()
            }
            return fragment
        }

        /**
         * Blocking call for worker threads. The primary language is lowercased with the default
         * locale, so "EN" is sent as "en"; a null language is sent as null.
         */
        fun postUser(user: DsApiUser): DsApiResponse<*> {
            val response = updateUser(
                    user.id, user.address, user.affiliations,
                    user.apiInfo, user.birthday, user.divisions, user.email,
                    user.externalApiUserId, user.firstName,
                    user.getGender(), user.languages, user.lastName,
                    user.location, user.managerUserId, user.phoneNumber,
                    if (user.primaryLanguage != null) user.primaryLanguage!!.lowercase(Locale.getDefault()) else null,
                    user.profileUrls, user.timeZone, user.title, user.scheduleSettings)

            DsApiUtilities.logResponse("ProfileTaskFragment", "postUser", response)
            return response
        }

        /**
         * Encodes the bitmap as JPEG at quality 80 of 100 and uploads the bytes. A null bitmap
         * returns null, a failed encode returns "bitmap-compress-error", and an empty byte array
         * returns "no-bitmap-error" without making any request.
         */
        private fun uploadImage(id: Long, bitmap: Bitmap?): DsApiResponse<*>? {
            if (bitmap == null) {
                return null
            }
            val buffer = ByteArrayOutputStream()
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, buffer)) {
                return DsApiResponse<Any?>(DsApiError("bitmap-compress-error"))
            }
            val data = buffer.toByteArray()
            if (data != null && data.size > 0) {
                val response = app.api.requests.uploadProfileImage(id, data, "image/jpeg")
                DsApiUtilities.logResponse("ProfileTaskFragment", "putUserProfileImage", response)
                return response
            }
            return DsApiResponse<Any?>(DsApiError("no-bitmap-error"))
        }
    }
}
