/*
 * Abstract pairing of a label string with a float confidence score.
 */
package vision.detection;

public abstract class ScoredLabel {
  public abstract String getLabel();
  public abstract float getConfidence();
}
