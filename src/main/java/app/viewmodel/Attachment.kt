/*
 * Models what the user attached, with each variant turning itself into a Bundle of extras under
 * fixed keys. The two video variants share a video source and helper through VideoAttachment, so
 * callers can handle both with one type check. The URI variant stores a parcelable URI, while the
 * file variant stores the absolute path as a string. Both set BUNDLE_ENABLE_FULLSCREEN_EXIT to
 * false.
 */
package app.viewmodel

import android.net.Uri
import android.os.Bundle
import video.VideoFileUtil
import video.VideoSource

sealed class Attachment {

  abstract fun toBundle(): Bundle

  data class ImageAttachment(val imageUri: Uri) : Attachment() {
    override fun toBundle(): Bundle {
      val bundle = Bundle()
      bundle.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri)
      return bundle
    }
  }

  data class ImagesAttachment(val images: List<Uri>) : Attachment() {
    override fun toBundle(): Bundle {
      // TODO: This is not populated yet
      return Bundle()
    }
  }

  object EmptyAttachment : Attachment() {
    /**
     * Exposes the singleton as a static field for Java callers, typed as the base class.
     */
    @JvmField val EMPTY: Attachment = this

    override fun toBundle(): Bundle {
      return Bundle()
    }
  }

  sealed class VideoAttachment : Attachment() {
    abstract val videoSource: VideoSource
    abstract val helper: VideoFileUtil
  }

  data class VideoUriAttachment(
    val videoUri: Uri,
    override val videoSource: VideoSource.UriVideoSource,
    override val helper: VideoFileUtil
  ) : VideoAttachment() {
    override fun toBundle(): Bundle {
      val bundle = Bundle()
      // The bundle takes the URI from videoSource, not from videoUri, so a caller that sets the
      // two to different values gets the source's URI.
      bundle.putParcelable("com.garlevio.android.voicestorm.VideoUrl", videoSource.uri)
      bundle.putBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", false)
      return bundle
    }
  }

  data class VideoFileAttachment(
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
