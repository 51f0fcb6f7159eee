/*
 * Six-box PIN entry widget. The visible boxes only display characters: a box that gains focus
 * hands focus and the soft keyboard to a hidden input. Changes to the hidden input's text are
 * copied into the boxes, one upper-cased character per box. Delete presses trim the hidden input.
 * When the input reaches six characters that differ from the last reported PIN, the keyboard is
 * hidden and the listener receives the PIN.
 */
package com.garlevio.android.voicestorm.settings;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.intel.sharehub.R;

public class PINView extends LinearLayout implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    private EditText[] pinViews;
    private EditText hiddenInput;
    /**
     * Last PIN passed to the listener, compared against so the same six characters are not
     * reported twice.
     */
    private String pin;
    /**
     * setListener has to be called before a full PIN can be typed, because onTextChanged calls
     * this listener directly.
     */
    private PinEnteredListener listener;

    public PINView(Context context) {
        this(context, null);
    }

    public PINView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PINView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PINView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void hideKeyboard(EditText pinView) {
        if (pinView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pinView.getWindowToken(), 0);
    }

    private void initViews() {
        View root = View.inflate(getContext(), R.layout.pin_view, this);
        // Array order follows pin0 to pin5, so index i shows character i of the hidden input.
        pinViews = new EditText[6];
        pinViews[0] = root.findViewById(R.id.pin0);
        pinViews[1] = root.findViewById(R.id.pin1);
        pinViews[2] = root.findViewById(R.id.pin2);
        pinViews[3] = root.findViewById(R.id.pin3);
        pinViews[4] = root.findViewById(R.id.pin4);
        pinViews[5] = root.findViewById(R.id.pin5);
        hiddenInput = root.findViewById(R.id.pin_hidden);
        for (EditText pinView : pinViews) {
            // Every box shares this object as its listener; onFocusChange and onKey tell the
            // sources apart by view id.
            pinView.setOnFocusChangeListener(this);
            pinView.setOnKeyListener(this);
        }
        hiddenInput.addTextChangedListener(this);
        hiddenInput.setOnKeyListener(this);
    }

    private void setFocus(EditText pinView) {
        if (pinView != null) {
            // The view is made focusable before requestFocus, since a view that cannot take focus
            // ignores the request.
            pinView.setFocusable(true);
            pinView.setFocusableInTouchMode(true);
            pinView.requestFocus();
        }
    }

    public void setFocus() {
        // Focusing the first box ends up redirecting focus to the hidden input through
        // onFocusChange.
        if (pinViews != null && pinViews[0] != null) {
            setFocus(pinViews[0]);
        }
    }

    private void showKeyboard(EditText pinView) {
        if (pinView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(pinView, 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if ((id == R.id.pin0 || id == R.id.pin1 || id == R.id.pin2 || id == R.id.pin3 || id == R.id.pin4
                || id == R.id.pin5) && hasFocus) {
            // the visible boxes hand their focus to the hidden input
            setFocus(hiddenInput);
            // The keyboard is requested explicitly because moving focus programmatically does not
            // necessarily raise it.
            showKeyboard(hiddenInput);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Keys on the visible boxes keep their default handling; only the hidden input's
            // delete key is handled here.
            if (v.getId() != R.id.pin_hidden) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                int size = hiddenInput.length();
                if (size > 0) {
                    // Example: with "A1B" in the hidden input, size is 3, box 2 is cleared and the
                    // text becomes "A1", which runs onTextChanged again.
                    pinViews[size - 1].setText("");
                    hiddenInput.setText(hiddenInput.getText().subSequence(0, size - 1));
                }
                // Delete is consumed even on empty input, so it goes no further.
                return true;
            }
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        int size = text.length();
        if (size != 0) {
            // Only the newest character is written. Example: "a1b" puts "B" in box 2 and clears
            // boxes 3 to 5, while boxes 0 and 1 keep their text.
            pinViews[size - 1].setText("" + Character.toUpperCase(text.charAt(size - 1)));
            for (int i = size; i < pinViews.length; i++) {
                pinViews[i].setText("");
            }
            if (size == 6 && !TextUtils.equals(text, pin)) {
                hideKeyboard(pinViews[size - 1]);
                // A complete pin is reported once; the same six characters again are not resent.
                pin = text.toString();
                // The keyboard is hidden before the callback runs, so the listener's work starts
                // with the keyboard already dismissed.
                listener.onPinEntered(pin);
            }
        } else {
            // Empty text clears box 0 only; the other boxes are left as they are.
            pinViews[0].setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setListener(PinEnteredListener listener) {
        this.listener = listener;
    }

    public interface PinEnteredListener {
        void onPinEntered(String pin);
    }
}
