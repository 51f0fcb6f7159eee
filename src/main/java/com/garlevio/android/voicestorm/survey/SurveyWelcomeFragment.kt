/*
 * Shows a survey's intro as a broadcast detail page and opens the question screen from its
 * call-to-action button. onCreateView reads the survey id, subscribes to the view model and tries
 * to render at once; populateSurvey redraws whenever the view model reports a change to this
 * survey and returns early until its data is present. When the question screen returns RESULT_OK,
 * a completion message is shown and the survey is loaded again, which reaches the screen through
 * the same observer. Pause and resume pass a visibility hint to the attachment media.
 */
package com.garlevio.android.voicestorm.survey

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.broadcast.ArticleBroadcast
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView
import com.garlevio.android.voicestorm.viewpost.PostMediaInfo
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiImageInfo
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.intel.sharehub.R
import app.databinding.ViewBroadcastDetailBinding
import app.ui.BundleBuilder
import app.survey.BooleanArrays
import app.survey.SurveyViewModel

class SurveyWelcomeFragment : ProgressFragment(), BroadcastDetailView.BroadcastActionListener {

  private lateinit var binding: ViewBroadcastDetailBinding

  /**
   * Set from the arguments in onCreateView before populateSurvey first runs, which the surveyId!!
   * uses rely on.
   */
  var surveyId: Long? = null
    private set
  private lateinit var viewModel: SurveyViewModel
  private lateinit var broadcastDetailView: BroadcastDetailView
  /**
   * Assigned by populateSurvey before its data check, so it is initialized even when the survey
   * data is still missing and onActivityResult can read it.
   */
  private lateinit var surveyArticleBroadcast: ArticleBroadcast.SurveyArticleBroadcast

  /**
   * Observe view model updates to react to survey changes/errors
   */
  private fun observeViewModel() {
    viewModel.getError().observe(viewLifecycleOwner, Observer { error: DsApiError? ->
      handleApiError(true, null,
          null, error)
    })
    // The view model may report other surveys too; only changes to this one redraw.
    viewModel.getSurveyChanges().observe(viewLifecycleOwner, Observer { surveyResponses: DsApiSurveyWithAnswers ->
      if (surveyResponses.id == surveyId) {
        populateSurvey()
      }
    })
  }

  private fun dispatchDisplayHint(hint: Int) {
    binding.detailBinding.attachmentView.broadcastAttachmentMedia.dispatchDisplayHint(hint)
  }

  private fun populateSurvey() {
    if (activity == null) {
      // The fragment was detached from its activity. Nothing to do.
      return
    }
    surveyArticleBroadcast = ArticleBroadcast.SurveyArticleBroadcast(context) // dummy article instance to contain the survey
    val surveyData = viewModel.getSurvey(surveyId!!)
    if (surveyData == null) {
      // This means the survey data isn't present yet, so just ignore it.
      return
    }
    surveyArticleBroadcast.survey = surveyData // stash it in the article

    // Render the broadcast.
    //
    broadcastDetailView.setTag(surveyArticleBroadcast)
    broadcastDetailView.setBroadcast(surveyArticleBroadcast)

    // Compute the width for the cached images from the detail view.
    //
    val viewWidth = hostActivity!!.estimateViewWidth(broadcastDetailView, binding.root)
    val image = DsApiUtilities.cachedImageForWidth(surveyArticleBroadcast.images as Map<String, DsApiImageInfo>?, viewWidth)
    val postMediaInfo = PostMediaInfo(image, null, null)
    broadcastDetailView.setAttachmentView(postMediaInfo, surveyArticleBroadcast.title, surveyArticleBroadcast.detailText, surveyArticleBroadcast)

    // broadcast view detail sections
    if (image != null) {
      broadcastDetailView.openImagePreview(image)
    }
    // Reactions, sender, date, priority and documents do not apply to a survey and are cleared.
    broadcastDetailView.setReactions(null)
    broadcastDetailView.setSenderInfo(null)
    broadcastDetailView.setSentDate(null)
    broadcastDetailView.setBroadcastPriority(null)
    broadcastDetailView.setBroadcastTitle(surveyArticleBroadcast.headline)
    broadcastDetailView.setBroadcastDescription(surveyArticleBroadcast.message)
    broadcastDetailView.setCallToActionButton(surveyArticleBroadcast)
    broadcastDetailView.setDocumentsView(null)
    broadcastDetailView.setEventListener(this)
    broadcastDetailView.scheduleViewedReport()
    // Clears the loading message shown in onCreateView once content is drawn; pull-to-refresh
    // stays off.
    showMessage(null, false)
    swipeRefreshLayout.isEnabled = false
  }

  override fun onAttachmentClick(view: View) {}

  /**
   * Opens the survey questions when the survey article was clicked
   */
  override fun onCtaClick(view: View) {
    if (view.tag is ArticleBroadcast.SurveyArticleBroadcast) {
      // Passes the survey id under the same key this fragment reads its own id from.
      val intent = ActivityNavigator.createIntent(context, ActivityNavigator.Destination.SurveyQuestion, BundleBuilder.create()
          .putLongObject("com.garlevio.android.voicestorm.SurveyId", surveyId)
          .bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP)
      // Request code 1074 is matched in onActivityResult.
      startActivityForResult(intent, 1074)
    }
  }

  override fun onReactionSelected(view: View, reactionType: DsApiEnums.ProviderReactionTypeEnum) {
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    super.onActivityResult(requestCode, resultCode, intent)
    when (requestCode) {
      // Result of the survey questions screen
      1074 -> if (resultCode == Activity.RESULT_OK) {
        val surveyData = surveyArticleBroadcast.survey
        BooleanArrays.showSurveyCompleted(surveyData, requireView())
        // The survey is fetched again for its completion; the survey observer redraws it.
        viewModel.loadSurvey(surveyId!!)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel = ViewModelProviders.of(this).get(SurveyViewModel::class.java)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    binding = ViewBroadcastDetailBinding.inflate(inflater, container, false)
    broadcastDetailView = binding.detailBinding.detailView
    setContentView(binding.root)
    showMessage(getString(R.string.progress_bar_loading), true)
    surveyId = safeArguments.getLong("com.garlevio.android.voicestorm.SurveyId")

    //In case if the view model already has cached this surveys, populate immediately
    observeViewModel()
    populateSurvey()
    return rootView
  }

  /**
   * The media attachment is told it is hidden while paused and visible again in onResume.
   */
  override fun onPause() {
    super.onPause()
    dispatchDisplayHint(View.INVISIBLE)
  }

  override fun onResume() {
    super.onResume()
    dispatchDisplayHint(View.VISIBLE)
  }

  companion object {
    /**
     * The class name serves as the fragment tag that SurveyWelcomeActivity adds it under.
     */
    private val CLASS_NAME = SurveyWelcomeFragment::class.java.name
    fun getTag(): String{
      return CLASS_NAME
    }
  }
}
