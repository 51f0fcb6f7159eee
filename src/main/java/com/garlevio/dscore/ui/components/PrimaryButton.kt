/*
 * Draws a horizontal button made of an optional icon and a text label, whose background, icon,
 * text and text colour are picked per state (default, pressed, disabled, loading) from four state
 * lists. Construction reads styled attributes into backing fields, builds the four lists from
 * those fields through overridable factory methods, and then adds the icon and text views. Touch
 * events, isLoading and setEnabled change the current state. Each change is passed to the
 * ButtonStateList, and when setState returns true onStateChanged is posted; it copies the chosen
 * items onto the child views and starts or ends the spinner. In loading state onDraw paints a
 * rotating spinner and hides both children.
 */
package com.garlevio.dscore.ui.components

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.intel.sharehub.R
import app.resources.StyleableIds

import app.ui.dpToPx
import app.ui.evaluateTouch
import app.ui.getDrawable
import app.ui.spToPx
import ui.state.ButtonStateList
import ui.state.StateList
import ui.state.StateSet
import ui.state.Stateful

/**
 * A customizable button with support for various icons, text, and states.
 *
 * This button displays an optional left icon and text, with support for different states:
 * - Default
 * - Pressed
 * - Disabled
 * - Loading
 *
 * Customization includes sizes, colors, text, icons, and ellipsizing.
 */
open class PrimaryButton : LinearLayout {

    /**
     * Shared factory helpers that need no instance, so subclasses and other code can build the
     * same ripple-backed state lists.
     */
    companion object StateFactory{

        fun createRipple(
            drawable: Drawable?,
            @ColorInt
            colorForRipple:Int
        ): RippleDrawable {
            // The opaque white ColorDrawable is the ripple mask, so the ripple fills the whole
            // drawable bounds; the given colour tints the ripple effect itself.
            return RippleDrawable(ColorStateList.valueOf(colorForRipple), drawable, ColorDrawable(Color.WHITE))
        }

        /**
         * Builds a three-entry background list: a pressed copy of the ripple, a disabled copy of
         * the plain drawable, and the ripple as the default item. With a null drawable the
         * disabled entry is null and only the two ripple items hold content.
         */
        fun createStateList(
            drawable: Drawable?,
            @ColorInt
            defaultColor: Int,
            @ColorInt
            disabledColor: Int,
            @ColorInt
            pressedColor: Int,
        ):Stateful{
            val defaultRipple = createRipple(drawable, defaultColor)
            // The pressed entry is a new drawable made from the ripple's constant state, so
            // tinting it with pressedColor does not recolour the default ripple.
            val pressedDrawable = defaultRipple.mutate().constantState?.newDrawable()?.apply {
                setTint(pressedColor)
            }
            // The disabled entry comes from the plain drawable, not the ripple, so it shows no
            // touch feedback.
            val disabledDrawable = drawable?.mutate()?.constantState?.newDrawable()?.apply {
                setTint(disabledColor)
            }

            return StateList()
                .putItem(StateSet.pressed, pressedDrawable)
                .putItem(StateSet.disabled, disabledDrawable)
                .setDefaultItem(defaultRipple)
        }
    }

    private val imageView = AppCompatImageView(context)

    private val textView = AppCompatTextView(context).apply {
        // Fake bold makes the label look bold with the current typeface, without needing a bold
        // font file.
        paint.isFakeBoldText = true
    }

    /**
     * Created on first use; the bounds are set to the intrinsic size at the origin because
     * drawLoadingSpinner translates the canvas to centre it.
     */
    protected open val drawableForLoadingState: Drawable? by lazy {
        context.getDrawable(R.drawable.loading_spinner)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    private val angleAnimatorForLoadingState: ValueAnimator by lazy {
        // Goes linearly from 0 to 360 degrees once per 1000 ms and restarts forever, giving one
        // full turn per second until it is ended or cancelled.
        ValueAnimator.ofFloat(0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            startDelay = 0
            duration = 1000
            addUpdateListener {
                // Force re-draw to animate the progress icon
                postInvalidate()
            }
        }
    }

    var minimumButtonRectF: RectF? = null
        private set

    /**
     * Read only once in init when the text size is set, so changing it after construction has no
     * effect; subclasses can set it in onPreInit or onInitAttributes.
     */
    var textSizeInSp: Float = 15f

    /**
     * Vertical Padding in dp
     */
    var verticalPaddingInDp: Float = 10f
    /**
     * Like verticalPaddingInDp, this is converted to pixels only in init, so later changes don't
     * alter the padding.
     */
    var horizontalPaddingInDp: Float = 16f
    /**
     * Used to compute maxHeight both in the initializer and again in init after onInitAttributes,
     * so a subclass value set there is applied.
     */
    var maxHeightInDp: Float = 56f
    var drawableHorizontalMarginInDp: Float = 8f
    /**
     * The three background colours are fallbacks for the styled attributes and are read by
     * createDefaultBackground only during init. The disabled colour has the default's RGB with a
     * partial alpha.
     */
    var backgroundColorDefault: Int = Color.parseColor("#FF1A1A1A")
    var backgroundColorDisabled: Int = Color.parseColor("#461A1A1A")
    var backgroundColorPressed: Int = Color.parseColor("#FF666666")
    open var textColorDefault: Int = Color.parseColor("#FFFFFFFF")

    /**
     * In pixels; onMeasure forces the height up to this value when content measures smaller.
     */
    var minHeight: Int = context.dpToPx(40f)
    var minWidth: Int = -1


    /**
     * The initializer writes the backing field directly; the setter, which also caps both child
     * views, first runs in init.
     */
    var maxHeight: Int = context.dpToPx(maxHeightInDp)
        set(value) {
            field = value
            textView.maxHeight = value
            imageView.maxHeight = value
        }

    private var leftIconStateDefault: Drawable? = null
    private var leftIconStateLoading: Drawable? = null
    private var leftIconStateDisabled: Drawable? = null

    /**
     * The initializer skips the setter. The setter call in init also finds no layout params yet,
     * so onAttachedToWindow applies the margin again.
     */
    var compoundDrawableHorizontalMargin = context.dpToPx(drawableHorizontalMarginInDp)
        set(value) {
            field = value
            applyIconMargin(value)
        }

    private var textStateDefault: CharSequence? = null
    private var textStateDisabled: CharSequence? = null
    private var textStateLoading: CharSequence? = null
    private var textStatePressed: CharSequence? = null

    var stateList: ButtonStateList? = null
        private set
    /**
     * Priority is loading, then pressed, then disabled, then default; a button that is loading
     * while a finger is down reports loading.
     */
    open val currentButtonState: StateSet
        get() {
            if (isLoading) {
                return StateSet.loading
            }
            if (isPressing) {
                return StateSet.pressed
            }
            return if (!isEnabled) StateSet.disabled else StateSet.default
        }

    var isPressing: Boolean = false
        set(value) {
            // The equality guard means repeated touch events with the same result don't push the
            // same state again.
            if (field == value) {
                return
            }
            field = value
            updateStateListWith(currentButtonState, true)
        }

    var isLoading: Boolean = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            // Turning loading on also disables the button, but turning it off does not re-enable
            // it; callers must call setEnabled(true) themselves.
            if (value) {
                // Disable in loading state
                isEnabled = false
            }
            updateStateListWith(currentButtonState, true)
        }

    var leftIconDrawableMarginRight: Int
        get() {
            val lp = imageView.layoutParams
            // Returns 0 until the image view has been added to this layout and received margin
            // layout params.
            return if (lp is MarginLayoutParams) {
                lp.rightMargin
            } else {
                0
            }
        }
        set(value) {
            // Needs the image view to already have MarginLayoutParams, which it gets from addView
            // in init; the other three margins are kept.
            val lp = imageView.layoutParams as MarginLayoutParams
            lp.setMargins(
                (imageView.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
                (imageView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
                value,
                (imageView.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
            )
        }

    /**
     * Kept in a property so the same lambda value is handed to both removeCallbacks and post.
     */
    private val stateCallback: () -> Unit = {
        onStateChanged()
    }

    /**
     * The y-coordinate of the ACTION_DOWN event
     */
    var yAtActionDown = 0f

    /**
     * Constructor for default view.
     */
    constructor(context: Context) : super(context) {
        // All three constructors go through init, so every instance gets the same attribute
        // reading and child setup.
        init(context, null, 0)
    }

    /**
     * Constructor for xml inflation
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    /**
     * Constructor for xml inflation
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Create the default background using the button state list.
     */
    protected open fun createDefaultBackground(): Stateful? {
        // Runs after the attribute read, so styled background colours are already in the fields.
        return createStateList(
            context.getDrawable(R.drawable.primary_button_background),
            backgroundColorDefault, backgroundColorDisabled, backgroundColorPressed
        )
    }

    /**
     * Create the left icon for the button's different states.
     */
    protected open fun createLeftIconStateList(): Stateful? {
        // There is no pressed entry, so a pressed button shows whatever icon the list resolves for
        // that state.
        return StateList()
            .putItem(StateSet.disabled, leftIconStateDisabled)
            .putItem(StateSet.loading, leftIconStateLoading)
            .setDefaultItem(leftIconStateDefault)
    }

    /**
     * Create the text for the button's different states.
     */
    protected open fun createTextStateList(): Stateful {
        // Built from the backing fields filled by the attribute read; later changes go through the
        // text setters, which update this list in place.
        return StateList()
            .withItem(StateSet.disabled, textStateDisabled)
            .withItem(StateSet.pressed, textStatePressed)
            .withItem(StateSet.loading, textStateLoading)
            .setDefaultItem(textStateDefault)
    }

    /**
     * Create the text color for the button's different states.
     */
    protected open fun createTextColorStateList(): Stateful {
        // Only a default entry, so the text colour is the same in every state unless a subclass
        // overrides this.
        return StateList().setDefaultItem(textColorDefault)
    }

    /**
     * Call immediately before attempting to inflate attributes
     */
    protected open fun onPreInit() {

    }

    /**
     * Init any custom attributes
     */
    protected open fun onInitAttributes(attrs: AttributeSet?, defStyleAttr: Int) {

    }

    /**
     * Initialize the view and set up the button state list.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {

        // Runs from the base constructor, before a subclass's own property initializers, so
        // subclass properties are not yet initialized here. Values assigned here serve as
        // fallbacks for the attribute read.
        onPreInit()

        // Each lookup passes the current field as its default, so a missing attribute keeps the
        // value from onPreInit or the initializer.
        context.theme.obtainStyledAttributes(
            attrs,
            StyleableIds.PrimaryButton,
            defStyleAttr, 0
        ).apply {
            minWidth = getDimensionPixelSize(StyleableIds.PrimaryButton_minWidth, minWidth)
            minHeight = getDimensionPixelSize(StyleableIds.PrimaryButton_minHeight, minHeight)
            textColorDefault = getColor(StyleableIds.PrimaryButton_primaryTextColor, textColorDefault)
            backgroundColorDefault = getColor(StyleableIds.PrimaryButton_backgroundColorDefault, backgroundColorDefault)
            backgroundColorDisabled = getColor(StyleableIds.PrimaryButton_backgroundColorDisabled, backgroundColorDisabled)
            backgroundColorPressed = getColor(StyleableIds.PrimaryButton_backgroundColorPressed, backgroundColorPressed)
            // These setters run before stateList exists, so they only store the backing fields;
            // the posted update finds the lists built from those fields.
            leftIconDrawableForDefaultState = getDrawable(StyleableIds.PrimaryButton_leftDrawableDefault) ?: leftIconStateDefault
            leftIconDrawableForLoadingState = getDrawable(StyleableIds.PrimaryButton_leftDrawableLoading) ?: leftIconStateLoading
            leftIconDrawableForDisableState = getDrawable(StyleableIds.PrimaryButton_leftDrawableDisabled) ?: leftIconStateDisabled
            textForDefaultState = getString(StyleableIds.PrimaryButton_textDefault) ?: textStateDefault
            textForDisabledState = getText(StyleableIds.PrimaryButton_textDisabled) ?: textStateDisabled
            textForLoadingState = getText(StyleableIds.PrimaryButton_textLoading) ?: textStateLoading
            textForPressedState = getText(StyleableIds.PrimaryButton_textPressed) ?: textStatePressed
            // At this point stateList is null, so setEnabled and the isLoading setter change only
            // flags and schedule nothing themselves.
            isEnabled = getBoolean(StyleableIds.PrimaryButton_enabled, true)
            isLoading = getBoolean(StyleableIds.PrimaryButton_loading, false)
            recycle()
        }

        // Runs after the shared attributes are read and before any dp value is converted, so a
        // subclass can still change sizes and colours here.
        onInitAttributes(attrs, defStyleAttr)

        maxHeight = context.dpToPx(maxHeightInDp)
        compoundDrawableHorizontalMargin = context.dpToPx(drawableHorizontalMarginInDp)

        setPaddingRelative(
            context.dpToPx(horizontalPaddingInDp),
            context.dpToPx(verticalPaddingInDp),
            context.dpToPx(horizontalPaddingInDp),
            context.dpToPx(verticalPaddingInDp)
        )

        // The sp value is converted to pixels first, so the unit passed on is pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.spToPx(textSizeInSp))
        // Goes through the overridden setTextAlignment, which also centres the text view's
        // content.
        textAlignment = TEXT_ALIGNMENT_CENTER
        isClickable = true
        setAllCaps(false)
        setMaxLines(1)
        ellipsize = TextUtils.TruncateAt.END

        // Default button
        val buttonDefaultState = createDefaultBackground()

        // Left drawable for the icon
        val leftDrawableState = createLeftIconStateList()

        // Button text states
        val textState = createTextStateList()

        // Button text color states
        val textColorState = createTextColorStateList()

        // Clears any state list animator, so visual changes on press come only from the state
        // lists below.
        stateListAnimator = null

        // Assign the state list
        stateList = ButtonStateList(
            buttonDefaultState,
            leftDrawableState,
            textState,
            textColorState
        )

        // Centres the icon and label both ways inside the padded area; the default LinearLayout
        // orientation places them side by side.
        gravity = Gravity.CENTER

        // Add custom views
        addView(imageView)
        addView(textView)

        // First application of the state. It isn't forced and, outside edit mode, runs on a posted
        // callback after construction returns.
        updateStateListWith(currentButtonState)
    }

    /**
     * Draw the loading icon for the "Loading" state.
     */
    private fun drawLoadingSpinner(canvas: Canvas) {
        val buttonRect = Rect()
        // Uses the visible part of the button in its own coordinates, so the spinner stays centred
        // in what can be seen when the button is partly clipped.
        getLocalVisibleRect(buttonRect)
        val drawable = drawableForLoadingState ?: return
        val angle = angleAnimatorForLoadingState.animatedValue as Float
        // Rotates about the centre before translating. For a 200x48 rect and a 24x24 spinner, the
        // canvas moves by (88, 12), so the spinner's centre lands on (100, 24).
        canvas.rotate(angle, buttonRect.exactCenterX(), buttonRect.exactCenterY())
        canvas.translate(
            buttonRect.exactCenterX() - drawable.intrinsicWidth / 2f,
            buttonRect.exactCenterY() - drawable.intrinsicHeight / 2f
        )
        drawable.draw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isLoading) {
            drawLoadingSpinner(canvas)
            // Both children are hidden while loading; onStateChanged makes them visible again when
            // it finds a drawable or text.
            imageView.visibility = View.GONE
            textView.visibility = View.GONE
        }
    }


    override fun onAttachedToWindow() {
        // The image view now has its layout params from addView, so the margin that could not be
        // applied during init takes effect here.
        applyIconMargin(compoundDrawableHorizontalMargin)
        super.onAttachedToWindow()
        // A button that was loading when detached resumes spinning on reattach, because detaching
        // cancels the animator.
        if (currentButtonState == StateSet.loading) {
            angleAnimatorForLoadingState.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the per-frame postInvalidate calls while the view is off screen.
        angleAnimatorForLoadingState.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A non-positive maxHeight turns the clamping off and the first measurement stands.
        if (maxHeight <= 0 && maxHeight <= 0) {
            return
        }
        // Example at a density of 2: minHeight 80 px, maxHeight 112 px. A 100 px measurement is
        // kept, 150 px is remeasured at most 112, and 60 px is remeasured at exactly 80.
        if (minHeight <= this.measuredHeight && this.measuredHeight < maxHeight) {
            return
        }
        if (this.measuredHeight > maxHeight) {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            )
            return
        }
        if (this.measuredHeight < minHeight) {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY)
            )
        }
    }

    /**
     * Override method for touch events.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // The pressing flag is updated before the framework handles click logic for the same
        // event.
        updatePressing(ev)
        return super.onTouchEvent(ev)
    }

    private fun updatePressing(event: MotionEvent?) {
        // Disabled buttons, including loading ones, ignore touches, so they never enter the
        // pressed state.
        if (!isEnabled) {
            return
        }

        event?.apply {
            if (action == MotionEvent.ACTION_DOWN) {
                // The down position is kept across events and passed to evaluateTouch for each
                // later event of the gesture.
                yAtActionDown = y
            }
        }

        // When evaluateTouch returns null, the pressing flag keeps its previous value.
        event?.evaluateTouch(yAtActionDown)?.also {
            isPressing = it
        }
    }

    /**
     * Apply the proper state to the button's views after when there is an update to the button's state.
     */
    protected open fun onStateChanged() {
        // Does nothing before init has built the state lists.
        val buttonStateList = stateList ?: return

        // Background
        background = (buttonStateList.first?.currentItem ?: buttonStateList.first?.defaultItem) as Drawable?

        // Drawable
        imageView.setImageDrawable(
            (buttonStateList.second?.currentItem ?: buttonStateList.second?.defaultItem) as Drawable?
        )

        // The image view is removed from layout when no icon applies, so the label centres alone.
        imageView.visibility = when (imageView.drawable) {
            null -> View.GONE
            else -> View.VISIBLE
        }

        // Text
        textView.text = (buttonStateList.third?.currentItem ?: buttonStateList.third?.defaultItem) as CharSequence?

        textView.visibility = when (textView.text) {
            // Only a null text hides the label; an empty text keeps it visible.
            null -> View.GONE
            else -> View.VISIBLE
        }

        // Text color

        val textColor = (buttonStateList.fourth?.currentItem ?: buttonStateList.fourth?.defaultItem) as Int?
        textColor?.also { colorRes ->
            textView.setTextColor(colorRes)
            // The same colour also tints the current icon drawable, so icon and label match.
            imageView.drawable?.setTint(colorRes)
        }

        // The spinner animator runs only in loading state and is ended in every other state.
        when(currentButtonState){
            StateSet.loading -> {
                angleAnimatorForLoadingState.start()
            }else -> {
                angleAnimatorForLoadingState.end()
            }
        }
    }

    /**
     * Sets the same margin on both the start and end sides of the icon. It does nothing until the
     * image view has MarginLayoutParams.
     */
    private fun applyIconMargin(iconMarginRight: Int) {
        (imageView.layoutParams as? MarginLayoutParams)?.also {
            it.marginStart = iconMarginRight
            it.marginEnd = iconMarginRight
        }

    }


    private fun scheduleStateCallback() {
        // In edit mode the update runs at once; otherwise it is posted, so onStateChanged runs
        // after the current call returns.
        if (isInEditMode) {
            stateCallback()
        } else {
            removeCallbacks(stateCallback)
            post(stateCallback)
        }
    }

    protected open fun requestStateUpdate() {
        scheduleStateCallback()
    }

    protected open fun updateStateListWith(state: StateSet, forceUpdate: Boolean = false) {
        // A state update is requested only when setState returns true; with a null stateList the
        // comparison is false and nothing is scheduled.
        if (stateList?.setState(state) == (forceUpdate || true)) {
            requestStateUpdate()
        }
    }

    override fun setTextAlignment(textAlignment: Int) {
        super.setTextAlignment(textAlignment)
        // The alignment is also forwarded to the text view, because the label's content alignment
        // is set there.
        textView.textAlignment = textAlignment
    }

    fun setAllCaps(allCaps: Boolean) {
        textView.isAllCaps = allCaps
    }

    var ellipsize: TextUtils.TruncateAt
        get() = textView.ellipsize
        set(value) { textView.ellipsize = value }

    fun setTextSize(unit: Int, size: Float) {
        textView.setTextSize(unit, size)
    }

    private fun setTextColor(color: Int) {
        textView.setTextColor(color)
    }


    override fun setEnabled(enabled: Boolean) {
        // Skipping equal values avoids pushing a state that has not changed.
        if (isEnabled == enabled) {
            return
        }
        super.setEnabled(enabled)
        updateStateListWith(currentButtonState, true)
    }

    var leftIconDrawableForDefaultState: Drawable?
        get() = leftIconStateDefault
        set(value) {
            // Returns early only for an equal non-null value, so assigning null again still
            // schedules an update.
            if (leftIconStateDefault != null && leftIconStateDefault == value) {
                return
            }
            leftIconStateDefault = value
            // Before init builds the lists, stateList is null and only the field is stored;
            // createLeftIconStateList picks it up later.
            stateList?.second?.putItem(StateSet.default, value)
            requestStateUpdate()
        }

    var leftIconDrawableForDisableState: Drawable?
        get() = leftIconStateDisabled
        set(value) {
            if (leftIconStateDisabled != null && leftIconStateDisabled == value) {
                return
            }
            leftIconStateDisabled = value
            stateList?.second?.putItem(StateSet.disabled, value)
            requestStateUpdate()
        }

    var leftIconDrawableForLoadingState: Drawable?
        get() = leftIconStateLoading
        set(value) {
            if (leftIconStateLoading != null && leftIconStateLoading == value) {
                return
            }
            leftIconStateLoading = value
            stateList?.second?.putItem(StateSet.loading, value)
            requestStateUpdate()
        }

    /**
     * @see leftIconDrawableForDefaultState
     */
    var leftIconDrawable: Drawable?
        get() = leftIconStateDefault
        set(value) {
            // An alias for the default-state icon; icons for other states are unaffected.
            leftIconDrawableForDefaultState = value
        }

    var textForDefaultState: CharSequence?
        get() = textStateDefault
        set(value) {
            if (textStateDefault != null && textStateDefault == value) {
                return
            }
            textStateDefault = value
            // The default text uses setDefaultItem, unlike the other text setters, which add
            // entries for specific states.
            stateList?.third?.setDefaultItem(value)
            requestStateUpdate()
        }

    var textForDisabledState: CharSequence?
        get() = textStateDisabled
        set(value) {
            if (textStateDisabled != null && textStateDisabled == value) {
                return
            }
            textStateDisabled = value
            stateList?.third?.putItem(StateSet.disabled, value)
            requestStateUpdate()
        }

    var textForLoadingState: CharSequence?
        get() = textStateLoading
        set(value) {
            if (textStateLoading != null && textStateLoading == value) {
                return
            }
            textStateLoading = value
            stateList?.third?.putItem(StateSet.loading, value)
            requestStateUpdate()
        }

    var textForPressedState: CharSequence?
        get() = textStatePressed
        set(value) {
            if (textStatePressed != null && textStatePressed == value) {
                return
            }
            textStatePressed = value
            stateList?.third?.putItem(StateSet.pressed, value)
            requestStateUpdate()
        }

    /**
     * @see textForDefaultState
     */
    var text: CharSequence?
        get() = textStateDefault
        set(value) {
            // An alias for the default-state text; it returns the configured text, not what is on
            // screen.
            textForDefaultState = value
        }

    /**
     * Forward method to the built-in text view.
     */
    fun setText(text: CharSequence, bufferType: TextView.BufferType) {
        // Writes straight to the label and bypasses the state lists, so the next onStateChanged
        // replaces this text with the state's text.
        textView.setText(text, bufferType)
    }

    /**
     * Return the current left icon drawable.
     */
    fun getCurrentLeftIconDrawable() : Drawable?{
        // Returns the icon most recently applied by onStateChanged, which can differ from the
        // configured default.
        return imageView.drawable
    }

    /**
     * Return the current text value.
     */
    fun getCurrentText(): CharSequence? {
        // Returns what the label shows, which can be state text or text set through setText.
        return textView.text
    }

    /**
     * Return the current text color.
     */
    fun getCurrentTextColor():Int{
        return textView.currentTextColor
    }

    fun getMaxLines(): Int {
        return textView.maxLines
    }

    fun getTypeface(): Typeface {
        return textView.typeface
    }

    fun getTextSize(): Float {
        return textView.textSize
    }

    /**
     * Called from init with 1; together with the end ellipsis, this keeps a long label to a single
     * truncated line.
     */
    fun setMaxLines(maxLines: Int) {
        textView.maxLines = maxLines
    }
}
