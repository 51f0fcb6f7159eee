/*
 * Draws an award badge in two image slots. The right slot holds either a remote image masked to a
 * shield or a default drawable recolored with a filter. The left slot holds a tinted local icon or
 * a question mark. Setting granted, userAwardResponse or awardEarned rebinds at once, so the last
 * one set decides what is shown. Each bind first clears pending Glide loads and resets both slots,
 * so an earlier award never stays visible.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.image.DrawableMaskTransformation
import app.util.Utilities
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiNotificationAwardEarned
import com.garlevio.dsapi.v1.type.DsApiUserAward
import com.intel.sharehub.R
import app.databinding.AwardIconViewBinding
import imaging.ImageRequestOptions
import java.util.Locale

class AwardIconView : ConstraintLayout {
    private lateinit var binding: AwardIconViewBinding
    /**
     * Captured right after inflation so each bind can restore the right slot's original drawable.
     */
    private var rightIconDefault: Drawable? = null

    /**
     * Binds with no URL, icon or color, so either value ends in the question-mark branch.
     */
    var granted: Boolean = false
        set(value) {
            field = value
            bindAwardIcon(field)
        }

    var userAwardResponse: DsApiUserAward = DsApiUserAward()
        set(value) {
            field = value
            bindUserAward(field)
        }

    /**
     * Earned awards are always bound as granted.
     */
    var awardEarned: DsApiNotificationAwardEarned = DsApiNotificationAwardEarned()
        set(value) {
            field = value
            bindAwardEarned(field)
        }

    /**
     * Lookup is exact, so "#9296ff" in lower case misses and falls back to black.
     */
    var awardIconTintMap: Map<String, Int> = mapOf(
        "#9296FF" to R.color.blue_tint,
        "#F48F87" to R.color.red_tint,
        "#A3EDAA" to R.color.green_tint,
        "#F9D361" to R.color.yellow_tint,
        "#FCB791" to R.color.orange_tint,
        "#C1A8F9" to R.color.purple_tint,
        "#DEE475" to R.color.lime_tint,
        "#7AE7ED" to R.color.cyan_tint,
    )

    constructor(context: Context) : super(context) {
        inflateBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateBinding(context)
    }

    /**
     * For example, "#A3EDAA" maps to green_tint, while null or an unlisted string gives black.
     */
    private fun resolveTintColor(color: String?) = awardIconTintMap[color]
        ?.let { ContextCompat.getColor(context, it) }
        ?: ContextCompat.getColor(context, R.color.black)

    /**
     * Every constructor calls this, so binding is set before any setter can run.
     */
    private fun inflateBinding(context: Context) {
        binding = AwardIconViewBinding.inflate(LayoutInflater.from(context), this, true)
        rightIconDefault = binding.rightIcon.drawable
    }

    private fun bindAwardEarned(awardEarned: DsApiNotificationAwardEarned) {
        bindAwardIcon(true, awardEarned.imageUrl, awardEarned.color, awardEarned.iconEnum)
    }

    private fun bindUserAward(userAwardResponse: DsApiUserAward) {
        bindAwardIcon(
            userAwardResponse.granted,
            userAwardResponse.imageUrl,
            userAwardResponse.color,
            userAwardResponse.getIcon()
        )
    }

    private fun bindAwardIcon(
        granted: Boolean,
        imageUrl: String? = null,
        color: String? = null,
        icon: DsApiEnums.AwardIconEnum? = null
    ) {
        val drawable: Drawable
        val tintColor: Int
        // Cancels any in-flight load first, so a late result cannot overwrite this bind.
        Glide.with(context).clear(binding.rightIcon)
        binding.rightIcon.setImageDrawable(rightIconDefault)
        binding.rightIcon.colorFilter = null
        binding.leftIcon.setImageDrawable(null)
        // The remote path returns early and leaves the left slot empty with no color filter on the
        // right.
        if (granted && imageUrl != null) {
            Glide.with(context)
                .load(imageUrl).also {
                    // Turns off the crossfade on API 25 and below.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) it.dontAnimate()
                }
                .also {
                    it.apply(
                        ImageRequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .error(R.drawable.ic_question)
                    ).transform(DrawableMaskTransformation(ContextCompat.getDrawable(context, R.drawable.ic_shield)))
                }
                .into(binding.rightIcon)
            return
        }
        if (granted && icon != null && color != null) {
            // The raw color string is used for the right slot's filter. parseColor throws on a
            // malformed string.
            tintColor = Color.parseColor(color)
            // The enum name is lower-cased behind "ic_", so a value named Trophy would look up
            // drawable ic_trophy.
            val resId =
                Utilities.getResourceId(context, "ic_${icon.name.lowercase(Locale.getDefault())}", "drawable")
            // Mutating keeps the tint from spreading to other users of the same resource. A
            // missing drawable throws here.
            drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, resId)!!.mutate())
            // The left icon gets the mapped palette tint, which can differ from the raw color used
            // on the right.
            DrawableCompat.setTint(drawable, resolveTintColor(color))
        } else {
            tintColor = ContextCompat.getColor(context, R.color.bg_unaward_icon)
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_question)!!
        }
        // SRC_IN recolors the right slot's current drawable, as a solid shape, in tintColor.
        binding.rightIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        Glide.with(context)
            .load(drawable)
            .apply(
                ImageRequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.drawable.ic_question)
            )
            .into(binding.leftIcon)
    }
}
