/*
 * Abstract data-binding base for a profile leaderboard item with primary and secondary text views.
 * It inflates item_profile_leaderboard with the default or a given binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ProfileLeaderboardBinding extends ViewDataBinding {
  public final DsTextView primaryText;

  public final DsTextView secondaryText;

  protected ProfileLeaderboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView primaryText, DsTextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  public static ProfileLeaderboardBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the library's default binding component.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ProfileLeaderboardBinding inflateWithComponent(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // If attachToRoot is true, root must be non-null. The cast holds only while
    // item_profile_leaderboard is mapped to a subclass of this type.
    return (ProfileLeaderboardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_profile_leaderboard, root, attachToRoot, bindingComponent);
  }
}
