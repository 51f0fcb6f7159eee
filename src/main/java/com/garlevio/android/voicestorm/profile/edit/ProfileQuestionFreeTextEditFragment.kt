/*
 * Lets the user type a free-text answer into one EditText. When the question arrives, the field is
 * filled with the view model's stored answer text, the cursor is moved to the end and the keyboard
 * is shown. Each text change is copied into TextAnswerViewModel.answerText, and afterTextChanged
 * then sets the done button from isValid. createViewModel keeps a typed reference so that
 * answerText can be reached directly.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import app.ui.BundleBuilder
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.intel.sharehub.R

/**
 * This fragment brings up the text field to enter a question's text answer.
 */
class ProfileQuestionFreeTextEditFragment : ProfileQuestionEditFragment(), TextWatcher {
	private var editText: EditText? = null

	private lateinit var viewModel: TextAnswerViewModel

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val rootView = inflater.inflate(R.layout.fragment_profile_question_free_text_edit, container, false)
		editText = rootView.findViewById(R.id.edit_text)

		return rootView
	}

	override fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion) {
		super.onQuestionUpdated(profileQuestion)

		editText!!.setText(viewModel.answerText)
		// The selection and keyboard calls are posted to the view's message queue, so they run
		// after the setText above has been handled.
		editText!!.post(Runnable {
			editText!!.setSelection(editText!!.text.length)
			helperActivity!!.showKeyboard(editText)
		})
		// The listener is added after setText, so loading the stored answer does not write back
		// into the model through onTextChanged.
		editText!!.addTextChangedListener(this)
	}

	override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

	override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
		// The model is updated on every change, so afterTextChanged checks validity against the
		// current text.
		viewModel.answerText = s.toString()
	}

	override fun afterTextChanged(s: Editable) {
		doneButton.isEnabled = viewModel.isValid()
	}

	override fun createViewModel(): ProfileQuestionEditViewModel {
		// This is called from the base onCreate. It stores the fragment-scoped model in the typed
		// field and returns the same instance to the base class.
		viewModel = ViewModelProviders.of(this).get(TextAnswerViewModel::class.java)
		return viewModel
	}

	companion object {
		private val TAG = ProfileQuestionFreeTextEditFragment::class.java.getName()

		fun getTag() = TAG

		fun newInstance(questionId: Long): ProfileQuestionFreeTextEditFragment {
			return ProfileQuestionFreeTextEditFragment().apply {
				// The key must match the one the base class reads in onCreate and onSaveSuccess.
				arguments = BundleBuilder.create()
						.putLong("com.garlevio.android.voicestorm.ProfileQuestionId", questionId)
						.bundle
			}
		}
	}
}
