/*
 * A screen that shows the community's divisions and lets the current user change their own
 * selection. Divisions are loaded through DivisionViewModel only when the community setting
 * enables them, and the result is bound to the layout. A toolbar action view first switches on
 * edit mode and then acts as the save button. Saving goes through ProfileEditViewModel, and the
 * fragment learns the save has finished by observing that model's user LiveData; the
 * savingDivisions flag makes sure only its own save closes the screen. Pressing back with unsaved
 * changes asks the user whether to save first.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.customviews.DivisionsView
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiDivisions
import com.garlevio.dsapi.v1.type.DsApiUser
import com.intel.sharehub.R

import app.databinding.DivisionsBinding
import profile.ui.DivisionViewModel
import com.birbit.android.jobqueue.TagConstraint
import app.api.requests.AppSettings
import app.api.requests.CurrentUser
import util.ErrorMessages
import app.util.SingleUseHolder
import app.util.ViewUtils

class DivisionsFragment : HelperFragment(), SwipeRefreshLayout.OnRefreshListener {
	private lateinit var binding: DivisionsBinding
	private lateinit var profileEditViewModel: ProfileEditViewModel
	private lateinit var divisionViewModel: DivisionViewModel
	private var editActionView: ImageView? = null
	/**
	 * Whether the divisions view is in edit mode; it is kept across recreation under the key
	 * "BUNDLE_EDITING_DIVISIONS".
	 */
	private var editing = false
	/**
	 * Set from updateEditState; while editing, the done button is enabled only when this is true.
	 */
	private var editEnabled = false
	/**
	 * True from the moment saveDivisions starts until the next user value arrives from
	 * ProfileEditViewModel.
	 */
	private var savingDivisions = false
	/**
	 * Set once the user chooses to discard changes, so later back presses on this screen skip the
	 * save prompt.
	 */
	private var leaveWithoutSaving = false
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
		// Both view models are scoped to the host activity, so their state is shared with other
		// fragments of that activity.
		profileEditViewModel = ViewModelProviders.of(getHostActivity()!!).get(ProfileEditViewModel::class.java)
		divisionViewModel = ViewModelProviders.of(getHostActivity()!!).get(DivisionViewModel::class.java)
	}

	override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater)
		menuInflater.inflate(R.menu.menu_divisions, menu)
		val inflater = LayoutInflater.from(context)
		editActionView = inflater.inflate(R.layout.menu_discussion_custom_view, getHostActivity()!!.getToolbar(), false) as ImageView
		// The first tap enters edit mode. Later taps save only while binding.divisionName is
		// empty, so an error message shown in that slot by the status observer blocks saving.
		editActionView!!.setOnClickListener {
			if (!editing) {
				editing = true
				updateEditMode()
			}
			else if (TextUtils.isEmpty(binding.divisionName)) {
				saveDivisions()
			}
		}
		val menuItem = menu.findItem(R.id.menu_divisions_edit)
		menuItem.setActionView(editActionView)
		// Runs after the action view exists, so the icon matches any edit state restored in
		// onCreateView.
		updateEditMode()
		getHostActivity()?.refreshMenuTint()
		getHostActivity()?.setTitle(R.string.divisions_title)
	}

	override fun onCreateView(inflater: LayoutInflater,
	                          container: ViewGroup?,
	                          savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		// On a fresh start there is no bundle, so the screen opens in view mode.
		editing = savedInstanceState != null && savedInstanceState.getBoolean("BUNDLE_EDITING_DIVISIONS")
		binding = DivisionsBinding.inflate(inflater, container, false)
		val themeColor = VoiceStormApp.getInstance().getThemeColor()
		if (themeColor != null) {
			binding.refreshLayout.setColorSchemeColors(themeColor)
		}
		binding.refreshLayout.setOnRefreshListener(this)
		// Pull-to-refresh is turned off; the refresh layout is used here only for its spinner,
		// which onDivisions stops.
		binding.refreshLayout.setEnabled(false)
		binding.setFragment(this)
		getHostActivity()!!.hideKeyboard(null)
		fetchDivisions()
		binding.user = CurrentUser.getInstance().getUser()
		binding.titleText.setVisibility(View.GONE)
		observeViewModel()
		return binding.getRoot()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			handleBackPressed()
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onRefresh() {
		// Leaves edit mode before reloading, so the view is not editable while the refreshed data
		// is bound.
		editing = false
		updateEditMode()
		fetchDivisions()
	}

	/**
	 * Stores the name shown in the layout and whether saving is allowed, then updates the action
	 * view to match.
	 */
	fun updateEditState(saveEnabled: Boolean,
	                    name: String?) {
		binding.setDivisionName(name)
		editEnabled = saveEnabled
		updateEditMode()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putBoolean("BUNDLE_EDITING_DIVISIONS", editing)
	}

	override fun onStop() {
		super.onStop()
		// Cancels background jobs tagged with TAG once the screen is no longer visible.
		VoiceStormApp.getInstance().getJobManager()?.cancelJobsInBackground(null, TagConstraint.ANY, TAG)
	}

	/**
	 * Called by name through callbackFor("fetchDivisions") in onDivisions, so renaming it breaks
	 * that retry path.
	 */
	@CallbackKeep
	fun fetchDivisions() {
		if (AppSettings.getInstance().getCommunitySettings().enableDivisions) {
			divisionViewModel.loadDivisions { response -> onDivisions(response) }
		}
	}

	@CallbackKeep
	private fun onDivisions(response: DsApiResponse<DsApiDivisions>) {
		// The spinner is stopped whether the load succeeded or failed.
		binding.refreshLayout.setRefreshing(false)
		if (DsApiUtilities.isSuccessWithResult(response)) {
			// A successful result that shouldShowDivisions rejects leaves the previously bound
			// divisions in place.
			if (DivisionsView.shouldShowDivisions(response.result)) {
				binding.setDivisions(response.result)
			}
		}
		else {
			// handleApiError gets the first chance to deal with the failure, with this fetch as
			// its retry callback; the toast appears only when it returns false.
			if (!handleApiError(false, null, callbackFor("fetchDivisions"), response.error)) {
				ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(), null, response.error))
			}
		}
	}

	private fun updateEditMode() {
		binding.divisionsView.setEditMode(editing)
		if (editActionView != null) {
			// While editing, the icon shows done and is enabled only if editEnabled is true. For
			// example, with editing true and editEnabled false the button is disabled; outside
			// edit mode it is always enabled.
			editActionView!!.setImageDrawable(ContextCompat.getDrawable(context!!, if (editing) R.drawable.ic_done_white_selector else R.drawable.ic_edit))
			editActionView!!.setEnabled(!editing || editEnabled)
		}
		getHostActivity()?.refreshMenuTint()
	}

	private fun handleBackPressed() {
		// The dialog appears only when the selection differs from the initial one and the user has
		// not already chosen to discard.
		if (binding.divisionsView.hasSelectionChanged() && !leaveWithoutSaving) {
			ThemedAlertDialogBuilder(context)
					.setMessage(R.string.dialog_title_save_changes)
					.setPositiveButton(R.string.dialog_save_changes_positive) { dialog, id -> saveDivisions() }
					.setNegativeButton(R.string.dialog_save_changes_negative) { dialog, id ->
						leaveWithoutSaving = true
						getHostActivity()!!.onBackPressed()
					}
					.show()
		}
		else {
			getHostActivity()!!.onBackPressed()
		}
	}

	private fun saveDivisions() {
		// Set before the save request, so the observer treats the next user value as the result of
		// this save.
		savingDivisions = true
		GenericDialogFragment.showProgressDialog(getActivity(), getString(R.string.progress_bar_saving), false)
		val selectedDivisions = binding.divisionsView.selectedDivisions
		profileEditViewModel.saveDivisions(selectedDivisions)
	}

	private fun observeViewModel() {
		profileEditViewModel.getUserLiveData().observe(getViewLifecycleOwner(), Observer<DsApiUser?> { user ->
			if (savingDivisions) {
				savingDivisions = false
				GenericDialogFragment.dismissFragment(getFragmentManager())
				if (user != null) {
					val divisions = user.divisions
					if (divisions != null) {
						// Passes the server's saved divisions back to the shared view model so
						// other screens see the new selection.
						profileEditViewModel.updateDivisions(divisions)
					}
				}
				// Reset the initial selection before leaving
				binding.divisionsView.setInitialSelection(null)
				getHostActivity()!!.onBackPressed()
			}
		})
		profileEditViewModel.updateStatus.observe(getViewLifecycleOwner(), Observer<SingleUseHolder<DsApiError?>> { errorHolder ->
			val dsApiError = errorHolder.take()
			if (dsApiError != null && !handleApiError(false, null, null, dsApiError)) {
				// The error text goes into the same slot the edit click handler checks, so saving
				// stays blocked until updateEditState replaces the name.
				binding.setDivisionName(ErrorMessages.getErrorMessage(getContext(), null, dsApiError))
			}
		})
	}

	companion object {
		/**
		 * Tag matched in onStop to cancel this screen's background jobs.
		 */
		val TAG = DivisionsFragment::class.java.name + "FRAGMENT_TAG"
	}
}
