/*
 * Shows an image loaded from a URL inside a padded frame whose background is cut to a circle. The
 * avatarUrl and placeholder come from styled attributes. Every assignment to avatarUrl reruns
 * refreshImage, which loads the URL through Glide with this view as listener, or shows the
 * placeholder, or hides the view. A failed load makes the view invisible, and a ready resource
 * makes it visible. On the first pre-draw, the background, or a faint default color, is clipped to
 * a circle once.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap

import com.bumptech.glide.Glide

import com.bumptech.glide.request.RequestListener

import app.resources.StyleableIds

import app.ui.dpToPx
import app.ui.withAlpha

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.DiskCacheStrategy

class AvatarView : FrameLayout, RequestListener<Drawable> {
	constructor(context: Context) : super(context) {
		initFromAttributes(context, null, 0)
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		initFromAttributes(context, attrs, 0)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		initFromAttributes(context, attrs, defStyleAttr)
	}

	var avatarUrl: String? = null
		set(value) {
			field = value
			refreshImage()
		}
	/**
	 * This is the fill for the circle when the view has no background of its own.
	 */
	private var defaultColor = "#1A1A1A".withAlpha(30)
	private var placeholderDrawable: Drawable? = null
	private var imageView: AppCompatImageView? = null

	private fun initFromAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
		val a = context.theme.obtainStyledAttributes(attrs, StyleableIds.ids, defStyleAttr, 0)
		placeholderDrawable = a.getDrawable(StyleableIds.AvatarView_avatarPlaceholder)
		avatarUrl = a.getString(StyleableIds.AvatarView_avatarUrl)
		a.recycle()
		val padding = context.dpToPx(10f)
		setPadding(padding, padding, padding, padding)
		addView(AppCompatImageView(context).also { imageView = it }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
		// The avatarUrl assignment above ran refreshImage while imageView was still null, so
		// neither a URL nor a placeholder could be shown until this call.
		refreshImage()
		observePreDraw()
	}

	private fun refreshImage() {
		// Branches are tried in order, so a URL wins over the placeholder. With neither, the view
		// turns invisible, and only a later successful load makes it visible again.
		when {
			// A set avatarUrl is loaded, with the placeholder shown while it loads.
			avatarUrl != null -> imageView?.let { iv ->
				Glide.with(this@AvatarView).load(avatarUrl).placeholder(placeholderDrawable).diskCacheStrategy(DiskCacheStrategy.NONE).addListener(this@AvatarView).into(iv)
			}
			placeholderDrawable != null -> imageView?.setImageDrawable(placeholderDrawable)
			else -> visibility = View.INVISIBLE
		}
	}

	private fun drawCircleBackground() {
		(background ?: ColorDrawable(defaultColor)).let { background ->
			if (width > 0 && height > 0) {
				// Example: a 48x48 view turns the background into a 48x48 bitmap, and the circle
				// below is centered at (24, 24) with radius 24.
				val bgBitmap = background.toBitmap(width, height, Bitmap.Config.ARGB_8888)
				val circularBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

				val rect = Rect(0, 0, width, height)

				val canvas = Canvas(circularBitmap)
				val paint = Paint().apply {
					isAntiAlias = true
					color = 0xff424242.toInt()
				}
				canvas.drawARGB(0, 0, 0, 0)
				canvas.drawCircle(width / 2f, height / 2f, width / 2f, paint)
				// SRC_IN keeps background pixels only where the circle was drawn, so the corners
				// stay transparent.
				paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
				canvas.drawBitmap(bgBitmap, rect, rect, paint)

				setBackground(BitmapDrawable(resources, circularBitmap))
			}
		}
	}

	private fun observePreDraw() {
		viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
			override fun onPreDraw(): Boolean {
				drawCircleBackground()
				// Removing the listener on its first call means the circle is built once, from the
				// size the view has at that first pre-draw.
				viewTreeObserver.removeOnPreDrawListener(this)
				return true
			}
		})
	}

	override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>, isFirstResource: Boolean): Boolean {
		visibility = View.INVISIBLE
		// Returning false lets Glide go on to its usual failure handling for the target.
		return false
	}

	override fun onResourceReady(resource: Drawable, model: Any, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
		return showLoadedAvatar(resource, model, target, dataSource, isFirstResource)
	}

	fun showLoadedAvatar(resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
		visibility = View.VISIBLE
		// Returning false lets Glide still set the drawable on the target.
		return false
	}
}
