/*
 * Shows a profile question's answers as checkbox rows in a RecyclerView, with selection state kept
 * in MultiAnswerViewModel rather than in the adapter. submitAnswers swaps the whole list. Each
 * bound row reads its checked state from the view model by answer id. A tap asks the view model to
 * change that selection, then sets the checkbox from what the view model returns.
 */
package profile.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.garlevio.android.voicestorm.profile.edit.MultiAnswerViewModel
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestionAnswer
import com.intel.sharehub.R

class ProfileQuestionSelectAdapter constructor(
  private val viewModel: MultiAnswerViewModel,
) : RecyclerView.Adapter<ViewHolder>() {

  private var answers: List<DsApiUserProfileQuestionAnswer> = emptyList()

  fun submitAnswers(answers: List<DsApiUserProfileQuestionAnswer>) {
    this.answers = answers
    // Full refresh with no diffing, so every visible row rebinds.
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
    if (viewHolder is AnswerViewHolder) {
      viewHolder.bind(getAnswer(position))
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_checkbox, parent, false)
    return AnswerViewHolder(view)
  }

  private fun getAnswer(position: Int): DsApiUserProfileQuestionAnswer {
    return answers[position]
  }

  override fun getItemCount(): Int {
    return answers.size
  }

  inner class AnswerViewHolder(view: View) : ViewHolder(view), View.OnClickListener {
    private val answerText: TextView = view.findViewById(R.id.text)
    private val answerCheckBox: CheckBox = view.findViewById(R.id.checkbox)
    private lateinit var currentAnswer: DsApiUserProfileQuestionAnswer

    fun bind(answer: DsApiUserProfileQuestionAnswer) {
      currentAnswer = answer
      answerText.text = currentAnswer.answer
      answerCheckBox.isChecked =
        viewModel.isSelected(currentAnswer.answerId)
      // The listener is this holder, which reads currentAnswer at click time, so a recycled holder
      // acts on the answer it was last bound to.
      answerCheckBox.setOnClickListener(this)
    }

    override fun onClick(v: View) {
      var isChecked: Boolean
      // The box is set from the view model's return value rather than flipped locally: the
      // negation of deselectAnswer's result when the answer was selected, otherwise selectAnswer's
      // result.
      if (viewModel.isSelected(currentAnswer.answerId)) {
        isChecked =
          !viewModel
            .deselectAnswer(currentAnswer.answerId)
      } else {
        isChecked =
          viewModel
            .selectAnswer(currentAnswer.answerId)
      }
      answerCheckBox.isChecked = isChecked
    }
  }
}
