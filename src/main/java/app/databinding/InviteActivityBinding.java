/*
 * Exposes the icon, invite button, content group and two text views of the invite activity layout,
 * and inflates that layout without a parent through the data-binding framework. The fragment
 * variable is declared here, while a concrete subclass implements setFragment and fills the view
 * fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class InviteActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final DsButton inviteButton;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DsTextView subtitleText;

  /**
   * Set through setFragment by the concrete binding and readable by subclasses; null until a
   * fragment is given.
   */
  protected InviteActivity.InviteFragment mFragment;

  protected InviteActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, DsButton inviteButton, Group contentGroup, DsTextView titleText,
      DsTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.inviteButton = inviteButton;
    this.contentGroup = contentGroup;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setFragment(@Nullable InviteActivity.InviteFragment fragment);

  @NonNull
  public static InviteActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InviteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attach, so no container's layout parameters apply and the
    // caller attaches the binding's root itself.
    return ViewDataBinding.<InviteActivityBinding>inflateInternal(inflater, R.layout.activity_invite, null, false, component);
  }
}
