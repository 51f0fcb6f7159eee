/*
 * Abstract data-binding base for a broadcast recipient row. It holds an active flag and a
 * recipient, and leaves setSelected and setRecipient for a subclass to implement.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;

public abstract class BroadcastRecipientBinding extends ViewDataBinding {
  protected boolean active;

  protected DsApiBroadcastRecipient recipient;

  public abstract void setSelected(boolean selected);

  public abstract void setRecipient(DsApiBroadcastRecipient recipient);

  protected BroadcastRecipientBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
