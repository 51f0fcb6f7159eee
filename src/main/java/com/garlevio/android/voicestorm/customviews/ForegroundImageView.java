package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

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

    /** The foreground drawn centred at the given size in pixels; resource 0 removes it. */
    public void setForegroundResource(int drawableRes, int width, int height) {
        Drawable drawable = drawableRes == 0 ? null : ContextCompat.getDrawable(getContext(), drawableRes);
        if (drawable == null) {
            setForeground(null);
            return;
        }
        LayerDrawable layer = new LayerDrawable(new Drawable[]{drawable});
        layer.setLayerSize(0, width, height);
        layer.setLayerGravity(0, Gravity.CENTER);
        setForeground(layer);
    }
}
