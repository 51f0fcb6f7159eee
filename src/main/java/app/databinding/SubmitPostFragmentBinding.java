/*
 * Declares every view of the fragment_submit_post layout as a final field, along with the included
 * header's own binding and two variables, the submit view model and the fragment. The constructor
 * copies the views a concrete subclass has found. That subclass implements setViewModel and
 * setFragment and applies them to the views. Both inflate helpers take a parent and forward to
 * ViewDataBinding.inflateInternal, the shorter one with DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.submit.SubmitPostFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import app.viewmodel.PostSubmitViewModel;

public abstract class SubmitPostFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final MediaView mediaView;

  /**
   * Binding of the included layout, so its views are reached through this object rather than as
   * fields here.
   */
  @NonNull
  public final IncludeSingleMediaBinding headerBinding;

  @NonNull
  public final ConstraintLayout formLayout;

  @NonNull
  public final AppCompatEditText descriptionInput;

  @NonNull
  public final AppCompatEditText linkInput;

  @NonNull
  public final AppCompatEditText noteInput;

  @NonNull
  public final AppCompatEditText titleInput;

  /**
   * ConstraintLayout Barrier: its position follows the views it references, and other views can be
   * constrained to it.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageButton attachImageButton;

  @NonNull
  public final AppCompatImageButton cameraButton;

  @NonNull
  public final AppCompatImageButton galleryButton;

  @NonNull
  public final DsTextView submitText;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ConstraintLayout audienceLayout;

  @NonNull
  public final DsTextView audienceText;

  @NonNull
  public final ViewPager pager;

  /**
   * ConstraintLayout Group: setting its visibility applies to every view it references.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final FrameLayout mediaFrame;

  @NonNull
  public final ImageView mediaImage;

  @NonNull
  public final FrameLayout videoFrame;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final DsTextView hintText;

  @NonNull
  public final DsTextView errorText;

  /**
   * Read by the subclass during binding; null until setViewModel gives one.
   */
  @Bindable
  protected PostSubmitViewModel mViewModel;

  /**
   * Stored by setFragment for the subclass to use when binding; may be null.
   */
  @Bindable
  protected SubmitPostFragment mFragment;

  /**
   * Takes twenty-four views plus the header binding in a fixed order. The subclass passes them by
   * position, so reordering the parameters would put views in the wrong fields or fail to compile
   * on mismatched types.
   */
  protected SubmitPostFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentFrame, MediaView mediaView, IncludeSingleMediaBinding headerBinding,
      ConstraintLayout formLayout, AppCompatEditText descriptionInput, AppCompatEditText linkInput,
      AppCompatEditText noteInput, AppCompatEditText titleInput, Barrier barrier,
      AppCompatImageButton attachImageButton, AppCompatImageButton cameraButton,
      AppCompatImageButton galleryButton, DsTextView submitText,
      AppCompatImageButton closeButton, ImageView avatarImage, ConstraintLayout audienceLayout,
      DsTextView audienceText, ViewPager pager, Group group, FrameLayout mediaFrame,
      ImageView mediaImage, FrameLayout videoFrame, ImageView videoImage, DsTextView hintText,
      DsTextView errorText) {
    // _localFieldCount tells ViewDataBinding how many observable slots the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.mediaView = mediaView;
    this.headerBinding = headerBinding;
    this.formLayout = formLayout;
    this.descriptionInput = descriptionInput;
    this.linkInput = linkInput;
    this.noteInput = noteInput;
    this.titleInput = titleInput;
    this.barrier = barrier;
    this.attachImageButton = attachImageButton;
    this.cameraButton = cameraButton;
    this.galleryButton = galleryButton;
    this.submitText = submitText;
    this.closeButton = closeButton;
    this.avatarImage = avatarImage;
    this.audienceLayout = audienceLayout;
    this.audienceText = audienceText;
    this.pager = pager;
    this.group = group;
    this.mediaFrame = mediaFrame;
    this.mediaImage = mediaImage;
    this.videoFrame = videoFrame;
    this.videoImage = videoImage;
    this.hintText = hintText;
    this.errorText = errorText;
  }

  public abstract void setViewModel(@Nullable PostSubmitViewModel viewModel);

  public abstract void setFragment(@Nullable SubmitPostFragment fragment);

  @NonNull
  public static SubmitPostFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component to DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SubmitPostFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; with false, root is only used for
    // layout params.
    return ViewDataBinding.<SubmitPostFragmentBinding>inflateInternal(inflater, R.layout.fragment_submit_post, root, attachToRoot, component);
  }
}
