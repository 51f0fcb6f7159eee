/*
 * Sets up a four-state button for quick poll choices. The first construction loads a drawable and
 * a text color for each state into static fields shared by every instance; selected drawables are
 * tinted with the theme color or gray. Every constructor then registers the keys, drawables and
 * colors with the base state button and applies the theme's active or inactive flags.
 * setActiveState and setInactiveState pick a key, and toggle flips within the active or inactive
 * pair.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.customviews.DsStateButton;
import com.intel.sharehub.R;

import app.ui.AttrIds;

import app.util.Utilities;
import app.util.ViewUtils;

/**
 * A button that controls and keeps track of its own states such as whether it is currently active/inactive, selected/unselected.
 *
 * It extends DsStateButton and assigns 4 drawables to its states.
 * The "state" of this button is referring to the state of the DsStateButton
 * Each one of these drawables is differentiated by a state key. This button will know which drawable
 * needs to be displayed based on the state key
 */
public class QuickPollButton extends DsStateButton {

    /**
     * Keys registered with the base button. Index i of stateDrawables and stateColors belongs to
     * key i.
     */
    private static final int[] stateKeys = {
            0, 1, 2, 3
    };

    /**
     * These are static, so the first button builds them and every later instance shares them. The
     * theme color captured then is reused for all later buttons.
     */
    private static LayerDrawable inactiveUnselectedDrawable;
    private static LayerDrawable activeSelectedDrawable;
    private static LayerDrawable activeUnselectedDrawable;
    private static LayerDrawable inactiveSelectedDrawable;

    private static LayerDrawable[] stateDrawables;
    private static Integer[] stateColors;

    public QuickPollButton(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public QuickPollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public QuickPollButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    protected void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        // The arrays are rebuilt only while one of the four drawables is still null, so normally
        // only the first construction loads resources.
        if(inactiveUnselectedDrawable == null || activeSelectedDrawable == null || activeUnselectedDrawable == null || inactiveSelectedDrawable == null) {
            LayerDrawable layerDrawable = (LayerDrawable) Utilities.getDrawableSafe(getContext(), R.drawable.quick_poll_active_unselected);
            ((GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.layer)).setStroke(Utilities.dpToPx(getContext(), 1), ViewUtils.getThemeColor(this));
            inactiveUnselectedDrawable = (LayerDrawable) Utilities.getDrawableSafe(getContext(), R.drawable.quick_poll_inactive_unselected);
            activeSelectedDrawable = (LayerDrawable) Utilities.getDrawableSafe(getContext(), R.drawable.quick_poll_active_selected);
            activeUnselectedDrawable = (LayerDrawable) Utilities.getDrawableSafe(getContext(), R.drawable.quick_poll_active_unselected);
            inactiveSelectedDrawable = (LayerDrawable) Utilities.getDrawableSafe(getContext(), R.drawable.quick_poll_inactive_selected);

            activeSelectedDrawable.setTint(ViewUtils.getThemeColor(this));
            inactiveSelectedDrawable.setTint(getResources().getColor(R.color.primary_gray));

            // Order must match stateKeys: key 0 is inactive selected, 1 inactive unselected, 2
            // active selected, 3 active unselected.
            stateDrawables = new LayerDrawable[]{
                    inactiveSelectedDrawable,
                    inactiveUnselectedDrawable,
                    activeSelectedDrawable,
                    activeUnselectedDrawable
            };

            // Text colors in key order: white for keys 0 and 2, the disabled color for key 1, and
            // the theme color for key 3.
            stateColors = new Integer[] {
                    ContextCompat.getColor(getContext(), R.color.white),
                    ContextCompat.getColor(getContext(), R.color.disabled),
                    ContextCompat.getColor(getContext(), R.color.white),
                    ViewUtils.getThemeColor(this)
            };
        }

        // These are registered on every instance even though the arrays are shared, because each
        // base button keeps its own state setup.
        setStates(stateKeys);
        setDrawableForStates(stateDrawables);
        setColorForStates(stateColors);

        // Attribute index 0 is read as an active flag and index 1 as an inactive flag; both
        // default to false.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AttrIds.QUICK_POLL_BUTTON, defStyleAttr, 0);

        if (typedArray.getBoolean(0, false)) {
            setActiveState(true);
        }
        // When both flags are set the inactive call runs last, leaving key 1.
        if (typedArray.getBoolean(1, false)) {
            setInactiveState(true);
        }
        // The TypedArray must be recycled once the values are read, as the platform requires.
        typedArray.recycle();
    }

    // Setters for buttons
    public void setActiveState(boolean isSelected) {
        // true selects key 3 and false selects key 2.
        setCurrentState(isSelected ? 3 : 2);
    }

    public void setInactiveState(boolean disabled) {
        // true selects key 1 and false selects key 0.
        setCurrentState(disabled ? 1 : 0);
    }

    // Swap the buttons state
    public void toggle() {
        // Swaps 0 with 1 and 2 with 3, staying within the same pair. An unknown current key falls
        // through to 0.
        int currentState = 0;
        switch (getCurrentState()) {
            case 0:
                currentState = 1;
                break;
            case 1:
                currentState = 0;
                break;
            case 2:
                currentState = 3;
                break;
            case 3:
                currentState = 2;
                break;
        }
        setCurrentState(currentState);
    }

}
