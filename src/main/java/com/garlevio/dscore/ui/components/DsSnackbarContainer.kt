package com.garlevio.dscore.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.snackbar.a_2

import app.resources.IdRes
import app.resources.LayoutIds

/**
 * The snackbar container that inflates the snackbar content layout and
 * gives access to its subviews for additional manipulation.
 */
class DsSnackbarContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), a_2 {
	/**
	 * This block must stay above the properties below, because their findViewById calls need the
	 * layout already inflated.
	 */
	init {
		setBackgroundResource(android.R.color.transparent)
		View.inflate(context, LayoutIds.ds_snackbar_content_layout, this)
	}

	val iconView: ImageView = findViewById(IdRes.snackbar_icon)
	val textView: TextView = findViewById(IdRes.snackbar_text)
	val dismissView: ImageButton = findViewById(IdRes.snackbar_dismiss)
	val contentView: ConstraintLayout = findViewById(IdRes.snackbar_content)

	/**
	 * No-op for the base container.
	 */
	override fun a(width: Int, height: Int) {
	}

	/**
	 * No-op, like a.
	 */
	override fun b(width: Int, height: Int) {
	}
}
