/*
 * Declares the views of a message list screen as public final fields set once by the protected
 * constructor: a container, a RecyclerView, a loading ProgressBar and an empty-state text. The
 * fragment field is handed to subclasses through the abstract setFragment, and the fields here are
 * never read in this class.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.messaging.ConversationMessageListFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ConversationMessageListBinding extends ViewDataBinding {

    /**
     * Null until a subclass stores a value; this base class never assigns it.
     */
    protected ConversationMessageListFragment fragment;
    public final FrameLayout messageContainer;
    public final RecyclerView messageList;
    public final ProgressBar loadingBar;
    public final DsTextView emptyText;

    protected ConversationMessageListBinding(
        Object bindingComponent,
        View root,
        int localFieldCount,
        FrameLayout messageContainer,
        RecyclerView messageList,
        ProgressBar loadingBar,
        DsTextView emptyText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.messageContainer = messageContainer;
        this.messageList = messageList;
        this.loadingBar = loadingBar;
        this.emptyText = emptyText;
    }

    /**
     * Implementations receive the fragment for this layout and decide how it is kept.
     */
    public abstract void setFragment(ConversationMessageListFragment fragment);

}
