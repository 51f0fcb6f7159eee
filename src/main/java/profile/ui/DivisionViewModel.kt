/*
 * Loads divisions on a background job queue and passes the response to a callback. The init block
 * wires default dependencies through setDependencies before loadDivisions can read its lateinit
 * fields. setDependencies can be called again to swap in other ones. loadDivisions queues an
 * ApiRequestBase whose fetchResponse reads from the division cache.
 */
package profile.ui

import androidx.lifecycle.ViewModel
import app.profile.DivisionCache
import app.ui.ApiRequestBase
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiDivisions
import jobs.JobQueue

class DivisionViewModel : ViewModel() {

  private lateinit var jobManager: JobQueue
  private lateinit var divisionRepository: DivisionCache

  init {
    setDependencies()
  }

  fun loadDivisions(completion: (DsApiResponse<DsApiDivisions>) -> Unit) {
    jobManager.addJobInBackground(
      object : ApiRequestBase() {
        override fun fetchResponse(): DsApiResponse<*> {
          return divisionRepository.getDivisions()
        }

        // Success and failure both hand over the same cast response, so callers must inspect it to
        // tell the outcomes apart.
        override fun onSuccess() {
          completion(response as DsApiResponse<DsApiDivisions>)
        }

        override fun onFailure() {
          completion(response as DsApiResponse<DsApiDivisions>)
        }
      },
    )
  }

  fun setDependencies(
    jobManager: JobQueue = VoiceStormApp.getInstance().jobManager,
    divisionRepository: DivisionCache = DivisionCache,
  ) {
    this.jobManager = jobManager
    this.divisionRepository = divisionRepository
  }
}
