/*
 * Wraps one content view and can lay a progress overlay over it, with either a spinning or a
 * horizontal bar and an optional message. The constructor inflates the overlay and adds it hidden.
 * addView records the content child. show() hides the soft keyboard, raises the overlay and
 * disables the whole content tree; hide() removes the overlay and re-enables it. The mode and
 * message survive state saving through SavedState.
 */
package com.garlevio.android.voicestorm.customlayouts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.intel.sharehub.R;

import java.util.ArrayDeque;
import java.util.Queue;

public class ProgressLayout extends FrameLayout {
    private View progressBlock, targetView;
    private ViewGroup progressTextContainer;
    private TextView progressText;
    private ProgressBar progressBar, horizontalProgressBar;

    /**
     * Either MODE_ constant; it is stored even when setMode gets another value, but then no bar
     * visibility changes.
     */
    private int mode = MODE_PROGRESS_CIRCLE;

    private CharSequence message;
    public final static int MODE_PROGRESS_BAR_HORIZONTAL = 0, MODE_PROGRESS_CIRCLE = 1;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    private void initViews() {
        // Inflated with no parent and added through addView, where the equals check keeps it from
        // being recorded as the content view.
        progressBlock = inflate(getContext(), R.layout.layout_progress_block_view, null);
        progressText = progressBlock.findViewById(R.id.progress_text);
        progressBar = progressBlock.findViewById(R.id.progress_bar);
        horizontalProgressBar = progressBlock.findViewById(R.id.progress_bar_horizontal);
        progressTextContainer = progressBlock.findViewById(R.id.progress_bar_text_container);

        progressText.setVisibility(View.GONE);
        progressBlock.setVisibility(View.GONE);
        horizontalProgressBar.setVisibility(View.GONE);
        progressTextContainer.setVisibility(View.GONE);

        addView(progressBlock);
        setSaveEnabled(true);
    }

    /**
     * Looks only at direct children; a container whose children are all GONE or INVISIBLE counts
     * as empty.
     */
    private boolean hasVisibleChild(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables or disables every descendant without recursion, queueing each child ViewGroup so its
     * own children are reached later.
     */
    private void setChildrenEnabled(ViewGroup viewGroup, boolean enable) {
        Queue<ViewGroup> processedViews = new ArrayDeque<>(); // breadth-first walk over all descendants
        processedViews.add(viewGroup);
        ViewGroup vg;
        while (processedViews.peek() != null) {
            vg = processedViews.remove();
            for (int i = 0; i < vg.getChildCount(); i++) {
                vg.getChildAt(i).setEnabled(enable);
                if (vg.getChildAt(i) instanceof  ViewGroup) {
                    processedViews.add((ViewGroup)vg.getChildAt(i));
                }
            }
        }
    }

    public void hide() {
        this.progressBlock.setVisibility(View.GONE);
        setTargetViewEnabled(true); // enable all views, even ones that weren't enabled previously
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Every other child added through this overload replaces the stored content view, so the
        // last one wins.
        if (!child.equals(this.progressBlock)) {
            this.targetView = child;
        }
        super.addView(child, params);
    }

    /**
     * @param mode ProgressLayout.MODE_PROGRESS_BAR_HORIZONTAL or ProgressLayout.MODE_PROGRESS_CIRCLE
     * @return this layout
     */
    public ProgressLayout setMode(int mode) {
        this.mode = mode;
        // Makes exactly one of the two bars visible; a value outside both constants leaves the
        // current bars as they are.
        switch (mode) {
            case MODE_PROGRESS_BAR_HORIZONTAL:
                this.horizontalProgressBar.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                break;
            case MODE_PROGRESS_CIRCLE:
                this.progressBar.setVisibility(View.VISIBLE);
                this.horizontalProgressBar.setVisibility(View.GONE);
                break;
        }
        return this;
    }

    public ProgressLayout setMessage(CharSequence message) {
        this.message = message;
        // Null and empty messages both clear and hide the text, so no empty line takes space in
        // the overlay.
        if (!TextUtils.isEmpty(message)) {
            this.progressText.setText(message);
            this.progressText.setVisibility(View.VISIBLE);
        } else {
            this.progressText.setText(null);
            this.progressText.setVisibility(View.GONE);
        }
        return this;
    }

    public void show() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the keyboard before the content is disabled, so it doesn't stay open over the
        // overlay.
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

        this.progressBlock.setVisibility(View.VISIBLE);
        this.progressBlock.requestFocus();
        // Raises the overlay above the content view, which may have been added after it.
        this.progressBlock.bringToFront();

        // The text container is shown only when at least one of its children is VISIBLE, for
        // example after a non-empty setMessage.
        this.progressTextContainer.setVisibility(hasVisibleChild(this.progressTextContainer) ? View.VISIBLE : View.GONE);
        setTargetViewEnabled(false); // disable all views, especially any EditTexts that could launch IME (keyboard)
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // States from another class are passed straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Reapplies through the setters, so the text and bar visibility are rebuilt and not just
        // the fields.
        setMessage(savedState.savedMessage);
        setMode(savedState.savedMode);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());

        savedState.savedMode = mode;
        savedState.savedMessage = message;
        return savedState;
    }

    public void setTargetViewEnabled(boolean enable) {
        if (this.targetView != null) {
            this.targetView.setEnabled(enable);
            if (this.targetView instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) this.targetView, enable);
            }
        }
    }

    /**
     * Parcel layout: the superclass state, then the mode int, then a 0/1 flag, followed by the
     * message only when the flag is 1. The parcel constructor reads in the same order.
     */
    static class SavedState extends BaseSavedState {
        int savedMode;
        CharSequence savedMessage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.savedMode);
            if (this.savedMessage == null) {
                out.writeInt(0);
            } else {
                out.writeInt(1);
                TextUtils.writeToParcel(this.savedMessage, out, flags);
            }
        }

        private SavedState(Parcel in) {
            super(in);
            this.savedMode = in.readInt();
            int hasMessage = in.readInt();
            if (hasMessage != 0) {
                this.savedMessage = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            }
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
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
