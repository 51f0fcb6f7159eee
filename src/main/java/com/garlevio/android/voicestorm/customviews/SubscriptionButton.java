/*
 * A DsStateButton with four states: default, subscribed, unsubscribed and assigned. Each state
 * takes its drawable, text color, text and optional icon from the same index of static arrays that
 * every button shares. Each constructor calls readAttributes, which reads the accent color and
 * flags, builds the shared arrays once, registers them with the base class, sets the default state
 * and then applies the flags. The assigned state disables the button, and toggle switches only
 * between subscribed and unsubscribed.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.intel.sharehub.R;

import app.ui.AttrIds;

import app.util.Utilities;

import app.util.ViewUtils;

public class SubscriptionButton extends DsStateButton {

    /**
     * Each button overwrites this value, but the shared drawables and colors are built with the
     * value held by the first button that builds them.
     */
    private static Integer accentColor;

    private static LayerDrawable assignedDrawable;
    private static LayerDrawable subscribeDrawable;
    private static LayerDrawable subscribedDrawable;

    /**
     * Each state value equals its index in STATES and in every per-state array.
     */
    private static int STATE_DEFAULT         = 0;
    private static int STATE_SUBSCRIBED   = 1;
    private static int STATE_UNSUBSCRIBED = 2;
    private static int STATE_ASSIGNED       = 3;

    private static final int[] STATES       = { STATE_DEFAULT, STATE_SUBSCRIBED, STATE_UNSUBSCRIBED, STATE_ASSIGNED };
    private static String[] stateTexts;
    private static LayerDrawable[] stateDrawables;
    private static Integer[] stateColors;
    private static Drawable[] stateIcons;

    public SubscriptionButton(Context context) {
        super(context);

        readAttributes(context, null, 0);
    }

    protected void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.subscriptionButton, defStyleAttr, 0);

        // Attribute 0 is the accent color and falls back to the theme color.
        accentColor = a.getInt(0, ViewUtils.getThemeColor(this));

        // the drawables are shared by all buttons and only built once
        if (assignedDrawable == null || subscribeDrawable == null || subscribedDrawable == null) {
            LayerDrawable d = (LayerDrawable) Utilities.getDrawableSafe(getContext(), R.drawable.ic_subscribed);
            GradientDrawable rect = (GradientDrawable) d.findDrawableByLayerId(R.id.subscribed);
            // Draws a 1dp accent-colored stroke on the subscribed layer of ic_subscribed.
            rect.setStroke(Utilities.dpToPx(getContext(), 1.0f), accentColor);

            assignedDrawable = (LayerDrawable) Utilities.getDrawableSafe(getContext(), R.drawable.ic_assigned);
            subscribeDrawable = (LayerDrawable) Utilities.getDrawableSafe(getContext(), R.drawable.ic_subscribe);
            subscribedDrawable = (LayerDrawable) Utilities.getDrawableSafe(getContext(), R.drawable.ic_subscribed);

            subscribeDrawable.setTint(accentColor);

            // The index order matches STATES: default and unsubscribed share the subscribe
            // drawable.
            stateDrawables = new LayerDrawable[]{
                    subscribeDrawable,
                    subscribedDrawable,
                    subscribeDrawable,
                    assignedDrawable,
            };

            // White for default and unsubscribed, the accent color for subscribed, and the
            // disabled color for assigned.
            stateColors = new Integer[] {
                    ContextCompat.getColor(getContext(), R.color.white),
                    accentColor,
                    ContextCompat.getColor(getContext(), R.color.white),
                    ContextCompat.getColor(getContext(), R.color.disabled)
            };
            // The resource array must hold one text per state in STATES order.
            stateTexts = getResources().getStringArray(R.array.subscription_state);

            // The assigned state has no icon.
            stateIcons = new Drawable[] {
                ContextCompat.getDrawable(getContext(), R.drawable.ic_add),
                ContextCompat.getDrawable(getContext(), R.drawable.ic_done_white),
                ContextCompat.getDrawable(getContext(), R.drawable.ic_add),
                    null
            };
        }
        setStates(STATES);
        setDrawableForStates(stateDrawables);
        setColorForStates(stateColors);
        setTextForStates(stateTexts);

        // The state is set only after all per-state resources have been registered above.
        setCurrentState(STATE_DEFAULT);

        // The subscribed flag is applied before the assigned flag, so a button with both flags
        // ends up assigned.
        if (a.getBoolean(2, false)) { //check/pubSub
            setIsSubscribed(true);
        }
        if (a.getBoolean(1, false)) { // isAssigned
            setIsAssigned(true);
        }
        if (a.getBoolean(3,false)) { // stateIcon
            setStateIcon(true);
        }
        a.recycle();

    }

    @Override
    protected void applyStateResources() {
        super.applyStateResources();
        // Assigned disables the button, and every other state enables it again.
        if (getCurrentState() == STATE_ASSIGNED) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }

    public SubscriptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public SubscriptionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs, defStyleAttr);
    }

    public boolean isSubscribed() {
        return this.getCurrentState() == STATE_SUBSCRIBED;
    }

    public void setIsAssigned(boolean isAssigned) {
        // Passing false keeps the current state, so this call never leaves the assigned state.
        setCurrentState(isAssigned ? STATE_ASSIGNED : getCurrentState());
    }

    public void setIsSubscribed(boolean pub) {
        // Passing false gives unsubscribed, not default.
        setCurrentState(pub ? STATE_SUBSCRIBED : STATE_UNSUBSCRIBED);
    }

    public void setStateIcon(boolean mStateIcon) {
        // Passing false hands null to the base class in place of the icon array.
        setIconForStates(mStateIcon ? stateIcons : null);
    }

    public void toggle() {
        // Assigned stays assigned, and subscribed becomes unsubscribed. Default and unsubscribed
        // both become subscribed, so a fresh button in state 0 toggles to 1.
        setCurrentState(getCurrentState() != STATE_ASSIGNED ? (getCurrentState() == STATE_SUBSCRIBED ? STATE_UNSUBSCRIBED : STATE_SUBSCRIBED) : STATE_ASSIGNED);
    }
}
