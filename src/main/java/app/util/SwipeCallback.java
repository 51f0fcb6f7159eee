package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/***
 * To implement swipe callbacks
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    public interface SwipeListener{
        public abstract void onItemSwipe(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    //when item is swiped this text will be drawn to the screen
    private String text;

    //listener to detect when item has been swiped.
    private SwipeListener listener;

    //Context
    private Context context;


    /**
     * getMovementFlags below overrides these directions: left swipe only, no drag.
     */
    public SwipeCallback(int dragDirs, int swipeDirs, SwipeListener listener, Context context) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
        this.context = context;
    }

    //method to draw background
    private void drawBackground(Canvas c, RecyclerView.ViewHolder viewHolder){
        View itemView = viewHolder.itemView;
        Paint p = new Paint();
        //Draw the background
        RectF bg = new RectF(0, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        p.setColor(Color.RED);
        c.drawRect(bg, p);
        //draw text
        drawText(this.text, c, bg, p);
    }

    //method to draw text on swiped item background
    private void drawText(String text, Canvas c, RectF button, Paint p) {
        float textSize = Utilities.spToPx(context, 15);
        p.setColor(Color.WHITE);
        p.setAntiAlias(true);
        p.setTextSize(textSize);
        p.setStyle(Paint.Style.FILL);
        float width = p.measureText(text);
        // The text runs from right − 2×width to right − width, e.g. right 1080 and width 100 draw
        // it from 880 to 980. Baseline centerY + textSize/2 roughly centers it vertically.
        c.drawText(text, (button.right - (2 * width)), button.centerY() + (textSize/2), p);

    }

    //OnChildDraw is the method called to actually draw on the screen when the items are swiped
    // we'll draw the background and then the text positioned appropriately.
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Drawn before super, so the translated item view is painted over the background.
        drawBackground(c, viewHolder);

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Left swipe only; dragging is disabled.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // false because items cannot be reordered.
        return false;
    }

    //remember to also call view holders method to remove view from list!
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Log.d("SwipeController", "Item swiped");
        // Can be NO_POSITION (-1) if the item is already being removed; the listener gets it as
        // is.
        int swipedPosition = viewHolder.getAdapterPosition();
        if(listener != null){
            listener.onItemSwipe(viewHolder, direction,swipedPosition );
        }
    }

    //Set text to be drawn over the top of the background
    public void setText(String text) {
        this.text = text;
    }
}
