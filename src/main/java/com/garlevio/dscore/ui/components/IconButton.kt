/*
 * Icon-only button built on PrimaryButton that keeps an icon drawable and a tint chosen per view
 * state. The tint values live in stateList2, a StateList with a default tint and a disabled tint;
 * updateStateListWith moves it to the current state, and onStateChanged applies its current item
 * to the icon. onInitAttributes reads the icon and tint, zeroes the inherited paddings, sets the
 * pressed color and disabled tint, and sizes the view around the icon. It builds stateList2 last,
 * so the new list picks up the tint fields set just before.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.intel.sharehub.R
import app.ui.dpToPx
import app.ui.withAlpha
import ui.state.StateList
import ui.state.StateSet
import ui.state.Stateful

class IconButton : PrimaryButton {

	companion object {
		private val defaultPressedColor: Int = "#000000".withAlpha(5)
		private val defaultDisabledTint: Int = "#1A1A1A".withAlpha(30)
	}
	private var icon: Drawable? = null
	private var tint: Int? = null
	private var defaultTint: Int? = null
	private var disabledTint: Int? = null
	/**
	 * Holds tint colors, not drawables; it stays null until onInitAttributes builds it, so before
	 * then the tint setters update only the fields.
	 */
	private var stateList2: Stateful? = null
	constructor(context: Context) : super(context) {
		init(context, null, 0)
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init(context, attrs, 0)
	}

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(
		context,
		attrs,
		defStyleAttr
	) {
		init(context, attrs, defStyleAttr)
	}

	private fun init(
		@Suppress("UNUSED_PARAMETER") context: Context,
		@Suppress("UNUSED_PARAMETER")
		attrs: AttributeSet?,
		@Suppress("UNUSED_PARAMETER")
		defStyleAttr: Int
	) {


	}

	@Suppress("memberVisibilityCanBePrivate")
	fun getIcon(): Drawable? {
		return icon
	}

	@Suppress("Unused")
	fun getTint(): Int? {
		return tint
	}

    private fun setTintForDefaultState(value: Int?) {
        if(defaultTint != value) {
            defaultTint = value
            stateList2?.setDefaultItem(value)
            requestStateUpdate()
        }
    }

    private fun setTintForDisabledState(value: Int?) {
        if(disabledTint != value) {
            disabledTint = value
            stateList2?.withItem(StateSet.disabled, value)
            requestStateUpdate()
        }
    }

    override fun createLeftIconStateList(): Stateful? {
        return StateList()
            .setDefaultItem(icon)
    }

    private fun createStateList(): Stateful? {
        return StateList()
            .setDefaultItem(this.defaultTint)
            .withItem(StateSet.disabled, disabledTint)
    }

    /**
     * Only the pressed state gets a background: the pressed drawable tinted with
     * backgroundColorPressed, while the default item is null.
     */
    override fun createDefaultBackground(): Stateful? {
        return StateList()
            .putItem(
                StateSet.pressed,
                context.getDrawable(R.drawable.icon_button_pressed_background)?.also { drawable ->
                    drawable.setTint(backgroundColorPressed)
                }
            )
            .setDefaultItem(null)
    }

    override fun onInitAttributes(
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        super.onInitAttributes(attrs, defStyleAttr)
        val typedArray = context.theme
            .obtainStyledAttributes(attrs,
                R.styleable.IconButton, defStyleAttr, 0)

        setIcon(typedArray.getDrawable(R.styleable.IconButton_icon))
        if(typedArray.hasValue(R.styleable.IconButton_iconTint)) {
            setTint(typedArray.getColor(R.styleable.IconButton_iconTint, Color.BLACK))
        }
        typedArray.recycle()

        verticalPaddingInDp = 0f
        horizontalPaddingInDp = 0f
        drawableHorizontalMarginInDp = 0f
        backgroundColorPressed  = defaultPressedColor
        setTintForDisabledState(defaultDisabledTint)
        stateListAnimator = null

        val padding = context.dpToPx(12f)
        // Minimum size is the icon size plus dpToPx(12f) on each side; if that padding is 24px, a
        // 24px icon gives a 72px minimum width.
        minimumWidth = (icon?.intrinsicWidth ?: 0) + padding + padding
        minimumHeight = (icon?.intrinsicHeight ?: 0) + padding + padding
        minWidth = minimumWidth
        minHeight = minimumHeight
        stateList2 = createStateList()

    }

    override fun onStateChanged() {
        super.onStateChanged()
        // A null current item clears the icon's tint list instead of tinting the icon.
        if(stateList2?.currentItem as Int? != null) {
            icon?.setTint(stateList2?.currentItem as Int)
        } else {
            icon?.setTintList(null)
        }
    }
    override fun updateStateListWith(currentState: StateSet, requestLayout: Boolean) {
        // With a null stateList2 no extra layout is requested; otherwise its setState result is
        // added to the caller's requestLayout flag.
        var needsLayout = stateList2?.setState(currentState) ?: false
        super.updateStateListWith(currentState, requestLayout or needsLayout)
    }

    fun setIcon(@DrawableRes iconDrawableResId: Int) {
        setIcon(context.getDrawable(iconDrawableResId))
    }

    /**
     * An unchanged value is skipped; a new icon becomes the default item of the second element of
     * the inherited stateList, and a state update is requested.
     */
    fun setIcon(value: Drawable?) {
        if(value != icon) {
            icon = value
            iconStateList?.setDefaultItem(icon)
            requestStateUpdate()
        }
    }

    /**
     * Setting the same tint does nothing; a new value becomes the default-state tint, which also
     * requests a state update when it differs from defaultTint.
     */
    fun setTint(value: Int?) {
        if(value != tint) {
            tint = value
            setTintForDefaultState(value)
        }
    }

    private val iconStateList get() = stateList?.second

}
