/*
 * Holds the feed layout's list, loading bar and two containers, with no bound variables. The
 * three-argument inflate fills in the default binding component, and both overloads delegate to
 * inflateInternal with the feed layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.intel.sharehub.R;

public abstract class FeedBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final FrameLayout footerContainer;

  @NonNull
  public final FrameLayout layoutContainer;

  /**
   * layoutContainer and footerContainer are both FrameLayout, and they come second and fourth
   * here. Passing them in the wrong order compiles and binds each field to the other container.
   */
  protected FeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView feedList, FrameLayout layoutContainer, ProgressBar loadingBar,
      FrameLayout footerContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feedList = feedList;
    this.layoutContainer = layoutContainer;
    this.loadingBar = loadingBar;
    this.footerContainer = footerContainer;
  }

  @NonNull
  public static FeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's current default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding class the library maps to it.
    return ViewDataBinding.<FeedBinding>inflateInternal(inflater, R.layout.fragment_feed, root, attachToRoot, component);
  }
}
