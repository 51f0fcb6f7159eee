/*
 * Renders a custom page module listing top posts under a title chosen by trending type.
 * bindPageModules must be called after construction, because it sets the lateinit trendingTypeEnum
 * and inflates one row per post into the container. Post, share and title taps are forwarded to
 * eventListener, and they are ignored while it is null.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.card.CustomPageSection
import app.databinding.CustomPageTopPostsBinding
import app.databinding.TopPostBinding
import app.util.Utilities
import app.util.ViewUtils
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dscore.ui.components.DsTextView
import com.intel.sharehub.R

class CustomPageTopPostModuleView : FrameLayout {

  var pageModules: CustomPageSection? = null
  var eventListener: PostActionListener? = null
  /**
   * Inflated without a parent, and the constructor adds its root to this layout.
   */
  val binding: CustomPageTopPostsBinding =
    CustomPageTopPostsBinding.inflate(LayoutInflater.from(context))

  /**
   * Reading it before bindPageModules throws.
   */
  lateinit var trendingTypeEnum: DsApiEnums.TrendingTypeEnum

  constructor(context: Context) : super(context) {
    addView(binding.root)
    initView()
  }

  interface PostActionListener {
    fun onPostShareClick(view: CustomPageTopPostModuleView, post: DsApiPost)
    fun onTitleClick(view: CustomPageTopPostModuleView, title: String)
    fun onPostClick(view: CustomPageTopPostModuleView, post: DsApiPost)
  }

  private fun onShareClicked(post: DsApiPost, view: View) {
    eventListener?.onPostShareClick(this, post)
  }

  private fun onPostClicked(post: DsApiPost, view: View) {
    eventListener?.onPostClick(this, post)
  }

  private fun onTitleClicked(view: View) {
    // Passes whatever title text is shown at the moment of the tap.
    eventListener?.onTitleClick(this, binding.titleText.text.toString())
  }

  private fun getTitleForType(trendingTypeEnum: DsApiEnums.TrendingTypeEnum) = when (trendingTypeEnum) {
    DsApiEnums.TrendingTypeEnum.Views -> {
      context.getString(R.string.custom_page_top_viewed_post_title)
    }
    DsApiEnums.TrendingTypeEnum.Likes -> {
      context.getString(R.string.custom_page_top_liked_post_title)
    }
    DsApiEnums.TrendingTypeEnum.Comments -> {
      context.getString(R.string.custom_page_top_commented_post_title)
    }
    DsApiEnums.TrendingTypeEnum.Shares -> {
      context.getString(R.string.custom_page_top_shared_post_title)
    }
    else -> {
      context.getString(R.string.custom_page_top_viewed_post_title)
    }
  }

  private fun bindSharesCount(
    v: DsTextView,
    post: DsApiPost,
  ) {
    // Missing statistics count as 0. The Int picks the plural form and the Long is formatted, so
    // in English 1 picks the "one" form and 5 the "other" form.
    val shareCount = post.statistics?.shareCount ?: 0L
    v.text = resources.getQuantityString(
      R.plurals.post_view_shares_count,
      shareCount.toInt(),
      shareCount
    )
  }

  private fun initView() {
    // 8dp of bottom padding, converted to pixels.
    setPadding(0, 0, 0, Utilities.dpToPx(context, 8F))
    setBackgroundColor(ContextCompat.getColor(context, R.color.app_bg_outer))
  }

  fun bindPageModules(pageModules: CustomPageSection) {
    this.pageModules = pageModules
    // Both the section and its trending type must be non-null, or this throws.
    trendingTypeEnum = pageModules.section!!.getTrendingType()!!
    ViewUtils.setTextOrHide(binding.titleText, getTitleForType(trendingTypeEnum))

    // Each entry is cast to DsApiPost, and any other type throws ClassCastException.
    pageModules.entries.size.also {
      for (index in 0 until it) {
        (pageModules.entries[index] as DsApiPost).also { post ->
          TopPostBinding.inflate(LayoutInflater.from(context)).also { binding ->
            binding.setPost(post)
            // The share link shows only for sharable posts in a Shares module, while the share
            // count below shows for every post in that module.
            binding.subtitle.visibility = if (trendingTypeEnum == DsApiEnums.TrendingTypeEnum.Shares &&
              post.sharable
            ) {
              View.VISIBLE
            } else {
              View.GONE
            }
            binding.title.visibility = if (trendingTypeEnum == DsApiEnums.TrendingTypeEnum.Shares) {
              View.VISIBLE
            } else {
              View.GONE
            }

            binding.thumbnail.post = post
            bindSharesCount(binding.title, post)
            binding.subtitle.text = resources.getString(R.string.post_share)

            // A light theme color is swapped for black. With no theme color, the layout's default
            // text color stays.
            VoiceStormApp.instance().getThemeColor()?.also { themeColor ->
              var subtitleColor = themeColor
              if (Utilities.isLightColor(subtitleColor)) {
                subtitleColor = ContextCompat.getColor(context, R.color.black)
              }
              binding.subtitle.setTextColor(subtitleColor)
            }
            binding.subtitle.setOnClickListener { onShareClicked(post, it) }
            binding.rootLayout.setOnClickListener { onPostClicked(post, it) }
            // Row i goes to position i+1, after the container's first existing child. Adding rows
            // in order keeps each index within range.
            this.binding.container.addView(binding.root, index + 1)
          }
        }
      }
    }

    // A title tap reports the shown title through onTitleClicked.
    binding.actionButton.setOnClickListener { onTitleClicked(it) }
  }
}
