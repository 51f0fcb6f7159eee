/*
 * Declares a user list row with a name, a bio text and an avatar image. It also declares the
 * values a subclass binds into them: a position, an extras map, a title, a subtitle and a user id.
 * The setters are abstract. inflate builds the row from the item_user layout through the data
 * binding runtime, optionally with a component supplied by the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import java.util.Map;

public abstract class UserItemBinding extends ViewDataBinding {
  public final DsTextView bioText;

  public final ImageView avatarImage;

  public final DsTextView nameText;

  protected int mPosition;

  /**
   * Raw map type, so its keys and values are not type-checked.
   */
  protected Map mExtras;

  protected String mTitle;

  protected long mUserId;

  protected String mSubtitle;

  protected UserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView bioText, ImageView avatarImage, DsTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bioText = bioText;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
  }

  public abstract void setAvatarResource(int position);

  public abstract void setExtras(Map extras);

  public abstract void setTitle(String title);

  public abstract void setUserId(long userId);

  public abstract void setSubtitle(String subtitle);

  public static UserItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Uses the default binding component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static UserItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // Creates the concrete subclass for item_user; attachToParent decides whether the inflated row
    // is added to parent.
    return ViewDataBinding.<UserItemBinding>inflateInternal(inflater, R.layout.item_user, parent, attachToParent, component);
  }
}
