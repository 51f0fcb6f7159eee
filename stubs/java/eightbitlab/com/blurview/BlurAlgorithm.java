/*
 * Stand-in for BlurView's BlurAlgorithm (eightbitlab BlurView is served by no registry). Written from the
 * app's callers: only what they use.
 */
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

/** Blurs a bitmap. */
public interface BlurAlgorithm {
    /** Returns the blurred bitmap (may be the same instance). */
    Bitmap blur(Bitmap bitmap, float blurRadius);
}
