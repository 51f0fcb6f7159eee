/*
 * Holds the views of a post-author block whose root is itself an author view. It covers the author
 * name and its container, a secondary display text, a handle text, the provider's author image,
 * and a channel provider icon with its container. bind takes a view that is already inflated and
 * finds each child by id in a fixed order. It returns the binding only when all seven lookups
 * succeed; otherwise it throws with the resource name of the first missing id. No inflate method
 * is offered, so the view must come from a layout inflated elsewhere.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.android.voicestorm.customviews.AuthorView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public final class PostAuthorBinding implements ViewBinding {
  /**
   * Same object as postAuthorView; both refer to the view passed to bind.
   */
  private final AuthorView rootView;

  public final ImageView channelProviderIcon;

  public final LinearLayout channelProviderIconContainer;

  public final DsTextView postAuthorName;

  public final LinearLayout postAuthorNameContainer;

  public final DsTextView postAuthorTwitterDisplay;

  /**
   * Not a child lookup: this field is the root view itself, so it can never be missing.
   */
  public final AuthorView postAuthorView;

  public final ImageView postProviderAuthorImage;

  public final DsTextView postTwitterHandler;

  private PostAuthorBinding(AuthorView rootView, ImageView channelProviderIcon,
      LinearLayout channelProviderIconContainer, DsTextView postAuthorName,
      LinearLayout postAuthorNameContainer, DsTextView postAuthorTwitterDisplay,
      AuthorView postAuthorView, ImageView postProviderAuthorImage,
      DsTextView postTwitterHandler) {
    this.rootView = rootView;
    this.channelProviderIcon = channelProviderIcon;
    this.channelProviderIconContainer = channelProviderIconContainer;
    this.postAuthorName = postAuthorName;
    this.postAuthorNameContainer = postAuthorNameContainer;
    this.postAuthorTwitterDisplay = postAuthorTwitterDisplay;
    this.postAuthorView = postAuthorView;
    this.postProviderAuthorImage = postProviderAuthorImage;
    this.postTwitterHandler = postTwitterHandler;
  }

  @Override
  public AuthorView getRoot() {
    return rootView;
  }

  public static PostAuthorBinding bind(View rootView) {
    // id holds the first view that could not be found, for the error message
    int id;
    // id is updated before each lookup, so a break leaves it on the failing view. If both the name
    // text and the handle are missing, only the name id is reported, because it is checked first.
    missingId: {
      id = R.id.channel_provider_icon;
      ImageView channelProviderIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelProviderIcon == null) {
        break missingId;
      }

      id = R.id.channel_provider_icon_container;
      LinearLayout channelProviderIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelProviderIconContainer == null) {
        break missingId;
      }

      id = R.id.post_author_name;
      DsTextView postAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (postAuthorName == null) {
        break missingId;
      }

      id = R.id.post_author_name_container;
      LinearLayout postAuthorNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (postAuthorNameContainer == null) {
        break missingId;
      }

      id = R.id.post_author_twitter_display;
      DsTextView postAuthorTwitterDisplay = ViewBindings.findChildViewById(rootView, id);
      if (postAuthorTwitterDisplay == null) {
        break missingId;
      }

      // The root is cast instead of searched, so id is not updated. A root that is not an author
      // view throws ClassCastException here rather than the missing-view exception.
      AuthorView postAuthorView = (AuthorView) rootView;

      id = R.id.post_provider_author_image;
      ImageView postProviderAuthorImage = ViewBindings.findChildViewById(rootView, id);
      if (postProviderAuthorImage == null) {
        break missingId;
      }

      id = R.id.post_twitter_handler;
      DsTextView postTwitterHandler = ViewBindings.findChildViewById(rootView, id);
      if (postTwitterHandler == null) {
        break missingId;
      }

      // The root cast is repeated; it is the same view as postAuthorView.
      return new PostAuthorBinding((AuthorView) rootView, channelProviderIcon,
          channelProviderIconContainer, postAuthorName, postAuthorNameContainer,
          postAuthorTwitterDisplay, postAuthorView, postProviderAuthorImage, postTwitterHandler);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
