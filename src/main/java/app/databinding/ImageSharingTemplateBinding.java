/*
 * Holds the views of the image-sharing template through view binding, with no data expressions.
 * inflate creates the layout, adds it to a parent if asked, and passes it to bind. bind looks up
 * eight required children and throws if any one is absent, so a binding it returns has every field
 * set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public final class ImageSharingTemplateBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is also the view that bind searched.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DsTextView body;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final DsTextView title;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final ConstraintLayout shareContent;

  @NonNull
  public final DsTextView shareText;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final DsTextView username;

  private ImageSharingTemplateBinding(@NonNull FrameLayout rootView, @NonNull DsTextView body,
      @NonNull AppCompatImageView image, @NonNull DsTextView title,
      @NonNull FrameLayout progressContainer, @NonNull ConstraintLayout shareContent,
      @NonNull DsTextView shareText, @NonNull ImageView userImage, @NonNull DsTextView username) {
    this.rootView = rootView;
    this.body = body;
    this.image = image;
    this.title = title;
    this.progressContainer = progressContainer;
    this.shareContent = shareContent;
    this.shareText = shareText;
    this.userImage = userImage;
    this.username = username;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageSharingTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSharingTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the returned view is the layout's own root, not
    // the parent. parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.image_sharing_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSharingTemplateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // A break jumps past the return to the error code below, and id still holds the id that was
    // not found.
    missingId: {
      id = R.id.post_body;
      DsTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.post_image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.post_title;
      DsTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.progress_bar_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.share_content;
      ConstraintLayout shareContent = ViewBindings.findChildViewById(rootView, id);
      if (shareContent == null) {
        break missingId;
      }

      id = R.id.share_text;
      DsTextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_username;
      DsTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only here, after all eight lookups, so a missing child is
      // reported before a root of the wrong type.
      return new ImageSharingTemplateBinding((FrameLayout) rootView, body, image, title,
          progressContainer, shareContent, shareText, userImage, username);
    }
    // getResourceName gives the full resource name. For example, a missing share_text gives a
    // message ending in ":id/share_text" after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
