package com.garlevio.android.voicestorm.imagequickpoll

import android.util.Size
import app.survey.SurveyRepository
import com.garlevio.dscore.ui.components.ImagePagerModel
import com.garlevio.dscore.ui.components.PollOptionView
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiOption
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions

/**
 * The single question of an image quick poll (a survey post whose options carry images): its
 * options as poll rows and as image pager pages, the user's answer, and the results when the
 * survey shows them.
 */
class ImageQuickPollViewModel(val post: DsApiPost) {

    val question: DsApiQuestionWithOptions?
        get() = post.survey?.questions?.firstOrNull()

    val options: List<DsApiOption>
        get() = question?.options.orEmpty()

    /** The option the user answered, or null before an answer. */
    val answeredOptionId: Long?
        get() = post.survey?.answers?.firstOrNull()?.optionId

    val isSubmitted: Boolean
        get() = answeredOptionId != null

    /** Results show once answered (or ended) when the survey allows it, as QuickPollView shows them. */
    val showResults: Boolean
        get() {
            val survey = post.survey ?: return false
            val ended = survey.settings?.surveyEndDate?.let { it.time < System.currentTimeMillis() } ?: false
            return survey.showResultsAfterCompletion && (ended || isSubmitted)
        }

    fun getPollOptionModels(imageWidth: Int): List<PollOptionView.PollOptionModel> = options.map { option ->
        PollOptionView.PollOptionModel(
            option.optionId,
            option.text ?: "",
            DsApiUtilities.cachedImageForWidth(option.images, imageWidth)?.url
        )
    }

    /** One page per option, in option order, so a tapped option's index is its page. */
    fun getImagePagerModels(screenWidth: Int): List<ImagePagerModel> = options.map { option ->
        val image = DsApiUtilities.cachedImageForWidth(option.images, screenWidth)
        ImagePagerModel(image?.url ?: "", option.text ?: "", Size(image?.width ?: 0, image?.height ?: 0))
    }

    /** Percent of all votes for each option, from the cached survey results; zeros until they are loaded. */
    fun getResultPercents(): List<Int> {
        val postId = post.postId ?: return options.map { 0 }
        val answers = SurveyRepository.getSurveyResults(post.surveyId, postId)?.questions?.firstOrNull()?.answers
            ?: return options.map { 0 }
        val total = answers.sumOf { it.count }
        return options.map { option ->
            val count = answers.firstOrNull { it.optionId == option.optionId }?.count ?: 0
            if (total == 0) 0 else Math.round(count * 100f / total)
        }
    }

    /** Sends the user's vote for the option; only a poll not yet answered takes one. */
    fun vote(optionId: Long) {
        val postId = post.postId ?: return
        val question = question ?: return
        if (!isSubmitted) {
            // As QuickPollEventHandler.submitAnswer: the results held so far are stale once the vote goes out.
            SurveyRepository.markResultsStale(post.surveyId)
            val answer = com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer().apply { this.optionId = optionId }
            SurveyRepository.submitAnswersForPost(post.surveyId, question.id, postId, listOf(answer))
        }
    }
}
