/*
 * Lets the user pick a time zone from a list that TimeZoneViewModel loads, and shows each zone as
 * a checkbox row in a RecyclerView. The fragment registers itself as the view model's listener in
 * onCreate, starts the load in onCreateView, and refreshes the adapter when the model reports
 * loaded zones or a new selection. Save and discard requests go to the view model through the
 * ConfirmChangesFragment hooks. A failed request's Runnable is kept so that an OK activity result
 * can run it again.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.intel.sharehub.R
import util.ErrorMessages

class TimeZoneEditFragment : ConfirmChangesFragment(),
    TimeZoneViewModel.TimeZoneListener {
    private lateinit var timeZoneEditViewModel: TimeZoneViewModel
    private lateinit var timeZoneAdapter: TimeZoneAdapter
    private var pendingRetryTask: Runnable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostActivity!!.setTitle(R.string.profile_field_time_zone)
        timeZoneEditViewModel = ViewModelProviders.of(this).get(TimeZoneViewModel::class.java)
        // This runs in onCreate, before onCreateView calls loadTimeZones, so the listener is in
        // place before any load starts.
        timeZoneEditViewModel.setListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_time_zone_edit, container, false)
        // The adapter must exist before loadTimeZones on the lines below, because
        // onTimeZonesLoaded writes into this lateinit field.
        timeZoneAdapter = TimeZoneAdapter()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = timeZoneAdapter
        hostActivity!!.hideKeyboard(null)
        timeZoneEditViewModel.loadTimeZones()
        return view
    }

    override fun saveChanges() {
        timeZoneEditViewModel.saveTimeZone()
    }

    override fun discardChanges() {
        timeZoneEditViewModel.resetToDefaultTimeZone()
        hostActivity!!.onBackPressed()
    }

    override fun hasUnsavedChanges(): Boolean {
        return timeZoneEditViewModel.isTimeZoneUnavailable()
    }

    override fun onSaveSucceeded() {
        // The profile view model is scoped to the host activity, so the chosen zone reaches the
        // instance shared across that activity, not this fragment's own model.
        ViewModelProviders.of(hostActivity!!).get(ProfileEditViewModel::class.java)
            .updateTimeZone(timeZoneEditViewModel.userSelectedTimeZone)
        hostActivity!!.onBackPressed()
    }

    override fun onTimeZoneSelected(timeZone: DsApiTimeZone) {
        // Every row is rebound, because a new selection can change which row isUserTimeZone
        // reports as checked, and not only the tapped one.
        timeZoneAdapter.notifyDataSetChanged()
    }

    override fun onTimeZonesLoaded(timeZones: List<DsApiTimeZone>) {
        timeZoneAdapter.setTimeZones(timeZones)
    }

    override fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {
        // Stored before handleApiError runs, so that a later RESULT_OK in handleActivityResult can
        // replay this exact request.
        pendingRetryTask = errorForThisTask
        // A false result means handleApiError did not deal with the error, so a generic dialog
        // shows the text from ErrorMessages instead.
        if (!handleApiError(false, null, null, errorResponse.error)) {
            GenericDialogFragment.showMessage(
                hostActivity,
                ErrorMessages.getErrorMessage(hostActivity, null, errorResponse.error),
                false
            )
        }
    }

    // Retries the failed request once the error has been resolved
    override fun handleActivityResult(resultCode: Int, data: Intent?): Boolean {
        if (resultCode == Activity.RESULT_OK && pendingRetryTask != null) {
            // The field is cleared before the retry runs, so a later RESULT_OK cannot replay the
            // same task twice. If the retry fails again, onError stores the new task.
            val retry = pendingRetryTask!!
            pendingRetryTask = null
            retry.run()
            return true
        }
        // Results other than OK, or an OK result with no stored task, go to the superclass.
        return super.handleActivityResult(resultCode, data)
    }

    inner class TimeZoneAdapter : RecyclerView.Adapter<TimeZoneAdapter.TimeZoneViewHolder>() {
        private var timeZones: List<DsApiTimeZone> = emptyList()
        fun setTimeZones(timeZones: List<DsApiTimeZone>) {
            this.timeZones = timeZones
            notifyDataSetChanged()
        }

        private fun getItem(position: Int): DsApiTimeZone {
            return timeZones[position]
        }

        override fun getItemCount(): Int {
            return timeZones.size
        }

        override fun onBindViewHolder(viewHolder: TimeZoneViewHolder, position: Int) {
            viewHolder.bind(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeZoneViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_checkbox, parent, false)
            return TimeZoneViewHolder(itemView)
        }

        inner class TimeZoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            private var titleText: TextView
            private var checkBox: CheckBox
            /**
             * Holders are recycled, so bind replaces this on every bind. onClick acts on the zone
             * bound most recently, and bind must run before any click.
             */
            private lateinit var thisTimeZone: DsApiTimeZone
            fun bind(timeZone: DsApiTimeZone) {
                this.thisTimeZone = timeZone
                // With an offset of "+05:30" and a fullName of "Asia/Kolkata", the text is
                // "(UTC+05:30) Asia/Kolkata". The offset string follows "UTC" directly.
                titleText.text = String.format("(UTC%s) %s", timeZone.offset, this.thisTimeZone.fullName)
                checkBox.isChecked = timeZoneEditViewModel.isUserTimeZone(timeZone)
                checkBox.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                val checked = timeZoneEditViewModel.selectTimeZone(thisTimeZone)
                // The checkbox shows what selectTimeZone returns, not the toggle state the click
                // produced, so the view model decides the final state.
                checkBox.isChecked = checked
            }

            init {
                titleText = itemView.findViewById(androidx.media.R.id.text)
                checkBox = itemView.findViewById(androidx.appcompat.R.id.checkbox)
                checkBox.setOnClickListener(this)
            }
        }
    }
}
