package com.garlevio.android.voicestorm;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

/**
 * Measures to wrap its content when either side is not EXACTLY: it measures items itself and sums
 * their sizes along the orientation axis.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    private static Field insetsDirtyField;
    private static boolean insetsFixEnabled = true;
    /**
     * Size of the last measured item, [0] width and [1] height. All zero means not yet seeded; it
     * is reset when the orientation changes.
     */
    private final int[] measuredSizes = new int[2];
    private final Rect decorInsets = new Rect();
    private final RecyclerView recyclerView = null;
    private int fallbackSize = 100;
    private int overScrollMode = 0;
    private boolean sizeLocked;

    /**
     * UNSPECIFIED with size 0, so an item measured with it takes its natural size on that axis.
     */
    public static int unspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, 0);
    }

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int i, boolean z) {
        super(context, i, z);
    }

    /**
     * Once called, onMeasure stops measuring items and counts every item as measuredSizes. The new
     * size is used only while measuredSizes is still all zero.
     */
    public LinearLayoutManager setFixedSize(int i) {
        this.sizeLocked = true;
        if (this.fallbackSize != i) {
            this.fallbackSize = i;
            requestLayout();
        }
        return this;
    }

    @Override
    public void setOrientation(int i) {
        // The super constructor calls this before the fields are initialized
        if (this.measuredSizes != null && getOrientation() != i) {
            int[] iArr = this.measuredSizes;
            // Zeros let initMeasuredSizes seed again for the new axis.
            iArr[0] = 0;
            iArr[1] = 0;
        }
        super.setOrientation(i);
    }

    private void initMeasuredSizes(int i, int i2, boolean z) {
        int[] iArr = this.measuredSizes;
        // Seeds only once. Vertical with width 1080 and fallback 100 gives [1080, 100]. Horizontal
        // gives [100, parent height].
        if (iArr[0] == 0 && iArr[1] == 0) {
            if (z) {
                iArr[0] = i;
                iArr[1] = this.fallbackSize;
                return;
            }
            iArr[0] = this.fallbackSize;
            iArr[1] = i2;
        }
    }

    private void skipItem(int i) {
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
            // A dirty flag makes calculateItemDecorationsForChild recompute the insets instead of
            // reusing cached ones.
            insetsDirtyField.set(layoutParams, Boolean.TRUE);
        } catch (Exception e) {
            disableInsetsFix();
        }
    }

    /**
     * Writes the item's decorated, margin-inclusive size into iArr. If the recycler has no view
     * for the position, iArr keeps the previous item's size.
     */
    private void measureItem(RecyclerView.Recycler recycler, int i, int i2, int i3, int[] iArr) {
        View view;
        try {
            view = recycler.getViewForPosition(i);
        } catch (IndexOutOfBoundsException unused) {
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int paddingLeft = getPaddingLeft() + getPaddingRight();
        int paddingTop = getPaddingTop() + getPaddingBottom();
        int i4 = layoutParams.leftMargin + layoutParams.rightMargin;
        int i5 = layoutParams.topMargin + layoutParams.bottomMargin;
        markInsetsDirty(layoutParams);
        calculateItemDecorationsForChild(view, this.decorInsets);
        int leftDecorationWidth = getLeftDecorationWidth(view);
        int rightDecorationWidth = getRightDecorationWidth(view);
        int topDecorationHeight = getTopDecorationHeight(view);
        int bottomDecorationHeight = getBottomDecorationHeight(view);
        // Padding, margins and decorations come out of the parent size. The scroll flag lets the
        // item grow past it on the scrolling axis.
        view.measure(RecyclerView.LayoutManager.getChildMeasureSpec(i2, paddingLeft + i4 + leftDecorationWidth + rightDecorationWidth, layoutParams.width, canScrollHorizontally()), RecyclerView.LayoutManager.getChildMeasureSpec(i3, paddingTop + i5 + topDecorationHeight + bottomDecorationHeight, layoutParams.height, canScrollVertically()));
        iArr[0] = getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
        iArr[1] = getDecoratedMeasuredHeight(view) + layoutParams.bottomMargin + layoutParams.topMargin;
        // Marked again so the real layout pass does not reuse insets computed during this
        // measurement.
        markInsetsDirty(layoutParams);
        recycler.recycleView(view);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int i, int i2) {
        int i3;
        int i4;
        int mode = View.MeasureSpec.getMode(i);
        int mode2 = View.MeasureSpec.getMode(i2);
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        boolean z = mode != 0;
        boolean z2 = mode2 != 0;
        boolean z3 = mode == 1073741824;
        boolean z4 = mode2 == 1073741824;
        int unspecifiedMeasureSpec = unspecifiedMeasureSpec();
        // Both sides EXACTLY: the default measurement is enough.
        if (z3 && z4) {
            super.onMeasure(recycler, state, i, i2);
            return;
        }
        boolean z5 = getOrientation() == 1;
        initMeasuredSizes(size, size2, z5);
        recycler.clear();
        int itemCount = state.getItemCount();
        int itemCount2 = getItemCount();
        int i5 = 0;
        int i6 = 0;
        // Vertical sums heights and takes the width from item 0 only. It stops once a bounded
        // height is filled: three 200px items against 500 stop after the third, at 600.
        for (int i7 = 0; i7 < itemCount2; i7++) {
            if (z5) {
                if (!this.sizeLocked) {
                    // Positions past the state count are not measured, so they count with the last
                    // measured size.
                    if (i7 < itemCount) {
                        measureItem(recycler, i7, size, unspecifiedMeasureSpec, this.measuredSizes);
                    } else {
                        skipItem(i7);
                    }
                }
                int[] iArr = this.measuredSizes;
                i6 += iArr[1];
                if (i7 == 0) {
                    i5 = iArr[0];
                }
                if (z2 && i6 >= size2) {
                    break;
                }
            } else {
                if (!this.sizeLocked) {
                    if (i7 < itemCount) {
                        measureItem(recycler, i7, unspecifiedMeasureSpec, size2, this.measuredSizes);
                    } else {
                        skipItem(i7);
                    }
                }
                int[] iArr2 = this.measuredSizes;
                i5 += iArr2[0];
                if (i7 == 0) {
                    i6 = iArr2[1];
                }
                if (z && i5 >= size) {
                    break;
                }
            }
        }
        if (z3) {
            i3 = size;
        } else {
            // Padding plus content, capped when bounded: 32 + 600 against AT_MOST 500 gives 500.
            i3 = (getPaddingLeft() + getPaddingRight()) + i5;
            if (z) {
                i3 = Math.min(i3, size);
            }
        }
        if (z4) {
            i4 = size2;
        } else {
            i4 = (getPaddingTop() + getPaddingBottom()) + i6;
            if (z2) {
                i4 = Math.min(i4, size2);
            }
        }
        setMeasuredDimension(i3, i4);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null && this.overScrollMode == 1) {
            ViewCompat.setOverScrollMode(recyclerView, ((z5 && (!z2 || i4 < size2)) || (!z5 && (!z || i3 < size))) ? 2 : 0);
        }
    }

    private static void disableInsetsFix() {
        insetsFixEnabled = false;
    }
}
