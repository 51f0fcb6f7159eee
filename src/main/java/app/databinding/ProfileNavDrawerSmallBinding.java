/*
 * Wraps the single label of the item_profile_community_nav_drawer_small layout. Its inflate
 * methods take no parent, so the returned root is never attached by the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ProfileNavDrawerSmallBinding extends ViewDataBinding {

  /**
   * The only handle this binding holds.
   */
  @NonNull
  public final DsTextView navLabel;

  protected ProfileNavDrawerSmallBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         DsTextView navLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navLabel = navLabel;
  }

  /**
   * Shortcut that uses the default binding component.
   */
  public static ProfileNavDrawerSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProfileNavDrawerSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false. The caller must add the root view to a
    // container, and layout params from a parent are not applied at inflation.
    return ViewDataBinding.<ProfileNavDrawerSmallBinding>inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_small, null, false, component);
  }
}
