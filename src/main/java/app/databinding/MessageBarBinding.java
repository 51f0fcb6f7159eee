/*
 * Abstract holder for a message bar: a container, attach and send buttons, an edit text for the
 * message, a counter text and a send icon. Subclasses receive the found views through the
 * protected constructor. They must implement setFragment, which takes the MessageBarFragment meant
 * for the protected fragment field.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.messaging.MessageBarFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class MessageBarBinding extends ViewDataBinding {

    public final FrameLayout container;
    public final ImageView attachButton;
    public final AppCompatEditText messageInput;
    public final DsTextView counterText;
    public final ImageView sendIcon;
    public final Button sendButton;
    /**
     * This class never assigns it, so it stays null unless a subclass sets it.
     */
    protected MessageBarFragment fragment;

    protected MessageBarBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout container, ImageView attachButton, AppCompatEditText messageInput
            , DsTextView counterText, ImageView sendIcon, Button sendButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.attachButton = attachButton;
        this.messageInput = messageInput;
        this.counterText = counterText;
        this.sendIcon = sendIcon;
        this.sendButton = sendButton;
    }

    public abstract void setFragment(MessageBarFragment Fragment);
}
