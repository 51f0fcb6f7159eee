/*
 * A NumberPicker that keeps its selected value across state save and restore through its own
 * SavedState, without saving or restoring its child views. onSaveInstanceState wraps the
 * superclass state together with getValue() in a SavedState. onRestoreInstanceState unwraps it,
 * restores the superclass state, then calls setValue with the saved number. The two dispatch
 * overrides limit saving and restoring to this view alone.
 */
package com.garlevio.android.voicestorm;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.NumberPicker;

/**
 * A {@link NumberPicker} that saves and restores only its own state, keeping
 * the selected value, instead of dispatching to its children.
 */
@TargetApi(11)
public class FixedNumberPicker extends NumberPicker {

    public FixedNumberPicker(Context context) {
        super(context, null);
    }

    public FixedNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Saves only this view's own state, not that of its children.
     * @param container Sparse array to receive saved state.
     */
    @Override
    @SuppressWarnings("NullableProblems")
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Child views get no entries of their own in the container; the picker's value is carried
        // only by SavedState.
        dispatchFreezeSelfOnly(container);
    }


    @Override
    @SuppressWarnings("NullableProblems")
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable state = super.onSaveInstanceState();
        // The value is stored beside the superclass state, so a picker at 7 saves a SavedState
        // holding 7.
        return new SavedState(state, getValue());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects state produced by onSaveInstanceState above; any other Parcelable type
        // throws ClassCastException.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Runs after the superclass restore, so the saved value is applied last.
        setValue(ss.getValue());
    }

    /**
     * Saved state holding the picker's current value.
     */
    protected static class SavedState extends View.BaseSavedState {
        private final int value;

        private SavedState(Parcelable superState, int value) {
            super(superState);
            this.value = value;
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads the int in the same position where writeToParcel wrote it, after the
            // superclass state.
            value = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(value);
        }

        public int getValue() {
            return value;
        }

        /**
         * The framework rebuilds SavedState from a Parcel through this creator and the Parcel
         * constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
