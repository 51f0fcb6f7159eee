/*
 * Gives typed access to the avatar view of the submit-post bar and inflates that bar's layout into
 * a binding of this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.feed.AvatarTextView;
import com.intel.sharehub.R;

public abstract class SubmitPostBarBinding extends ViewDataBinding {
  @NonNull
  public final AvatarTextView avatar;

  protected SubmitPostBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarTextView avatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
  }

  @NonNull
  public static SubmitPostBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default binding component, so this equals the four-argument overload
    // called with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SubmitPostBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Root and attachToRoot go straight to inflateInternal; with attachToRoot true the bar is
    // added to root on inflation.
    return (SubmitPostBarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_view_submit_post_bar, root, attachToRoot, component);
  }
}
