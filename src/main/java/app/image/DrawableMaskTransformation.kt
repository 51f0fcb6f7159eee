/*
 * A Glide bitmap transformation that crops the source image to the output size and clips it to the
 * shape of a drawable mask. The mask is drawn into an output-sized bitmap, the cropped image is
 * drawn first and the mask is then composited over it with DST_IN, so only the mask's alpha
 * decides which pixels survive. Equality, hash code and disk cache key all come from the identity
 * of the mask object, so Glide only treats two transformations as the same when they hold the same
 * Drawable instance.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

open class DrawableMaskTransformation : BitmapTransformation {
    /**
     * Stays null with the no-argument constructor, and transform then throws a
     * NullPointerException at mask!!, so a mask must be supplied before Glide runs it.
     */
    private var mask: Drawable? = null

    constructor()

    constructor(mask: Drawable?) : this() {
        this.mask = mask
    }

    // The mask instance is written into the cache key.
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The identity hash is written as four big-endian bytes after the ID bytes; a null mask
        // contributes zero.
        messageDigest.update(ByteBuffer.allocate(4).putInt(System.identityHashCode(mask)).array())
    }

    /**
     * Uses reference identity, so two masks that look the same but are different Drawable objects
     * give unequal transformations and separate cache entries.
     */
    override fun equals(other: Any?): Boolean =
        other is DrawableMaskTransformation && other.mask === mask

    override fun hashCode(): Int = 31 * ID.hashCode() + System.identityHashCode(mask)

    private companion object {
        private const val ID = "app.image.DrawableMaskTransformation"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }

    // Crops the image to the output size and keeps only the pixels covered by the mask.
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Rendering the drawable at outWidth x outHeight makes the mask, and so the result,
        // exactly the requested size.
        val mask = mask!!.toBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val result = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val maskingPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // extractThumbnail scales to cover the target and crops the centre; for example, a 400x200
        // source at 100x100 is scaled by 0.5 to 200x100, and then the middle 100 columns are kept.
        canvas.drawBitmap(
            ThumbnailUtils.extractThumbnail(toTransform, outWidth, outHeight),
            0f, 0f, maskingPaint
        )
        // DST_IN keeps each image pixel scaled by the mask's alpha. The image must already be on
        // the canvas, which is why this mode is set only after the first draw.
        maskingPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_IN))
        canvas.drawBitmap(mask, 0f, 0f, maskingPaint)
        return result
    }
}
