package imaging;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * The transformation that avatar loads (ImageLoader.loadAvatarWithOverlays) put before their
 * overlays: the picture cropped to a circle.
 */
public class ImageCallback extends CircleCrop {
}
