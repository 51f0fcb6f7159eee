/*
 * Holds typed references to the feed list, its progress bar, the load-more and post buttons, and
 * the empty-state layout and text of the public news feed layout, leaving all binding to a
 * subclass. Callers use the static inflate methods, which pass fragment_public_news_feed and a
 * binding component to ViewDataBinding.inflateInternal. The concrete binding that call returns
 * passes its mapped views into the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.intel.sharehub.R;

public abstract class PublicNewsFeedBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextButton loadMoreButton;

  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final PrimaryButton postButton;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final DsTextView emptyText;

  /**
   * Arguments are positional. Because the fields are final, the same view objects stay in place
   * for the life of the binding.
   */
  protected PublicNewsFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, TextButton loadMoreButton, RecyclerView feedList,
      PrimaryButton postButton, LinearLayout emptyState, DsTextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.loadMoreButton = loadMoreButton;
    this.feedList = feedList;
    this.postButton = postButton;
    this.emptyState = emptyState;
    this.emptyText = emptyText;
  }

  @NonNull
  public static PublicNewsFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument form, using the default binding component, which may be null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PublicNewsFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The type argument makes inflateInternal return this abstract type for
    // fragment_public_news_feed.
    return ViewDataBinding.<PublicNewsFeedBinding>inflateInternal(inflater, R.layout.fragment_public_news_feed, parent, attachToParent, component);
  }
}
