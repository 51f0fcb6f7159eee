/*
 * Looks up the views of the share options layout once and holds them in final fields, so callers
 * reach each view without repeated searches. inflate creates the layout and passes its root to
 * bind. bind searches for each required id in turn and builds the holder only when every one is
 * found. The first id that has no matching view ends the search and is reported by resource name
 * in a NullPointerException, so a layout that drops or renames one of these ids fails at bind
 * time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.intel.sharehub.R;

public final class InstagramShareOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TwitterCharProgressView twitterCharProgress;

  @NonNull
  public final RelativeLayout instagramShareTextContainer;

  @NonNull
  public final View line2Divider;

  @NonNull
  public final PrimaryButton shareAsPost;

  @NonNull
  public final EditText shareText;

  @NonNull
  public final DsTextView shareTextToggle;

  @NonNull
  public final PrimaryButton shareToInstagram;

  @NonNull
  public final PrimaryButton shareToStories;

  @NonNull
  public final TextView title;

  private InstagramShareOptionsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView cancelButton, @NonNull TwitterCharProgressView twitterCharProgress,
      @NonNull RelativeLayout instagramShareTextContainer, @NonNull View line2Divider,
      @NonNull PrimaryButton shareAsPost, @NonNull EditText shareText,
      @NonNull DsTextView shareTextToggle, @NonNull PrimaryButton shareToInstagram,
      @NonNull PrimaryButton shareToStories, @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.cancelButton = cancelButton;
    this.twitterCharProgress = twitterCharProgress;
    this.instagramShareTextContainer = instagramShareTextContainer;
    this.line2Divider = line2Divider;
    this.shareAsPost = shareAsPost;
    this.shareText = shareText;
    this.shareTextToggle = shareTextToggle;
    this.shareToInstagram = shareToInstagram;
    this.shareToStories = shareToStories;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static InstagramShareOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstagramShareOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the new root, not the parent, and
    // bind works on the layout's own root. Passing parent still lets the inflater build layout
    // params suited to it.
    View root = inflater.inflate(R.layout.fragment_instagram_share_options, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstagramShareOptionsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below; reaching the
    // return means every view was found.
    missingId: {
      id = R.id.cancel;
      // Searches below rootView for the id; a null result means the layout has no such view.
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.instagram_char_progress_view;
      TwitterCharProgressView twitterCharProgress = ViewBindings.findChildViewById(rootView, id);
      if (twitterCharProgress == null) {
        break missingId;
      }

      id = R.id.instagram_share_text_container;
      RelativeLayout instagramShareTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (instagramShareTextContainer == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2Divider = ViewBindings.findChildViewById(rootView, id);
      if (line2Divider == null) {
        break missingId;
      }

      id = R.id.share_as_post;
      PrimaryButton shareAsPost = ViewBindings.findChildViewById(rootView, id);
      if (shareAsPost == null) {
        break missingId;
      }

      id = R.id.share_text;
      EditText shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.share_text_toggle;
      DsTextView shareTextToggle = ViewBindings.findChildViewById(rootView, id);
      if (shareTextToggle == null) {
        break missingId;
      }

      id = R.id.share_to_instagram;
      PrimaryButton shareToInstagram = ViewBindings.findChildViewById(rootView, id);
      if (shareToInstagram == null) {
        break missingId;
      }

      id = R.id.share_to_stories;
      PrimaryButton shareToStories = ViewBindings.findChildViewById(rootView, id);
      if (shareToStories == null) {
        break missingId;
      }

      // This id is read from the androidx.media library's R class rather than from the app's.
      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other root fails the cast with a
      // ClassCastException.
      return new InstagramShareOptionsBinding((ConstraintLayout) rootView, cancelButton,
          twitterCharProgress, instagramShareTextContainer, line2Divider, shareAsPost, shareText,
          shareTextToggle, shareToInstagram, shareToStories, title);
    }
    // Reached only after a break. It turns the numeric id into its full resource name for the
    // message; for example, a missing share_text view reports a name ending in id/share_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
