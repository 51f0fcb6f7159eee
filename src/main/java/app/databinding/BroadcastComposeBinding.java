/*
 * Declares the view handles and the inflate entry points for the broadcast compose screen.
 * Concrete bindings fill the final fields through the constructor, and the fields are read-only
 * afterwards. Callers inflate through one of the two static methods, which resolve the
 * fragment_broadcast_compose layout via ViewDataBinding.inflateInternal. The fragment reference
 * lives in a nullable protected field that subclasses set through setFragment.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.broadcast.BroadcastComposeFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

/**
 * Abstract, so instances come only from a concrete subclass that implements setFragment and the
 * binding lifecycle.
 */
public abstract class BroadcastComposeBinding extends ViewDataBinding {

  @NonNull
  public final ImageButton attachButton;

  @NonNull
  public final LinearLayout attachmentsLayout;

  @NonNull
  public final EditText bodyEdit;

  @NonNull
  public final DsTextView charCount;

  @NonNull
  public final DsTextView charLimit;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageButton emojiButton;

  @NonNull
  public final RelativeLayout editorLayout;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final SwitchCompat notifySwitch;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final ImageButton pollButton;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final EditText titleEdit;

  /**
   * Null until setFragment is called. Subclass binding expressions must tolerate its absence.
   */
  @Nullable
  protected BroadcastComposeFragment mFragment;

  /**
   * The parameter order here does not follow the field order. For example, closeIcon comes first
   * and attachButton near the end, so a subclass must pass views in exactly this positional order
   * or handles will be assigned to the wrong fields.
   */
  protected BroadcastComposeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    ImageView closeIcon, LinearLayout attachmentsLayout,
                                    ImageView imageIcon, RelativeLayout editorLayout,
                                    ImageButton sendButton, EditText titleEdit, EditText
                                            bodyEdit, DsTextView charCount, DsTextView charLimit,
                                    SwitchCompat
                                            notifySwitch, LinearLayout optionsLayout, ImageButton attachButton,
                                    ImageButton emojiButton, ImageButton pollButton) {
    // The superclass gets the local field count, which sizes its table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.attachButton = attachButton;
    this.attachmentsLayout = attachmentsLayout;
    this.bodyEdit = bodyEdit;
    this.charCount = charCount;
    this.charLimit = charLimit;
    this.closeIcon = closeIcon;
    this.emojiButton = emojiButton;
    this.editorLayout = editorLayout;
    this.imageIcon = imageIcon;
    this.notifySwitch = notifySwitch;
    this.optionsLayout = optionsLayout;
    this.pollButton = pollButton;
    this.sendButton = sendButton;
    this.titleEdit = titleEdit;
  }

  /**
   * Convenience overload that uses DataBindingUtil's default component. The result is the same as
   * calling the four-argument form with that component.
   */
  public static BroadcastComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BroadcastComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot arguments behave as in LayoutInflater.inflate. With a null root,
    // attachToRoot has no effect and the caller must add the returned root view itself.
    return ViewDataBinding.<BroadcastComposeBinding>inflateInternal(inflater, R.layout.fragment_broadcast_compose, root, attachToRoot, component);
  }

  /**
   * Implementations are expected to store the fragment and schedule a rebind, as the setters in
   * this package's concrete bindings do.
   */
  public abstract void setFragment(@Nullable BroadcastComposeFragment fragment);
}
