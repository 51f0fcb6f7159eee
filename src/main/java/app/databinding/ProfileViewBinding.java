/*
 * Base binding for the profile view. It holds an avatar image and two text handles, plus nullable
 * slots for the owning fragment and a SelectedUser. Subclasses implement setFragment and setUser
 * to fill those slots and drive their binding expressions.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import users.SelectedUser;
import com.garlevio.android.voicestorm.profile.ProfileViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ProfileViewBinding extends ViewDataBinding {

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final DsTextView bioLabel;

  @NonNull
  public final DsTextView titleLabel;

  @Nullable
  protected ProfileViewFragment mFragment;

  /**
   * Despite its name, it holds the SelectedUser passed to setUser.
   */
  @Nullable
  protected SelectedUser mPresenter;

  /**
   * The constructor takes titleLabel first and avatar second, which differs from the field order,
   * so subclasses must pass arguments in this order.
   */
  protected ProfileViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               DsTextView titleLabel, ImageView avatar, DsTextView bioLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.bioLabel = bioLabel;
    this.titleLabel = titleLabel;
  }

  public abstract void setFragment(@Nullable ProfileViewFragment fragment);

  /**
   * The parameter is named presenter but carries a SelectedUser. Null is allowed.
   */
  public abstract void setUser(@Nullable SelectedUser presenter);
}
