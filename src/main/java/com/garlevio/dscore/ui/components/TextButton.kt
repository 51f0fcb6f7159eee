/*
 * A text-only variant of PrimaryButton that overrides the parent's hooks to use its own accent
 * text colour, a dimmed colour when disabled, and a faint flat fill only while pressed. It also
 * fixes the text at 13 sp with zero padding.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import ui.state.Stateful
import ui.state.StateList
import ui.state.StateSet
import app.ui.withAlpha
class TextButton : PrimaryButton {
    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrSet: AttributeSet?) : super(context, attrSet) {
        init(context, attrSet, 0)
    }

    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        init(context, attrSet, defStyleAttr)
    }

    private fun init(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) {

    }

    override fun onPreInit() {
        super.onPreInit()

        textColorDefault = Color.parseColor("#FF3F46FF")
    }

    /**
     * Only the pressed state has a drawable; every other state maps to a null default, which
     * leaves the button with no background.
     */
    override fun createDefaultBackground(): Stateful {
        return StateList().putItem(StateSet.pressed, ColorDrawable(backgroundColorPressed))
                .setDefaultItem(null)
    }

    /**
     * Disabled text uses the accent colour passed through withAlpha(30); any other state uses
     * textColorDefault as set in onPreInit.
     */
    override fun createTextColorStateList(): Stateful {
        return StateList().putItem(StateSet.disabled, dimAccentColor)
                .setDefaultItem(textColorDefault)
    }

    /**
     * The parent's attribute handling runs first, so these fixed values override anything it set
     * from attrSet.
     */
    override fun onInitAttributes(attrSet: AttributeSet?, defStyleAttr: Int) {
        super.onInitAttributes(attrSet, defStyleAttr)

        textSizeInSp = 13.0f
        verticalPaddingInDp = 0.0f
        horizontalPaddingInDp = 0.0f
        backgroundColorPressed = pressedBackgroundColor
    }

    companion object {
        /**
         * Shared by all instances; pressedBackgroundColor is copied into backgroundColorPressed,
         * which createDefaultBackground reads.
         */
        private val dimAccentColor = "#3F46FF".withAlpha(30)
        private val pressedBackgroundColor = "#F2F2F2".withAlpha(5)
    }
}
