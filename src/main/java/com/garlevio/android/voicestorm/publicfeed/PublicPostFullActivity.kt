/*
 * Shows one public post full screen. onCreate reads the post id and display flags from the intent
 * extras, builds a PublicFeedViewModel through its factory and observes the post LiveData. Each
 * Result either picks a fragment for the post or shows an error fragment. Posts marked to open
 * externally get a web fragment, the image gallery flag gets a gallery fragment, and the rest get
 * PublicPostFullFragment.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.TextViewFragment
import com.garlevio.android.voicestorm.viewpost.ViewPostImageGalleryFragment
import com.garlevio.android.voicestorm.viewpost.ViewPostWebFragment
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.intel.sharehub.R
import app.ui.Result
import app.data.DsError
import feed.PublicFeedRepository

class PublicPostFullActivity : HelperActivity() {

  private lateinit var postId: String
  private var sphereId: Long = 0

  private lateinit var viewModelFactory: PublicFeedViewModel.PublicFeedViewModelFactory
  private lateinit var publicFeedViewModel: PublicFeedViewModel
  private var extras: Bundle? = null
  private var isImageGallery = false

  private fun showPost(post: DsApiPost) {
    val fragmentManager = supportFragmentManager
    // The external check comes first, so an externally opened post with a permalink shows the web
    // fragment even when the gallery flag is set; an empty permalink falls through to the other
    // cases.
    if (post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally && !TextUtils.isEmpty(post.cleanPermaLink)) {
      // commitAllowingStateLoss lets these replacements run even after the activity state is
      // saved, at the cost of the change being lost if the activity is then restored.
      fragmentManager
        .beginTransaction()
        .replace(R.id.container, ViewPostWebFragment.newInstance(postId, post.cleanPermaLink, null, true))
        .commitAllowingStateLoss()
    } else if (isImageGallery) {
      fragmentManager
        .beginTransaction()
        .replace(R.id.container, ViewPostImageGalleryFragment.newInstance(postId))
        .commitAllowingStateLoss()
    } else {
      fragmentManager.beginTransaction().replace(
        R.id.container, PublicPostFullFragment.newInstance(postId),
        PublicPostFullFragment.fragmentTag
      ).commitAllowingStateLoss()
    }
  }

  private fun observePost(postLiveData: LiveData<Result>) {
    postLiveData.observe(this) {
      handlePostResult(it)
    }
  }

  private fun handlePostResult(result: Result) {
    if (result is Result.Success) {
      val post = result.value as DsApiPost

      showPost(post)
    } else if (result is Result.Failure) {
      // The failure is cast to DsError and its API error, if any, goes to handleApiErrors; the
      // default load-error text is shown only when that call reports the error unhandled.
      val apiResponse = (result.failure as DsError).dsApiResponse
      val handled = handleApiErrors(false, null, null, apiResponse?.error)

      if (!handled) supportFragmentManager.beginTransaction()
        .replace(
          R.id.container,
          TextViewFragment.newInstanceWithResId(R.string.post_load_error_default)
        ).commitAllowingStateLoss()
    }
  }

  override fun getTitleResId(): Int {
    return 0
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // When restartIfSessionExpired returns true, the rest of setup, including the post request, is
    // skipped.
    if (lifecycleManager.restartIfSessionExpired()) return

    // pull the data out of the intent, if we can
    intent.extras?.let { bundle ->
      extras = bundle
      postId = bundle.getString("com.garlevio.android.voicestorm.PostId").toString()
      sphereId = bundle.getLong("com.garlevio.android.voicestorm.SphereId")
      isImageGallery = bundle.getBoolean("BUNDLE_POST_IMAGE_GALLERY")
    }

    viewModelFactory = PublicFeedViewModel.PublicFeedViewModelFactory(
      VoiceStormApp.instance,
      publicFeedRepository = PublicFeedRepository.default
    )
    publicFeedViewModel = viewModelFactory.create(PublicFeedViewModel::class.java)

    // The post is requested and observed only on first creation; on recreation, the fragment
    // manager restores the fragment already placed in the container.
    if (savedInstanceState == null) {
      observePost(publicFeedViewModel.getPostLiveData(postId))
    }
  }
}
