/*
 * Passes survey reads and writes straight to SurveyRepository and keeps no state of its own.
 * Cached results, submitted answers and the post LiveData all live in the repository, so every
 * instance of this model sees the same data.
 */
package app.feed

import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import app.survey.SurveyRepository

class SurveyResultsViewModel : ViewModel() {

    fun getSurveyResults(surveyId: Long, postId: String) : DsApiSurveyResults? {
        return SurveyRepository.getSurveyResults(surveyId, postId)
    }

    fun saveSurveyResults(postId: String, surveyId: Long, surveyResults: DsApiSurveyResults) {
        SurveyRepository.cacheSurveyResults(postId, surveyId, surveyResults)
    }

    fun submitSurveyAnswers(
        postId: String,
        surveyId: Long,
        questionId: Long,
        answers: List<DsApiSubmittedAnswer>
    ) {
        // The repository takes the arguments in the order surveyId, questionId, postId, answers,
        // which differs from this method's parameter order.
        SurveyRepository.submitAnswersForPost(surveyId, questionId, postId, answers)
    }

    fun getSurveyLiveData() = SurveyRepository.postLiveData

    fun closeSurvey(surveyId: Long) {
        // Closing a survey only marks its results stale in the repository; nothing is removed
        // here.
        SurveyRepository.markResultsStale(surveyId)
    }
}
