/*
 * Public-feed variant of ViewPostFullFragment. newInstance stores the post id in the arguments
 * under the same key the activity reads. The fragment fetches the post synchronously through
 * PublicFeedViewModel and hides the discussion header, documents and points banner, while media
 * and document events are left unhandled.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.customviews.DocumentsView
import com.garlevio.android.voicestorm.viewpost.ViewPostFullFragment
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import app.ui.MediaViewTracker
import feed.PublicFeedRepository

class PublicPostFullFragment : ViewPostFullFragment() {

  private lateinit var publicFeedViewModel: PublicFeedViewModel

  companion object FragmentFactory {
    /**
     * Held in the companion, so all instances share one factory reference, and each onCreate
     * replaces it.
     */
    private lateinit var viewModelFactory: PublicFeedViewModel.PublicFeedViewModelFactory
    val fragmentTag: String = ViewPostFullFragment.FRAGMENT_TAG

    fun newInstance(postId: String?): PublicPostFullFragment {
      val fragment = PublicPostFullFragment()
      val bundle = Bundle()
      bundle.putString("com.garlevio.android.voicestorm.PostId", postId)
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    viewModelFactory = PublicFeedViewModel.PublicFeedViewModelFactory(
      VoiceStormApp.instance,
      publicFeedRepository = PublicFeedRepository.default
    )
    // Built in onCreate, so fetchPost works only after this fragment has been created.
    publicFeedViewModel = viewModelFactory.create(PublicFeedViewModel::class.java)
  }

  override fun fetchPost(postId: String): DsApiPost {
    return publicFeedViewModel.getPost(postId)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    hostActivity.refreshMenuTint()
    // Clears the host title and refreshes the menu tint before the base class builds the menu.
    hostActivity.title = null
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun bindDiscussionHeader() {
    discussionHeaderView.visibility = View.GONE
  }

  override fun onMediaViewEvent(
    defaultVideoPlayerEventListener: MediaViewTracker,
    eventType: DsApiEnums.MediaViewEventTypeEnum
  ) {
    // nothing yet
  }

  override fun bindDocuments() {
    documentsView.visibility = View.GONE
  }

  override fun onDocumentClick(documentsView: DocumentsView, documentInfo: DsApiDocumentInfo) {
    // do nothing yet
  }

  override fun bindPointsBanner() {
    pointsBannerView.visibility = View.GONE
  }
}
