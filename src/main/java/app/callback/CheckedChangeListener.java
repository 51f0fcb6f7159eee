package app.callback;

import android.widget.CompoundButton;

/**
 * Checked-change callback of the data-binding classes: forwards a check change to the binding with the id
 * of the expression that was bound to it.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CheckedChangeHandler mListener;
    final int mSourceId;

    public CheckedChangeListener(CheckedChangeHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
        mListener.onCheckedChanged(mSourceId, callbackArg_0, callbackArg_1);
    }

    public interface CheckedChangeHandler {
        void onCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1);
    }
}
