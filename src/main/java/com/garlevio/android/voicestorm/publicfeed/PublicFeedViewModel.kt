/*
 * Backs the public feed screens. It resolves a sphere, either by searching a code or email address
 * or by sphere id, then loads the community for the current language tag and writes both into
 * shared app settings. Post, feed, category and custom page requests pass straight through to the
 * public feed repository. Both sphere paths go through fetchSphereThenCommunity, which chains the
 * two requests into one LiveData that ends with a single success or failure Result. The nested
 * factory uses the shared repositories unless others are passed in.
 */
package com.garlevio.android.voicestorm.publicfeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dsapi.DsApiHelper
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiPost
import com.intel.sharehub.R
import app.ui.DataCache
import app.ui.Result
import app.data.CommunityRepository
import app.data.DsError
import feed.PublicFeedRepository
import app.api.requests.AppSettings
import app.util.LanguageManager

class PublicFeedViewModel(
  private val app: VoiceStormApp,
  private val communityRepository: CommunityRepository,
  private val publicFeedRepository: PublicFeedRepository
) : ViewModel() {
  /**
   * Applies details of the given community
   */
  private fun applyCommunity(community: DsApiCommunity) {
    AppSettings.getInstance().applyCommunity(community)
  }

  /**
   * Applies details of the given sphere
   */
  private fun applySphere(sphere: DsApiAuthGetSphere) {
    // Caches the sphere and reinitializes the API helper before settings are updated;
    // fetchSphereThenCommunity calls this before it requests the community.
    DataCache.cacheSphere(sphere)
    DsApiHelper.reinitialize(app)

    AppSettings.getInstance().setSphere(sphere)
    AppSettings.getInstance().domain = sphere.hostName
  }

  /**
   * Observes the given sphere response; on success applies the sphere, then loads and applies its community.
   */
  private fun fetchSphereThenCommunity(
    response: LiveData<Result>
  ): LiveData<Result> {
    val result = MediatorLiveData<Result>()
    // Only the first value from each source is handled, because each callback removes its own
    // source at once; later emissions of the same LiveData are ignored.
    result.addSource(response) { apiResult ->
      result.removeSource(response)

      // A failure is forwarded unchanged, so the caller sees the repository's own error; a Result
      // that is neither Success nor Failure posts nothing.
      if (apiResult is Result.Failure) {
        result.postValue(Result.failure(apiResult.failure))
      } else if (apiResult is Result.Success) {
        // A successful response with a null result posts a failure carrying a DsError.
        val sphere = (apiResult.value as DsApiResponse<*>).result as DsApiAuthGetSphere?
        if (sphere == null) {
          result.postValue(Result.failure(DsError(app.getString(R.string.em_login_sphere_not_found))))
        } else {
          // The sphere is applied before the community request is made, so that request is created
          // only after the sphere has been cached and the API helper reinitialized.
          applySphere(sphere)
          val response = communityRepository.loadCommunityForLanguage(LanguageManager.getLanguageTag())
          // The same mediator now listens to the community response, so the caller keeps one
          // LiveData across both steps.
          result.addSource(response) { apiResult ->
            result.removeSource(response)

            if (apiResult is Result.Failure) {
              result.postValue(Result.failure(apiResult.failure))
            } else if (apiResult is Result.Success) {
              val community = (apiResult.value as DsApiResponse<*>).result as DsApiCommunity?
              if (community == null) {
                result.postValue(Result.failure(DsError(app.getString(R.string.login_community_code_error_message))))
              } else {
                // Success carries a null value; the sphere and community reach the rest of the app
                // only through the cache and settings written above.
                applyCommunity(community)
                // finally success!
                result.postValue(Result.success(null))
              }
            }
          }
        }
      }
    }

    return result
  }

  /**
   * Find a community, via code or email address, and loads it.
   *
   * @param usernameOrEmail The code or email address
   */
  fun searchCommunity(usernameOrEmail: CharSequence?): LiveData<Result> {
    val result: MutableLiveData<Result> = MediatorLiveData()
    val communityCriteria: String
    // An empty, non-null input fails at once with an invalid-input error and returns the plain
    // mediator holding that failure; any other input starts a search.
    if (usernameOrEmail != null && usernameOrEmail.isEmpty()) result.setValue(
      Result.failure(
        DsError(
          app.getString(R.string.login_email_or_code_invalid),
          null
        )
      )
    ) else {
      communityCriteria = usernameOrEmail.toString()
      // The search result goes through the same sphere-then-community chain as loadSphere.
      return fetchSphereThenCommunity(communityRepository.search(communityCriteria))
    }
    return result
  }

  fun loadSphere(sphereId: Long): LiveData<Result> {
    return fetchSphereThenCommunity(communityRepository.fetchSphere(sphereId))
  }

  fun getPost(postId: String): DsApiPost {
    return publicFeedRepository.getPost(postId)
  }

  fun getPostLiveData(postId: String): LiveData<Result> {
    return publicFeedRepository.getPostLiveData(postId, 465)
  }

  fun getCustomPageIdLiveData(): LiveData<String> {
    return publicFeedRepository.getCustomPageIdLiveData()
  }

  class PublicFeedViewModelFactory(
    private val app: VoiceStormApp,
    private val communityRepository: CommunityRepository = CommunityRepository.shared,
    private val publicFeedRepository: PublicFeedRepository = PublicFeedRepository.default
  ) : ViewModelProvider.Factory {
    /**
     * The cast runs only after checking that the requested class is assignable from
     * PublicFeedViewModel; any other class throws below.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      if (modelClass.isAssignableFrom(PublicFeedViewModel::class.java)) {
        return PublicFeedViewModel(app, communityRepository, publicFeedRepository) as T
      }

      throw IllegalArgumentException("Unknown ViewModel class")
    }
  }

  fun getApp(): VoiceStormApp {
    return app
  }

  fun hasCachedFeed(): Boolean {
    return publicFeedRepository.hasCachedFeed()
  }

  fun getCategoriesLiveData(): LiveData<List<DsApiCategory>?> {
    return publicFeedRepository.getCategoriesLiveData()
  }

  fun loadFeed(feedId: Int, cached: Boolean?, locationNodeId: Int?, topicId: Int?): LiveData<Result> {
    return publicFeedRepository.loadFeed(feedId, cached, locationNodeId, topicId)
  }
}
