package com.garlevio.dscore.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.snackbar.ContentViewCallback

import com.intel.sharehub.R
import app.resources.LayoutIds

/**
 * The snackbar container that inflates the snackbar content layout and
 * gives access to its subviews for additional manipulation.
 */
class DsSnackbarContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {
	/**
	 * This block must stay above the properties below, because their findViewById calls need the
	 * layout already inflated.
	 */
	init {
		setBackgroundResource(android.R.color.transparent)
		View.inflate(context, LayoutIds.ds_snackbar_content_layout, this)
	}

	val iconView: ImageView = findViewById(R.id.snackbar_icon)
	val textView: TextView = findViewById(R.id.snackbar_text)
	val dismissView: ImageButton = findViewById(R.id.snackbar_dismiss)
	val contentView: ConstraintLayout = findViewById(R.id.snackbar_content)

	/**
	 * No-op for the base container.
	 */
	override fun animateContentIn(delay: Int, duration: Int) {
	}

	/**
	 * No-op, like animateContentIn.
	 */
	override fun animateContentOut(delay: Int, duration: Int) {
	}
}
