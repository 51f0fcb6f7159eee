/*
 * Binds one invited-contact row. Five views found at inflation are exposed as public final fields.
 * A single Contact variable is held in mContact, which a concrete subclass fills through
 * setContact. inflate loads item_invited_contact via ViewDataBinding.inflateInternal, and the
 * short form passes DataBindingUtil's default component. There is no getter for the contact, so it
 * can be set but not read back through this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.contacts.Contact;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class InvitedContactBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView nameText;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final DsTextView emailText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final DsTextView statusText;

  /**
   * Null until setContact runs; only the subclass implementation writes it.
   */
  protected Contact mContact;

  protected InvitedContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView nameText, LinearLayout containerLayout, DsTextView emailText,
      ImageView avatarImage, DsTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.containerLayout = containerLayout;
    this.emailText = emailText;
    this.avatarImage = avatarImage;
    this.statusText = statusText;
  }

  /**
   * Accepts null; what a null contact does to the views is decided by the subclass.
   */
  public abstract void setContact(@Nullable Contact contact);

  @NonNull
  public static InvitedContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InvitedContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InvitedContactBinding>inflateInternal(inflater, R.layout.item_invited_contact, root, attachToRoot, component);
  }
}
