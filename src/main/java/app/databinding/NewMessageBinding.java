/*
 * Gives typed access to the views of the new-message screen and to the binding of its included
 * recipient panel. It also keeps a NewConversationViewModel presenter for subclasses to use.
 * Instances are built only through inflate, which inflates fragment_new_message via the data
 * binding runtime and returns the generated subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.messaging.NewConversationViewModel;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class NewMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final DsTextView emptyText;

  /**
   * This is a binding for an included layout, not a view. The panel's own views are reached
   * through it.
   */
  @NonNull
  public final RecipientItemBinding attachmentPanel;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final RichUserEditorView editor;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Protected, so only this package and subclasses touch it. It stays null until one of them
   * assigns it.
   */
  protected NewConversationViewModel presenter;

  /**
   * The parameter order differs from the field order: editor and toolbar come before
   * attachmentPanel. A subclass must pass arguments in exactly this order, or views land in the
   * wrong fields.
   */
  protected NewMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, FrameLayout progressContainer, DsTextView emptyText,
      RichUserEditorView editor, LinearLayout toolbar, RecipientItemBinding attachmentPanel,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.progressContainer = progressContainer;
    this.emptyText = emptyText;
    this.editor = editor;
    this.toolbar = toolbar;
    this.attachmentPanel = attachmentPanel;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static NewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_new_message and returns its generated binding.
    return ViewDataBinding.<NewMessageBinding>inflateInternal(inflater, R.layout.fragment_new_message, root, attachToRoot, component);
  }
}
