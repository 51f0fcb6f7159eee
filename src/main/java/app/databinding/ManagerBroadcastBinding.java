/*
 * Holds the manager broadcast layout's header, options button, progress bar, message list and
 * empty-state view. It declares two bound variables, a channel id and the owning fragment, whose
 * setters subclasses must implement. Inflation goes through inflateInternal with the broadcast
 * layout, and the shorter overload uses the default binding component.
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

import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ManagerBroadcastBinding extends ViewDataBinding {
  @NonNull
  public final View emptyState;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final DsTextView headerTitle;

  @NonNull
  public final RecyclerView messageSectionList;

  @NonNull
  public final LinkButton optionsButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A boxed Integer, so it is null until setChannelId supplies a value, unlike an int, which would
   * read 0.
   */
  protected Integer mChannelId;

  /**
   * Null until setFragment supplies one. There is no getter, so only subclasses read it.
   */
  protected ManagerBroadcastFragment mFragment;

  /**
   * Six views follow the three base arguments, in a different order from the field declarations.
   * headerContainer and headerTitle come second and third.
   */
  protected ManagerBroadcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinkButton optionsButton, LinearLayout headerContainer, DsTextView headerTitle,
      ProgressBar progressBar, RecyclerView messageSectionList, View emptyState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionsButton = optionsButton;
    this.headerContainer = headerContainer;
    this.headerTitle = headerTitle;
    this.progressBar = progressBar;
    this.messageSectionList = messageSectionList;
    this.emptyState = emptyState;
  }

  @NonNull
  public static ManagerBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ManagerBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ManagerBroadcastBinding>inflateInternal(inflater, R.layout.fragment_manager_broadcast, root, attachToRoot, component);
  }

  /**
   * Abstract here; the concrete binding decides how the value reaches mChannelId and the views.
   */
  public abstract void setChannelId(@Nullable Integer channelId);

  public abstract void setFragment(
      @Nullable ManagerBroadcastFragment fragment);
}
