/*
 * Holds the icon and the two text views of the switch-community row, set once in the constructor
 * and never reassigned. Inflation loads item_profile_community_nav_drawer_switch_community through
 * ViewDataBinding.inflateInternal. The three-argument inflate only fills in DataBindingUtil's
 * default component and passes the call on to the four-argument form, which does the work.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class CommunitySwitchItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DsTextView subtitleText;

  protected CommunitySwitchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, DsTextView titleText, DsTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static CommunitySwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommunitySwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument makes inflateInternal hand back the binding for this layout typed as
    // CommunitySwitchItemBinding.
    return ViewDataBinding.<CommunitySwitchItemBinding>inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_switch_community, root, attachToRoot, component);
  }
}
