package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import app.resources.DrawableRes2
import extensions.getDrawable
import ui.state.StateList
import ui.state.StateSet
import ui.state.Stateful

/**
 * Checkbox variant that supplies radio-style drawables for each state.
 */
class RadioButton : Checkbox {
    companion object

    var color: Int = Color.parseColor("#1A1A1A")
        set(value) {
            if (field != value) {
                field = value
                // When no state list exists yet, nothing is tinted, and the colour shows only on a
                // later change.
                stateList?.second?.forEach {
                    it?.setTint(value)
                }
            }
        }

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
    }

    /**
     * Checked-disabled is tested before checked-pressed, so a disabled checked button never shows
     * the pressed look. Other combinations fall back to Checkbox.
     */
    override fun getCurrentButtonState(): StateSet {
        return when {
            isChecked && !isEnabled -> StateSet.checkedDisabled
            isChecked && isPressing() -> StateSet.checkedPressed
            else -> super.getCurrentButtonState()
        }
    }

    /**
     * States without an entry use the default drawable. A fresh set of drawables is loaded on each
     * call.
     */
    override fun createLeftIconStateList(): Stateful {
        return StateList()
            .putItem(StateSet.checked, getDrawable(context, DrawableRes2.checkedDrawable))
            .putItem(StateSet.checkedDisabled, getDrawable(context, DrawableRes2.checkedDisabledDrawable))
            .putItem(StateSet.checkedPressed, getDrawable(context, DrawableRes2.checkedPressedDrawable))
            .putItem(StateSet.disabled, getDrawable(context, DrawableRes2.disabledDrawable))
            .putItem(StateSet.pressed, getDrawable(context, DrawableRes2.pressedDrawable))
            .setDefaultItem(getDrawable(context, DrawableRes2.defaultDrawable))
    }
}
