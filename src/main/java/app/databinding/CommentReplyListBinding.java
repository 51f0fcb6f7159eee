package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Comment reply views: the list, a loading bar in its container, the empty-state text and a stats
 * container. emptyState is typed as DiscussionItemBinding, not as a View, so its views are reached
 * through it.
 */
abstract public class CommentReplyListBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final DiscussionItemBinding emptyState;

  @NonNull
  public final DsTextView emptyText;

  @NonNull
  public final LinearLayout statsContainer;

  protected CommentReplyListBinding(Object _bindingComponent, View _root, int _localFieldCount
      , RecyclerView list, ProgressBar loadingBar, FrameLayout loadingContainer,
      DiscussionItemBinding emptyState, DsTextView emptyText, LinearLayout statsContainer) {
    // No inflate helpers are declared here, so a subclass or caller must supply the views.
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.loadingBar = loadingBar;
    this.loadingContainer = loadingContainer;
    this.emptyState = emptyState;
    this.emptyText = emptyText;
    this.statsContainer = statsContainer;
  }
}
