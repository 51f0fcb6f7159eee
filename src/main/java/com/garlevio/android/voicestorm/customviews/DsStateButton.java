/*
 * A DsButton that shows one of several looks, chosen by an integer current state. setStates must
 * come first, because each per-state setter checks its array's length against the states array and
 * throws on a mismatch. setCurrentState applies the text, text colour, background and icon for the
 * new state only when the state changes. Background tinting from DsButton is turned off.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.core.graphics.drawable.DrawableCompat;

import app.util.Utilities;

/**
 * Button that shows different text, colors, backgrounds and icons depending on its current state.
 * Set the states as an array of ints first, then assign arrays with one item per state.
 */
public class DsStateButton extends DsButton {
    /**
     * Boxed Integer rather than int so the array can be passed to checkStateCount as an Object[].
     */
    private Integer[] colors;
    /**
     * Used directly as the index into every per-state array, so it must lie between 0 and the
     * array length minus 1; it starts at 0.
     */
    private int currentState;
    private Drawable[] icons;
    private LayerDrawable[] drawables;
    private String[] texts;
    /**
     * Only its length is read, by checkStateCount; its values are never compared with
     * currentState.
     */
    private int[] states;

    public DsStateButton(Context context) {
        super(context);
    }

    public DsStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsStateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With three states, passing two colours throws "Integer[] needs to have 3 items"; calling any
     * array setter before setStates throws as well.
     */
    public void checkStateCount(Object[] items) {
        if (states == null) {
            throw new RuntimeException(
                "There are no states yet. Make sure you have called setStates(int[] states) first.");
        }
        if (items.length != states.length) {
            throw new RuntimeException(
                items.getClass().getSimpleName() + " needs to have " + states.length + " items");
        }
    }

    protected void applyStateResources() {
        if (colors != null) setTextColor(colors[getCurrentState()]);
        if (texts != null) setText(texts[getCurrentState()]);
        if (drawables != null) setBackground(drawables[getCurrentState()]);
        // The icon branch also reads colors for the tint, so colors must be set whenever icons
        // are.
        if (icons != null) {
            final Drawable drawable = icons[getCurrentState()];
            // Scale the icon down to 62% of its intrinsic size
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.62),
                (int) (drawable.getIntrinsicHeight() * 0.62));
            Drawable wrapped = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(wrapped, colors[getCurrentState()]);
            // setCompoundDrawables uses the bounds set above rather than the intrinsic size.
            setCompoundDrawables(wrapped, null, null, null);
            setCompoundDrawablePadding(Utilities.dpToPx(getContext(), 4.0F));
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Both minimums are cleared: setMinHeight sets the TextView limit and setMinimumHeight the
        // View limit.
        setMinHeight(0);
        setMinimumHeight(0);
        setAllCaps(false);
    }

    public void setColorForStates(Integer[] colors) {
        checkStateCount(colors);
        this.colors = colors;
    }

    public void setCurrentState(int state) {
        // Because currentState starts at 0, calling setCurrentState(0) first applies nothing;
        // resources appear only once the state changes to a different value.
        if (currentState != state) {
            currentState = state;
            applyStateResources();
        }
    }

    public void setDrawableForStates(LayerDrawable[] drawables) {
        checkStateCount(drawables);
        this.drawables = drawables;
    }

    public void setIconForStates(Drawable[] icons) {
        checkStateCount(icons);
        this.icons = icons;
    }

    public void setStates(int[] states) {
        // Arrays set earlier are not checked again against the new length.
        this.states = states;
    }

    public void setTextForStates(String[] texts) {
        checkStateCount(texts);
        this.texts = texts;
    }

    @Override protected void applyTint() {
        // no background tinting for state buttons
    }
}
