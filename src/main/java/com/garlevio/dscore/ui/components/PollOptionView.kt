/*
 * Shows one selectable poll option with a radio button, image, title and result progress bar,
 * inflated from a layout into this FrameLayout. Four flags, selected, submitted, pressing and
 * shouldHideResult, each call updateState on change. updateState folds them into a StateSet
 * through getCurrentState and applies the matching check, enable, visibility and background. Taps
 * toggle selection until submission and notify onSelectionChangedListener, image taps go to
 * onClickImageListener, and touches drive pressing.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.intel.sharehub.R
import app.resources.LayoutIds
import app.resources.StyleableIds
import app.ui.evaluateTouch
import app.ui.getDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import ui.state.StateSet

class PollOptionView : FrameLayout, View.OnClickListener {

  data class PollOptionModel(
    val optionId: Long,
    val title: String,
    val imageUri: String?
  )

  var pollOptionModel: PollOptionModel? = null
  private lateinit var rootView: ViewGroup
  private lateinit var radioButton: RadioButton
  private lateinit var imageView: ImageView
  private lateinit var textView: TextView
  private lateinit var progressBar: ProgressBar
  /**
   * Holds the Y of the latest ACTION_DOWN, so later events of the same gesture can be passed to
   * evaluateTouch.
   */
  private var lastTouchY = 0f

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
   * Views must exist before readAttributes, whose setters call updateState on the lateinit views;
   * the final updateState covers attributes that all equal their defaults.
   */
  private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int): Unit {
    val inflater = LayoutInflater.from(context)
    addView(inflateViews(inflater, this))
    readAttributes(attrs, defStyleAttr)
    updateState()
  }

  private fun inflateViews(inflater: LayoutInflater, container: ViewGroup): ViewGroup {
    rootView = inflater
      .inflate(LayoutIds.poll_option_view, container, false)
      .findViewById(R.id.poll_option_root)

    radioButton = rootView.findViewById(R.id.radio_button)
    imageView = rootView.findViewById(R.id.image_view)
    textView = rootView.findViewById(R.id.text_view)
    progressBar = rootView.findViewById(R.id.progress_bar)

    isClickable = true;
    this.setOnClickListener(this);
    // The radio button only displays state: left non-clickable, its touches reach this view, which
    // toggles selection through onClick.
    radioButton.isClickable = false;
    imageView.setOnClickListener(this)

    return rootView
  }

  private fun readAttributes(attrs: AttributeSet?, defStyle: Int) {
    val a = context.theme.obtainStyledAttributes(
      attrs, StyleableIds.PollOptionView, defStyle, 0
    )

    isSelected = a.getBoolean(StyleableIds.PollOptionView_selected, false)
    submitted = a.getBoolean(StyleableIds.PollOptionView_submitted, false)
    shouldHideResult = a.getBoolean(StyleableIds.PollOptionView_shouldHideResult, true)
    progressBar.setProgress(a.getInt(StyleableIds.PollOptionView_progress, 0))
    a.recycle()
  }

  private fun toggleSelection() {
    // Once submitted, taps no longer change the choice and the listener is not called.
    if (!submitted) {
      isSelected = !isSelected
      onSelectionChangedListener?.onSelectionChanged(this)
    }
  }

  private fun updateState() {
    val currentState = getCurrentState()
    // Enabled is reset first so that leaving a submitted state re-enables the radio button; only
    // the two submitted branches disable it again.
    radioButton.isEnabled = true
    if (currentState == StateSet.selectedSubmitted) {
      radioButton.isChecked = true
      radioButton.isEnabled = false
      progressBar.isSelected = true
      progressBar.visibility = if (!shouldHideResult) View.VISIBLE else View.GONE
      rootView.background = normalBackground
    } else if (currentState == StateSet.submitted) {
      radioButton.isChecked = false
      radioButton.isEnabled = false
      progressBar.isSelected = false
      progressBar.visibility = if (!shouldHideResult) View.VISIBLE else View.GONE
      rootView.background = normalBackground
    } else if (currentState == StateSet.selectedPressed) {
      radioButton.isChecked = true
      progressBar.visibility = View.GONE
      rootView.background = highlightBackground
    } else if (currentState == StateSet.selected) {
      radioButton.isChecked = true
      progressBar.visibility = View.GONE
      rootView.background = normalBackground
    } else if (currentState == StateSet.pressed) {
      progressBar.visibility = View.GONE
      rootView.background = highlightBackground
    } else {
      radioButton.isChecked = false
      progressBar.visibility = View.GONE
      progressBar.isSelected = false
      rootView.background = normalBackground
    }
    // isPressing is true only for a plain press; a press on an already selected option takes the
    // selectedPressed branch instead.
    radioButton.isPressing = getCurrentState() == StateSet.pressed
  }

  override fun onClick(v: View?): Unit {
    if (v == null) {
      return
    }
    // Image clicks go to the image listener with this option view as argument; any other click
    // toggles selection.
    if (v.id == imageView.id) {
      onClickImageListener?.onClick(this);
    } else {
      toggleSelection();
    }
  }

  override fun onTouchEvent(event: MotionEvent?): Boolean {
    handleTouch(event)
    return super.onTouchEvent(event)
  }

  private fun handleTouch(event: MotionEvent?): Unit {
    if (!isEnabled) {
      return
    }
    if (event != null && event.action == MotionEvent.ACTION_DOWN) {
      lastTouchY = event.y
    }
    // If evaluateTouch returns null, pressing keeps its value; a changed value triggers
    // updateState through its setter.
    val nextPressing = event?.let { it.evaluateTouch(lastTouchY) }
    nextPressing?.apply {
      pressing = this
    }
  }

  fun bind(inputPollOption: PollOptionModel) {
    pollOptionModel = inputPollOption;
    textView.text = inputPollOption.title;
    Glide
      .with(context)
      .load(inputPollOption.imageUri)
      .transform(CenterCrop(), RoundedCorners(10))
      .into(imageView);
  }

  private var currentState : StateSet = StateSet.none
  var onClickImageListener : OnClickListener? = null
  var onSelectionChangedListener : OnSelectionChangedListener? = null;

  val progress get() = progressBar.getProgress();

  /**
   * A call with only the progress resolves to the one-argument overload below, since Kotlin
   * prefers it over one that needs default values; animate defaults to the current selection.
   */
  fun setProgress(progress: Int, animate: Boolean = isSelected, fromUser: Boolean = false) {
    progressBar.setProgress(progress, animate, fromUser);
  }

  fun setProgress(progress: Int) {
    progressBar.setProgress(progress);
  }

  fun getCurrentState(): StateSet {
    // The checks run in priority order: for example, submitted and pressing but not selected gives
    // submitted, because pressing only matters before submission.
    return if (submitted && isSelected) {
      StateSet.selectedSubmitted
    } else if (isSelected && pressing) {
      StateSet.selectedPressed
    } else if (submitted) {
      StateSet.submitted
    } else if (isSelected) {
      StateSet.selected
    } else if (pressing) {
      StateSet.pressed
    } else {
      StateSet.default
    }
  }

  fun setCurrentState(nextState: StateSet): Unit {
    if (currentState == nextState) {
      return
    }
    // The stored value only gates the refresh; updateState recomputes the state from the flags
    // rather than reading this field.
    currentState = nextState
    updateState()
  }

  var submitted: Boolean = false
    set(nextSubmitted: Boolean) {
      if (field == nextSubmitted) {
        return
      }
      field = nextSubmitted
      updateState()
    }

  private var pressing: Boolean = false
    set(value) {
      if (field == value) {
        return
      }
      field = value
      updateState()
    }

  var shouldHideResult: Boolean = true
    set(nextHideResult: Boolean) {
      if (field == nextHideResult) {
        return
      }
      field = nextHideResult
      updateState()
    }

  /**
   * Property initializers run before any secondary constructor body, so both drawables exist by
   * the time init calls updateState.
   */
  private val normalBackground : Drawable = getContext().getDrawable(R.drawable.poll_option_background)
  private val highlightBackground: Drawable = getContext().getDrawable(R.drawable.poll_option_background_pressed)

  interface OnSelectionChangedListener {
    fun onSelectionChanged(view: PollOptionView);
  }

  override fun setSelected(isSelected: Boolean) {
    if (this.isSelected != isSelected) {
      super.setSelected(isSelected)
      updateState()
    }
  }

  fun getImageViewWidth(): Int {
    // Returns the width from the layout params, which may be a constant such as MATCH_PARENT or
    // WRAP_CONTENT rather than a measured size.
    return imageView.layoutParams.width
  }

}
