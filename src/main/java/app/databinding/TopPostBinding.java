/*
 * Holds the top-post item's thumbnail, three text views and root layout together with a post
 * variable, and builds itself by inflating item_top_post. Neither inflate overload takes a parent:
 * the layout is always inflated detached, and the caller has to add the root to a container
 * itself. Copying the post into the views is left to the subclass that inflateInternal returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostImageThumbnail;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class TopPostBinding extends ViewDataBinding {

  // views
  @NonNull
  public final PostImageThumbnail thumbnail;
  @NonNull
  public final DsTextView title;
  @NonNull
  public final DsTextView subtitle;
  @NonNull
  public final DsTextView timestamp;
  @NonNull
  public final ConstraintLayout rootLayout;

  // variables
  protected DsApiPost mPost;

  protected TopPostBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
      , PostImageThumbnail thumbnail, DsTextView title, DsTextView subtitle, DsTextView timestamp
      , ConstraintLayout rootLayout) {
    super(bindingComponent, root, localFieldCount);
    this.thumbnail = thumbnail;
    this.title = title;
    this.subtitle = subtitle;
    this.timestamp = timestamp;
    this.rootLayout = rootLayout;
  }
  public abstract void setPost(@Nullable DsApiPost post);

  @NonNull
  public static TopPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component held by DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static TopPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // A null parent and false for attaching mean the view comes back unattached, and no parent
    // supplies its layout params.
    return (TopPostBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_top_post, null, false, bindingComponent);
  }

}
