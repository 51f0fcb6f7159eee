package com.garlevio.android.voicestorm.imagequickpoll

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.garlevio.dsapi.v1.type.DsApiPost

/**
 * The quick poll of a survey post whose options have images: the question and a
 * PollOptionGroupView with the options.
 */
class ImageQuickPollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val questionView = TextView(context)
    private val optionGroupView = PollOptionGroupView(context)
    private var post: DsApiPost? = null

    init {
        orientation = VERTICAL
        addView(questionView)
        addView(optionGroupView)
    }

    /** Call before refresh, which reads the post. */
    fun bindPost(post: DsApiPost) {
        this.post = post
        refresh()
    }

    fun refresh() {
        val post = post ?: return
        val survey = post.survey ?: return
        questionView.text = survey.title
        optionGroupView.bind(ImageQuickPollViewModel(post))
    }

    fun setOnItemPollOptionImageClickLister(listener: PollOptionGroupView.OnItemPollOptionImageClickListener?) {
        optionGroupView.onItemPollOptionImageClickListener = listener
    }
}
