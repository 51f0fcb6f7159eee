package vision.detection;

import com.google.mlkit.vision.common.internal.VisionImageMetadataParcel;

import be.FrameData;

/**
 * Subclasses turn one frame and its metadata into a DetectionResult, and free their resources in
 * release.
 */
public abstract class Detector {

  public abstract DetectionResult process(
      FrameData data, VisionImageMetadataParcel frameMetadata);
  public abstract FrameSettings getSettings();

  public abstract void release();

}
