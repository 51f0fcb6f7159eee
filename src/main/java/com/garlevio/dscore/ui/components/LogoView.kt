/*
 * Shows a logo loaded through Glide with a mask transformation, taken from a URL or else from a
 * drawable. Setting either property starts a new load. The view listens to its own requests,
 * hiding itself when a load fails and showing itself when an image arrives. Initial values come
 * from the LogoView styleable attributes read in init.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import app.ui.DensityUtils
import com.bumptech.glide.request.RequestListener
import app.image.DrawableMaskTransformation
import com.intel.sharehub.R
import app.resources.StyleableIds
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.DataSource

class LogoView : AppCompatImageView, RequestListener<Drawable> {
    private var _logoDrawable: Drawable? = null
    private var _logoUrl: String? = null
    /**
     * A non-null URL takes precedence over logoDrawable; setting it to null makes the next load
     * use the drawable.
     */
    var logoUrl: String?
        get() = _logoUrl
        set(logoUrl) {
            _logoUrl = logoUrl
            loadLogo()
        }
    var logoDrawable: Drawable?
        get() = _logoDrawable
        set(defaultLogoDrawable) {
            _logoDrawable = defaultLogoDrawable
            loadLogo()
        }

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context,
                attrs: AttributeSet?)
            : super(context, attrs) {
        init(context, attrs, defStyleAttr = 0)
    }

    constructor(context: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Each property assignment starts its own load, and the final loadLogo reruns it with both
     * values set; because every load targets this view, the last request is the one that stays.
     * The typed array is recycled only after both reads.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableIds.LogoView,
                defStyleAttr, 0)
        logoDrawable = typedArray.getDrawable(StyleableIds.LogoView_logoDrawable)
        logoUrl = typedArray.getString(StyleableIds.LogoView_logoUrl)
        typedArray.recycle()
        loadLogo()
    }

    private fun loadLogo() {
        val request = if (_logoUrl != null) {
            Glide.with(this).load(_logoUrl)
        } else {
            Glide.with(this).load(_logoDrawable)
        }
        // DATA caches only the source data on disk and the memory cache is skipped, so each load
        // decodes the data again and applies the mask.
        request.diskCacheStrategy(DiskCacheStrategy.DATA)
            .skipMemoryCache(true)
            .transform(DrawableMaskTransformation(DensityUtils.getDrawable(context, R.drawable.logoMask)))
            .addListener(this).into(this)
    }

    override fun onLoadFailed(e: GlideException?,
                   model: Any?,
                   target: com.bumptech.glide.request.target.Target<Drawable>,
                   isFirstResource: Boolean): Boolean {
        visibility = View.INVISIBLE
        // Returning false leaves the failure handling to Glide's target as usual.
        return false
    }

    override fun onResourceReady(resource: Drawable,
                   model: Any,
                   target: com.bumptech.glide.request.target.Target<Drawable>?,
                   dataSource: DataSource,
                   isFirstResource: Boolean): Boolean {
        // Makes the view visible again, undoing an earlier onLoadFailed for the next load.
        visibility = View.VISIBLE
        // Returning false lets Glide still set the drawable on this view.
        return false
    }
}
