package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.MediaPickerViewModel;
import com.garlevio.android.voicestorm.submit.BaseSubmitPostFragment;

/**
 * Creates an abstract binding for include_single_media, the picked media of the submit post screens
 */
public abstract class IncludeSingleMediaBinding extends ViewDataBinding {

  /**
   * Sets the fragment
   * @param fragment - Submit post fragment
   */
  public abstract void setFragment(BaseSubmitPostFragment fragment);
  public BaseSubmitPostFragment getFragment() {
    return mFragment;
  }

  /**
   * Set the post model
   * @param postModel - Post view model
   */
  public abstract void setPostModel(MediaPickerViewModel postModel);
  public MediaPickerViewModel getPostModel() {
    return mPostModel;
  }

  /**
   * First image
   */
  public final ImageView mFirstImage;

  /**
   * Second image
   */
  public final ImageView mSecondImage;

  /**
   * @param bindingComponent - Binding the component
   * @param root - Root view
   * @param localFieldCount - Local field count
   * @param llFirstImage - First image
   * @param llSecondImage - Second image
   */
  protected IncludeSingleMediaBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView llFirstImage, ImageView llSecondImage) {
    // The two image views are fixed for the life of the binding. Only the fragment and the post
    // model can change later, through the abstract setters.
    super(bindingComponent, root, localFieldCount);
    mFirstImage = llFirstImage;
    mSecondImage = llSecondImage;
  }

  /**
   * Post view model
   */
  protected MediaPickerViewModel mPostModel;

  /**
   * Submit post fragment
   */
  protected BaseSubmitPostFragment mFragment;

}
