/*
 * Abstract data-binding holder whose constructor sets a ForegroundImageView and two TextViews as
 * public final fields, once.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.ForegroundImageView;

public abstract class ForegroundImageViewBinding extends ViewDataBinding {
  public final ForegroundImageView postImage;

  public final TextView creatorComments;

  public final TextView postTitle;

  /**
   * Arguments map by position: firstTextView becomes creatorComments and secondTextView becomes
   * postTitle.
   */
  protected ForegroundImageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ForegroundImageView foregroundImage, TextView firstTextView, TextView secondTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.postImage = foregroundImage;
    this.creatorComments = firstTextView;
    this.postTitle = secondTextView;
  }
}
