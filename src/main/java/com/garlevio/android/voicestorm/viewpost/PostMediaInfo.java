/*
 * Holds the media to show for one post (the "Original" image, the first media item and the image
 * gallery), plus layout and display state that callers set. fromPost pulls these values from a
 * DsApiPost. applySize turns the stored width into layout params using the media's aspect ratio.
 * The has* checks decide whether there is anything to show.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.List;
import java.util.Map;

/**
 * Groups a post's media together: a single image, a media item, or an image gallery.
 */

public class PostMediaInfo {
    public boolean visible;
    public DsApiImageInfo image;
    public DsApiPostMedia media;
    public List<DsApiImageInfo> gallery;
    public int width;
    /**
     * Integer.MAX_VALUE means applySize never clamps until a caller sets a real limit.
     */
    public int maxHeight = Integer.MAX_VALUE;
    public String text;
    public boolean expanded;
    public boolean loading;
    public boolean failed;

    public PostMediaInfo() {

    }

    public static PostMediaInfo fromPost(DsApiPost post) {
        Map<String, DsApiImageInfo> images = post.images;
        // Only the image stored under the "Original" key is used, so a non-empty map without that
        // key still yields null.
        DsApiImageInfo image = (null != images && images.size() > 0) ? post.images.get("Original") : null;
        List<DsApiPostMedia> mediaList = post.media;
        DsApiPostMedia media = (null != mediaList && mediaList.size() > 0) ? post.media.get(0) : null;
        return new PostMediaInfo(image, media, post.imageGallery);
    }

    public void applySize(ViewGroup.LayoutParams layoutParams) {
        // Requires media to be non-null. Scales the media to the stored width and keeps its aspect
        // ratio: width 1080 with 1920x1080 media gives round(1080 / 1920f * 1080) = 608.
        layoutParams.height = Math.round(width / (float)media.width * media.height);
        layoutParams.width = width;
        if (layoutParams.height > maxHeight) {
            // Media too tall, clamp to the maximum height.
            layoutParams.width = width;
            layoutParams.height = maxHeight;
        }
    }

    /**
     * Clears only the content and expanded; visible, width, maxHeight, loading and failed keep
     * their values.
     */
    public void reset() {
        image = null;
        media = null;
        gallery = null;
        text = null;
        expanded = false;
    }

    /**
     * @param image DsApiImageInfo object.
     * @param media DsApiPostMedia object.
     * @param gallery DsApiPost.imageGallery.
     */
    public PostMediaInfo(DsApiImageInfo image, DsApiPostMedia media, List gallery) {
        this.image = image;
        this.media = media;
        this.gallery = gallery;
    }

    public boolean hasImage() {
        return null != image && !TextUtils.isEmpty(image.url);
    }

    public boolean hasGallery() {
        return null != gallery && gallery.size() > 0;
    }

    public boolean hasMedia() {
        return null != media && !TextUtils.isEmpty(media.url);
    }

    public boolean hasContent() {
        // An expanded entry counts as content even with no image, media or gallery.
        return hasImage() || hasMedia() || hasGallery() || expanded;
    }

}
