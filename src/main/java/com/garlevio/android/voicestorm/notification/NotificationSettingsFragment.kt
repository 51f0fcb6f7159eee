/*
 * Shows the notification preferences as a list of switches, with a mobile section and an email
 * section, and saves only the switches the user changed. On view creation it shows the groups
 * cached in DataCache, or loads them through NotificationTaskFragment when the cache is stale; the
 * result arrives in onUserNotificationPreferences, which is named as a callback. Each toggle
 * records the preference id and its new state in changedPreferences. That map survives recreation
 * through the saved bundle and overrides server values when rows are rebound. The save action
 * appears only while the map is non-empty, and a successful save updates the cache and closes the
 * screen.
 */
package com.garlevio.android.voicestorm.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.DataCache
import app.util.ViewUtils
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference
import com.intel.sharehub.R
import org.parceler.Parcels

class NotificationSettingsFragment : ProgressFragment() {
    lateinit var recyclerView: RecyclerView
    /**
     * Maps a preference id to the switch state the user last chose. It holds only ids toggled
     * since loading or restoring, and it is the whole payload sent on save.
     */
    lateinit var changedPreferences: MutableMap<String, Boolean>

    /**
     * This is the retry callback that onUserNotificationPreferences passes by name when a load
     * fails.
     */
    @CallbackKeep
    private fun fetchPreferences() {

        showMessage(getString(R.string.progress_bar_loading), true)

        NotificationTaskFragment.obtain(fragmentManager).loadPreferences(callbackFor("onUserNotificationPreferences"))

    }

    private fun showPreferences() {

        showMessage(null, false)

        // A new adapter is built from the cache on each call, so the rows reflect the latest
        // stored groups, while pending toggles still override them per id.
        recyclerView.adapter = PreferencesAdapter(DataCache.getNotificationPreferences())

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Reads the same bundle key that onSaveInstanceState writes, so unsaved toggles outlive
        // rotation; the two keys must match.
        changedPreferences = if (savedInstanceState == null) {
            HashMap<String, Boolean>()
        } else {
            Parcels.unwrap(savedInstanceState.getParcelable("CHANGED_NOTIFICATION_PREFERENCES"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setContentLayoutRes(R.layout.fragment_notification_setting)
        // Pull-to-refresh is off, so a reload happens only through the staleness check below or
        // the error retry.
        swipeRefreshLayout.isEnabled = false
        recyclerView = findContentViewById(R.id.notification_settings_recycler) as RecyclerView
        requireActivity().setTitle(getString(R.string.fragment_title_notification_settings))

        // Without this, onPrepareOptionsMenu is not called and the save action never appears.
        setHasOptionsMenu(true)

        if (DataCache.isNotificationPreferencesStale()) {
            fetchPreferences()
        } else {
            showPreferences()
        }

        return rootView
    }

    private inner class PreferencesAdapter(result: NotificationTaskFragment.PreferenceGroups) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var headerViewType: Int = 0
        private val switchableViewType: Int = 1
        @Suppress("UNCHECKED_CAST")
        private var emailPreferences: List<DsApiUserNotificationPreference> = result.emailPreferences as List<DsApiUserNotificationPreference>
        @Suppress("UNCHECKED_CAST")
        private var mobilePreferences: List<DsApiUserNotificationPreference> = result.mobilePreferences as List<DsApiUserNotificationPreference>

        /**
         * An empty group adds neither a header nor rows. For example, 3 mobile and 2 email items
         * give 1+3+1+2 = 7 rows, and 3 mobile with 0 email give 4.
         */
        override fun getItemCount(): Int {
            var count = 0
            if (mobilePreferences.isNotEmpty()) count += 1 + mobilePreferences.size
            if (emailPreferences.isNotEmpty()) count += 1 + emailPreferences.size
            return count
        }

        // Mobile section comes first; each non-empty section starts with a header row.
        override fun getItemViewType(position: Int): Int {

            var index = position

            if (mobilePreferences.isNotEmpty()) {
                if (index == 0) return headerViewType
                // Moves the index past the mobile header and items so the email header lands at 0.
                // With 3 mobile items, position 4 becomes 0 and positions 1 to 3 become negative.
                index -= 1 + mobilePreferences.size
            }

            // Every other position is a switch row, including mobile items whose shifted index is
            // negative.
            return if (emailPreferences.isNotEmpty() && index == 0) headerViewType else switchableViewType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            var index = position

            if (mobilePreferences.isNotEmpty()) {
                if (index == 0) {
                    (holder as HeaderViewHolder).bindText(getString(R.string.notification_settings_header_mobile))
                } else if (index > 0 && index <= mobilePreferences.size) {
                    (holder as PreferenceViewHolder).bind(mobilePreferences.get(index - 1))
                }
                // After this shift, mobile positions are zero or below and match no email branch,
                // so each row binds only once.
                index = index - (1 + mobilePreferences.size)
            }

            if (emailPreferences.isNotEmpty()) {
                if (index == 0) {
                    (holder as HeaderViewHolder).bindText(getString(R.string.notification_settings_header_email))
                } else if (index > 0 && index <= emailPreferences.size) {
                    (holder as PreferenceViewHolder).bind(emailPreferences.get(index - 1))
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            // Switch rows and any unknown view type both inflate the switch row layout.
            if (viewType == headerViewType) {
                val v: View = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
                return HeaderViewHolder(v)
            } else if (viewType == switchableViewType) {
                val v: View = LayoutInflater.from(context).inflate(R.layout.item_switchable, parent, false)
                return PreferenceViewHolder(v)
            } else {
                val v: View = LayoutInflater.from(context).inflate(R.layout.item_switchable, parent, false)
                return PreferenceViewHolder(v)
            }
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            if (holder is PreferenceViewHolder) {
                // Detaching the listener here keeps the next bind's setChecked from firing
                // onCheckedChanged and recording a toggle the user never made.
                holder.getSwitchView().setOnCheckedChangeListener(null)
            }
        }

        inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val textView: TextView

            init {
                textView = itemView.findViewById<View>(android.R.id.text1) as TextView
                // The bold text sets header rows apart from preference rows.
                textView.getPaint().setFakeBoldText(true)
            }

            fun bindText(text: String?) {
                textView.text = text
            }
        }

        private inner class PreferenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
            /**
             * Each bind sets this, and onCheckedChanged and onLongClick read it, so both act on
             * the preference currently shown in the row.
             */
            lateinit var preference: DsApiUserNotificationPreference

            fun getSwitchView(): SwitchCompat {
                return switchView
            }

            private val textView: TextView
            private val switchView: SwitchCompat

            init {
                textView = itemView.findViewById<View>(R.id.item_switchable_text) as TextView
                switchView = itemView.findViewById<View>(R.id.item_switchable_switch) as SwitchCompat
                itemView.setOnLongClickListener(this)
            }

            fun bind(preference: DsApiUserNotificationPreference) {
                this.preference = preference
                textView.text = preference.displayName

                // A pending toggle for this id takes precedence over the server value, so the
                // user's unsaved choice stays visible after scrolling or recreation.
                if (changedPreferences.containsKey(preference.id)) {
                    preference.id?.let { id ->
                        changedPreferences.get(id)?.let { checked ->
                            switchView.setChecked(checked)
                        }
                    }
                } else {
                    switchView.setChecked(preference.enabled)
                }

                // The listener is attached only after setChecked, so binding a row never records a
                // change.
                switchView.setOnCheckedChangeListener(this)
            }

            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // A toggle back to the original value is still stored, so the map can hold entries
                // equal to server state and the save action stays visible.
                changedPreferences.put(preference.id!!, isChecked)

                // Rebuilding the menu lets onPrepareOptionsMenu show the save action as soon as
                // the first change exists.
                activity?.invalidateOptionsMenu()
            }

            override fun onLongClick(v: View): Boolean {
                // A long press shows the preference's description in a dialog, and returning true
                // consumes the click.
                ThemedAlertDialogBuilder(context).setMessage(preference.description).create().show()

                return true
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Any selected item triggers a save because the save action is the only item this fragment
        // adds; the reply goes to onPostUserNotificationPreferences.
        NotificationTaskFragment.obtain(fragmentManager).saveNotificationPreferences(changedPreferences, callbackFor("onPostUserNotificationPreferences"))

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Clearing first stops a second save item from being added each time the menu is
        // invalidated.
        menu.clear()
        if (!changedPreferences.isEmpty()) {
            menu.add(getString(R.string.notification_settings_save)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onSaveInstanceState(outState: Bundle) {

        // The map is wrapped with Parceler so it can be stored as a Parcelable, and onCreate
        // unwraps it under the same key.
        outState.putParcelable("CHANGED_NOTIFICATION_PREFERENCES", Parcels.wrap(changedPreferences))

        super.onSaveInstanceState(outState)
    }

    @CallbackKeep
    fun onUserNotificationPreferences(result: NotificationTaskFragment.PreferenceGroups) {

        // Caching a successful result lets later opens skip the fetch until DataCache reports the
        // data as stale.
        if (DsApiUtilities.isSuccessWithResult(result.response)) {
            DataCache.setNotificationPreferences(result)
            showPreferences()
        } else {
            // A failed load passes fetchPreferences as the retry callback.
            handleApiError(true, null, callbackFor("fetchPreferences"), result.response.error)
        }
    }

    @CallbackKeep
    fun onPostUserNotificationPreferences(result: NotificationTaskFragment.PreferenceGroups) {

        if (DsApiUtilities.isSuccessWithResult(result.response)) {
            // Caches the returned groups so the next open shows the saved state, then leaves the
            // screen.
            DataCache.setNotificationPreferences(result)
            ViewUtils.showToast(context, getString(R.string.success))
            requireActivity().onBackPressed()
        } else {
            // No retry callback is given here, and changedPreferences is left intact, so the save
            // action stays available.
            handleApiError(true, null, null, result.response.error)
        }
    }

    companion object {
        /**
         * The activity adds this fragment under this tag.
         */
        val fragmentTag: String = NotificationSettingsFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
