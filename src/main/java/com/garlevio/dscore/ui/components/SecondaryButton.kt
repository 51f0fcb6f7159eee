/*
 * Restyles PrimaryButton with fixed dark colors for background and text, plus a lazily loaded
 * loading indicator. onPreInit overwrites the inherited color fields, and createDefaultBackground
 * and createTextColorStateList then read them.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.intel.sharehub.R
import app.ui.getDrawable
import app.ui.withAlpha
import ui.state.StateList
import ui.state.StateSet
import ui.state.Stateful

class SecondaryButton : PrimaryButton {
    companion object {
        private val disabledBackgroundColor = "#1A1A1A".withAlpha(30)
        private val pressedBackgroundColor = "#1A1A1A".withAlpha(80)
    }

    /**
     * Built by LoadingDrawableProvider on first read and cached afterwards, null result included,
     * so the resource is loaded at most once per button.
     */
    private val loadingDrawable: Drawable? by lazy(LoadingDrawableProvider(this))

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
    }

    override fun onPreInit() {
        // Super runs first, so these assignments replace its defaults instead of being overwritten
        // by them.
        super.onPreInit()
        backgroundColorDefault = Color.parseColor("#FF1A1A1A")
        backgroundColorDisabled = SecondaryButton.disabledBackgroundColor
        backgroundColorPressed = SecondaryButton.pressedBackgroundColor
        textColorDefault = Color.parseColor("#FF1A1A1A")
    }

    override fun createDefaultBackground(): Stateful {
        return PrimaryButton.createStateList(
            context.getDrawable(R.drawable.buttonBackground),
            backgroundColorDefault,
            backgroundColorDisabled,
            backgroundColorPressed,
        )
    }

    /**
     * Always returns the same cached instance from the lazy field.
     */
    override val drawableForLoadingState: Drawable?
        get() = loadingDrawable

    override fun createTextColorStateList(): Stateful {
        // Disabled text uses the same dark RGB as the default with a lower alpha byte (0x46);
        // other states fall to textColorDefault through setDefaultItem.
        return StateList().putItem(StateSet.disabled, Color.parseColor("#461A1A1A"))
            .setDefaultItem(textColorDefault)
    }
}
