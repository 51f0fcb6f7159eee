/*
 * Abstract face record with a bounding rectangle, a boxed Integer tracking id and a list of
 * landmarks.
 */
package vision.detection;

import android.graphics.Rect;

import java.util.List;

public abstract class TrackedFace {

    public abstract Rect getBounds();
    public abstract Integer getTrackingId();
    public abstract List getLandmarks();
}
