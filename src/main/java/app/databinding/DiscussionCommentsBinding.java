/*
 * Holds the four views of the discussion comments layout: the list, the empty-state text, and a
 * loading bar and a footer bar. It carries no variables of its own. Both inflate overloads end in
 * inflateInternal with the comments layout; the shorter one supplies the default binding
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class DiscussionCommentsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView commentsList;

  @NonNull
  public final DsTextView emptyText;

  @NonNull
  public final ProgressBar footerBar;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * The parameter order is list, text, loadingBar, footerBar. The two ProgressBar arguments are
   * adjacent, so swapping them would still compile but would bind each field to the other bar.
   */
  protected DiscussionCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView commentsList, DsTextView emptyText, ProgressBar loadingBar,
      ProgressBar footerBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsList = commentsList;
    this.emptyText = emptyText;
    this.loadingBar = loadingBar;
    this.footerBar = footerBar;
  }

  @NonNull
  public static DiscussionCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever DataBindingUtil holds as the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DiscussionCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned binding's concrete class is chosen by the data binding library from this layout
    // resource.
    return ViewDataBinding.<DiscussionCommentsBinding>inflateInternal(inflater, R.layout.controller_view_discussion_comments, root, attachToRoot, component);
  }
}
