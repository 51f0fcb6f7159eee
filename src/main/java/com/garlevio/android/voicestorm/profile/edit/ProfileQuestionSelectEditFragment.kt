/*
 * Lets the user pick answers to a profile question from a list. The question text sits above a
 * RecyclerView whose adapter is bound to MultiAnswerViewModel. When the model publishes the
 * question, the list is made visible and filled with the question's answers. A full redraw of the
 * list is forced only when the set of selected answers becomes empty.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import profile.ui.ProfileQuestionSelectAdapter
import app.ui.BundleBuilder
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.intel.sharehub.R

/**
 * This allows selecting answers to a profile question.
 */
class ProfileQuestionSelectEditFragment : ProfileQuestionEditFragment() {
	private var recyclerView: RecyclerView? = null
	private var answerAdapter: ProfileQuestionSelectAdapter? = null
	private lateinit var profileQuestionSelectEditViewModel: MultiAnswerViewModel

	override fun createViewModel(): ProfileQuestionEditViewModel {
		// The base onCreate calls this before onCreateView, so this field is already set when the
		// adapter is built from it below.
		profileQuestionSelectEditViewModel = ViewModelProviders.of(this).get(MultiAnswerViewModel::class.java)
		return profileQuestionSelectEditViewModel
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		super.onCreateView(inflater, container, savedInstanceState)

		val root = inflater.inflate(R.layout.fragment_profile_question_selection_edit, container, false)
		// This sets profileQuestionView here; the base onViewCreated then looks it up again by the
		// same id.
		profileQuestionView = root.findViewById(R.id.profile_question)
		recyclerView = root.findViewById(R.id.recycler_view)
		recyclerView!!.layoutManager = LinearLayoutManager(context)
		answerAdapter = ProfileQuestionSelectAdapter(profileQuestionSelectEditViewModel)
		recyclerView!!.adapter = answerAdapter
		// There is no text input on this screen, so the keyboard is hidden.
		helperActivity!!.hideKeyboard(null)

		return root
	}

	override fun onAnswersChanged(answerIds: Set<Long>) {
		// Only an empty selection rebinds every row; other changes leave the adapter untouched
		// here.
		if (answerIds.isEmpty()) {
			answerAdapter!!.notifyDataSetChanged()
		}
	}

	override fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion) {
		super.onQuestionUpdated(profileQuestion)
		recyclerView!!.visibility = View.VISIBLE
		// The `!!` throws if the question has no answer list.
		answerAdapter!!.submitAnswers(profileQuestion.answers!!)
	}

	companion object {
		private val TAG = ProfileQuestionSelectEditFragment::class.java.getName()

		fun getTag() = TAG

		/**
		 * This is used to create this fragment and pass required arguments
		 */
		fun newInstance(questionId: Long): ProfileQuestionSelectEditFragment {
			// The key must match the one ProfileQuestionEditFragment reads.
			return ProfileQuestionSelectEditFragment().apply {
				arguments = BundleBuilder.create()
						.putLong("com.garlevio.android.voicestorm.ProfileQuestionId", questionId)
						.bundle
			}
		}
	}
}
