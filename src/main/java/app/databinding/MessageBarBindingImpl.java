/*
 * Keeps a message bar's input field, send icon and send button in step with observables held by a
 * MessageBarFragment. Setting the fragment, or a change in an observable, ORs a bit into
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views tied to them. Bits 0x1 to 0x8 stand for the four observed
 * fields, 0x10 for the fragment and 0x20 for a full refresh; the two nested listeners forward
 * clicks to the fragment and are reused across rebinds.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.messaging.MessageBarFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class MessageBarBindingImpl extends MessageBarBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the ids of the three views that have no binding expression to their slots in the array
   * built by mapBindings.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.attachment_container, 4);
    sViewsWithIds.put(R.id.cancel_attachment, 5);
    sViewsWithIds.put(R.id.post_attachment_title, 6);
  }

  // views
  private final LinearLayout mRoot;
  // runtime
  private long mDirtyFlags = -1;

  public MessageBarBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills seven slots: the root at 0, the bound views at 1 to 3 and the id-only
    // views at 4 to 6.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private MessageBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 4 is the number of local observable slots, matching the four cases in onFieldChange and
    // the four updateRegistration calls.
    super(bindingComponent, root, 4
        , (FrameLayout) bindings[4]
        , (ImageView) bindings[5]
        , (AppCompatEditText) bindings[2]
        , (DsTextView) bindings[6]
        , (ImageView) bindings[1]
        , (Button) bindings[3]
    );
    this.mRoot = (LinearLayout) bindings[0];
    // Clears the tags that mapBindings used to find the root and the bound views.
    this.mRoot.setTag(null);
    this.messageInput.setTag(null);
    this.sendIcon.setTag(null);
    this.sendButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x20 is in every mask in executeBindings, so the next pass rereads all four
      // observables and rebinds both listeners.
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any id other than the fragment's returns false and leaves the state unchanged.
    boolean variableSet = true;
    // 29 is the binding variable id of the fragment
    if (29 == variableId) {
      setFragment((MessageBarFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragment(MessageBarFragment Fragment) {
    this.fragment = Fragment;
    synchronized(this) {
      // 0x10 is also in every mask, so a new fragment, null included, refreshes all views and
      // re-registers each observable slot against the new fragment's fields.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration: 0 is barVisible, 1 visibilityState, 2
    // sendEnabled and 3 inputEnabled. Each case sets that slot's bit (0x1, 0x2, 0x4, 0x8), and a
    // true result makes the runtime request a rebind.
    switch (localFieldId) {
      case 0 :
        return onSendEnabledChanged((ObservableBoolean) object, fieldId);
      case 1 :
        return onVisibilityChanged((ObservableInt) object, fieldId);
      case 2 :
        return onCancelEnabledChanged((ObservableBoolean) object, fieldId);
      case 3 :
        return onBusyChanged((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  // field id 0 means the whole observable changed
  private boolean onSendEnabledChanged(ObservableBoolean SendEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onVisibilityChanged(ObservableInt Visibility, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onCancelEnabledChanged(ObservableBoolean CancelEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onBusyChanged(ObservableBoolean Busy, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and zeroing under the lock means a change arriving during this pass sets fresh
      // bits and gets its own later pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.garlevio.android.voicestorm.messaging.MessageBarFragment fragment = this.fragment;
    boolean fragmentSendEnabledGet = false;
    boolean fragmentBusyGet = false;
    boolean fragmentBarVisiblePrivateGet = false;
    int fragmentVisibilityPrivateGet = 0;
    PostClickListener fragmentOpenSearchAndroidViewViewOnClickListenerValue = null;
    AttachClickListener fragmentSendMessageAndroidViewViewOnClickListenerValue = null;

    // Example: after visibilityState changes, dirtyFlags is 0x2. Only 0x32 shares a bit with it,
    // so just the send icon's visibility is read and set while the other views keep their state.
    if ((dirtyFlags & 0x3fL) != 0) {
        if ((dirtyFlags & 0x31L) != 0) {
            ObservableBoolean fragmentBarVisible = null;
            if (fragment != null) {
                fragmentBarVisible = fragment.barVisible;
            }
            // Re-registers slot 0 against the current barVisible, so later changes to that object
            // reach onFieldChange as local field 0.
            updateRegistration(0, fragmentBarVisible);
            if (fragmentBarVisible != null) {
                fragmentBarVisiblePrivateGet = fragmentBarVisible.get();
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ObservableInt fragmentVisibility = null;
            if (fragment != null) {
                fragmentVisibility = fragment.visibilityState;
            }
            updateRegistration(1, fragmentVisibility);
            if (fragmentVisibility != null) {
                fragmentVisibilityPrivateGet = fragmentVisibility.get();
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ObservableBoolean fragmentSendEnabled = null;
            if (fragment != null) {
                fragmentSendEnabled = fragment.sendEnabled;
            }
            updateRegistration(2, fragmentSendEnabled);
            if (fragmentSendEnabled != null) {
                fragmentSendEnabledGet = fragmentSendEnabled.get();
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ObservableBoolean fragmentBusy = null;
            if (fragment != null) {
                fragmentBusy = fragment.inputEnabled;
            }
            updateRegistration(3, fragmentBusy);
            if (fragmentBusy != null) {
                fragmentBusyGet = fragmentBusy.get();
            }
        }
        // The listeners are created once and then rebound to the current fragment. With a null
        // fragment both values stay null, and the setters below clear the click handlers.
        if ((dirtyFlags & 0x30L) != 0 && fragment != null) {
            if (mPostListener == null) {
                mPostListener = new PostClickListener();
            }
            fragmentOpenSearchAndroidViewViewOnClickListenerValue = mPostListener.bind(fragment);
            if (mAttachListener == null) {
                mAttachListener = new AttachClickListener();
            }
            fragmentSendMessageAndroidViewViewOnClickListenerValue = mAttachListener.bind(fragment);
        }
    }
    if ((dirtyFlags & 0x31L) != 0) {
        // The input follows barVisible. A null fragment or observable leaves the default false,
        // which disables the input.
        this.messageInput.setEnabled(fragmentBarVisiblePrivateGet);
    }
    if ((dirtyFlags & 0x30L) != 0) {
        this.sendIcon.setOnClickListener(fragmentOpenSearchAndroidViewViewOnClickListenerValue);
        this.sendButton.setOnClickListener(fragmentSendMessageAndroidViewViewOnClickListenerValue);
    }
    if ((dirtyFlags & 0x38L) != 0) {
        // The send icon's enabled state comes from inputEnabled, separately from its visibility
        // and click handler.
        this.sendIcon.setEnabled(fragmentBusyGet);
    }
    if ((dirtyFlags & 0x32L) != 0) {
        this.sendIcon.setVisibility(fragmentVisibilityPrivateGet);
    }
    if ((dirtyFlags & 0x34L) != 0) {
        this.sendButton.setEnabled(fragmentSendEnabledGet);
    }
  }

  /**
   * Forwards the send button's click to fragment.sendMessage. bind returns null for a null
   * fragment, so this listener is only installed when it has a fragment to call.
   */
  public static class AttachClickListener implements View.OnClickListener {

    private MessageBarFragment fragment;

    public AttachClickListener bind(MessageBarFragment fragment) {

      this.fragment = fragment;
      return fragment == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {

      fragment.sendMessage(arg0);
    }
  }

  /**
   * Uses the same pattern for the send icon, forwarding its clicks to fragment.openSearch.
   */
  public static class PostClickListener implements View.OnClickListener {

    private MessageBarFragment fragment;

    public PostClickListener bind(MessageBarFragment fragment) {

      this.fragment = fragment;
      return fragment == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {

      fragment.openSearch(arg0);
    }
  }
  private PostClickListener mPostListener;
  private AttachClickListener mAttachListener;
}
