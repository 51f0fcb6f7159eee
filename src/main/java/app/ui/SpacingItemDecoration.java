/*
 * Reserves spacing pixels above the first adapter item and below every item, and paints bands of
 * the given color across the list's padded width in that space. drawTop adds a band above the
 * first visible child, and skipFirst stops before the band under the last visible child.
 * TopSpacingDecoration and BottomSpacingDecoration reuse the base offsets, then replace the top of
 * the first item or the bottom of the last item with their own value.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean skipFirst = false;
    private boolean drawTop = false;
    private int color;

    public SpacingItemDecoration(int spacing, int color) {
        this.spacing = spacing;
        this.color = color;
    }

    public void setSkipFirst(boolean b) {
        this.skipFirst = b;
    }

    public static class TopSpacingDecoration extends SpacingItemDecoration {
        int topSpacing;

        public TopSpacingDecoration(int topSpacing, int spacing, int color) {
            super(spacing, color);
            this.topSpacing = topSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) == 0) {
                // Overrides rather than adds: with spacing 4 and topSpacing 16, item 0 gets top 16
                // and bottom 4.
                outRect.top = topSpacing;
            }
        }
    }

    public static class BottomSpacingDecoration extends SpacingItemDecoration {
        int bottomSpacing;

        public BottomSpacingDecoration(int bottomSpacing, int spacing, int color) {
            super(spacing, color);
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = bottomSpacing;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.setEmpty();
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int position = holder.getAdapterPosition();
        if (position == 0) {
            outRect.top = spacing;
        }
        // Every adapter position, and NO_POSITION (-1), is below the item count, so each item gets
        // bottom spacing.
        if (position < parent.getAdapter().getItemCount()) {
            outRect.bottom = spacing;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // A new Paint is built on each draw pass from the stored color.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.color);

        int childCount = parent.getChildCount();

        for (int i = 0; i<childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (i == 0 && drawTop) {
                final int y = child.getTop() - params.topMargin;
                canvas.drawRect(left, y - spacing, right, y, paint);
            }

            // Checked after the top band, so a single visible child still gets it. With three
            // children and skipFirst, bands go under children 0 and 1 only.
            if (skipFirst && i+1 == childCount) {
                break;
            }

            // draw bottom of each view
            final int y = child.getBottom() + params.bottomMargin;
            canvas.drawRect(left, y, right, y + spacing, paint);
        }
    }

    public void setDrawTop(boolean b) {
        this.drawTop = b;
    }
}
