package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.Checkable

import com.intel.sharehub.R
import app.resources.StyleableIds

import app.ui.getDrawable
import app.ui.withAlpha

import ui.state.StateList
import ui.state.StateSet
import ui.state.Stateful

/**
 * A checkbox is a [PrimaryButton] that adheres to [Checkable] and shows
 * either an unchecked icon or a checked icon depending on the current button
 * state.
 */
open class Checkbox : PrimaryButton, Checkable {
	constructor(context: Context) : super(context) {
		init(context, null, 0)
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init(context, attrs, 0)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init(context, attrs, defStyleAttr)
	}

	/**
	 * Whether this checkbox is checked.
	 */
	private var checked: Boolean = false

	/**
	 * The drawable when within checked state.
	 */
	private var checkedIconDrawable: Drawable? = null

	/**
	 * The text when within checked state.
	 */
	var textForCheckedState: CharSequence? = null
		set(value) {
			// An equal non-null value returns early, but assigning null repeatedly still updates
			// the state list.
			if (null != field && field == value) return
			field = value
			stateList?.third?.putItem(StateSet.checked, value)
			requestStateUpdate()
		}

	/**
	 * The text color for the disabled state.
	 */
	private var textColor: Int? = 0

	//region PrimaryButton Functional
	/**
	 * Reports the checked state while this checkbox is checked.
	 */
	override val currentButtonState: StateSet
		get() = if (isChecked()) StateSet.checked else super.currentButtonState

	/**
	 * No default background state list is created for a checkbox.
	 */
	override fun createDefaultBackground(): Stateful? = null
	//endregion

	//region PrimaryButton Visuals
	/**
	 * Sets the default text colors and the unchecked and checked icons.
	 */
	override fun onPreInit() {
		super.onPreInit()

		textColor = DEFAULT_COLOR
		textColorDefault = Color.parseColor("#000000")

		leftIconDrawableForDefaultState = context.getDrawable(R.drawable.ic_checkbox_unchecked)
		checkedIconDrawable = context.getDrawable(R.drawable.ic_checkbox_checked)
	}

	override fun createLeftIconStateList(): Stateful {
		return StateList()
				.putItem(StateSet.checked, checkedIconDrawable)
				.setDefaultItem(leftIconDrawableForDefaultState)
	}

	override fun createTextStateList(): Stateful {
		return StateList()
			.putItem(StateSet.checked, textForCheckedState)
			.setDefaultItem(textForDefaultState)
	}

	override fun createTextColorStateList(): Stateful {
		return StateList()
			.putItem(StateSet.disabled, textColor)
			.setDefaultItem(textColorDefault)
	}
	//endregion

	//region Checkable
	override fun isChecked(): Boolean = checked

	/**
	 * Sets whether this checkbox is checked.
	 */
	override fun setChecked(checked: Boolean) {
		setCheckedInternal(checked)
	}

	private fun setCheckedInternal(checked: Boolean) {
		if (this.checked != checked) {
			this.checked = checked
			// The state list is updated only when the value actually changes, so setting the same
			// value again does nothing.
			updateStateListWith(currentButtonState)
		}
	}

	/**
	 * Toggles the checkbox view's checked/unchecked state
	 */
	override fun toggle() {
		setChecked(!checked)
	}

	/**
	 * Not supported: always null, and assigning a listener has no effect.
	 */
	var onCheckedChangeListener: OnCheckedChangeListener?
		get() = null
		set(value) {}

	/**
	 * Listener type for checked state changes.
	 */
	interface OnCheckedChangeListener
	//endregion

	//region Overrides
	/**
	 * Applies the attributes to this [Checkbox].
	 */
	override fun onInitAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
		super.onInitAttributes(attrs, defStyleAttr)

		val attributes = context.theme.obtainStyledAttributes(
				attrs,
				StyleableIds.Checkbox,
				defStyleAttr,
				0
		)
		// The default is false, which matches the initial field, so no state update happens unless
		// the attribute is true.
		setChecked(attributes.getBoolean(StyleableIds.Checkbox_checked, false))
		checkedIconDrawable =
				attributes.getDrawable(StyleableIds.Checkbox_iconCheckedSrc) ?: checkedIconDrawable
		textForCheckedState = attributes.getString(StyleableIds.Checkbox_textForCheckedState) ?: textForCheckedState
		attributes.recycle()

		// A later setOnClickListener call replaces this listener and stops clicks from toggling
		// the box.
		setOnClickListener { toggleChecked() }
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		// This runs on every draw and does nothing until minimumButtonRectF is available.
		val minimumRect = minimumButtonRectF ?: return
		setMinimumWidth(minimumRect.width().toInt())
		setMinimumHeight(minimumRect.height().toInt())
		minWidth = minimumWidth
		minHeight = minimumHeight
	}

	private fun toggleChecked() {
		toggle()
	}
	//endregion

	private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
		// It runs after the superclass constructor, so any padding set there is reset to zero.
		setPaddingRelative(0, 0, 0, 0)
	}

	companion object {
		private val DEFAULT_COLOR = "#1A1A1A".withAlpha(30)
	}
}
