package app.survey

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers

/**
 * The survey screens' view of [SurveyRepository]: surveys by id (a miss queues a fetch), the
 * surveys as they arrive, and the errors of the survey requests.
 */
open class BaseSurveyViewModel : ViewModel() {

    /** Every survey the repository fetches, as it arrives. */
    val surveyLiveData: LiveData<DsApiSurveyWithAnswers>
        get() = SurveyRepository.surveyLiveData

    val surveyLoaded: LiveData<DsApiSurveyWithAnswers>
        get() = surveyLiveData

    fun getSurveyChanges(): LiveData<DsApiSurveyWithAnswers> = surveyLiveData

    /** The error of the last failed fetch or submit. */
    val submitError: LiveData<DsApiError?>
        get() = SurveyRepository.errorLiveData

    fun getError(): LiveData<DsApiError?> = submitError

    /** The cached survey, or null after queueing its fetch. */
    fun getSurvey(surveyId: Long): DsApiSurveyWithAnswers? = SurveyRepository.getCachedSurvey(surveyId)

    fun findSurvey(surveyId: Long): DsApiSurveyWithAnswers? = getSurvey(surveyId)

    fun loadSurvey(surveyId: Long) = SurveyRepository.loadSurvey(surveyId)
}
