/*
 * Classifies fling gestures on a view into swipe callbacks. onTouch feeds every event to a
 * GestureDetector whose listener claims the down event. On a fling it compares horizontal and
 * vertical travel, and the larger axis decides. A swipe needs more than 100 pixels of travel and
 * more than 100 of velocity on that axis. Subclasses must implement onSwipeLeft, and the other
 * directions return false, meaning not handled, unless overridden.
 */
package app.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class SwipeGestureListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeGestureListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureEventListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    // Direction from p1 to p2 in degrees within [0, 360), 0 pointing up
    public static double angleBetween(Point p1, Point p2){
        // Examples with p1 at (0,0): p2 at (100,0) gives 0+90 = 90, (0,-100) gives -90+90 = 0, and
        // (-100,-100) gives -135+90 = -45, shifted to 315.
        double angle = Math.toDegrees(Math.atan2(p2.y - p1.y, p2.x - p1.x) + Math.PI / 2.0);
        return angle < 0.0 ? angle + 360.0 : angle;
    }


    public boolean isDiagonal(final double angle) {
        // True only strictly inside 45 to 135 or 225 to 315, the bands around 90 and 270 that
        // rightward and leftward moves produce; 45 itself gives false.
        if (angle > 45 && angle < 135)
            return true;

        if (angle > 225 && angle < 315)
            return true;

        return false;
    }

    public abstract boolean onSwipeLeft();

    public boolean onSwipeRight() {
        return false;
    }

    public boolean onSwipeUp() {
        return false;
    }

    public boolean onSwipeDown() {
        return false;
    }

    private final class GestureEventListener extends GestureDetector.SimpleOnGestureListener {
        private GestureEventListener() {
            super();
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true keeps the detector receiving the rest of the gesture so onFling can
            // fire.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    Point p1 = new Point((int)e1.getX(), (int)e1.getY());
                    Point p2 = new Point((int)e2.getX(), (int)e2.getY());
                    double angle = SwipeGestureListener.angleBetween(p1, p2);
                    if (SwipeGestureListener.this.isDiagonal(angle) &&
                            Math.abs(diffX) > 100.0f && Math.abs(velocityX) > 100.0f) {
                        // A positive diffX, a rightward move, calls onSwipeLeft; a negative one
                        // calls onSwipeRight.
                        if (diffX > 0.0f) {
                            return onSwipeLeft();
                        } else {
                            return onSwipeRight();
                        }
                    }
                } else if (Math.abs(diffY) > 100.0f && Math.abs(velocityY) > 100.0f) {
                    // Screen y grows downward, so a positive diffY, a downward move, calls
                    // onSwipeUp.
                    if (diffY > 0.0f) {
                        return onSwipeUp();
                    } else {
                        return onSwipeDown();
                    }
                }
            } catch (final Exception e) {
                // Any exception during classification is printed and the fling is reported as not
                // handled.
                e.printStackTrace();
                return false;
            }
            return false;
        }
    }
}
