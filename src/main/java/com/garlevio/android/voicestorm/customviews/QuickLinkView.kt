/*
 * Renders a horizontally scrolling row of tappable items, each built from an inflated item layout
 * with a label and a picture, from either custom links or categories. Items go into a LinearLayout
 * that onFinishInflate looks up, so the view has to come from a layout containing
 * quick_links_parent before setLinks or setCategories can add anything. Each item keeps its source
 * object as its tag and sends clicks through this view to the registered LinkClickListener. The
 * companion's openCustomLink turns a custom link into navigation, trying in turn a custom page, an
 * email chooser, a deep-link destination and finally a browser.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.analytics.CustomLinkClicked
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiCustomLink
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.intel.sharehub.R
import app.databinding.QuickLinkItemBinding
import app.ui.BundleBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import imaging.ImageRequestOptions
import app.analytics.AnalyticsDispatcher
import app.util.DeepLinkRouter
import app.util.ImageLoader
import app.util.ShareIntents
import app.util.UrlOpener
import app.util.ViewUtils

class QuickLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    HorizontalScrollView(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {
    /**
     * Receives the tapped item view; that view's tag holds the link or category it was built from.
     */
    interface LinkClickListener {
        fun onLinkClicked(view: View?)
    }

    /**
     * Stays null until onFinishInflate finds the container in the inflated layout.
     */
    private var linksContainer: LinearLayout? = null
    private var linkClickListener: LinkClickListener? = null

    /**
     * The row is replaced only when the list has at least one entry; null or empty input keeps the
     * current items. A null entry still yields an item, with an empty label, a null image and a
     * null tag.
     */
    fun setLinks(links: List<DsApiCustomLink?>?) {
        if (links != null && links.isNotEmpty()) {
            linksContainer?.removeAllViews()
            for (link in links) {
                val binding = QuickLinkItemBinding.inflate(LayoutInflater.from(context), linksContainer, true)
                binding.label.text = link?.name
                binding.label.setTextColor(ContextCompat.getColor(context, R.color.carousel_post_title))
                // Link images bypass both caches and get the rounded-bitmap transform.
                Glide.with(context)
                    .load(link?.image)
                    .apply(
                        ImageRequestOptions()
                            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(ImageLoader.RoundedBitmapTransform())
                    )
                    .into(binding.image)
                // Item Container:
                binding.root.tag = link
                // Every item shares this view as its click listener, and onClick forwards the
                // tapped view onward.
                binding.root.setOnClickListener(this)
            }
        }
    }

    /**
     * Shows categories in the row the way setLinks shows links: each item has the category's name
     * and picture and the category as its tag, and clicks go to the link listener. A null or empty
     * list leaves the current items in place.
     */
    fun setCategories(categories: List<DsApiCategory>?) {
        if (categories != null && categories.isNotEmpty()) {
            linksContainer?.removeAllViews()
            for (category in categories) {
                val binding = QuickLinkItemBinding.inflate(LayoutInflater.from(context), linksContainer, true)
                binding.label.text = category.name
                binding.label.setTextColor(ContextCompat.getColor(context, R.color.carousel_post_title))
                Glide.with(context)
                    .load(DsApiUtilities.cachedImageForWidth(category.images, binding.image.layoutParams?.width ?: 0)?.url)
                    .into(binding.image)
                binding.root.tag = category
                binding.root.setOnClickListener(this)
            }
        }
    }

    override fun onClick(view: View) {
        // Taps are dropped while no listener is set.
        linkClickListener?.onLinkClicked(view)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The inflated layout must contain quick_links_parent as a LinearLayout, or this cast
        // throws.
        linksContainer = findViewById<View>(R.id.quick_links_parent) as LinearLayout
        if (isInEditMode) {
            // Layout previews get one sample item, tinted with the accent color.
            val binding = QuickLinkItemBinding.inflate(LayoutInflater.from(context), linksContainer, true)
            binding.label.text = "Quick Link Title"
            binding.label.setTextColor(ViewUtils.safeAccentColor(this).toInt())
            binding.image.setImageResource(R.drawable.ic_image)
        }
    }

    /**
     * Passing null stops clicks from being forwarded.
     */
    fun setLinkClickListener(linkClickListener: LinkClickListener?) {
        this.linkClickListener = linkClickListener
    }

    companion object {
        @JvmStatic
        fun openCustomLink(context: Context, customLink: DsApiCustomLink, linkTypeEnum: DsApiEnums.CustomLinkTypeEnum) {

            AnalyticsDispatcher.onStateChanged(CustomLinkClicked(customLink.id, linkTypeEnum, DsApiEnums.UserActivityReasonEnum.Organic, null))

            if (!TextUtils.isEmpty(customLink.customPageId)) {
                // The page type comes from the link's display mode, and the bundle records whether
                // the caller is PublicFeedActivity.
                ActivityNavigator.launchWithBundle(context, getPageType(customLink),
                    BundleBuilder.create()
                        .putString("com.garlevio.android.voicestorm.CustomPageId", customLink.customPageId)
                        .putString("com.garlevio.android.voicestorm.CustomPageName", customLink.name)
                        .putBoolean("com.garlevio.android.voicestorm.PublicFeed", (context is PublicFeedActivity))
                        .bundle
                )
            } else if (customLink.url?.startsWith("mailto:") == true) {

                // A url starting with mailto: opens a chooser over the email intent built for it.
                context.startActivity(
                    Intent.createChooser(ShareIntents.createEmailIntentForAddress(context, customLink.url), null)
                )
            } else if (DeepLinkRouter.getInstance().route(customLink.url)) {
                ActivityNavigator.launchWithBundle(
                    context,
                    DeepLinkRouter.getInstance().target,
                    DeepLinkRouter.getInstance().params.bundle
                )
            } else {

                // A null browser intent falls back either to a plain ACTION_VIEW intent or to
                // UrlOpener, depending on useDefaultBrowser.
                val browserIntent = ShareIntents.createBrowserIntent(context, customLink.url)
                if (browserIntent == null) {
                    if (customLink.useDefaultBrowser) {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(customLink.url)))
                    } else {
                        UrlOpener.open(customLink.url)
                    }
                } else {
                    // Assigning flags replaces any flags the intent already had with NEW_TASK
                    // alone, which lets it start from a non-activity context.
                    browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(browserIntent)
                }
            }
        }

        private fun getPageType(link: DsApiCustomLink): ActivityNavigator.Destination {
            val display = link.getDisplayMode()
            // Popup mode opens as a sheet, and any other mode as a full page; the enum is compared
            // by identity.
            return if (display === DsApiEnums.CustomLinkDisplayMode.Popup) ActivityNavigator.Destination.CustomPageSheet else ActivityNavigator.Destination.CustomPage
        }
    }
}
