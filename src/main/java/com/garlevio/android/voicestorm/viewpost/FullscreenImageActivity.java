/*
 * Shows one image full screen. onCreate resolves a Uri from the launching intent's extras through
 * getImageUri and finishes at once when none resolves. Otherwise it loads the Uri into the
 * layout's ImageView with Glide. Tapping the image toggles the system UI through the base
 * activity.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.activity.FullscreenBaseActivity;
import com.intel.sharehub.R;

import java.io.File;

public class FullscreenImageActivity extends FullscreenBaseActivity {

    /**
     * A null bundle gives null. A non-empty String under the ImageUri key is parsed, and a
     * Parcelable is cast to Uri. Any other non-null value is logged and ignored, leaving null
     * unless the path check below sets a Uri.
     */
    public static Uri getImageUri(Bundle args) {
        if (args == null) {
            return null;
        }
        Uri imageUrl = null;
        Object originalImageUrl = args.get("com.garlevio.android.voicestorm.ImageUri");
        if (originalImageUrl instanceof String && !TextUtils.isEmpty((String) originalImageUrl)) {
            imageUrl = Uri.parse((String) originalImageUrl);
        } else if (originalImageUrl instanceof Parcelable) {
            imageUrl = (Uri) originalImageUrl;
        } else if (originalImageUrl != null) {
            Log.e("FullscreenImageActivity", "getImageUri: URL argument wrong type");
        }
        // a local file path takes precedence over the URL
        String imagePathForUpload = args.getString("com.garlevio.android.voicestorm.VideoPath");
        if (!TextUtils.isEmpty(imagePathForUpload)) {
            imageUrl = Uri.fromFile(new File(imagePathForUpload));
        }
        return imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle intentExtras = getIntent().getExtras();
        Uri imageUrl = getImageUri(intentExtras);
        // With no Uri there is nothing to show, so the activity closes before inflating its
        // layout, and return stops the rest of onCreate.
        if (imageUrl == null) {
            Log.w("FullscreenImageActivity", "onCreate: no imageUri");
            finish();
            return;
        }
        setContentView(R.layout.activity_fullscreen_image);
        ImageView imageView = findViewById(R.id.fullscreen_image);
        Glide.with(this).load(imageUrl).into(imageView);
        imageView.setOnClickListener(this::onImageClicked);
    }

    private void onImageClicked(View view) {
        toggleSystemUi();
    }
}
