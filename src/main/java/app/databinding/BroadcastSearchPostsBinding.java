/*
 * Wraps an inflated broadcast-search layout as a view binding. inflate builds the view tree from
 * fragment_broadcast_search_posts and hands it to bind. bind looks up the message text, progress
 * bar, search input and post list by id and stores them in final fields. Callers then reach the
 * views through those fields and getRoot. A layout that lacks any of the four views fails in bind
 * with an exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public final class BroadcastSearchPostsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DsTextView messageText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RecyclerView postList;

  private BroadcastSearchPostsBinding(@NonNull LinearLayout rootView,
      @NonNull DsTextView messageText, @NonNull ProgressBar progressBar,
      @NonNull EditText searchInput, @NonNull RecyclerView postList) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.searchInput = searchInput;
    this.postList = postList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BroadcastSearchPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent can still supply layout params while
    // attaching is done by hand below. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_broadcast_search_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BroadcastSearchPostsBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor. id still
    // holds the id of the view that failed, so the message below names the first missing view.
    missingId: {
      id = R.id.message_text;
      DsTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_posts;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.select_searched_posts;
      RecyclerView postList = ViewBindings.findChildViewById(rootView, id);
      if (postList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BroadcastSearchPostsBinding((LinearLayout) rootView, messageText, progressBar,
          searchInput, postList);
    }
    // getResourceName turns the numeric id into its resource name so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
