/*
 * Checks, in the background, whether the server now demands a newer Android app version than the
 * one held in AppSettings, and shows a dialog that sends the user to a download link or closes the
 * task. checkForUpgrade fetches the community info through the job manager. On success it compares
 * the two minimum versions with isVersionNewer and calls the caller's callback only when the
 * server's minimum is higher. The shared lastCheckMinutes field throttles requests. It is written
 * only when no upgrade is needed, so a required upgrade is re-checked on every call.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.api.requests.AppSettings
import app.api.requests.getCommunity
import app.ui.ApiRequestBase
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo
import com.garlevio.dsapi.v1.type.DsApiMobileApps
import com.intel.sharehub.R

object AppUpgradeChecker {
    private val jobManager = VoiceStormApp.getInstance().jobManager

    /**
     * Minutes since the epoch of the last check that found no upgrade needed; 0 means no
     * throttling applies.
     */
    private var lastCheckMinutes: Long = 0

    fun checkForUpgrade(onAppUpgradeRequired: (DsApiMobileAppInfo?) -> Unit) {
        // Skip the request if the last check found no required upgrade within the past day
        if (lastCheckMinutes != 0L) {
            // Whole minutes since the epoch, the same unit that setLastCheckTime stores.
            val minutes = System.currentTimeMillis() / 60000
            val minutesDiff = minutes - lastCheckMinutes
            // 24 * 60 = 1440 minutes, so one day. For example, a check stored at minute 1000
            // blocks calls until minute 2440 inclusive.
            if (minutesDiff <= 24 * 60) {
                return
            }
        }
        jobManager.addJobInBackground(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*> {
                val include = listOf(DsApiEnums.CommunityIncludesEnum.Info)
                return getCommunity(include)
            }

            override fun onSuccess() {
                val mobileApps: DsApiMobileApps? =
                    AppSettings.getInstance().communityBasicInfo.mobileApps
                val localApp: DsApiMobileAppInfo? = mobileApps?.android
                val localAppMinimumVersion: String? = localApp?.minimumVersion
                // The nullable cast lets a missing result flow into the null-safe chain below
                // instead of throwing.
                val community = response.result as DsApiCommunity?
                val serverApp: DsApiMobileAppInfo? = community?.info?.mobileApps?.android
                val serverAppMinimumVersion = serverApp?.minimumVersion
                // If either side has no minimum version, nothing is called back and the throttle
                // time is left unchanged.
                if (serverAppMinimumVersion != null && localAppMinimumVersion != null) {
                    // Server minimum is compared against local minimum; equal versions count as
                    // not newer.
                    val newer = isVersionNewer(serverAppMinimumVersion, localAppMinimumVersion)
                    if (!newer) {
                        setLastCheckTime((System.currentTimeMillis() / 60000))
                        return
                    }
                    onAppUpgradeRequired(serverApp)
                }
            }

            override fun onFailure() {
            }
        })
    }

    /**
     * Compares dot-separated versions numerically, part by part, after padding the shorter with
     * "0". For example, "1.10" vs "1.9.2" becomes 1,10,0 vs 1,9,2; at the second part 10 > 9 gives
     * true, unlike a plain string compare. An empty argument or fully equal versions give false.
     * Each part must parse as an Int.
     */
    fun isVersionNewer(leftVersion: String, rightVersion: String): Boolean {
        if (TextUtils.isEmpty(leftVersion) || TextUtils.isEmpty(rightVersion)) {
            return false
        }
        val leftParts = leftVersion.split(".").toMutableList()
        val rightParts = rightVersion.split(".").toMutableList()
        while (leftParts.size < rightParts.size) {
            leftParts.add("0")
        }
        while (rightParts.size < leftParts.size) {
            rightParts.add("0")
        }
        val partsCount = leftParts.size
        for (i in 0 until partsCount) {
            if (leftParts[i].toInt() > rightParts[i].toInt()) {
                return true
            }
            if (leftParts[i].toInt() < rightParts[i].toInt()) {
                return false
            }
        }
        return false
    }

    fun showUpgradeDialog(activity: Activity, appInfo: DsApiMobileAppInfo) {
        // Falls back to the app's own unsupported-version text when the server sends no message.
        val message = if (TextUtils.isEmpty(appInfo.belowMinimumVersionMessage))
            activity.getString(R.string.error_version_unsupported)
        else
            appInfo.belowMinimumVersionMessage
        // Without a URL the button reads "OK" and only dismisses, via openDownloadLink.
        val downloadLinkExists = !TextUtils.isEmpty(appInfo.downloadUrl)
        val okText = activity.getString(
            if (downloadLinkExists)
                R.string.update_app else R.string.ok
        )
        val dialog: Dialog =
            ThemedAlertDialogBuilder(activity)
                .setMessage(message)
                .setPositiveButton(okText) { dialog, _ ->
                    openDownloadLink(
                        appInfo,
                        activity,
                        dialog
                    )
                }
                .setOnCancelListener { finishTask(activity, it) }
                .create()
        // The dialog is only shown while the activity is not finishing.
        if (!activity.isFinishing) {
            dialog.show()
        }
    }

    /**
     * With no URL it just dismisses the dialog. Otherwise it opens the URL in a new task. Any
     * failure to start it, such as no app handling the link, shows a generic error dialog instead.
     */
    private fun openDownloadLink(
        appInfo: DsApiMobileAppInfo,
        activity: Activity,
        dialog: DialogInterface
    ) {
        if (TextUtils.isEmpty(appInfo.downloadUrl)) {
            dialog.dismiss()
        } else {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.downloadUrl))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } catch (e: Exception) {
                GenericDialogFragment.showDialog(
                    activity,
                    activity.getString(R.string.error_default),
                    false
                )
            }
        }
    }

    /**
     * Cancelling the upgrade dialog finishes every activity in this task and removes it from
     * recents, so the app cannot be used below the minimum version.
     */
    private fun finishTask(activity: Activity, di: DialogInterface) {
        activity.finishAndRemoveTask()
    }

    /**
     * Public so callers can set the throttle directly; passing 0 turns the one-day skip off.
     */
    fun setLastCheckTime(minutes: Long) {
        lastCheckMinutes = minutes
    }
}
