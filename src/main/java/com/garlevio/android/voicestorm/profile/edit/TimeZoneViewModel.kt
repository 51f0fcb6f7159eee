/*
 * Backs a time-zone picker. loadTimeZones fetches the zones through the app's job queue, seeds the
 * selected zone from the repository if none is set yet, and hands the list to the listener;
 * selectTimeZone changes the selection and saveTimeZone sends it for the user. Job callbacks reach
 * the listener with !!, so setListener must come before loading or saving, and onCleared replaces
 * it with a no-op listener so later callbacks are ignored. userSelectedTimeZone is lateinit:
 * isUserTimeZone, selectTimeZone and saveTimeZone need it set by a load, resetToDefaultTimeZone or
 * direct assignment.
 */
package com.garlevio.android.voicestorm.profile.edit

import androidx.lifecycle.ViewModel
import app.ui.ApiRequestBase
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiTimeZones
import com.garlevio.dsapi.v1.type.DsApiUser
import jobs.JobQueue
import app.profile.UserDataRepository
import app.api.requests.CurrentUser
import app.util.Utilities

class TimeZoneViewModel : ViewModel() {
    private val repository: JobQueue = VoiceStormApp.getInstance().jobManager
    /**
     * Captured once at construction and used by every save and load request.
     */
    private val user: DsApiUser = CurrentUser.getInstance().user
    lateinit var userSelectedTimeZone: DsApiTimeZone
    private var listener: TimeZoneListener? = null

    override fun onCleared() {
        listener = NoOpTimeZoneListener()
        super.onCleared()
    }

    /**
     * Compares zone ids, not the zone objects themselves.
     */
    fun isUserTimeZone(timeZone: DsApiTimeZone): Boolean {
        return Utilities.objectsEqual(timeZone.id, userSelectedTimeZone.id)
    }

    fun setListener(callback: TimeZoneListener) {
        listener = callback
    }

    /**
     * Notifies the listener only when the id changes; reselecting the current zone is silent.
     * Always returns true.
     */
    fun selectTimeZone(userSelectedTimeZone: DsApiTimeZone): Boolean {
        if (!Utilities.objectsEqual(userSelectedTimeZone.id, this.userSelectedTimeZone.id)) {
            this.userSelectedTimeZone = userSelectedTimeZone
            listener!!.onTimeZoneSelected(userSelectedTimeZone)
        }
        return true
    }

    interface TimeZoneListener {
        fun onTimeZoneSelected(value: DsApiTimeZone)
        fun onTimeZonesLoaded(value: List<DsApiTimeZone>)
        fun onSaveSucceeded()
        fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable)
    }

    /**
     * Runs as a background job; on failure the listener gets the response and a Runnable that
     * queues the save again with whatever zone is selected by then.
     */
    fun saveTimeZone() {
        repository.addJobInBackground(object : ApiRequestBase() {
            override fun fetchResponse(): DsApiResponse<*> {
                return UserDataRepository.changeUserTimeZone(this@TimeZoneViewModel.user, this@TimeZoneViewModel.userSelectedTimeZone)
            }

            override fun onFailure() {
                this@TimeZoneViewModel.listener!!.onError(this.response!!, Runnable { this@TimeZoneViewModel.saveTimeZone() })
            }

            override fun onSuccess() {
                this@TimeZoneViewModel.listener!!.onSaveSucceeded()
            }
        })
    }

    fun loadTimeZones() {
        repository.addJobInBackground(object : ApiRequestBase() {
            override fun onSuccess() {
                // Assigned, unless a zone is already selected, before the list is delivered so
                // isUserTimeZone can be called while the rows are bound.
                if (!this@TimeZoneViewModel::userSelectedTimeZone.isInitialized) {
                    this@TimeZoneViewModel.userSelectedTimeZone = UserDataRepository.getTimeZone()
                }
                this@TimeZoneViewModel.listener!!.onTimeZonesLoaded((this.response.result!! as DsApiTimeZones).timeZones!!)
            }

            override fun fetchResponse(): DsApiResponse<*> {
                // The request is built from the user's stored time zone, which must be non-null.
                return UserDataRepository.getTimeZones(this@TimeZoneViewModel.user.timeZone!!)
            }

            override fun onFailure() {
                this@TimeZoneViewModel.listener!!.onError(this.response, Runnable { this@TimeZoneViewModel.loadTimeZones() })
            }
        })
    }

    /**
     * Replaces any selection with the repository's zone without notifying the listener.
     */
    fun resetToDefaultTimeZone() {
        this.userSelectedTimeZone = UserDataRepository.getTimeZone()
    }

    fun isTimeZoneUnavailable(): Boolean {
        // False while no zone is selected; otherwise true when the repository does not treat the
        // selected zone as the user's own.
        if (!this::userSelectedTimeZone.isInitialized) {
            return false
        }
        return !UserDataRepository.isUserTimeZone(this.userSelectedTimeZone)
    }

    class NoOpTimeZoneListener : TimeZoneListener {
        override fun onTimeZoneSelected(timeZone: DsApiTimeZone) {
        }

        override fun onTimeZonesLoaded(timeZones: List<DsApiTimeZone>) {
        }

        override fun onSaveSucceeded() {
        }

        override fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {
        }
    }
}
