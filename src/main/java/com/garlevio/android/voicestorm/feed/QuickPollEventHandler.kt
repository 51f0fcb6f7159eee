/*
 * Fragment base that keeps quick-poll results in a SurveyResultsViewModel for posts that come from
 * feed lists or search results. Subclasses pass their loaded items to processPosts or
 * processSearchResults, which skip null entries and posts without a survey. Posts emitted by the
 * view model's survey LiveData are routed back through the same path. onCreate must run before
 * either method, because it sets the lateinit view model.
 */
package com.garlevio.android.voicestorm.feed

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSearchResult
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import app.feed.SurveyResultsViewModel

open class QuickPollEventHandler : ProgressFragment(), QuickPollView.QuickPollListener {
    private lateinit var quickPollViewModel: SurveyResultsViewModel

    private fun processPost(post: DsApiPost) {
        val survey = post.survey
        if (survey != null) {
            val displayResults = QuickPollView.isResultsVisible(survey)
            if (displayResults) {
                // postId!! throws if a post that has a survey has no id.
                quickPollViewModel.getSurveyResults(post.surveyId, post.postId!!)
            } else {
                // When results are hidden, no request is made. Instead, a placeholder with -1 in
                // both counts is stored under the post.
                val surveyResults = DsApiSurveyResults()
                surveyResults.participants = -1
                surveyResults.totalCompleted = -1
                quickPollViewModel.saveSurveyResults(post.postId!!, post.surveyId, surveyResults)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        quickPollViewModel = ViewModelProviders.of(this).get(SurveyResultsViewModel::class.java)
        quickPollViewModel.getSurveyLiveData().observe(this) { processPosts(listOf(it)) }
    }

    override fun submitAnswer(postId: String, surveyId: Long, questionId: Long, optionId: Long) {
        quickPollViewModel.closeSurvey(surveyId)
        val answer = DsApiSubmittedAnswer().apply { this.optionId = optionId }
        quickPollViewModel.submitSurveyAnswers(postId, surveyId, questionId, listOf(answer))
    }

    protected fun processPosts(posts: List<DsApiPost?>) {
        for (post in posts) {
            post ?: continue
            processPost(post)
        }
    }

    protected fun processSearchResults(results: List<DsApiSearchResult>) {
        for (result in results) {
            val post = result.post
            post ?: continue
            processPost(post)
        }
    }
}
