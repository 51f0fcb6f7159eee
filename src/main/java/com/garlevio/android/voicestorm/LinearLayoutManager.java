/*
 * Lets a RecyclerView wrap its content when at least one side is not measured EXACTLY, and
 * otherwise falls back to the stock linear layout. onMeasure walks the items along the orientation
 * and asks measureItem for each one's decorated size. It sums those sizes along the scroll axis,
 * takes the cross-axis size from the first item, and stops once a bounded side is filled.
 * measuredSizes is the shared scratch pair: initMeasuredSizes seeds it only while both entries are
 * zero, measureItem overwrites it, and setOrientation zeroes it. After setFixedSize no item is
 * measured, and each one counts as whatever measuredSizes holds.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    /**
     * Reflective handle to RecyclerView.LayoutParams' mInsetsDirty, looked up once on first use
     * and then shared by every instance.
     */
    private static Field insetsDirtyField;
    /**
     * Static, so once disableInsetsFix clears it no instance touches the field again.
     */
    private static boolean insetsFixEnabled = true;
    /**
     * Width and height of one item, including decorations and margins; both zero means not yet
     * seeded.
     */
    private final int[] measuredSizes = new int[2];
    /**
     * Reused as the output rect for calculateItemDecorationsForChild, so no Rect is allocated per
     * item.
     */
    private final Rect decorInsets = new Rect();
    private final RecyclerView recyclerView = null;
    /**
     * Main-axis size of each item before any measurement, in the pixel units that measure specs
     * use.
     */
    private int fallbackSize = 100;
    private int overScrollMode = View.OVER_SCROLL_ALWAYS;
    /**
     * Set by setFixedSize and never cleared here; while true, onMeasure reuses measuredSizes
     * instead of measuring views.
     */
    private boolean sizeLocked;

    /**
     * Passed as the main-axis spec so each item can take its natural length along the scroll
     * direction.
     */
    public static int unspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Layout is requested only when the size changes, so repeated equal calls cost nothing. The
     * new size reaches onMeasure through initMeasuredSizes, which writes it only while both
     * measuredSizes entries are zero. Returns this for chaining.
     */
    public LinearLayoutManager setFixedSize(int size) {
        this.sizeLocked = true;
        if (this.fallbackSize != size) {
            this.fallbackSize = size;
            requestLayout();
        }
        return this;
    }

    @Override
    public void setOrientation(int orientation) {
        // The super constructor calls this before the fields are initialized
        if (this.measuredSizes != null && getOrientation() != orientation) {
            // Zeroing both entries lets the next onMeasure reseed them for the new axis.
            this.measuredSizes[0] = 0;
            this.measuredSizes[1] = 0;
        }
        super.setOrientation(orientation);
    }

    /**
     * Example: vertical with a width of 720 and the default fallback gives {720, 100}; horizontal
     * with a height of 300 gives {100, 300}. Any nonzero entry leaves the pair untouched.
     */
    private void initMeasuredSizes(int width, int height, boolean vertical) {
        if (this.measuredSizes[0] == 0 && this.measuredSizes[1] == 0) {
            if (vertical) {
                this.measuredSizes[0] = width;
                this.measuredSizes[1] = this.fallbackSize;
                return;
            }
            this.measuredSizes[0] = this.fallbackSize;
            this.measuredSizes[1] = height;
        }
    }

    private void skipItem(int position) {
    }

    // Marks the item decoration insets as dirty via reflection; disabled for good once the field can't be accessed.
    private static void markInsetsDirty(RecyclerView.LayoutParams layoutParams) {
        if (!insetsFixEnabled) {
            return;
        }
        try {
            if (insetsDirtyField == null) {
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(layoutParams, Boolean.TRUE);
        } catch (Exception e) {
            disableInsetsFix();
        }
    }

    /**
     * Writes the item's decorated, margin-inclusive size into measuredSize. If the recycler has no
     * view for the position, measuredSize keeps the previous item's size.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize) {
        View view;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int horizontalMargins = layoutParams.leftMargin + layoutParams.rightMargin;
        int verticalMargins = layoutParams.topMargin + layoutParams.bottomMargin;
        // With the flag set, calculateItemDecorationsForChild recomputes the insets from the
        // decorations instead of returning cached ones.
        markInsetsDirty(layoutParams);
        calculateItemDecorationsForChild(view, this.decorInsets);
        int leftDecorationWidth = getLeftDecorationWidth(view);
        int rightDecorationWidth = getRightDecorationWidth(view);
        int topDecorationHeight = getTopDecorationHeight(view);
        int bottomDecorationHeight = getBottomDecorationHeight(view);
        // Each child spec subtracts padding, margins and decoration from the parent size, and the
        // canScroll flag lets the child grow unbounded along the scroll axis.
        view.measure(RecyclerView.LayoutManager.getChildMeasureSpec(widthSpec, horizontalPadding + horizontalMargins + leftDecorationWidth + rightDecorationWidth, layoutParams.width, canScrollHorizontally()), RecyclerView.LayoutManager.getChildMeasureSpec(heightSpec, verticalPadding + verticalMargins + topDecorationHeight + bottomDecorationHeight, layoutParams.height, canScrollVertically()));
        measuredSize[0] = getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
        measuredSize[1] = getDecoratedMeasuredHeight(view) + layoutParams.bottomMargin + layoutParams.topMargin;
        // Set again so the following layout pass recomputes the insets rather than keeping the
        // ones computed here.
        markInsetsDirty(layoutParams);
        // Returned to the pool so the real layout can reuse the view.
        recycler.recycleView(view);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width;
        int height;
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        boolean widthBounded = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean heightBounded = heightMode != View.MeasureSpec.UNSPECIFIED;
        boolean widthExact = widthMode == View.MeasureSpec.EXACTLY;
        boolean heightExact = heightMode == View.MeasureSpec.EXACTLY;
        int unspecifiedMeasureSpec = unspecifiedMeasureSpec();
        // With both sides fixed, no content measurement is needed.
        if (widthExact && heightExact) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        boolean vertical = getOrientation() == VERTICAL;
        initMeasuredSizes(widthSize, heightSize, vertical);
        // Drops scrapped and cached views so measureItem fetches each position fresh.
        recycler.clear();
        // Positions from stateItemCount up to the adapter's count are not measured and repeat the
        // previous item's size.
        int stateItemCount = state.getItemCount();
        int itemCount = getItemCount();
        int contentWidth = 0;
        int contentHeight = 0;
        for (int position = 0; position < itemCount; position++) {
            if (vertical) {
                if (!this.sizeLocked) {
                    if (position < stateItemCount) {
                        measureItem(recycler, position, widthSize, unspecifiedMeasureSpec, this.measuredSizes);
                    } else {
                        skipItem(position);
                    }
                }
                // Example: with height AT_MOST 500 and items 100 high, the loop stops after the
                // fifth item at 500. With UNSPECIFIED height every item is summed.
                contentHeight += this.measuredSizes[1];
                if (position == 0) {
                    // The cross-axis size comes from the first item alone.
                    contentWidth = this.measuredSizes[0];
                }
                if (heightBounded && contentHeight >= heightSize) {
                    break;
                }
            } else {
                if (!this.sizeLocked) {
                    if (position < stateItemCount) {
                        measureItem(recycler, position, unspecifiedMeasureSpec, heightSize, this.measuredSizes);
                    } else {
                        skipItem(position);
                    }
                }
                contentWidth += this.measuredSizes[0];
                if (position == 0) {
                    contentHeight = this.measuredSizes[1];
                }
                if (widthBounded && contentWidth >= widthSize) {
                    break;
                }
            }
        }
        // Example: width AT_MOST 720, with padding of 16 on each side and content of 720, gives
        // 752, which is clamped to 720. EXACTLY always uses the spec size.
        if (widthExact) {
            width = widthSize;
        } else {
            width = (getPaddingLeft() + getPaddingRight()) + contentWidth;
            if (widthBounded) {
                width = Math.min(width, widthSize);
            }
        }
        if (heightExact) {
            height = heightSize;
        } else {
            height = (getPaddingTop() + getPaddingBottom()) + contentHeight;
            if (heightBounded) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
        if (this.recyclerView != null && this.overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
            ViewCompat.setOverScrollMode(this.recyclerView, ((vertical && (!heightBounded || height < heightSize)) || (!vertical && (!widthBounded || width < widthSize))) ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
        }
    }

    /**
     * Static, so it turns inset flagging off for every instance.
     */
    private static void disableInsetsFix() {
        insetsFixEnabled = false;
    }
}
