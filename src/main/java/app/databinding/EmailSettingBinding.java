/*
 * Abstract data-binding base for the email setting screen. It holds references to an email input,
 * a PIN entry, clear and resend buttons, success and failure panels with their texts, and a
 * footer. The two static methods inflate fragment_email_setting, optionally into a parent, and
 * cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.settings.PINView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class EmailSettingBinding extends ViewDataBinding {
  public final FrameLayout container;

  public final LinearLayout failureLayout;

  public final DsTextView failureText;

  public final LinearLayout successLayout;

  public final DsTextView successText;

  public final Button clearButton;

  public final EditText emailInput;

  public final PINView pinEntry;

  public final Button resendButton;

  public final LinearLayout footer;

  /**
   * The constructor only stores the view references the subclass passes in, after the superclass
   * has registered the root and the local field count.
   */
  protected EmailSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, LinearLayout failureLayout, DsTextView failureText,
      LinearLayout successLayout, DsTextView successText, Button clearButton, EditText emailInput,
      PINView pinEntry, Button resendButton, LinearLayout footer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.failureLayout = failureLayout;
    this.failureText = failureText;
    this.successLayout = successLayout;
    this.successText = successText;
    this.clearButton = clearButton;
    this.emailInput = emailInput;
    this.pinEntry = pinEntry;
    this.resendButton = resendButton;
    this.footer = footer;
  }

  public static EmailSettingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the library's default binding component. inflateWithComponent accepts a specific one.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static EmailSettingBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // If attachToRoot is true, root must be non-null, because the inflated layout is added to it.
    // The cast holds only while fragment_email_setting is mapped to a subclass of this type.
    return (EmailSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_email_setting, root, attachToRoot, bindingComponent);
  }
}
