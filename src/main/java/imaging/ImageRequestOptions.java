package imaging;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * The app's Glide request options: every option call returns this type, so callers chain and keep
 * it; withDefaults and avatarOptions are the app's two presets.
 */
public class ImageRequestOptions extends BaseRequestOptions<ImageRequestOptions> {

    /**
     * Options of an avatar: the picture cropped to a circle.
     */
    public static ImageRequestOptions avatarOptions() {
        return new ImageRequestOptions().circleCrop();
    }

    /**
     * The options the app's image loads use: no memory cache, the disk cache as Glide picks it.
     */
    public ImageRequestOptions withDefaults() {
        return skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }
}
