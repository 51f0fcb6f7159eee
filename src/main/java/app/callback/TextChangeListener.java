package app.callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Text-changed callback of the data-binding classes: forwards a text change to the binding with the id
 * of the expression that was bound to it.
 */
public final class TextChangeListener implements TextViewBindingAdapter.OnTextChanged {

    final TextChangeCallback mListener;
    final int mSourceId;

    public TextChangeListener(TextChangeCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        mListener.onTextChanged(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
    }

    public interface TextChangeCallback {
        void onTextChanged(int sourceId, CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3);
    }
}
