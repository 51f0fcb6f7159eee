/*
 * Renders one category as a card whose required, subscribe, unsubscribe and back controls report
 * to listeners set from outside. The categoryDetailView style attribute, read at construction,
 * switches the card to detail mode, which removes the outer margins and shows a back button.
 * bind() stores the model and adapter position that onClick later hands to
 * categorySubscribeListener, and it resets the enabled and loading state. After that, the listener
 * can drive the buttons through setIsEnabled and setIsLoading.
 */
package com.garlevio.feed.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.garlevio.dscore.ui.components.PrimaryButton
import com.garlevio.dscore.ui.components.showModalAlert
import app.ui.toPx
import com.intel.sharehub.R
import app.databinding.CategoryCardViewBinding
import app.category.CategoryModel
import feed.category.CategoryBinder
import com.bumptech.glide.load.engine.DiskCacheStrategy

class CategoryCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    var categoryModel: CategoryModel? = null

    /**
     * Stays -1 until the first bind(), and is passed unchanged to the subscribe listener.
     */
    var absoluteAdapterPosition: Int = -1

    var categoryDetailView: Boolean = false

    var categorySubscribeListener: CategoryBinder? = null
    var categoryBackListener: OnClickListener? = null

    val binding: CategoryCardViewBinding

    init {
        val attributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.CategoryCardView, defStyleAttr, 0
        )
        // Defaults to false when the attribute is absent; the property is public, but a later
        // change takes effect only on the next bind().
        categoryDetailView = attributes.getBoolean(R.styleable.CategoryCardView_categoryDetailView, false)
        attributes.recycle()
        // Inflating with this as the parent attaches the card layout directly under this
        // ConstraintLayout.
        binding = CategoryCardViewBinding.inflate(LayoutInflater.from(context), this)
    }

    private fun updateCardMargins(isDetailMode: Boolean) {
        // Detail mode gives 0 on start, top and end, while list mode gives 16 on each, converted
        // by toPx; the bottom margin is 0 in both cases.
        val margin = if (isDetailMode) 0 else toPx(16f)

        (binding.categoryCardContent.layoutParams as LayoutParams).apply {
            marginStart = margin
            topMargin = margin
            marginEnd = margin
            bottomMargin = 0
        }
    }

    fun bind(model: CategoryModel, absoluteAdapterPosition: Int) {
        this.categoryModel = model
        this.absoluteAdapterPosition = absoluteAdapterPosition

        binding.apply {

            root.setBackgroundColor(Color.WHITE)
            categoryCardTitle.text = model.title
            categoryCardTitleEmptyImage.text = model.title
            // Null and empty descriptions both hide the description view.
            model.description?.let {
                if (it.isEmpty())
                    categoryCardDescription.visibility = View.GONE
                else {
                    categoryCardDescription.visibility = View.VISIBLE
                    categoryCardDescription.text = it
                }
            } ?: kotlin.run {
                categoryCardDescription.visibility = View.GONE
            }

            // The member count text is filled in, but the view is always hidden.
            categoryCardMemberCount.visibility = View.GONE
            categoryCardMemberCount.text = context.getString(R.string.member_count, model.memberCount)

            // Exactly one of the three controls shows: required takes priority, then a subscribed
            // model shows unsubscribe, and otherwise subscribe shows.
            categoryCardRequired.isVisible = model.isRequired
            categoryCardSubscribe.isVisible = !model.isRequired && !model.isSubscribed
            categoryCardUnsubscribe.isVisible = !model.isRequired && model.isSubscribed

            // Resetting here clears any enabled or loading state left on this card by an earlier
            // bind().
            setIsEnabled(true)
            setIsLoading(false)

            updateCardMargins(categoryDetailView)

            // A null URL becomes empty and takes the no-image path, which shows the title over a
            // category colour.
            val imageUrl = model.imageUrl ?: ""
            val hasImage = imageUrl.isNotEmpty()
            categoryCardImage.isVisible = hasImage
            categoryCardTitleEmptyImage.isVisible = !hasImage
            categoryCardBack.isGone = !categoryDetailView

            if (hasImage) {
                // A URL containing android.resource skips the memory cache and uses no disk cache;
                // any other URL uses the memory cache and DiskCacheStrategy.ALL.
                val cacheImage = imageUrl.contains("android.resource")
                Glide.with(context)
                    .load(model.imageUrl)
                    .skipMemoryCache(cacheImage)
                    .diskCacheStrategy(if (cacheImage) DiskCacheStrategy.NONE else DiskCacheStrategy.ALL)
                    .into(categoryCardImage)
            } else {
                // Clearing the bitmap drops any image left from a previous model.
                categoryCardImage.setImageBitmap(null)
                categoryCardTitleEmptyImage.setBackgroundColor(CategoryColors.colorFor(model.color))
            }

            categoryCardRequired.setOnClickListener(this@CategoryCardView)
            categoryCardSubscribe.setOnClickListener(this@CategoryCardView)
            categoryCardUnsubscribe.setOnClickListener(this@CategoryCardView)
            categoryCardBack.setOnClickListener(this@CategoryCardView)
        }
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            binding.categoryCardRequired.id -> {
                showModalAlert {
                    setTitle(R.string.subscription_required)
                    setMessage(R.string.this_category_is_required_for_your_company)
                    setPositive(R.string.ok)
                }
                return
            }
            // The tapped view must be a PrimaryButton, and it shows loading before the model
            // check. Both buttons make the same subscribe call, passing this card so the listener
            // can update it.
            binding.categoryCardSubscribe.id,
            binding.categoryCardUnsubscribe.id -> {
                (view as PrimaryButton).isLoading = true
                val model = categoryModel ?: return
                categorySubscribeListener?.subscribe(model, absoluteAdapterPosition, this)
                return
            }
            binding.categoryCardBack.id -> {
                categoryBackListener?.onClick(view)
                return
            }
        }
    }

    /**
     * Applies to both buttons together, including whichever one is hidden.
     */
    fun setIsEnabled(isEnabled: Boolean) {
        binding.categoryCardSubscribe.isEnabled = isEnabled
        binding.categoryCardUnsubscribe.isEnabled = isEnabled
    }

    fun setIsLoading(isLoading: Boolean) {
        binding.categoryCardSubscribe.isLoading = isLoading
        binding.categoryCardUnsubscribe.isLoading = isLoading
    }
}
