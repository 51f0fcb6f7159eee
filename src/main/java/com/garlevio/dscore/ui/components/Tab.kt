/*
 * A clickable tab view that lays out a single-line bold title with an optional badge icon to its
 * right, and restyles itself from two state lists. The selection and pressed flags combine into
 * currentState, which refreshBackground pushes into the background and text-colour lists before
 * applying their current items; the colour property then tints a layer of the selected
 * backgrounds. Touches update pressing through handleTouch, and a click with no click listener
 * toggles selection. bindModel copies a TabModel's title, badge flag and selection onto the view.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.ViewCompat
import app.resources.ColorIds
import com.intel.sharehub.R
import ui.state.Stateful
import ui.state.StateList
import ui.state.StateSet
import ui.state.SurrogateLengthFilter
import app.ui.DensityUtils
import app.ui.dpToPx
import app.ui.evaluateTouch
import app.ui.getDrawable
/**
 * Property initialisers and the init block run in declaration order, so both state lists already
 * exist when init calls refreshBackground.
 */
class Tab(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrSet, defStyleAttr) {
    private val titleTextSizeInSp = 13.0f
    private val unselectedTextColor = Color.parseColor("#999999")
    private val defaultColor = context.getColor(ColorIds.tab_color)
    /**
     * The setter reapplies the padding in pixels; the initial value is applied directly in init
     * because property initialisers bypass custom setters.
     */
    private var verticalPaddingInDp = 8.0f
        set(value) {
            field = value
            DensityUtils.applyVerticalPadding(this, context.dpToPx(field))
        }
    private var horizontalPaddingInDp = 16.0f
        set(value) {
            field = value
            DensityUtils.applyHorizontalPadding(this, context.dpToPx(field))
        }
    /**
     * Applied to minHeight and maxHeight in init and again by setMinHeightInDp and
     * setMaxHeightInDp, which convert to pixels each time.
     */
    private var minHeightInDp = 37.0f
    private var maxHeightInDp = 56.0f
    /**
     * A new value only tints the background while the tab is in a selected state; in other states
     * it is stored and applied by the next refreshBackground.
     */
    var color: Int = defaultColor
        set(value) {
            if (field == value) {
                return
            }

            field = value
            applyLayerColor(value)
        }
    /**
     * The getter reads the text view, so the backing field is used only for the setter's equality
     * check; a null field never short-circuits, so the first assignment always reaches the view.
     */
    var title: CharSequence? = null
        get() {
            return textView.text
        }
        set(value) {
            if (field != null && field == value) {
                return
            }

            field = value
            textView.text = value
        }
    private var badgeShown = false
    /**
     * Negative values are ignored, so the default of -1 means no length filter is installed; a
     * value of 0 or more replaces all text view filters with a single SurrogateLengthFilter.
     */
    var maxCharCount = -1
        set(value) {
            if (value < 0) {
                return
            }

            field = value
            textView.filters = arrayOf<InputFilter>(SurrogateLengthFilter(field))
        }
    private var tabModel: TabModel? = null
    internal var textView: AppCompatTextView
    internal var badgeView: AppCompatImageView
    /**
     * Both lists map a StateSet to an item, drawables here and colour ints in textColorStateList;
     * refreshBackground casts the items to those types, so replacements must keep them.
     */
    var backgroundStateList: Stateful = createBackgroundStateList(context)
    var textColorStateList: Stateful = createTextColorStateList()
    /**
     * Both this flag and pressing restyle only on a real change, so assigning the same value again
     * does nothing.
     */
    var tabSelected = false
        set(value) {
            if (field == value) {
                return
            }

            field = value
            refreshBackground()
        }
    var pressing = false
        set(value) {
            if (field == value) {
                return
            }

            field = value
            refreshBackground()
        }
    /**
     * Y of the last ACTION_DOWN, handed to evaluateTouch for the later events of the same gesture.
     */
    var yAtActionDown = 0.0f

    constructor(context: Context) : this(context, null, 0)

    init {

        isClickable = true

        maxHeight = context.dpToPx(maxHeightInDp)
        minHeight = context.dpToPx(minHeightInDp)

        DensityUtils.applyVerticalPadding(this, context.dpToPx(verticalPaddingInDp))
        DensityUtils.applyHorizontalPadding(this, context.dpToPx(horizontalPaddingInDp))

        textView = AppCompatTextView(context).apply {
            id = ViewCompat.generateViewId()
            isClickable = false
            isFocusable = false
            isFocusableInTouchMode = false
            gravity = Gravity.CENTER
            textSize = titleTextSizeInSp
            maxLines = 1
            paint.isFakeBoldText = true
            letterSpacing = 0.03f
            setTextColor(unselectedTextColor)
        }
        addView(textView)

        badgeView = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            isClickable = false
            isFocusableInTouchMode = false
            isFocusable = false
            setImageResource(R.drawable.oph_badge_1)
            visibility = if (badgeShown) View.VISIBLE else View.GONE
        }
        addView(badgeView)

        // Cloning first keeps the constraints of views already added; the text is pinned to all
        // four parent edges so it centres in the tab, and the badge sits level with the text's
        // top, 2 dp past its end.
        ConstraintSet().apply {
            clone(this@Tab)

            connect(textView.id, START, PARENT_ID, START, 0)
            connect(textView.id, END, PARENT_ID, END, 0)
            connect(textView.id, TOP, PARENT_ID, TOP, 0)
            connect(textView.id, BOTTOM, PARENT_ID, BOTTOM, 0)
            setVerticalWeight(textView.id, 1.0f)

            connect(badgeView.id, TOP, textView.id, TOP, 0)
            connect(badgeView.id, START, textView.id, END, context.dpToPx(2.0f))

            applyTo(this@Tab)
        }

        // Cleared before the first refresh, which replaces it with the state list's item.
        setBackgroundColor(Color.TRANSPARENT)
        // Needed because the tabSelected and pressing setters skip unchanged values, so with both
        // still false nothing else would apply the initial default background and text colour.
        refreshBackground()

        setupEditModePreview()
    }

    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)

    /**
     * Pressed and selected together give selectedPressed; for example pressing = true with
     * tabSelected = false gives pressed, and both false give default.
     */
    val currentState: StateSet
        get() {
            return if (pressing && tabSelected) {
                StateSet.selectedPressed
            } else if (tabSelected) {
                StateSet.selected
            } else if (pressing) {
                StateSet.pressed
            } else {
                StateSet.default
            }
        }

    fun getShowBadge(): Boolean {
        return badgeShown
    }

    /**
     * Showing the badge narrows the horizontal padding from 16 dp to 8 dp and hiding it restores
     * 16 dp; the padding setter reapplies it in pixels.
     */
    fun setShowBadge(value: Boolean) {
        if (badgeShown == value) {
            return
        }

        badgeShown = value
        if (badgeShown) {
            badgeView.visibility = View.VISIBLE
            horizontalPaddingInDp = 8.0f
        } else {
            badgeView.visibility = View.GONE
            horizontalPaddingInDp = 16.0f
        }
    }

    fun getEllipsize(): TextUtils.TruncateAt {
        return textView.ellipsize
    }

    fun setEllipsize(value: TextUtils.TruncateAt) {
        textView.ellipsize = value
    }

    fun getMaxTextWidth(): Int {
        return textView.maxWidth
    }

    fun setMaxTextWidth(value: Int) {
        textView.maxWidth = value
    }

    fun getMaxHeightInDp(): Float {
        return maxHeightInDp
    }

    fun setMaxHeightInDp(value: Float) {
        maxHeightInDp = value
        maxHeight = context.dpToPx(maxHeightInDp)
    }

    fun getMinHeightInDp(): Float {
        return minHeightInDp
    }

    fun setMinHeightInDp(value: Float) {
        minHeightInDp = value
        minHeight = context.dpToPx(minHeightInDp)
    }

    fun getOnTabSelectionChangedListener(): OnTabSelectionChangedListener? {
        return null
    }

    fun setOnTabSelectionChangedListener(value: OnTabSelectionChangedListener?) {
    }

    /**
     * Ignored while disabled; a null event leaves pressing unchanged through the elvis return.
     */
    private fun handleTouch(event: MotionEvent?) {
        if (!isEnabled) {
            return
        }

        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            yAtActionDown = event.y
        }

        // pressing takes evaluateTouch's result measured against yAtActionDown, and its setter
        // restyles only when the value flips.
        pressing = event?.evaluateTouch(yAtActionDown) ?: return
    }

    /**
     * Runs only in the layout editor preview, where it binds a sample model and forces the
     * selected look.
     */
    private fun setupEditModePreview() {
        if (!isInEditMode) {
            return
        }

        bindModel(TabModel("Tab", true))

        tabSelected = true
    }

    // Tints the colour layer of the selected backgrounds
    private fun applyLayerColor(layerColor: Int) {
        // The selected drawables must be a LayerDrawable whose tab_color_layer is a
        // GradientDrawable, or these casts throw; backgrounds for the other states keep their
        // resource colours.
        if (currentState == StateSet.selected) {
            (backgroundStateList.currentItem as LayerDrawable).findDrawableByLayerId(R.id.tab_color_layer).let { (it as GradientDrawable).setColor(layerColor) }
        } else if (currentState == StateSet.selectedPressed) {
            (backgroundStateList.currentItem as LayerDrawable).findDrawableByLayerId(R.id.tab_color_layer).let { (it as GradientDrawable).setColor(layerColor) }
        }
    }

    private fun refreshBackground() {
        // The || short-circuits: if the background list's setState returns false, the text list is
        // not updated and nothing is applied.
        if (!backgroundStateList.setState(currentState) || !textColorStateList.setState(currentState)) {
            return
        }

        background = backgroundStateList.currentItem as Drawable?
        (textColorStateList.currentItem as Int?)?.let { textView.setTextColor(it) }

        // Reapplied after every drawable switch so the newly current selected item carries the tab
        // colour.
        applyLayerColor(color)
    }

    /**
     * Title, badge and selection all go through their setters, so each one restyles the view only
     * if it changes.
     */
    fun bindModel(model: TabModel) {
        tabModel = model
        title = model.title
        setShowBadge(model.showBadge)
        tabSelected = model.isSelected
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        handleTouch(event)
        return super.onTouchEvent(event)
    }

    /**
     * View.performClick returns true only when an OnClickListener ran, so the tab plays the click
     * sound and toggles its own selection only when no listener is set; it always reports the
     * click as handled.
     */
    override fun performClick(): Boolean {
        if (!super.performClick()) {
            playSoundEffect(SoundEffectConstants.CLICK)
            tabSelected = !tabSelected
        }

        return true
    }

    fun getTabModel(): TabModel? {
        return tabModel
    }

    fun setTabModel(value: TabModel?) {
        tabModel = value
    }

    interface OnTabSelectionChangedListener

    companion object {
        /**
         * Pressed, selected and selectedPressed each get their own drawable, and any other state
         * falls back to the default background.
         */
        private fun createBackgroundStateList(context: Context): Stateful {
            val defaultBackground = context.getDrawable(R.drawable.tab_background)
            val checkedBackground = context.getDrawable(R.drawable.tab_background_selected)
            val pressedBackground = context.getDrawable(R.drawable.tab_background_pressed)
            val checkedPressedBackground = context.getDrawable(R.drawable.tab_background_selected_pressed)

            return StateList().putItem(StateSet.pressed, pressedBackground)
                    .putItem(StateSet.selected, checkedBackground)
                    .putItem(StateSet.selectedPressed, checkedPressedBackground)
                    .setDefaultItem(defaultBackground)
        }

        /**
         * Both selected states share one dark colour, while pressed and default share the grey
         * also used for unselectedTextColor.
         */
        private fun createTextColorStateList(): Stateful {
            return StateList().putItem(StateSet.selected, Color.parseColor("#1A1A1A"))
                    .putItem(StateSet.selectedPressed, Color.parseColor("#1A1A1A"))
                    .putItem(StateSet.pressed, Color.parseColor("#999999"))
                    .setDefaultItem(Color.parseColor("#999999"))
        }
    }
}
