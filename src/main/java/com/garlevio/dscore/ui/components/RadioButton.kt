/*
 * Extends Checkbox with its own left-icon drawables for check, press and enable states, plus a
 * tint color applied to those icons. The state getter adds two combined checked states before
 * deferring to Checkbox.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.intel.sharehub.R
import app.ui.getDrawable
import ui.state.StateList
import ui.state.StateSet
import ui.state.Stateful

class RadioButton : Checkbox {
    companion object

    /**
     * Only assignments tint: the initial value is never pushed to the drawables. When stateList is
     * null, the new value is stored without tinting, and entries that are not Drawables are
     * skipped.
     */
    var color: Int = Color.parseColor("#1A1A1A")
        set(value) {
            if (field != value) {
                field = value
                stateList?.second?.forEach {
                    (it as? Drawable)?.setTint(value)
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
     * Checked-and-disabled wins over checked-and-pressed, so a checked, disabled button being
     * pressed reports checkedDisabled. Every other combination falls through to Checkbox.
     */
    override val currentButtonState: StateSet
        get() = when {
            isChecked && !isEnabled -> StateSet.checkedDisabled
            isChecked && isPressing -> StateSet.checkedPressed
            else -> super.currentButtonState
        }

    /**
     * Maps each state to its own drawable, including the two combined checked states the getter
     * reports, with defaultDrawable set as the default item.
     */
    override fun createLeftIconStateList(): Stateful {
        return StateList()
            .putItem(StateSet.checked, context.getDrawable(R.drawable.checkedDrawable))
            .putItem(StateSet.checkedDisabled, context.getDrawable(R.drawable.checkedDisabledDrawable))
            .putItem(StateSet.checkedPressed, context.getDrawable(R.drawable.checkedPressedDrawable))
            .putItem(StateSet.disabled, context.getDrawable(R.drawable.disabledDrawable))
            .putItem(StateSet.pressed, context.getDrawable(R.drawable.pressedDrawable))
            .setDefaultItem(context.getDrawable(R.drawable.defaultDrawable))
    }
}
