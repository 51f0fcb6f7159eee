/*
 * A compound view that inflates a data-bound layout and passes a creator's user overview and a
 * date straight to the binding. In the layout editor it instead adds a placeholder label with an
 * icon and leaves binding null, so setDate and setUserOverview need a runtime inflation.
 * formatDate is a static formatter that returns an empty string for a null date.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.intel.sharehub.R;

import app.databinding.CreatorViewBinding;
import app.util.DateUtils;

import java.util.Date;

import widget.TextViewBuilder;

public class CreatorView extends LinearLayout {

    private CreatorViewBinding binding;

    public CreatorView(Context context) {
        this(context, null);
    }

    public CreatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other constructors chain here, so the layout is built once per instance.
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (!isInEditMode()) {
            // Passing true attaches the inflated layout as children of this LinearLayout.
            binding = CreatorViewBinding.inflate(inflater, this, true);
        } else {
            TextView textView = new TextViewBuilder(getContext()).build();
            textView.setText(CreatorView.class.getSimpleName());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setCompoundDrawablePadding(15);
            textView.setCompoundDrawablesWithIntrinsicBounds
                    (ContextCompat.getDrawable(getContext(), R.drawable.channel_drupal)
                            , null, null, null);
            addView(textView);
        }
    }

    /**
     * Formats with the application instance as the context rather than a view's context.
     */
    public static CharSequence formatDate(Date date) {
        if (date != null) {
            return DateUtils.formatDate(VoiceStormApp.instance, date.getTime());
        } else {
            return "";
        }
    }

    public void setDate(Date date) {
        binding.setDate(date);
    }

    public void setUserOverview(DsApiUserOverview overview) {
        binding.setCreator(overview);
    }
}
