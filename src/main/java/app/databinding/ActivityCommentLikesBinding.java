/*
 * Declares the abstract data-binding type for a layout whose single FrameLayout is exposed as
 * rootLayout, plus a flags variable whose setter is abstract. Both inflate overloads pass the
 * layout resource to ViewDataBinding.inflateInternal, which inflates it and returns the concrete
 * binding class for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public abstract class ActivityCommentLikesBinding extends ViewDataBinding {
  /**
   * Field for the flags variable; setFlags is abstract here, so storing and binding the value
   * belong to the concrete subclass.
   */
  protected long mFlags;

  @NonNull
  public final FrameLayout rootLayout;

  protected ActivityCommentLikesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  public abstract void setFlags(long Flags);

  @NonNull
  public static ActivityCommentLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default binding component, so callers without a custom component get
    // the app-wide one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCommentLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_discussion_comment_likes and casts the runtime's binding for that layout
    // to this abstract type.
    return ViewDataBinding.<ActivityCommentLikesBinding>inflateInternal(inflater, R.layout.activity_discussion_comment_likes, root, attachToRoot, component);
  }
}
