/*
 * Abstract result of a detection pass: the detected items, the frame settings used, and two
 * boolean flags.
 */
package vision.detection;

import java.util.List;

public abstract class DetectionResult {
  public abstract List getItems();

  public abstract FrameSettings getOptions();

  public abstract Boolean getFlag();

  public abstract boolean isEnabled();

}
