/*
 * Stand-in for BlurView (eightbitlab BlurView is served by no registry). Written from the app's callers:
 * a FrameLayout that, once set up and enabled, draws its background as a blurred copy of the root view
 * behind it through the given BlurAlgorithm, then its children on top.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    private final BlurViewFacade facade = new BlurViewFacade(this);
    private ViewGroup root;
    private boolean drawingRoot;

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurViewFacade setupWith(ViewGroup root) {
        this.root = root;
        facade.setBlurEnabled(true);
        return facade;
    }

    public BlurViewFacade setBlurEnabled(boolean enabled) {
        return facade.setBlurEnabled(enabled);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawingRoot || root == null || !facade.enabled || facade.algorithm == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap behind = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(behind);
        int[] rootPos = new int[2];
        int[] pos = new int[2];
        root.getLocationInWindow(rootPos);
        getLocationInWindow(pos);
        c.translate(rootPos[0] - pos[0], rootPos[1] - pos[1]);
        drawingRoot = true;
        try {
            root.draw(c);
        } finally {
            drawingRoot = false;
        }
        canvas.drawBitmap(facade.algorithm.blur(behind, facade.radius), 0, 0, null);
    }

    @Override
    public void draw(Canvas canvas) {
        // While the root draws itself into the blur input, this view stays out of it.
        if (!drawingRoot) super.draw(canvas);
    }

    /** Settings of a set-up BlurView. */
    public static class BlurViewFacade {
        private final BlurView view;
        boolean enabled;
        float radius = 16f;
        BlurAlgorithm algorithm;

        BlurViewFacade(BlurView view) {
            this.view = view;
        }

        public BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm) {
            this.algorithm = algorithm;
            view.invalidate();
            return this;
        }

        public BlurViewFacade setBlurRadius(float radius) {
            this.radius = radius;
            view.invalidate();
            return this;
        }

        /** The stand-in redraws the blur whenever this view draws, so the flag changes nothing. */
        public BlurViewFacade setBlurAutoUpdate(boolean autoUpdate) {
            return this;
        }

        /** The stand-in measures the root's position on every draw, so the flag changes nothing. */
        public BlurViewFacade setHasFixedTransformationMatrix(boolean fixed) {
            return this;
        }

        public BlurViewFacade setBlurEnabled(boolean enabled) {
            this.enabled = enabled;
            view.invalidate();
            return this;
        }
    }
}
