/*
 * Binds a post into a ForegroundImageView layout: the creator comments, one preview image and a
 * title. bindPost is the entry point. It calls bindImage, which sizes the post's media to the
 * screen width in a PostMediaInfo and picks one URL for Glide, and bindTitle, which may use the
 * title of the post's first link. Video posts get a thumbnail with an overlay icon, multi-image
 * galleries show their first scaled image, and other posts show their single image or hide the
 * view.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.customviews.ForegroundImageView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.viewpost.PostMediaInfo;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

import app.databinding.ForegroundImageViewBinding;
import app.ui.PostMediaHelper;
import app.ui.PostUtils;

public abstract class PostImageBinder {

    /**
     * A gallery wins over a single image, so a gallery post loads only its first entry. Returns
     * null when neither hasGallery nor hasImage holds.
     */
    private static String mediaUrl(PostMediaInfo mediaInfo) {
        if (mediaInfo.hasGallery()) {
            return mediaInfo.gallery.get(0).url;
        } else if (mediaInfo.hasImage()) {
            return mediaInfo.image.url;
        } else {
            return null;
        }
    }

    private static PostMediaInfo buildMediaInfo(Context context, DsApiPost post) {

        PostMediaInfo mediaInfo = new PostMediaInfo();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        if (PostMediaHelper.populateVideoInfo(post, metrics.widthPixels, mediaInfo)) {// has video info
            mediaInfo.image = DsApiUtilities.postImageForWidth(post, metrics.widthPixels);
            // A direct video with no post image gets an image info built from the video itself, so
            // the video URL is handed to Glide as the image URL.
            if (mediaInfo.image == null && PostMediaHelper.DirectVideoResolver.isDirectVideo(post)) {
                mediaInfo.image = new DsApiImageInfo();
                mediaInfo.image.mimeType = mediaInfo.media.mimeType;
                // For an HLS playlist (application/x-mpegURL) the URL is not copied, so image.url
                // stays null and nothing is drawn.
                if (!"application/x-mpegURL".equalsIgnoreCase(mediaInfo.image.mimeType)) {
                    mediaInfo.image.url = mediaInfo.media.url;
                }
                //else we don't have an image to render.
            }
            // Known video dimensions replace the thumbnail's, so the preview follows the video's
            // size. A media width of 0 keeps the image's own size.
            if (mediaInfo.image != null && mediaInfo.media.width > 0) {
                mediaInfo.image.width = mediaInfo.media.width;
                mediaInfo.image.height = mediaInfo.media.height;
            }
        } else if (PostUtils.isMultiImageGallery(post)) {
            // Gallery images are scaled to the full screen width and capped at half the screen
            // height, for example 960 px on a 1920 px tall display.
            int maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
            mediaInfo.gallery = DsApiUtilities.scaleImageInfos(post.imageGallery, metrics.widthPixels, maxHeight);
            mediaInfo.image = null;
            mediaInfo.media = null;
        } else {
            mediaInfo.image = DsApiUtilities.postImageForWidth(post, metrics.widthPixels);
            mediaInfo.media = null;
        }
        return mediaInfo;
    }

    private static void bindImage(ForegroundImageView fgView, DsApiPost post) {

        Context context = fgView.getContext();

        PostMediaInfo mediaInfo = buildMediaInfo(context, post);

        if (mediaInfo == null || !mediaInfo.hasContent()) {
            fgView.setVisibility(View.GONE);
        } else {

            // Media posts get an 80 by 80 overlay icon over the preview: the YouTube icon when
            // loading is set, and the play circle otherwise.
            if (mediaInfo.hasMedia()) {
                if (mediaInfo.loading) {
                    fgView.setForegroundResource(R.drawable.ic_youtube, 80, 80);
                } else {
                    fgView.setForegroundResource(R.drawable.ic_play_circle, 80, 80);
                }
            }


            imaging.ImageRequestOptions options = new imaging.ImageRequestOptions()
                    .withDefaults();

            options = options.error(R.drawable.error_author_view);


            Glide.with(context).load(mediaUrl(mediaInfo))
                    .apply(options)
                    .into(fgView);

            fgView.setVisibility(View.VISIBLE);
        }
    }

    private static void bindCreatorComments(TextView creatorCommentsView, DsApiPost post) {
        if(!TextUtils.isEmpty(post.creatorComments)) {
            creatorCommentsView.setVisibility(View.VISIBLE);
            creatorCommentsView.setText(post.creatorComments);
        } else {
            creatorCommentsView.setVisibility(View.GONE);
        }
    }

    /**
     * A null post leaves all three views as they were. Otherwise comments, image and title are
     * bound one after another, each on its own view.
     */
    public static void bindPost(ForegroundImageViewBinding binding, DsApiPost post) {
        if (post != null) {
            bindCreatorComments(binding.creatorComments, post);

            bindImage(binding.postImage, post);

            bindTitle(binding.postTitle, post);
        }
    }

    /**
     * The title comes from PostUtils.getTitle, except for a sharable provider with links whose
     * mapped channel is Facebook or LinkedIn, which takes the first link's title. The mapped
     * provider name must match a ChannelTypeEnum constant for valueOf to succeed.
     */
    private static void bindTitle(TextView labelView, DsApiPost post) {
        String title = PostUtils.getTitle(post);
        if (PostUtils.isProviderSharable(post.provider) && PostView.hasLinks(post)) {
            DsApiEnums.ChannelTypeEnum channelType =
                    DsApiEnums.ChannelTypeEnum.valueOf(PostUtils.mapProviderName(post.provider));
            if (channelType == DsApiEnums.ChannelTypeEnum.Facebook
                    || channelType == DsApiEnums.ChannelTypeEnum.LinkedIn) {
                title = post.links.get(0).title;
            }
        }
        labelView.setText(title);
    }

}
