/*
 * Abstract detector: process turns a wrapped image plus its frame metadata into a DetectionResult,
 * with an accessor for its FrameSettings and a release call.
 */
package vision.detection;

import com.google.mlkit.vision.common.internal.VisionImageMetadataParcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class Detector {

  public abstract DetectionResult process(
      IObjectWrapper data, VisionImageMetadataParcel frameMetadata);
  public abstract FrameSettings getSettings();

  public abstract void release();

}
