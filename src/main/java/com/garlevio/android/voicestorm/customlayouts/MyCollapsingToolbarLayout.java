/*
 * Draws its own copy of the page's logo and title and slides, scales and recolours them from their
 * positions in the expanded header to the matching spots in the pinned Toolbar as the parent
 * AppBarLayout scrolls. setTitle finds the expanded title view in the header by id and hides the
 * Toolbar's own logo and title views. onLayout then measures both ends into a LogoHelper and a
 * TitleHelper. onOffsetChanged turns the scroll offset into a 0–1 fraction and has each helper
 * interpolate a draw rectangle, which draw() paints over the children. The layout must be a direct
 * child of AppBarLayout, or onLayout throws.
 */
package com.garlevio.android.voicestorm.customlayouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.intel.sharehub.R;

import app.util.ViewUtils;

/**
 * Draws the logo and the title so that they animate between their expanded and collapsed positions during collapse.
 */
public class MyCollapsingToolbarLayout extends CollapsingToolbarLayout implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Drawable painted at the interpolated logo position; onLayout builds a LogoHelper only when
     * this and both logo views are non-null.
     */
    private Drawable logo;
    private CharSequence title;
    /**
     * 0 when fully expanded and 1 when fully collapsed, as last set by onOffsetChanged; onLayout
     * also reads it to place the collapsed bounds.
     */
    private float collapseFraction;
    private ImageView collapsedLogoView, expandedLogoView;
    /**
     * The expanded view is looked up by id in setTitle, and the collapsed one is the Toolbar's
     * internal title view found by findCollapsedViews.
     */
    private TextView collapsedTitleView, expandedTitleView;
    /**
     * Total scroll range of the parent AppBarLayout, refreshed on every onLayout; it stays 0 until
     * the first layout.
     */
    private int scrollRange;
    private LogoHelper logoHelper;
    private TitleHelper titleHelper;

    public MyCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns off the parent's own title drawing so that only the title drawn by TitleHelper
        // appears.
        super.setTitleEnabled(false);
    }

    /**
     * Linear interpolation, for example lerp(10, 20, 0.25) gives 10 + 0.25 × 10 = 12.5.
     */
    static float lerp(float startValue, float endValue, float fraction) {
        return startValue + (fraction * (endValue - startValue));
    }

    /**
     * Same formula for int endpoints; the float result is not rounded.
     */
    static float lerpInt(int startValue, int endValue, float fraction) {
        return startValue + (fraction * (endValue - startValue));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * Divides the absolute offset by the stored range and clamps it to 1, so an offset of -150
     * with a range of 300 gives 0.5. While the range is still 0, every offset yields 1.
     */
    public float computeFraction(int verticalOffset) {
        int scrollRange = Math.abs(verticalOffset);
        if (this.scrollRange <= scrollRange) {
            return 1;
        } else if (scrollRange > 0) {
            return scrollRange / (float) this.scrollRange;
        } else {
            return 0;
        }
    }

    public Drawable getLogo() {
        return logo;
    }

    @Override
    @Nullable
    public CharSequence getTitle() {
        return title;
    }

    /**
     * Resets both fields first, so a Toolbar without a logo or title leaves them null.
     */
    private void findCollapsedViews(Toolbar toolbar) {
        collapsedLogoView = null;
        collapsedTitleView = null;

        if (toolbar != null)
            for (int i = 0, count = toolbar.getChildCount(); i < count; i++) {
                View view = toolbar.getChildAt(i);
                // The Toolbar's internal logo view is the ImageView without an id, at top 0. An
                // ImageButton is skipped, so the navigation button can't match.
                if (toolbar.getLogo() != null && view instanceof ImageView && !(view instanceof ImageButton) && view.getTop() == 0 && view.getId() <= 0) {
                    collapsedLogoView = (ImageView)view;
                } else if (toolbar.getTitle() != null && view instanceof TextView && TextUtils.equals(toolbar.getTitle(), ((TextView) view).getText()) && view.getId() <= 0) {
                    collapsedTitleView = (TextView)view;
                }
            }
    }

    /**
     * Returns the first direct Toolbar child, or null; deeper descendants are not searched.
     */
    private Toolbar findToolbar(MyCollapsingToolbarLayout collapsingToolbarLayout) {
        for (int i = 0, count = collapsingToolbarLayout.getChildCount(); i < count; i++) {
            View view = collapsingToolbarLayout.getChildAt(i);
            if (view instanceof Toolbar) {
                return (Toolbar)view;
            }
        }
        return null;
    }

    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
        collapseFraction = computeFraction(verticalOffset);
        if (logoHelper != null) {
            logoHelper.computeRect(collapseFraction);
        }

        if (titleHelper != null) {
            titleHelper.computeRect(collapseFraction);
        }
    }

    /**
     * The helpers draw after super.draw, so the moving logo and title sit on top of every child.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (logoHelper != null) {
            logoHelper.drawLogo(canvas);
        }
        if (titleHelper != null) {
            titleHelper.drawTitle(canvas);
        }
    }

    /**
     * Recomputes both ends of each animation after every layout, because child positions and the
     * scroll range may have changed.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            AppBarLayout appBarLayout = (AppBarLayout)parent;
            appBarLayout.addOnOffsetChangedListener(this);
            scrollRange = appBarLayout.getTotalScrollRange();
        } else {
            // Thrown during layout, so a wrong parent fails as soon as the view is first laid out.
            throw new MisplacedLayoutException();
        }

        if (logo != null && expandedLogoView != null && collapsedLogoView != null) {
            if (logoHelper == null) logoHelper = new LogoHelper();
            logoHelper.setExpandedBounds(expandedLogoView.getLeft(), expandedLogoView.getTop(), expandedLogoView.getRight(), expandedLogoView.getBottom());
            // Converts the rectangle in place from the coordinates of the view's parent into this
            // layout's coordinates.
            offsetDescendantRectToMyCoords((View)expandedLogoView.getParent(), logoHelper.getExpandedBounds());

            logoHelper.setCollapsedBounds(collapsedLogoView.getLeft(), collapsedLogoView.getTop(), collapsedLogoView.getRight(), collapsedLogoView.getBottom());
            // Shrinks the collapsed logo box by this dimension at the top and at the bottom,
            // leaving its width unchanged.
            int dp = getResources().getDimensionPixelSize(R.dimen.profile_toolbar_logo_padding);
            logoHelper.getCollapsedBounds().inset(0, dp);
            offsetDescendantRectToMyCoords((View)collapsedLogoView.getParent(), logoHelper.getCollapsedBounds());

            // Pushes the collapsed bounds down by the scroll not yet done; with a range of 300 and
            // a fraction of 0.25 that is round(225) px.
            logoHelper.getCollapsedBounds().offset(0, Math.round(scrollRange * (1 - collapseFraction)));

            Rect drawableBounds = logo.getBounds();
            int logoImageWidth = drawableBounds.width();
            int logoImageHeight = drawableBounds.height();

            // Fits the drawable inside the box while keeping its aspect ratio: a 100×50 drawable
            // in a 40×40 box gives min(0.4, 0.8) = 0.4, so 40×20.
            float scale = Math.min(logoHelper.getCollapsedBounds().width() / (float) logoImageWidth, logoHelper.getCollapsedBounds().height() / (float) logoImageHeight);

            RectF scaledRect = new RectF(drawableBounds);
            scaledRect.offset(-scaledRect.centerX(), -scaledRect.centerY()); // put the scaled rect at screen origin
            scaledRect.left *= scale;
            scaledRect.top *= scale;
            scaledRect.right *= scale;
            scaledRect.bottom *= scale;
            scaledRect.offset(logoHelper.getCollapsedBounds().centerX(), logoHelper.getCollapsedBounds().centerY());
            // The scaled rectangle, centred on the box, is rounded back into the collapsed bounds,
            // so the logo animates toward its aspect-correct size and not the raw box.
            scaledRect.round(logoHelper.getCollapsedBounds());
        }

        if (!TextUtils.isEmpty(title) && expandedTitleView != null && collapsedTitleView != null) {
            if (titleHelper == null) titleHelper = new TitleHelper();
            titleHelper.setExpandedTextAppearance(expandedTitleView);
            // The expanded box leaves out the view's padding so it matches its text area, while
            // the collapsed box uses the Toolbar title view's full bounds.
            titleHelper.setExpandedBounds(expandedTitleView.getLeft() + expandedTitleView.getPaddingLeft(),
                    expandedTitleView.getTop() + expandedTitleView.getPaddingTop(),
                    expandedTitleView.getRight() - expandedTitleView.getPaddingRight(),
                    expandedTitleView.getBottom() - expandedTitleView.getPaddingBottom());
            offsetDescendantRectToMyCoords((View)expandedTitleView.getParent(), titleHelper.getExpandedBounds());

            titleHelper.setCollapsedTextAppearance(collapsedTitleView);
            titleHelper.setCollapsedBounds(collapsedTitleView.getLeft(), collapsedTitleView.getTop(), collapsedTitleView.getRight(), collapsedTitleView.getBottom());
            offsetDescendantRectToMyCoords((View)collapsedTitleView.getParent(), titleHelper.getCollapsedBounds());

            titleHelper.getCollapsedBounds().offset(0, Math.round(scrollRange * (1 - collapseFraction)));
        }

    }

    /**
     * Stores the title and mirrors it into the Toolbar and the header view, then hides the
     * Toolbar's own copies. An empty or null title skips all of this but still triggers a layout.
     */
    @Override
    public void setTitle(@Nullable CharSequence title) {
        super.setTitle(title);
        this.title = title;
        if (!TextUtils.isEmpty(title)) {
            Toolbar toolbar = findToolbar(this);
            if (toolbar != null) {
                // The Toolbar must carry the same text before findCollapsedViews, which matches
                // its title view by text.
                toolbar.setTitle(title);
            }

            // The header's name view is the expanded title; onLayout needs it to make titleHelper.
            expandedTitleView = findViewById(R.id.activity_header_name);
            if (expandedTitleView != null) {
                expandedTitleView.setText(title);
            }

            findCollapsedViews(toolbar);
            // Hidden with INVISIBLE rather than GONE, so the views keep their layout bounds, which
            // onLayout measures as the collapsed target.
            if (collapsedLogoView != null) {
                collapsedLogoView.setVisibility(View.INVISIBLE);
            }
            if (collapsedTitleView != null) {
                collapsedTitleView.setVisibility(View.INVISIBLE);
            }
        }
        // Makes onLayout run again and rebuild the helpers with the views found here.
        requestLayout();
    }

    /**
     * The helpers read colours only in onLayout, so the drawn title shows the new colour after the
     * next layout.
     */
    public void setTitleColor(@ColorInt int color) {
        if (collapsedTitleView != null) {
            collapsedTitleView.setTextColor(color);
        }
        if (expandedTitleView != null) {
            expandedTitleView.setTextColor(color);
        }
        Toolbar toolbar = findToolbar(this);
        if (toolbar != null) {
            toolbar.setTitleTextColor(color);
        }
    }

    /**
     * Shared interpolation state. onLayout fills both bounds, computeRect writes drawRect, and the
     * subclasses draw from drawRect.
     */
    private abstract class ViewHelper {
        protected Rect collapsedBounds = new Rect();
        protected Rect expandedBounds = new Rect();
        protected RectF drawRect = new RectF();
        protected Paint paint = new Paint();

        /**
         * Interpolates the top-left corner and the size separately; with an expanded left of 16, a
         * collapsed left of 72 and a fraction of 0.5, the left edge is 44.
         */
        public RectF computeRect(float collapseFraction) {
            drawRect.left = lerpInt(expandedBounds.left, collapsedBounds.left, collapseFraction);
            drawRect.top = lerpInt(expandedBounds.top, collapsedBounds.top, collapseFraction);

            float width = lerpInt(expandedBounds.width(), collapsedBounds.width(), collapseFraction);
            float height = lerpInt(expandedBounds.height(), collapsedBounds.height(), collapseFraction);

            drawRect.right = drawRect.left + width;
            drawRect.bottom = drawRect.top + height;
            return drawRect;
        }

        public Rect getCollapsedBounds() {
            return collapsedBounds;
        }

        public Rect getExpandedBounds() {
            return expandedBounds;
        }

        public void setCollapsedBounds(int left, int top, int right, int bottom) {
            this.collapsedBounds.set(left, top, right, bottom);
        }

        public void setExpandedBounds(int left, int top, int right, int bottom) {
            this.expandedBounds.set(left, top, right, bottom);
        }

        @Override
        public String toString() {
            return "ViewHelper{collapsed: " + collapsedBounds + ", expanded: " + expandedBounds + ", drawRect: " + drawRect + "}";
        }
    }

    private class TitleHelper extends ViewHelper {
        private float expandedTextSize;
        private float collapsedTextSize;
        private int expandedTextColor;
        private int collapsedTextColor;
        private float currentTextSize;
        private int currentTextColor;

        private Paint textPaint = new TextPaint();

        /**
         * Besides the rectangle, blends the text size and colour with the same fraction, so all of
         * them reach the collapsed look together.
         */
        @Override
        public RectF computeRect(float collapseFraction) {
            RectF drawRect = super.computeRect(collapseFraction);
            this.currentTextSize = lerp(expandedTextSize, collapsedTextSize, collapseFraction);
            this.currentTextColor = ViewUtils.blendColors(expandedTextColor, collapsedTextColor, collapseFraction);
            return drawRect;
        }

        public void drawTitle(Canvas canvas) {
            textPaint.setTextSize(currentTextSize);
            textPaint.setColor(currentTextColor);

            // Cuts the title with an ellipsis to fit the current interpolated width at the current
            // text size.
            CharSequence text = TextUtils.ellipsize(getTitle(), (TextPaint)textPaint, (int)this.drawRect.width(), TextUtils.TruncateAt.END);
            // Puts the baseline one descent above the rectangle's bottom, so descenders stay
            // inside the box.
            canvas.drawText(text, 0, text.length(), drawRect.left, drawRect.bottom - textPaint.descent() , textPaint);
        }

        public void setCollapsedTextAppearance(TextView view) {
            collapsedTextSize = view.getTextSize();
            collapsedTextColor = view.getCurrentTextColor();
        }

        public void setExpandedTextAppearance(TextView view) {
            expandedTextSize = view.getTextSize();
            expandedTextColor = view.getCurrentTextColor();
        }
    }

    private class LogoHelper extends ViewHelper {
        public void drawLogo(Canvas canvas) {
            // Draws a fresh drawable from the shared constant state, so setting these bounds
            // leaves the logo's own bounds, which onLayout measures, untouched.
            Drawable logoDrawable = getLogo().getConstantState().newDrawable();
            logoDrawable.setBounds((int)drawRect.left, (int)drawRect.top, (int)drawRect.right, (int)drawRect.bottom);
            logoDrawable.draw(canvas);
        }
    }

    public static class MisplacedLayoutException extends RuntimeException {
        public MisplacedLayoutException() {
            // The message names the required parent, using this class's simple name.
            super(MyCollapsingToolbarLayout.class.getSimpleName() + " should be a direct child of AppBarLayout");
        }
    }
}
