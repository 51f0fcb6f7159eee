/*
 * A single-line text field assembled in code from five child views: a background, a leading icon,
 * an EditText, a clear button and an error label, all placed with one ConstraintSet. Enabled,
 * focus and error status are folded into one StateSet by getCurrentState. refreshState pushes that
 * state into two Stateful lists, which pick the background drawable and the tint for the icon,
 * text and clear button. The EditText's focus listener, the error setter, setEnabled and a text
 * watcher all lead back to refreshState or to the clear-button visibility, so each change is
 * repainted. The cursor and selection handles take the state tint only once, at construction.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.intel.sharehub.R
import app.resources.StyleableIds
import ui.state.FeatureConfig
import ui.state.StateList
import ui.state.StateSet
import ui.state.Stateful
import app.ui.DensityUtils
import app.ui.TextChangeInfo
import app.ui.dpToPx
import app.ui.getDrawable
import kotlin.math.roundToInt

class TextInput : ConstraintLayout {

    /**
     * Both lists are initialized after the ConstraintLayout super constructor and before the
     * constructor body, so they already exist when the body reads tintByState.
     */
    private val backgroundByState: Stateful = createStateDrawables(context)
    private val tintByState: Stateful = createStateTints()

    /**
     * Called from onTextFocusChanged after the state has been repainted, with the new focus flag.
     */
    private var focusListener: ((input: TextInput, focused: Boolean) -> Unit)? = null

    var onFocusListener: ((input: TextInput, focused: Boolean) -> Unit)?
        get() = focusListener
        set(value) {
            focusListener = value
        }
    /**
     * Invoked by the error setter, which detaches it while it runs so that a listener which sets
     * error again cannot recurse.
     */
    private var errorStateListener: ((input: TextInput, isErrorSet: Boolean) -> Unit)? = null

    var onErrorStateChanged: ((input: TextInput, isErrorSet: Boolean) -> Unit)?
        get() = errorStateListener
        set(value) {
            errorStateListener = value
        }
    /**
     * Each child view is created once in the constructor and never replaced.
     */
    internal val backgroundView: View
    internal val iconView: AppCompatImageView
    internal val textEdit: AppCompatEditText
    internal val clearBtn: AppCompatImageButton
    internal val errorView: AppCompatTextView

    /**
     * Reading and writing go straight to the EditText; a write fires the attached TextWatchers,
     * which clear any error.
     */
    var text: CharSequence?
        get() = textEdit.text as CharSequence
        set(value) {
            textEdit.setText(value)
        }

    /** Empty value (or null) = error is cleared */
    var error: CharSequence?
        get() = errorView.text
        set(value) {
            errorView.text = value
            // Blank text such as "  " hides the label, while the listener below still reports true
            // for any non-empty value.
            DensityUtils.setGoneIf(errorView, value.isNullOrBlank())
            // Must run after the label text is written, because getCurrentState reads
            // errorView.text to choose the error state.
            refreshState()
            // The listener is detached during its own call so that setting error inside it does
            // not re-enter this block; it is restored afterwards.
            errorStateListener?.also { listener ->
                errorStateListener = null
                listener.invoke(this, !value.isNullOrEmpty())
                errorStateListener = listener
            }
        }

    var hint: CharSequence?
        get() = textEdit.hint
        set(value) {
            textEdit.hint = value
        }
    var imeOptions: Int
        get() = textEdit.imeOptions
        set(value) {
            textEdit.imeOptions = value
        }
    var iconBeforeText: Drawable?
        get() = iconView.drawable
        set(value) {
            iconView.setImageDrawable(value)
        }

    /**
     * Both shorter constructors delegate to the three-argument one with defStyle 0.
     */
    constructor(context: Context) : this(
        context,
        null,
        0
    )
    constructor(context: Context, attrs: AttributeSet) : this(
        context,
        attrs,
        0
    )
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyle: Int)
            : super(context, attrs, defStyle) {
        /** Dimensions */
        // Paddings and margins
        val margin = context.dpToPx(8f)
        // Input icon size
        val buttonSize = context.dpToPx(16f)
        // Clear button size
        val clearButtonTouchArea = context.dpToPx(32f)

        /** Attributes from XML */
        var icon: Drawable? = null
        // These are the defaults used when the XML leaves an attribute out; the locals shadow the
        // properties of the same names.
        var isEnabled = true
        var hint: CharSequence? = null
        var text: CharSequence? = null
        var imeOptions = EditorInfo.IME_ACTION_UNSPECIFIED
        var inputType = InputType.TYPE_CLASS_TEXT

        // The typed array is recycled by the chained recycle() once every attribute has been read.
        val attributes = context.theme
            .obtainStyledAttributes(attrs, StyleableIds.textInput, defStyle, 0)
        attributes.apply {
            icon = getDrawable(StyleableIds.index_icBeforeText)
            isEnabled = getBoolean(StyleableIds.index_enabled, true)
            hint = getString(StyleableIds.index_hint)
            text = getString(StyleableIds.index_text)
            // imeOptions and inputType are read as raw integers and handed unchanged to the
            // EditText.
            imeOptions = getInteger(StyleableIds.index_imeOptions, EditorInfo.IME_ACTION_UNSPECIFIED)
            inputType = getInteger(StyleableIds.index_inputType, InputType.TYPE_CLASS_TEXT)
        }.recycle()

        // Backgrounds states
        backgroundView = View(context)
            .apply {
                // Generated ids are needed because ConstraintSet connects the children by id.
                id = ViewCompat.generateViewId()
                isClickable = false
                isFocusable = false
                isFocusableInTouchMode = false
            }
        // MATCH_CONSTRAINT sizes are resolved by the constraints below rather than by these
        // params.
        LayoutParams(
            LayoutParams.MATCH_CONSTRAINT,
            LayoutParams.MATCH_CONSTRAINT
        ).let { layoutParams ->
            addView(backgroundView, layoutParams)
        }

        // Icon before text
        iconView = AppCompatImageView(context)
            .apply {
                id = ViewCompat.generateViewId()
                isClickable = false
                isFocusable = false
                isFocusableInTouchMode = false
                setBackgroundColor(Color.TRANSPARENT)
                setImageDrawable(icon)
                // The icon view is visible only when the XML supplied an icon.
                DensityUtils.setVisible(this, icon != null)
            }
        LayoutParams(
            buttonSize,
            buttonSize
        ).let { layoutParams ->
            addView(iconView, layoutParams)
        }

        // Text input entry
        textEdit = AppCompatEditText(context)
            .apply {
                id = ViewCompat.generateViewId()
                // Focus changes drive both the repaint and the public focus listener, through
                // onTextFocusChanged.
                setOnFocusChangeListener { view, b ->
                    onTextFocusChanged(this@TextInput, view, b)
                }
                setBackgroundColor(Color.TRANSPARENT)
                setHint(hint)
                setInputType(inputType)
                setTypeface(Typeface.SANS_SERIF)
                maxLines = 1
                gravity = Gravity.CENTER_VERTICAL
                // This refers to the constructor local, which shadows the imeOptions properties of
                // both the EditText and TextInput.
                this.imeOptions = imeOptions
                setText(text)
            }
        addView(textEdit, LayoutParams(
            LayoutParams.MATCH_CONSTRAINT,
            LayoutParams.WRAP_CONTENT
        ))

        // Clear input button
        clearBtn = AppCompatImageButton(context)
            .apply {
                id = ViewCompat.generateViewId()
                isFocusable = false
                isFocusableInTouchMode = false
                setBackgroundColor(Color.TRANSPARENT)
                setImageResource(R.drawable.clearIcon)
                setOnClickListener { view ->
                    onClearClicked(
                        this@TextInput,
                        view
                    )
                }

                // The button is gone unless the field is focused and holds text; refreshState
                // repeats the same rule.
                val isValueVisible = !textEdit.isFocused || text.isNullOrEmpty()
                DensityUtils.setGoneIf(this, isValueVisible)
            }
        addView(clearBtn, LayoutParams(
            clearButtonTouchArea,
            clearButtonTouchArea
        ))

        // Error message (empty for now)
        errorView = AppCompatTextView(context)
            .apply {
                id = ViewCompat.generateViewId()
                isClickable = false
                isFocusable = false
                isFocusableInTouchMode = false
                setBackgroundColor(Color.TRANSPARENT)
                setTextColor(-3192521)
            }
        LayoutParams(
            LayoutParams.MATCH_CONSTRAINT,
            LayoutParams.WRAP_CONTENT
        ).let { layoutParams ->
            addView(errorView, layoutParams)
        }

        // clone copies the layout params of the children added above, and applyTo writes the
        // constraints back to them.
        ConstraintSet().apply {
            clone(this@TextInput)
            connect(backgroundView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            connect(backgroundView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            connect(backgroundView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            // The background ends at the EditText's bottom, so the error label sits below the
            // framed area.
            connect(backgroundView.id, ConstraintSet.BOTTOM, textEdit.id, ConstraintSet.BOTTOM, 0)

            // The icon is inset from the start by buttonSize (16dp) rather than by margin (8dp),
            // and its equal top and bottom links to the EditText center it vertically.
            connect(iconView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, buttonSize)
            connect(iconView.id, ConstraintSet.TOP, textEdit.id, ConstraintSet.TOP, margin)
            connect(iconView.id, ConstraintSet.BOTTOM, textEdit.id, ConstraintSet.BOTTOM, margin)

            connect(textEdit.id, ConstraintSet.START, iconView.id, ConstraintSet.END, margin)
            connect(textEdit.id, ConstraintSet.END, clearBtn.id, ConstraintSet.START, margin)
            connect(textEdit.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            // When the error label is gone, the gone margin shrinks this 8dp gap to 0, so the
            // control collapses to the EditText's height.
            connect(textEdit.id, ConstraintSet.BOTTOM, errorView.id, ConstraintSet.TOP, margin)
            setGoneMargin(textEdit.id, ConstraintSet.BOTTOM, 0)

            // The clear button is pinned to the end and vertically centered on the EditText.
            connect(clearBtn.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin)
            connect(clearBtn.id, ConstraintSet.TOP, textEdit.id, ConstraintSet.TOP, 0)
            connect(clearBtn.id, ConstraintSet.BOTTOM, textEdit.id, ConstraintSet.BOTTOM, 0)

            // The error label spans the full width and is anchored to the parent's bottom.
            connect(errorView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(errorView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(errorView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            applyTo(this@TextInput)
        }

        setBackgroundColor(Color.TRANSPARENT)
        // A tap anywhere on the control moves focus into the EditText.
        setOnClickListener { view -> onRootClicked(this, view) }
        // FOCUS_AFTER_DESCENDANTS lets the EditText take focus before the layout itself does.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

        // This watcher clears the error and toggles the clear button on every edit.
        textEdit.addTextChangedListener(
            ClearButtonWatcher(
                view = textEdit,
                input = this
            )
        )

        // Text cursor style
        @ColorInt val cursorColor = this@TextInput.tintByState.currentItem as Int?
        if (cursorColor != null) {
            // The cursor takes whatever tint the list holds before any state is set; later state
            // changes do not retint it.
            applyCursorTint(textEdit, cursorColor)
        }

        // Initial state
        this.isEnabled = isEnabled
        // Together with the isEnabled assignment above, which goes through the setEnabled
        // override, this runs refreshState, so the first background and tints are applied and the
        // error label starts hidden.
        error = null
    }

    /**
     * Precedence is disabled, then focused, then error, then default. For example, a focused field
     * with an error shows the focused background, and the error background returns once focus
     * leaves.
     */
    private fun getCurrentState(): StateSet = when {
        !textEdit.isEnabled -> StateSet.disabled
        textEdit.isFocused -> StateSet.focused
        // The error state is detected from the label text that the error setter writes;
        // StateSet.unspecified stands for it here and maps to the error background.
        errorView.text.isNotEmpty() -> StateSet.unspecified
        else -> StateSet.default
    }

    /**
     * When FeatureConfig.usesTextCursorDrawable() is true, the TextView's own drawable accessors
     * are used; otherwise tintCursorAndHandles writes private fields by reflection.
     */
    private fun applyCursorTint(view: TextView, color: Int) {
        if (FeatureConfig.usesTextCursorDrawable()) {
            view.run {
                // Each drawable is tinted and set back, so the TextView uses the tinted instance.
                textCursorDrawable = textCursorDrawable?.apply { setTint(color) }
                textSelectHandle?.let { handle ->
                    handle.setTint(color)
                    setTextSelectHandle(handle)
                }
                textSelectHandleLeft?.let { handle ->
                    handle.setTint(color)
                    setTextSelectHandleLeft(handle)
                }
                textSelectHandleRight?.let { handle ->
                    handle.setTint(color)
                    setTextSelectHandleRight(handle)
                }
            }
        } else {
            tintCursorAndHandles(view, color)
        }

        // The selection highlight uses the same color at 40% of its alpha: an opaque color with
        // alpha 255 gives 255 × 0.4 = 102.
        view.setHighlightColor(
            Color.argb(
                (Color.alpha(color) * 0.4).roundToInt(),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )
        )
    }

    // Tints cursor and selection handles through the private TextView editor on older platforms
    private fun tintCursorAndHandles(view: TextView, color: Int) {
        // Only a missing field is caught; in that case the method logs and returns, leaving the
        // cursor untinted.
        val editor: Any? = try {
            TextView::class.java.getDeclaredField("mEditor").run {
                isAccessible = true
                get(view)
            }
        } catch (e: NoSuchFieldException) {
            Log.e("TextInput", "${resources.getResourceEntryName(id)}: setCursorColor: no field \"mEditor\"", e)
            return
        }

        // A null editor leaves nothing to write the drawables into.
        if (editor == null) {
            return
        }

        // The name of the cursor drawable field depends on FeatureConfig.usesCursorDrawableRes(),
        // while the three handle pairs use fixed names.
        tint(color, view, "mCursorDrawableRes", editor, if (FeatureConfig.usesCursorDrawableRes()) "" else "mCursorDrawable")
        tint(color, view, "mTextSelectHandleRes", editor, "mSelectHandleCenter")
        tint(color, view, "mTextSelectHandleLeftRes", editor, "mSelectHandleLeft")
        tint(color, view, "mTextSelectHandleRightRes", editor, "mSelectHandleRight")
    }

    /**
     * Reads a resource id from a private TextView field, loads and tints that drawable, then
     * stores it in the named field of the editor object.
     */
    private fun tint(color: Int, view: TextView, resourceIdName: String, editor: Any, handleName: String) {
        val resourceId: Int = try {
            TextView::class.java.getDeclaredField(resourceIdName).run {
                isAccessible = true
                getInt(view)
            }
        } catch (e: NoSuchFieldException) {
            Log.e("TextInput", "${resources.getResourceEntryName(id)}: setDrawableColor: no field \"$resourceIdName\"", e)
            return
        }

        // A resource id that resolves to no drawable ends the call without logging.
        val drawable = ContextCompat.getDrawable(view.context, resourceId) ?: return
        drawable.setTint(color)

        if (handleName.isNotEmpty()) {
            try {
                val field = editor.javaClass.getDeclaredField(handleName)
                field.isAccessible = true

                // Array-typed fields receive a two-element array holding the same tinted drawable;
                // other fields take the drawable directly.
                if (field.type.isArray) {
                    field.set(editor, arrayOf(drawable, drawable))
                } else {
                    field.set(editor, drawable)
                }
            } catch (e: NoSuchFieldException) {
                Log.e("TextInput", "${resources.getResourceEntryName(id)}: setCursorColor: no field \"$handleName\"", e)
            }
        }
    }

    /**
     * Recomputes the state and repaints only what the Stateful lists report as changed, while the
     * clear-button visibility is recomputed on every call.
     */
    private fun refreshState() {
        val currentState = getCurrentState()
        // The !! relies on the list having an item for every state, with setDefaultItem supplying
        // the fallback.
        if (backgroundByState.setState(currentState)) {
            val backgroundDrawable = backgroundByState.currentItem!! as Drawable
            ViewCompat.setBackground(backgroundView, backgroundDrawable)
        }
        if (tintByState.setState(currentState)) {
            // The tint is stored as a Number and converted to a color int; the same value colors
            // the icon, the text and the clear button.
            @ColorInt val stateTint = (tintByState.currentItem!! as Number).toInt()
            val stateColorTint = ColorStateList.valueOf(stateTint)
            iconView.imageTintList = stateColorTint
            textEdit.setTextColor(stateTint)
            clearBtn.imageTintList = stateColorTint
        }
        // For example, a focused field holding "abc" shows the button, and the same field
        // unfocused hides it.
        DensityUtils.setGoneIf(
            clearBtn,
            !textEdit.isFocused || text.isNullOrEmpty()
        )
    }

    /**
     * Each call adds another watcher; earlier ones stay attached and all of them fire on every
     * change.
     */
    fun setOnTextChangedListener(action: (TextInput, CharSequence) -> Unit) {
        textEdit.addTextChangedListener(ValueChangeWatcher(
            view = textEdit,
            action = action,
            input = this
        ))
    }

    /**
     * Replaces any earlier editor-action listener, because the EditText keeps only one.
     */
    fun setOnEditorActionListener(action: (TextInput) -> Boolean) {
        textEdit.setOnEditorActionListener { view, actionId, keyEvent ->
            onEditorAction(
                action = action,
                input = this,
                view = view,
                actionId = actionId,
                keyEvent = keyEvent
            )
        }
    }

    /**
     * The EditText carries the enabled flag because getCurrentState reads textEdit.isEnabled, not
     * the layout's own flag.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        textEdit.isEnabled = enabled
        refreshState()
    }

    fun isEmpty(): Boolean = textEdit.text.let { value ->
        value == null || value.isEmpty()
    }

    fun hasText(): Boolean = !isEmpty()

    /**
     * Selects from 0 to the current length, so an empty field gets an empty selection at 0.
     */
    fun selectAll() {
        textEdit.setSelection(0, textEdit.length())
    }

    companion object {
        /**
         * Disabled has no entry here, so a disabled field keeps the default background and only
         * the tint marks it.
         */
        private fun createStateDrawables(context: Context): Stateful {
            val defaultStateDrawable = context.getDrawable(R.drawable.inputBackground)
            val focusedStateDrawable = context.getDrawable(R.drawable.inputBackgroundFocused)
            val unspecifiedStateDrawable = context.getDrawable(R.drawable.inputBackgroundError)

            return StateList()
                .putItem(StateSet.focused, focusedStateDrawable)
                .putItem(StateSet.unspecified, unspecifiedStateDrawable)
                .setDefaultItem(defaultStateDrawable)
        }

        /**
         * Only the disabled state gets its own color; the focused, error and default states share
         * the normal color.
         */
        private fun createStateTints(): Stateful {
            @ColorInt val disabledColor = -10066330

            @ColorInt val normalColor = -15066598

            return StateList()
                .putItem(StateSet.disabled, disabledColor)
                .setDefaultItem(normalColor)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onTextFocusChanged(input: TextInput, view: View, focused: Boolean) {
            // The repaint comes before the listener call, so the listener sees the new state.
            input.refreshState()
            input.focusListener?.invoke(input, focused)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onClearClicked(input: TextInput, view: View) {
            // Setting null text fires ClearButtonWatcher, which clears the error and hides the
            // button; focus is then requested so typing can continue.
            input.textEdit.text = null
            input.textEdit.requestFocus()
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onRootClicked(input: TextInput, view: View) {
            input.textEdit.requestFocus()
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onEditorAction(
            action: (TextInput) -> Boolean,
            input: TextInput,
            view: TextView,
            actionId: Int,
            keyEvent: KeyEvent?
        ): Boolean =
            when {
                // Runs the action for IME_ACTION_GO or for any event carrying the Enter key code,
                // whatever its key action, and returns the action's result as the handled flag.
                // Other actions such as Done or Next return false, so default handling continues.
                actionId == EditorInfo.IME_ACTION_GO ||
                        keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER ->
                    action(input)

                else -> false
            }
    }

    /**
     * Attached once in the constructor, this watcher clears the error on every change and, when
     * the field's emptiness flips, shows or hides the clear button based on emptiness alone.
     */
    private class ClearButtonWatcher(
        private val view: TextView,
        private val input: TextInput
    ) : TextWatcher {
        override fun beforeTextChanged(v: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(value: Editable?) {}
        override fun onTextChanged(v: CharSequence?, start: Int, before: Int, count: Int) {
            // A null CharSequence becomes an empty string before TextChangeInfo is built. Setting
            // error here notifies onErrorStateChanged with false on every keystroke.
            TextChangeInfo(view, v ?: "", start, before, count).also { info ->
                // Clear previous error on text change
                input.error = null
                // Update clear button
                if (info.isEmptyChanged()) {
                    // Clear-button visibility is recomputed only when info.isEmptyChanged() is
                    // set.
                    input.clearBtn.let { button ->
                        DensityUtils.setGoneIf(
                            button,
                            (info.view as AppCompatEditText).text.let { it == null || it.isEmpty() }
                        )
                    }
                }
            }
        }
    }

    /**
     * On each change, this watcher hands the EditText's current text, read from info.view, to the
     * caller's action.
     */
    private class ValueChangeWatcher(
        private val view: TextView,
        private val action: (TextInput, CharSequence) -> Unit,
        private val input: TextInput
    ) : TextWatcher {
        override fun beforeTextChanged(v: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(value: Editable?) {}
        override fun onTextChanged(v: CharSequence?, start: Int, before: Int, count: Int) {
            TextChangeInfo(view, v ?: "", start, before, count).also { info ->
                action(input, (info.view as AppCompatEditText).text as CharSequence)
            }
        }
    }
}
