/*
 * Renders a post preview: the title and description as text, plus an image loaded through Glide.
 * The three child views are looked up in onFinishInflate, so the view must be inflated from a
 * layout holding those ids before bindPost or bindPostWithWidth is called. The image variant is
 * chosen for a target width, and its loaded height is capped at 200dp.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.intel.sharehub.R;

import app.util.Utilities;
import app.util.ViewUtils;
import imaging.ImageRequestOptions;

public class PostSnippetView extends LinearLayout implements View.OnClickListener {
    TextView titleView;
    TextView descriptionView;
    ImageView imageView;

    public PostSnippetView(Context context) {
        this(context, null);
    }

    public PostSnippetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostSnippetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Uses the image view's current width, which is 0 until the view has been laid out; before
     * that, pass an explicit width to bindPostWithWidth.
     */
    public void bindPost(DsApiPost post) {
        bindPostWithWidth(post, imageView.getWidth());
    }

    public void bindPostWithWidth(DsApiPost post, int width) {
        ViewUtils.setTextOrHide(titleView, post.title);
        ViewUtils.setTextOrHide(descriptionView, post.description);
        // A null result means the post has no image for this width.
        DsApiImageInfo info = DsApiUtilities.postImageForWidth(post, width);
        if (info != null) {
            // limit the loaded image height to 200dp
            int height = Utilities.dpToPx(getContext(), 200.0F);
            // Keeps the image's width and takes the smaller of the 200dp cap and the image's
            // height. For example, with a cap of 400px, a 900px-high image loads at 400 and a
            // 300px one at 300.
            ImageRequestOptions options = new ImageRequestOptions()
                    .override(info.width, Math.min(height, info.height));
            Glide.with(this)
                    .load(info.url).apply(options)
                    .into(imageView);
        } else {
            // Clearing both the Glide request and the drawable keeps an earlier post's image from
            // staying on screen, or arriving late, when the view is rebound.
            Glide.with(this).clear(imageView);
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.post_snippet_title);
        descriptionView = findViewById(R.id.post_snippet_description);
        imageView = findViewById(R.id.post_snippet_image);
    }
}
