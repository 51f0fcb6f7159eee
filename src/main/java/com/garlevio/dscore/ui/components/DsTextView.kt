/*
 * Text view that takes its copy behavior from a per-view override or from a shared policy, limits
 * font scaling for large text, and swaps plain length filters for SurrogateLengthFilter. initView
 * runs from each constructor, so the long-press rule and the size cap use the text size and
 * selectable flag present at construction.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import app.ui.setTextColorWithTint
import ui.state.SurrogateLengthFilter

class DsTextView : AppCompatTextView {
	/**
	 * When non-null, this value is what isCopyAllowed returns, and the shared copyPolicyProvider
	 * is ignored.
	 */
	var disableCopyText: Boolean? = null

	companion object {
		/**
		 * Shared by every instance and read on each isCopyAllowed call, so a new provider also
		 * applies to views that already exist.
		 */
		var copyPolicyProvider: () -> Boolean = { false }
	}

	constructor(context: Context) : super(context) {
		initView()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		initView()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr
	) {
		initView()
	}

	private fun initView() {
		if (isTextSelectable && isCopyAllowed()) {
			// The long press is consumed only while isCopyAllowed() holds.
			setOnLongClickListener {
				return@setOnLongClickListener isCopyAllowed()
			}
		}

		// For text of at least 20px before font scaling, the font scale is limited to 1.2.
		val defaultTextSize: Float = textSize
		val defaultDensity: Float =
			resources.displayMetrics.scaledDensity / resources.displayMetrics.density
		// Example: 60px text at font scale 1.5 gives 40, which meets the 20 threshold, so the size
		// is reset to 48px; at font scale 1.1 the size stays unchanged.
		val calculatedDpi = defaultTextSize / defaultDensity
		if (calculatedDpi >= 20f && defaultDensity > 1.2f) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, calculatedDpi * 1.2f)
		}

	}

	private fun isCopyAllowed(): Boolean {
		return disableCopyText ?: copyPolicyProvider()
	}

	/**
	 * Each plain LengthFilter in the passed array is replaced in place by a SurrogateLengthFilter
	 * with the same max; filters that already are one, and other filter types, stay as they are.
	 */
	override fun setFilters(filters: Array<InputFilter>) {
		if (filters.isNotEmpty()) {
			// figure out reasonable replacement for length filters
			for (i in filters.indices) {
				val current = filters[i]
				if (current is InputFilter.LengthFilter) {
					if (current !is SurrogateLengthFilter) {
						val replacement = SurrogateLengthFilter(current.max)
						filters[i] = replacement
					}
				}
			}
		}
		super.setFilters(filters)
	}

	@Suppress("unused")
	fun setAccentColor(@ColorInt color: Int) {
		setTextColorWithTint(color)
	}
}
