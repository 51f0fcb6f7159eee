/*
 * Data-binding class for a profile-editing list item with a title, a subtitle and a next button,
 * inflated from item_profile_edit_next. Both inflate overloads end in
 * ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ItemProfileEditNextBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DsTextView subtitleText;

  /**
   * The views arrive already looked up, in the order next button, title, subtitle.
   */
  protected ItemProfileEditNextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton nextButton, DsTextView titleText, DsTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static ItemProfileEditNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemProfileEditNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is attached to root only when attachToRoot is true; the returned binding is the one
    // made for this layout, cast to this class.
    return ViewDataBinding.<ItemProfileEditNextBinding>inflateInternal(inflater, R.layout.item_profile_edit_next, root, attachToRoot, component);
  }
}
