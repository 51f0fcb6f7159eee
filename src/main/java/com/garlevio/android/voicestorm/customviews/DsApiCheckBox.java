package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * {@link AppCompatCheckBox} that supplies its own content description to accessibility events,
 * with a separate description for the checked state.
 */
public class DsApiCheckBox extends AppCompatCheckBox {
    private CharSequence contentDescription;
    private CharSequence checkedStateDescription;

    public DsApiCheckBox(Context context) {
        super(context);
    }

    public DsApiCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsApiCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Click events carry no description; all other events get the checked-state description
     * when checked and set, otherwise the regular content description.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            // checking the checkbox should not read out loud
            event.setContentDescription(null);
        } else {
            // If the box is checked but no checked-state description was set, the regular
            // description is used. Both may be null, which leaves the event with no description.
            event.setContentDescription(isChecked() && checkedStateDescription != null ?
                    checkedStateDescription : contentDescription);
        }
    }

    /**
     * Only stores the given value; it is applied in onInitializeAccessibilityEvent.
     */
    @Override
    public void setContentDescription(CharSequence characterSequence) {
        // Super is not called, so the view's own content description is never updated. Only the
        // accessibility events built in onInitializeAccessibilityEvent carry this value.
        this.contentDescription = characterSequence;
    }

    /**
     * This description is used only while the box is checked.
     */
    public void setContentDescriptionForCheckedState(String contentDescription) {
        this.checkedStateDescription = contentDescription;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Clearing the class name and the checkable flag stops the node from being reported as a
        // checkable CheckBox.
        info.setClassName(null);
        info.setCheckable(false);
    }
}
