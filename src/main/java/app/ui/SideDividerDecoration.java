/*
 * Reserves width pixels to the right of each item, and optionally left of the first, then paints
 * matching full-height bars over the list when a paint is set.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SideDividerDecoration extends RecyclerView.ItemDecoration {

    private int width;
    private boolean drawLeft;
    private boolean drawRight;
    private Paint paint;

    public SideDividerDecoration(int width) {
        this.width = width;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.setEmpty();
        outRect.right = width;
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // Example with width 8 and drawLeft: adapter item 0 gets left 8 and right 8, and the
        // others right 8. With drawRight the last item's right offset drops to 0, unless it is
        // item 0 with drawLeft, since the two branches exclude each other.
        int position = holder.getAdapterPosition();
        if (position == 0 && drawLeft) {
            outRect.left = width;
        } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1 && drawRight) {
            outRect.right = 0;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (this.paint == null) {
            return;
        }
        int childCount = parent.getChildCount();
        // Drawing counts attached children rather than adapter positions, so drawRight skips the
        // last visible child and drawLeft applies to the first visible one.
        if (drawRight) {
            childCount--;
        }

        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        for (int i = 0; i<childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (i == 0 && drawLeft) {
                // draw left
                final int x = child.getLeft() - params.leftMargin;
                canvas.drawRect(x - width, top, x, bottom, this.paint);
            }

            // draw right
            final int x = child.getRight() + params.rightMargin;
            canvas.drawRect(x, top, x + width, bottom, this.paint);
        }
    }

    /**
     * Returns this so calls can be chained after construction.
     */
    public SideDividerDecoration setDrawLeft(boolean b) {
        this.drawLeft = b;
        return this;
    }

}
