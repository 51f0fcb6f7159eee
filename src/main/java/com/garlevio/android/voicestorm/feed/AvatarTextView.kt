/*
 * Builds a fixed row of a 32dp avatar image beside a label box, creating every view in code and
 * placing them with a ConstraintSet. The label comes from a styled attribute and is set only once,
 * during construction. Callers reach the image through avatarImageView and the two frames through
 * avatarFrame and textFrame. The text view itself is not kept in a field.
 */
package com.garlevio.android.voicestorm.feed

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.intel.sharehub.R
import app.ui.AttrIds
import app.util.Utilities

class AvatarTextView : ConstraintLayout {

    val avatarFrame: FrameLayout

    val textFrame: FrameLayout

    val avatarImageView: AppCompatImageView

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val eightDp = Utilities.dpToPx(context, 8f)
        val sixDp = Utilities.dpToPx(context, 6f)
        val twelveDp = Utilities.dpToPx(context, 12f)
        val sixteenDp = Utilities.dpToPx(context, 16f)
        val thirtyTwoDp = Utilities.dpToPx(context, 32f)
        // Only index 0 of the attribute array is read, and it has to be read before recycle
        // returns the TypedArray to its pool.
        val a = context.theme.obtainStyledAttributes(attrs, AttrIds.avatarTextView, defStyleAttr, 0)
        val label = a.getText(0)
        a.recycle()
        avatarImageView = AppCompatImageView(context).apply {
            foreground = ContextCompat.getDrawable(context, R.drawable.bg_avatar_text_view_image_frame)
        }

        // With 16dp start padding and 12dp top and bottom padding, this frame measures 48dp wide
        // and 56dp tall around the 32dp image. It has no end padding because the 8dp constraint
        // margin below supplies the gap.
        avatarFrame = FrameLayout(context).apply {
            // Both frames need ids because ConstraintSet addresses views only by id.
            id = ViewCompat.generateViewId()
            setPaddingRelative(sixteenDp, twelveDp, 0, twelveDp)
            addView(avatarImageView, thirtyTwoDp, thirtyTwoDp)
        }
        addView(avatarFrame)
        val textView = AppCompatTextView(context).apply {
            setPaddingRelative(sixteenDp, sixDp, sixteenDp, sixDp)
            setBackgroundResource(R.drawable.bg_avatar_text_view_text_frame)
            gravity = Gravity.CENTER_VERTICAL
            text = label
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColor(0xFF666666.toInt())
        }

        textFrame = FrameLayout(context).apply {
            id = ViewCompat.generateViewId()
            setPaddingRelative(0, twelveDp, sixteenDp, twelveDp)
            addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        addView(textFrame, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
        val c = ConstraintSet()
        // Cloning has to come after both frames are added, since the set copies only the children
        // present at that moment.
        c.clone(this)

        c.connect(avatarFrame.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        // Linking the avatar's end to the text's start, and the text's start back to the avatar's
        // end, makes the two frames a horizontal chain. The text frame, sized MATCH_CONSTRAINT,
        // takes the width the avatar leaves.
        c.connect(avatarFrame.id, ConstraintSet.END, textFrame.id, ConstraintSet.START, 0)
        c.connect(avatarFrame.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        c.connect(avatarFrame.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)

        c.connect(textFrame.id, ConstraintSet.START, avatarFrame.id, ConstraintSet.END, eightDp)
        c.connect(textFrame.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        c.connect(textFrame.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        c.connect(textFrame.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)

        c.constrainedWidth(textFrame.id, true)
        c.constrainedHeight(textFrame.id, true)

        c.applyTo(this)

        setBackgroundResource(R.drawable.bg_avatar_text_view)
    }
}
