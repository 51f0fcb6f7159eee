/*
 * Shows a progress spinner with an optional message, set through fragment arguments. The arguments
 * are read in onCreate and applied when the view is built. The message comes from text or a
 * resource id, and the spinner can be hidden so that only the text shows.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.intel.sharehub.R;

public class ProgressBarFragment extends HelperFragment {

    /**
     * Both keys derive from the full class name; hideProgressKey is fragmentTag plus a suffix.
     */
    public static final String fragmentTag = ProgressBarFragment.class.getName() + ".FRAGMENT_TAG";
    public static final String hideProgressKey = fragmentTag + ".BUNDLE_HIDE_PROGRESS";

    private int messageResId;
    private CharSequence message;
    private boolean hideProgress;

    /**
     * hideProgress is unboxed when stored, so it must not be null. A null message is allowed and
     * is stored as null.
     */
    public static ProgressBarFragment newInstance(CharSequence message, Boolean hideProgress) {
        ProgressBarFragment fragment = new ProgressBarFragment();

        Bundle args = new Bundle();
        args.putCharSequence("com.garlevio.android.voicestorm.Message", message);
        args.putBoolean(hideProgressKey, hideProgress);
        fragment.setArguments(args);

        return fragment;
    }

    public static ProgressBarFragment newEmptyInstance() {
        return new ProgressBarFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getSafeArguments();
        message = args.getCharSequence("com.garlevio.android.voicestorm.Message");
        // A missing flag reads as false, which shows the spinner. A missing resource id reads as
        // 0, which means none.
        hideProgress = args.getBoolean(hideProgressKey, false);
        messageResId = args.getInt("com.garlevio.android.voicestorm.ResId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_progress_bar, container, false);

        TextView messageTextView = (TextView)viewRoot.findViewById(R.id.progress_bar_message);
        ProgressBar progressBar = (ProgressBar)viewRoot.findViewById(R.id.progress_bar);
        // Text takes precedence over the resource id. With neither, the layout's own text is left
        // in place.
        if (message != null) {
            messageTextView.setText(message);
        } else if (messageResId != 0) {
            messageTextView.setText(messageResId);
        }
        progressBar.setVisibility(hideProgress ? View.GONE : View.VISIBLE);

        return viewRoot;
    }

}
