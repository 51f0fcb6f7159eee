/*
 * Builds one PollOptionView row per option of an ImageQuickPollViewModel, taking each row's
 * selection, submitted state, result visibility and percent from that model. Each bind call clears
 * all rows and rebuilds them, so new data shows only after bind runs again.
 */
package com.garlevio.android.voicestorm.imagequickpoll

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.garlevio.dscore.ui.components.PollOptionView

/**
 * The option rows of an image quick poll, one PollOptionView each. Tapping an option's image is
 * reported to the listener with the option's index; selecting an option votes for it.
 */
class PollOptionGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface OnItemPollOptionImageClickListener {
        fun onOptionImageClicked(pollOptionGroupView: PollOptionGroupView, postId: Long, position: Int)
    }

    var imageQuickPollViewModel: ImageQuickPollViewModel? = null
        private set

    var onItemPollOptionImageClickListener: OnItemPollOptionImageClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun bind(viewModel: ImageQuickPollViewModel) {
        imageQuickPollViewModel = viewModel
        removeAllViews()
        val percents = viewModel.getResultPercents()
        // A missing or non-numeric post id is passed to the listener as 0.
        val postId = viewModel.post.postId?.toLongOrNull() ?: 0L
        viewModel.getPollOptionModels(resources.displayMetrics.widthPixels).forEachIndexed { index, model ->
            val optionView = PollOptionView(context)
            optionView.bind(model)
            optionView.isSelected = model.optionId == viewModel.answeredOptionId
            optionView.submitted = viewModel.isSubmitted
            optionView.shouldHideResult = !viewModel.showResults
            // getResultPercents and getPollOptionModels both map over the same options in order,
            // so index picks this option's percent.
            optionView.setProgress(percents[index])
            optionView.onClickImageListener = OnClickListener {
                onItemPollOptionImageClickListener?.onOptionImageClicked(this, postId, index)
            }
            optionView.onSelectionChangedListener = object : PollOptionView.OnSelectionChangedListener {
                override fun onSelectionChanged(view: PollOptionView) {
                    // A deselection also fires here and is ignored. vote itself does nothing once
                    // the poll is answered.
                    if (view.isSelected) {
                        viewModel.vote(model.optionId)
                        // The cast holds because bind adds only PollOptionView rows. Percents are
                        // not refreshed here, only on the next bind.
                        for (i in 0 until childCount) {
                            (getChildAt(i) as PollOptionView).submitted = true
                        }
                    }
                }
            }
            addView(optionView)
        }
    }
}
