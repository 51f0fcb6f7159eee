/*
 * Abstract base for a directory user row. It holds the avatar, name and email views, keeps a user
 * and a UserMapper selection for subclasses to set, and inflates item_user_directory.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiDirectoryUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import directory.UserMapper;

public abstract class UserDirectoryItemBinding extends ViewDataBinding {
  public final ImageView avatarImage;

  public final DsTextView nameText;

  public final DsTextView emailText;

  /**
   * This is null until assigned; getUser returns whatever is stored here, null included.
   */
  protected DsApiDirectoryUser mUser;

  protected UserMapper mSelection;

  protected UserDirectoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, DsTextView nameText, DsTextView emailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.emailText = emailText;
  }

  /**
   * The setters are abstract while the getters are concrete, so reading works here but writing
   * needs the subclass.
   */
  public abstract void setUser(DsApiDirectoryUser user);
  public DsApiDirectoryUser getUser() {
    return mUser;
  }

  public abstract void setSelection(UserMapper selection);
  public UserMapper getSelection() {
    return mSelection;
  }

  public static UserDirectoryItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static UserDirectoryItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The layout id picks the concrete binding that inflateInternal creates for this row.
    return ViewDataBinding.<UserDirectoryItemBinding>inflateInternal(inflater, R.layout.item_user_directory, root, attachToRoot, component);
  }
}
