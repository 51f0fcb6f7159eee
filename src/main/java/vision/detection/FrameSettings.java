/*
 * Abstract settings holding a label set, an active flag and a reset hook, plus a nested abstract
 * width-and-height pair.
 */
package vision.detection;

import java.util.Set;

public abstract class FrameSettings {

  public abstract Set getLabels();
  public abstract boolean isActive();
  public abstract void reset();

  public abstract static class Size {
    public abstract int getWidth();
    public abstract int getHeight();
  }
}
