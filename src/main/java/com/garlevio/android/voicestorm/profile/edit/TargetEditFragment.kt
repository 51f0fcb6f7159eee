/*
 * Edits the user's selection for one target field, whose id comes from the BUNDLE_TARGET_ID
 * argument. TargetSelectionViewModel is scoped to the hosting activity, so it is shared across
 * that activity's fragments and outlives this one. onCreate registers this fragment as the model's
 * listener and selects the target; onCreateView builds the list and calls load. The model answers
 * through onRowsLoaded, onValidityChanged, onSelectionsChanged, onSubmitSucceeded and onError.
 * Saving calls submit. On success, ProfileEditViewModel updates the field, category caches are
 * cleared and the fragment goes back. On error, a retry runnable is stored and run once on an OK
 * activity result.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import profile.ui.CompositeTargetField
import profile.ui.TargetAdapter
import app.ui.BundleBuilder
import app.ui.DataCache
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.intel.sharehub.R
import util.ErrorMessages

/**
 * This displays a selection list for a particular target field.
 */
class TargetEditFragment : ConfirmChangesFragment(), TargetSelectionViewModel.TargetSelectionListener {
	private var targetAdapter: TargetAdapter? = null
	private lateinit var targetEditViewModel: TargetSelectionViewModel

	private var errorRetryTask: Runnable? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		super.onCreateView(inflater, container, savedInstanceState)

		val rootView = inflater.inflate(R.layout.fragment_target_edit, container, false)
		val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
		recyclerView.layoutManager = LinearLayoutManager(context)
		// targetEditViewModel was set in onCreate, which runs before onCreateView.
		targetAdapter = TargetAdapter(targetEditViewModel)
		recyclerView.adapter = targetAdapter
		helperActivity!!.hideKeyboard(null)

		// load is called only after the adapter is attached, so onRowsLoaded has an adapter to
		// fill.
		targetEditViewModel.load()

		return recyclerView
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Without this, onCreateOptionsMenu would not be called, and the title and done button
		// would never be set.
		setHasOptionsMenu(true)

		// Scoped to the activity rather than this fragment, so the selection state survives this
		// fragment and is shared with the activity's other users of the model.
		targetEditViewModel = ViewModelProviders.of(helperActivity!!).get(TargetSelectionViewModel::class.java)
		targetEditViewModel.setListener(this)
		targetEditViewModel.setTargetDefinitionById(requireArguments().getLong("BUNDLE_TARGET_ID"))
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		helperActivity!!.title = targetEditViewModel.getTargetName()

		// This reuses the validity callback to give the done button its starting state.
		onValidityChanged(targetEditViewModel.isSelectionValid())
	}

	override fun saveChanges() {
		saveTarget(null)
	}

	override fun discardChanges() {
		// refresh is called on the shared model before leaving, because the activity-scoped model
		// would otherwise still hold the abandoned selections.
		targetEditViewModel.refresh()
		helperActivity!!.onBackPressed()
	}

	override fun hasUnsavedChanges(): Boolean = targetEditViewModel.hasPendingChanges()

	override fun onValidityChanged(isValid: Boolean) {
		// The model can report validity before the options menu exists, and doneButton is still
		// null then.
		if (doneButton != null) {
			doneButton.isEnabled = isValid
		}
	}

	override fun onSelectionsChanged(userTargetSelections: MutableSet<Long>) {
		// Only an empty selection rebinds every row.
		if (userTargetSelections.isEmpty()) {
			targetAdapter!!.notifyDataSetChanged()
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				helperActivity!!.onBackPressed()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun onRowsLoaded(compositeTargetFields: List<CompositeTargetField>) {
		targetAdapter!!.submitItems(compositeTargetFields)
	}

	/**
	 * saveChanges calls this with null.
	 */
	fun saveTarget(view: View?) {
		targetEditViewModel.submit()
	}

	override fun onSubmitSucceeded() {
		// The argument id tells the shared ProfileEditViewModel which target field to update. The
		// caches are cleared before going back, so the previous screen does not read stale
		// category data.
		ViewModelProviders.of(helperActivity!!).get(ProfileEditViewModel::class.java).updateTargetField(requireArguments().getLong("BUNDLE_TARGET_ID"))
		DataCache.clearCategoryCaches()
		helperActivity!!.onBackPressed()
	}

	override fun onError(response: DsApiResponse<*>?, errorForThisTask: Runnable) {
		errorRetryTask = errorForThisTask
		// response may be null, in which case a null error goes to both handleApiError and
		// ErrorMessages.
		if (!handleApiError(false, null, null, response?.error)) {
			GenericDialogFragment.showMessage(helperActivity, ErrorMessages.getErrorMessage(helperActivity, null, response?.error), false)
		}
	}

	override fun handleActivityResult(resultCode: Int, data: Intent?): Boolean {
		if (resultCode == Activity.RESULT_OK) {
			// Only an OK result with a pending retry is consumed here; it is cleared before it
			// runs, so it runs at most once.
			errorRetryTask?.let {
				errorRetryTask = null
				it.run()
				return true
			}
		}
		return super.handleActivityResult(resultCode, data)
	}

	companion object {
		private val TAG = TargetEditFragment::class.java.name

		fun getTag(): String = TAG

		fun newInstance(targetId: Long): TargetEditFragment {
			return TargetEditFragment().apply {
				// The key must match the one read in onCreate and onSubmitSucceeded.
				arguments = BundleBuilder.create()
						.putLong("BUNDLE_TARGET_ID", targetId)
						.bundle
			}
		}
	}
}
