/*
 * Edits the answer to one profile question and serves as the shared base for the free-text and
 * multiple-choice editors. In onCreate it gets its view model from the subclass's createViewModel,
 * registers itself as that model's callback and loads the question whose id is in the fragment
 * arguments. The model then calls back into this fragment: onQuestionUpdated sets the question
 * text, onValidityChanged turns the done button on or off, and onSaveSuccess refreshes the
 * activity-scoped ProfileEditViewModel and goes back. On failure, onError keeps a retry runnable,
 * which runs once when a later activity result comes back OK.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.intel.sharehub.R
import util.ErrorMessages

abstract class ProfileQuestionEditFragment : ConfirmChangesFragment(), ProfileQuestionEditViewModel.EditCallback {
	protected lateinit var profileQuestionView: TextView
	private lateinit var profileQuestionEditViewModel: ProfileQuestionEditViewModel
	/**
	 * Holds the retry action from the latest onError; it is cleared before it runs, so one OK
	 * result replays it at most once.
	 */
	private var errorRetryTask: Runnable? = null

	protected abstract fun createViewModel(): ProfileQuestionEditViewModel

	override fun onAnswersChanged(answerIds: Set<Long>) {}

	override fun onSaveSuccess() {
		// ProfileEditViewModel is fetched at activity scope, so it is shared with other fragments
		// of the same activity. The same argument key that onCreate passed to loadQuestion picks
		// the question to update.
		ViewModelProviders.of(helperActivity!!)
				.get(ProfileEditViewModel::class.java)
				.updateQuestionAnswers(requireArguments().getLong("com.garlevio.android.voicestorm.ProfileQuestionId"))
		helperActivity!!.onBackPressed()
	}

	override fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion) {
		profileQuestionView.text = profileQuestion.question?.name
	}

	override fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {
		errorRetryTask = errorForThisTask
		// handleApiError gets the first chance; the generic dialog with the ErrorMessages text is
		// shown only when it returns false.
		if (!handleApiError(false, null, null, errorResponse.error)) {
			GenericDialogFragment.showMessage(helperActivity, ErrorMessages.getErrorMessage(helperActivity, null, errorResponse.error), false)
		}
	}

	override fun handleActivityResult(resultCode: Int, data: Intent?): Boolean {
		if (resultCode == Activity.RESULT_OK) {
			// Only an OK result with a pending retry is consumed here and returns true. Every
			// other case goes to the base class.
			errorRetryTask?.let {
				errorRetryTask = null
				it.run()
				return true
			}
		}
		return super.handleActivityResult(resultCode, data)
	}

	override fun discardChanges() {
		// The model's edits are reset before leaving, so the discarded answer is not kept in it.
		profileQuestionEditViewModel.onReset()
		helperActivity!!.onBackPressed()
	}

	override fun saveChanges() {
		profileQuestionEditViewModel.save()
	}

	override fun hasUnsavedChanges(): Boolean = profileQuestionEditViewModel.hasChanges()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// This must run first: the field is lateinit, so any other use before this line would
		// throw. The callback is set before loadQuestion so that results from the load reach this
		// fragment.
		profileQuestionEditViewModel = createViewModel()
		profileQuestionEditViewModel.callback = this
		profileQuestionEditViewModel.loadQuestion(requireArguments().getLong("com.garlevio.android.voicestorm.ProfileQuestionId"))
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		// doneButton comes from the base menu setup, so its starting state is synced from the
		// model here.
		doneButton.isEnabled = profileQuestionEditViewModel.isValid()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		profileQuestionView = view.findViewById(R.id.profile_question)
		// The question is published again once the view exists, because loadQuestion in onCreate
		// runs before profileQuestionView is set.
		profileQuestionEditViewModel.publishQuestion()
	}

	override fun onValidityChanged(isValid: Boolean) {
		doneButton.isEnabled = isValid
	}
}
