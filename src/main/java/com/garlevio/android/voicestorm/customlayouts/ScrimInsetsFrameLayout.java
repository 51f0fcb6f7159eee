/*
 * Draws a scrim drawable over the strips covered by the system window insets, such as the status
 * bar and navigation bar areas. The constructor reads the drawable from the insetForeground
 * attribute and registers an insets listener. That listener stores the insets, turns drawing on
 * only when there is something to paint, and consumes the insets so the children don't receive
 * them again. draw() then paints four strips after the children.
 */
package com.garlevio.android.voicestorm.customlayouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.intel.sharehub.R;


public class ScrimInsetsFrameLayout extends FrameLayout {
    private Rect insets;
    private Drawable scrim;
    private Rect scrimRect = new Rect();

    public ScrimInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyleAttr, R.style.Widget_Design_ScrimInsetsFrameLayout);
        this.scrim = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
        a.recycle();
        // Drawing stays off until the insets listener finds non-empty insets and a scrim.
        this.setWillNotDraw(true);
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                if(insets == null) {
                    insets = new Rect();
                }

                // Overwrites the same Rect on each pass, so only the latest insets are kept.
                insets.set(windowInsetsCompat.getSystemWindowInsetLeft(), windowInsetsCompat.getSystemWindowInsetTop(), windowInsetsCompat.getSystemWindowInsetRight(), windowInsetsCompat.getSystemWindowInsetBottom());
                setWillNotDraw(insets.isEmpty() || scrim == null);
                ViewCompat.postInvalidateOnAnimation(ScrimInsetsFrameLayout.this);
                // Consuming the insets here stops them from being passed on to the children.
                return windowInsetsCompat.consumeSystemWindowInsets();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        if (this.insets != null && this.scrim != null) {
            int saveCount = canvas.save();
            // Shifts by the scroll so the strips stay fixed to the view's edges while its content
            // scrolls.
            canvas.translate(this.getScrollX(), this.getScrollY());
            // The top and bottom strips span the full width, while the side strips fill only the
            // height between them, so the corners are not painted twice. For example, with
            // 1080×1920 and insets of 63 at the top and 126 at the bottom, the top strip is rows
            // 0–63, the bottom strip is 1794–1920, and the side strips cover 63–1794.
            this.scrimRect.set(0, 0, width, this.insets.top);
            this.scrim.setBounds(this.scrimRect);
            this.scrim.draw(canvas);
            this.scrimRect.set(0, height - this.insets.bottom, width, height);
            this.scrim.setBounds(this.scrimRect);
            this.scrim.draw(canvas);
            this.scrimRect.set(0, this.insets.top, this.insets.left, height - this.insets.bottom);
            this.scrim.setBounds(this.scrimRect);
            this.scrim.draw(canvas);
            this.scrimRect.set(width - this.insets.right, this.insets.top, width, height - this.insets.bottom);
            this.scrim.setBounds(this.scrimRect);
            this.scrim.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(this.scrim != null) {
            // Registers this view as the drawable's callback while attached, so invalidations from
            // the scrim redraw the layout; it is cleared again on detach.
            this.scrim.setCallback(this);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(this.scrim != null) {
            this.scrim.setCallback(null);
        }

    }
}
