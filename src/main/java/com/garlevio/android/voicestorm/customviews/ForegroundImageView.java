package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * An image view whose foreground (an overlay drawn over the image) is set from a drawable resource.
 */
public class ForegroundImageView extends AppCompatImageView {

    public ForegroundImageView(Context context) {
        super(context);
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForegroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Resource 0 removes the foreground. */
    public void setForegroundResource(int drawableRes) {
        setForeground(drawableRes == 0 ? null : ContextCompat.getDrawable(getContext(), drawableRes));
    }
}
