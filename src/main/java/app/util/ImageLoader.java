/*
 * Loads avatars, rounded images and the network logo into ImageViews with Glide. Each avatar
 * loader picks a source, a URL or a bundled drawable when the URL is empty, and collects Glide
 * transformations in order into one MultiTransformation. Every load turns off memory and disk
 * caching, so each call decodes afresh. An avatar without a URL gets the user's avatar color added
 * behind the generic user icon; loadAvatar then crops to a circle, while loadAvatarWithOverlays
 * applies caller-supplied transformations such as TextOverlayTransform. The logo loader prefers a
 * file stored by network id and deletes it once shown, then a file keyed by the logo URL, then a
 * placeholder.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.intel.sharehub.R;

import app.dsapi.AccountPersister;
import app.image.BackgroundColorTransformation;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;

public abstract class ImageLoader {
    /**
     * An empty or null URL loads the given drawable resource instead, and any failed load shows
     * the error drawable. Only the rounded-corner transformation is applied.
     */
    public static void loadRounded(ImageView imageView, String url, int resId) {
        RequestBuilder requestBuilder = Glide.with(imageView).asDrawable();
        RequestOptions imageRequestOptions = new RequestOptions()
                .error(R.drawable.error_author_view);
        ArrayList arrayList = new ArrayList(2);

        if (!TextUtils.isEmpty(url)) {
            requestBuilder = requestBuilder.load(url);
        } else {
            requestBuilder = requestBuilder.load(Integer.valueOf(resId));
        }
        // 5dp is converted to pixels for the current screen density before being passed to RoundedCorners.
        int dpToPx = Utilities.dpToPx(imageView.getContext(), 5.0f);
        arrayList.add(new RoundedCorners(dpToPx));
        requestBuilder.apply(imageRequestOptions.transform(new MultiTransformation(arrayList))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    /**
     * Transformations run in list order: the avatar color first when there is no URL, then the
     * caller's. A null array or null entries are skipped by the loop below.
     */
    public static void loadAvatarWithOverlays(long userId, String url, ImageView imageView, Transformation... transformations) {
        RequestBuilder requestBuilder = Glide.with(imageView).asDrawable();
        RequestOptions imageRequestOptions = new RequestOptions();
        ArrayList arrayList = new ArrayList(2);

        if (!TextUtils.isEmpty(url)) {
            requestBuilder = requestBuilder.load(url);
        } else {
            requestBuilder = requestBuilder.load(Integer.valueOf(R.drawable.ic_user));
            // The color is chosen from the user id and applies only to the fallback icon, not to a
            // downloaded picture.
            int avatarColor = Utilities.getAvatarColor(imageView.getContext(), userId);
            arrayList.add(new BackgroundColorTransformation(avatarColor));
        }

        for (int i = 0; transformations != null && i < transformations.length; i++) {
            Transformation transformation = transformations[i];
            if (transformation != null) {
                arrayList.add(transformation);
            }
        }

        requestBuilder.apply(imageRequestOptions.transform(new MultiTransformation(arrayList))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    /**
     * An avatar loaded as by loadAvatarWithOverlays, with the overlay text (such as "+4" for the
     * other members of a group conversation) drawn over its middle; null or empty text adds none.
     */
    public static void loadAvatarWithOverlays(long userId, String url, ImageView imageView, Transformation transformation, CharSequence overlayText) {
        // Passes two varargs entries. A null overlay, like a null transformation, is dropped by
        // the loop in the other overload.
        loadAvatarWithOverlays(userId, url, imageView, transformation,
                TextUtils.isEmpty(overlayText) ? null : new TextOverlayTransform(overlayText.toString()));
    }

    /**
     * Darkens the picture where it is drawn and writes the text in white over its middle.
     */
    public static class TextOverlayTransform extends BitmapTransformation {
        /**
         * Included in the disk cache key, so different texts never share a cached result.
         */
        private final String text;

        public TextOverlayTransform(String text) {
            this.text = text;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
            // Canvas needs a mutable bitmap, so drawing happens on an ARGB_8888 copy and the
            // bitmap Glide passed in stays untouched.
            Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            android.graphics.Canvas canvas = new android.graphics.Canvas(result);
            android.graphics.Paint scrim = new android.graphics.Paint();
            scrim.setColor(0x80000000);
            // SRC_ATOP draws the half-transparent black scrim only over pixels that already exist,
            // so transparent areas stay transparent.
            scrim.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_ATOP));
            canvas.drawRect(0, 0, result.getWidth(), result.getHeight(), scrim);
            android.graphics.Paint textPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
            // Text size is 40% of the shorter side; for example, a 100x80 bitmap gets 32 px text.
            textPaint.setTextSize(Math.min(result.getWidth(), result.getHeight()) * 0.4f);
            // Centers the glyphs vertically, since ascent is negative. For example, with height
            // 100, ascent -30 and descent 8, the baseline is 50 - (-22)/2 = 61.
            float baseline = result.getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, result.getWidth() / 2f, baseline, textPaint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(("TextOverlayTransform" + text).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /**
     * A null view is ignored. With no URL, the color transformation comes before the crop, so the
     * colored background is cut to a circle too.
     */
    public static void loadAvatar(ImageView imageView, String url, long userId) {
        if (imageView != null) {
            RequestBuilder requestBuilder = Glide.with(imageView).asDrawable();
            RequestOptions imageRequestOptions = new RequestOptions();

            ArrayList<Transformation> transforms = new ArrayList<>(2);

            if (!TextUtils.isEmpty(url)) {
                requestBuilder = requestBuilder.load(url);
            } else {
                requestBuilder = requestBuilder.load(Integer.valueOf(R.drawable.ic_user));
                int avatarColor = Utilities.getAvatarColor(imageView.getContext(), userId);
                transforms.add(new BackgroundColorTransformation(avatarColor));
            }

            // CircleCrop is always added last, after any color transformation.
            transforms.add(new CircleCrop());

            requestBuilder.apply(imageRequestOptions.transform(new MultiTransformation(transforms))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
        }
    }

    public static void loadAvatarFromMap(ImageView imageView, Map map, long userId) {
        if (imageView != null) {
            // Uses the "Square80" entry of the image map. A null map falls back to the colored
            // user icon in loadAvatar.
            String url = map != null ? ((DsApiImageInfo) map.get("Square80")).url : null;
            ImageLoader.loadAvatar(imageView, url, userId);
        }
    }

    public static void loadLocalPhoto(ImageView imageView) {
        Context context = imageView.getContext();
        // The first choice is a logo file stored under the current network id.
        File logoFileById = AccountPersister.getLogoFileById(context, AccountPersister.getNetworkId(context));
        if (logoFileById.exists()) {
            Glide.with(context).load(logoFileById)
                    .apply(new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new ImageLoader.RoundedBitmapTransform()))
                    .listener(new RequestListener() {
                        // Remove the logo file once it has been loaded.
                        public boolean onLogoReady(Drawable drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            logoFileById.delete();
                            // Returning false lets Glide still set the drawable on the view after
                            // the file is deleted.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide and keeps the file,
                            // so a later call can try it again.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The cast holds because loading a File with this builder produces a
                            // Drawable.
                            return onLogoReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }
                    }).into(imageView);
            return;
        }
        String logoUrl = AccountPersister.getSquareLogoUrl(context);
        // The stored logo is tried only with a non-empty logo URL. Otherwise, or if its file is
        // missing, the placeholder is shown.
        if (!TextUtils.isEmpty(logoUrl)) {
            // The second choice is a file keyed by the logo URL, which is kept after display.
            File logoFile = AccountPersister.getLogoFile(context, logoUrl);
            if (logoFile.exists()) {
                Glide.with(context).load(logoFile).apply(
                        new RequestOptions().skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .transform(new ImageLoader.RoundedBitmapTransform())
                ).into(imageView);

                return;
            }
        }

        imageView.setImageResource(R.drawable.placeholder_experience);
    }

    public static class RoundedBitmapTransform extends BitmapTransformation {

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
            // The corner radius is one twentieth of the shorter target side, using integer
            // division; for example, 200x160 gives a radius of 8 px.
            return TransformationUtils.roundedCorners(pool, bitmap, Math.min(outWidth, outHeight) / 20);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
        }
    }

    public static void loadUserOverview(ImageView imageView, DsApiUserOverview dsApiUserOverview) {
        // Does nothing if either argument is null; otherwise the user id supplies the fallback
        // avatar color.
        if (imageView != null && dsApiUserOverview != null) {
            loadAvatarFromMap(imageView, dsApiUserOverview.profilePictureImages, dsApiUserOverview.userId);
        }
    }
}
