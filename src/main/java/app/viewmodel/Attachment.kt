package app.viewmodel

import android.net.Uri
import android.os.Bundle
import video.VideoFileUtil
import video.VideoSource

/**
 * Each variant writes itself into a Bundle; EmptyAttachment writes nothing, so readers must handle
 * absent keys.
 */
internal sealed class Attachment {

  abstract fun toBundle(): Bundle

  internal data class Image(val image: Uri) : Attachment() {
    override fun toBundle(): Bundle {
      val bundle = Bundle()
      bundle.putParcelable("com.garlevio.android.voicestorm.ImageUri", image)
      return bundle
    }
  }

  internal data class Images(val images: List<Image>) : Attachment() {
    override fun toBundle(): Bundle {
      // TODO: This is not populated yet
      val bundle = Bundle()
      return bundle
    }
  }

  internal object EmptyAttachment : Attachment() {
    override fun toBundle(): Bundle {
      return Bundle()
    }
  }

  internal sealed class VideoAttachment : Attachment() {
    /**
     * Abstract so each video subclass narrows videoSource to its own VideoSource subtype.
     */
    abstract val videoSource: VideoSource
    abstract val helper: VideoFileUtil
  }

  internal data class VideoUri(
    val videoUri: Uri,
    override val videoSource: VideoSource.UriVideoSource,
    override val helper: VideoFileUtil
  ) : VideoAttachment() {
    override fun toBundle(): Bundle {
      val bundle = Bundle()
      // The uri variant stores a Parcelable and the file variant stores an absolute path String,
      // each under its own key; both set full-screen exit to false.
      bundle.putParcelable("com.garlevio.android.voicestorm.VideoUrl", videoSource.uri)
      bundle.putBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", false)
      return bundle
    }
  }

  internal data class VideoFile(
    override val videoSource: VideoSource.FileVideoSource,
    override val helper: VideoFileUtil
  ) : VideoAttachment() {
    override fun toBundle(): Bundle {
      val bundle = Bundle()
      bundle.putString("com.garlevio.android.voicestorm.VideoPath", videoSource.file.absolutePath)
      bundle.putBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", false)
      return bundle
    }
  }
}
