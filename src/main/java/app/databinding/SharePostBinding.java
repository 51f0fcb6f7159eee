/*
 * Declares the view handles and five data variables of the share-post screen: a ShareViewFragment,
 * a public flag, and the message, title and link strings. A generated subclass passes roughly
 * fifty views and four nested preview bindings into the protected constructor and implements one
 * setter per variable. Callers obtain an instance through inflate, which inflates
 * fragment_share_post, then set the variables and read the input fields through the final view
 * fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.intel.sharehub.R;

public abstract class SharePostBinding extends ViewDataBinding {
  /**
   * The five fields below hold the last values handed to the abstract setters; this class only
   * declares them.
   */
  protected ShareViewFragment mShareViewFragment;

  /**
   * A Boolean rather than a boolean, so null ("not set") is distinct from false.
   */
  protected Boolean mPublic;

  /**
   * Message, title and link are nullable Strings; a null here means the setter was called with
   * null or never called.
   */
  protected String mPostMessage;

  protected String mPostTitle;

  protected String mPostLink;

  /**
   * The header, body and toolbar layouts are the outer containers; the input and option views
   * below sit inside them in the inflated layout.
   */
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final LinearLayout toolbarLayout;

  /**
   * There are separate EditText fields for the message, link, title and a fourth input, each
   * paired with its own ImageButton for clearing text where one exists.
   */
  @NonNull
  public final EditText messageInput;

  @NonNull
  public final ImageButton clearMessageButton;

  /**
   * The attachment area groups the attach button with per-kind rows for links, images and video,
   * each row a LinearLayout with its own text label.
   */
  @NonNull
  public final LinearLayout attachmentsLayout;

  @NonNull
  public final ImageButton attachButton;

  @NonNull
  public final LinearLayout linkLayout;

  @NonNull
  public final DsTextView linkText;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final DsTextView imageText;

  @NonNull
  public final LinearLayout videoLayout;

  @NonNull
  public final EditText linkInput;

  @NonNull
  public final ImageButton clearLinkButton;

  /**
   * The preview is a HorizontalScrollView inside its own layout, with a text label alongside it.
   */
  @NonNull
  public final LinearLayout previewLayout;

  @NonNull
  public final HorizontalScrollView previewScroll;

  @NonNull
  public final DsTextView previewText;

  @NonNull
  public final LinearLayout channelLayout;

  /**
   * The submit button is a PrimaryButton wrapped in a FrameLayout container; the container and the
   * button are separate handles.
   */
  @NonNull
  public final FrameLayout submitContainer;

  @NonNull
  public final PrimaryButton submitButton;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final FrameLayout progressContainer;

  /**
   * Poll, schedule, tag, mention, location and audience each have their own LinearLayout row; only
   * location and audience also expose a text view.
   */
  @NonNull
  public final LinearLayout pollLayout;

  @NonNull
  public final LinearLayout scheduleLayout;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final LinearLayout mentionLayout;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final DsTextView locationText;

  @NonNull
  public final LinearLayout audienceLayout;

  @NonNull
  public final DsTextView audienceText;

  @NonNull
  public final LinearLayout optionsLayout;

  /**
   * The character count is split into an outer layout, an inner container and the text view
   * itself.
   */
  @NonNull
  public final LinearLayout characterCountLayout;

  @NonNull
  public final LinearLayout characterCountContainer;

  @NonNull
  public final DsTextView characterCountText;

  @NonNull
  public final LinearLayout mediaLayout;

  @NonNull
  public final DsTextView mediaText;

  /**
   * These four fields are nested bindings for included layouts, not views; their views are reached
   * through each binding's own fields.
   */
  @NonNull
  public final SharePostPreviewDoubleImageBinding twitterEmbeddedImageDouble;

  @NonNull
  public final SharePostPreviewMultiImageBinding twitterEmbeddedImageMulti;

  @NonNull
  public final SharePostPreviewNoImageBinding twitterEmbeddedImageNone;

  @NonNull
  public final SharePostPreviewSingleImageBinding twitterEmbeddedImageSingle;

  /**
   * The upload ProgressBar is separate from progressContainer above, which is a FrameLayout.
   */
  @NonNull
  public final ProgressBar uploadProgress;

  @NonNull
  public final EditText titleInput;

  /**
   * Typed as a plain View because it is only used as a separator and needs no widget methods.
   */
  @NonNull
  public final View divider;

  /**
   * A custom progress view from the app's own views package; the final count text is a plain
   * TextView rather than a DsTextView, unlike most labels here.
   */
  @NonNull
  public final TwitterCharProgressView twitterCharProgress;

  @NonNull
  public final LinearLayout twitterLayout;

  @NonNull
  public final EditText twitterInput;

  @NonNull
  public final ImageButton twitterClearButton;

  @NonNull
  public final LinearLayout twitterCountLayout;

  @NonNull
  public final TextView twitterCountText;

  /**
   * The emoji button, layout and text make up the last group of handles the constructor fills.
   */
  @NonNull
  public final ImageButton emojiButton;

  @NonNull
  public final LinearLayout emojiLayout;

  @NonNull
  public final DsTextView emojiText;

  /**
   * Every argument is positional and many share a type (over twenty are LinearLayout), so a
   * subclass passing them in a different order still compiles but binds the wrong views to these
   * fields.
   */
  protected SharePostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headerLayout, LinearLayout bodyLayout, DsTextView titleText,
      LinearLayout toolbarLayout, EditText messageInput, ImageButton clearMessageButton,
      LinearLayout attachmentsLayout, ImageButton attachButton, LinearLayout linkLayout,
      DsTextView linkText, LinearLayout imageLayout, DsTextView imageText,
      LinearLayout videoLayout, EditText linkInput, ImageButton clearLinkButton,
      LinearLayout previewLayout, HorizontalScrollView previewScroll, DsTextView previewText,
      LinearLayout channelLayout, FrameLayout submitContainer, PrimaryButton submitButton,
      LinearLayout footerLayout, FrameLayout progressContainer, LinearLayout pollLayout,
      LinearLayout scheduleLayout, LinearLayout tagLayout, LinearLayout mentionLayout,
      LinearLayout locationLayout, DsTextView locationText, LinearLayout audienceLayout,
      DsTextView audienceText, LinearLayout optionsLayout, LinearLayout characterCountLayout,
      LinearLayout characterCountContainer, DsTextView characterCountText,
      LinearLayout mediaLayout, DsTextView mediaText, SharePostPreviewDoubleImageBinding twitterEmbeddedImageDouble,
      SharePostPreviewMultiImageBinding twitterEmbeddedImageMulti, SharePostPreviewNoImageBinding twitterEmbeddedImageNone, SharePostPreviewSingleImageBinding twitterEmbeddedImageSingle,
      ProgressBar uploadProgress, EditText titleInput, View divider,
      TwitterCharProgressView twitterCharProgress, LinearLayout twitterLayout,
      EditText twitterInput, ImageButton twitterClearButton, LinearLayout twitterCountLayout,
      TextView twitterCountText, ImageButton emojiButton, LinearLayout emojiLayout,
      DsTextView emojiText) {
    // The base class is built first with the component, root view and local field count; only then
    // are the handles assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.titleText = titleText;
    this.toolbarLayout = toolbarLayout;
    this.messageInput = messageInput;
    this.clearMessageButton = clearMessageButton;
    this.attachmentsLayout = attachmentsLayout;
    this.attachButton = attachButton;
    this.linkLayout = linkLayout;
    this.linkText = linkText;
    this.imageLayout = imageLayout;
    this.imageText = imageText;
    this.videoLayout = videoLayout;
    this.linkInput = linkInput;
    this.clearLinkButton = clearLinkButton;
    this.previewLayout = previewLayout;
    this.previewScroll = previewScroll;
    this.previewText = previewText;
    this.channelLayout = channelLayout;
    this.submitContainer = submitContainer;
    this.submitButton = submitButton;
    this.footerLayout = footerLayout;
    this.progressContainer = progressContainer;
    this.pollLayout = pollLayout;
    this.scheduleLayout = scheduleLayout;
    this.tagLayout = tagLayout;
    this.mentionLayout = mentionLayout;
    this.locationLayout = locationLayout;
    this.locationText = locationText;
    this.audienceLayout = audienceLayout;
    this.audienceText = audienceText;
    this.optionsLayout = optionsLayout;
    this.characterCountLayout = characterCountLayout;
    this.characterCountContainer = characterCountContainer;
    this.characterCountText = characterCountText;
    this.mediaLayout = mediaLayout;
    this.mediaText = mediaText;
    this.twitterEmbeddedImageDouble = twitterEmbeddedImageDouble;
    this.twitterEmbeddedImageMulti = twitterEmbeddedImageMulti;
    this.twitterEmbeddedImageNone = twitterEmbeddedImageNone;
    this.twitterEmbeddedImageSingle = twitterEmbeddedImageSingle;
    this.uploadProgress = uploadProgress;
    this.titleInput = titleInput;
    this.divider = divider;
    this.twitterCharProgress = twitterCharProgress;
    this.twitterLayout = twitterLayout;
    this.twitterInput = twitterInput;
    this.twitterClearButton = twitterClearButton;
    this.twitterCountLayout = twitterCountLayout;
    this.twitterCountText = twitterCountText;
    this.emojiButton = emojiButton;
    this.emojiLayout = emojiLayout;
    this.emojiText = emojiText;
  }

  /**
   * Each abstract setter is implemented by the generated subclass, which stores into the matching
   * protected field above and schedules a rebind.
   */
  public abstract void setShareViewFragment(@Nullable ShareViewFragment viewFragment);

  public abstract void setPostMessage(@Nullable String postMessage);

  public abstract void setPostTitle(@Nullable String postTitle);

  public abstract void setPostLink(@Nullable String postLink);

  /**
   * The parameter is named aPublic because public is a Java keyword and cannot be a parameter
   * name.
   */
  public abstract void setPublic(@Nullable Boolean aPublic);

  @NonNull
  public static SharePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, then follows the same path as the overload
    // below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SharePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_share_post under root; if attachToRoot is true and root is not null, the
    // inflated view is added to it.
    return ViewDataBinding.<SharePostBinding>inflateInternal(inflater, R.layout.fragment_share_post, root, attachToRoot, component);
  }
}
