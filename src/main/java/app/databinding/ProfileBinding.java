package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.requests.CurrentUser;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

/**
 * Holder for the profile screen: the header, follow counts, stats and details tables, and edit,
 * save and cancel controls, plus four variables.
 */
public abstract class ProfileBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bioContainer;

  @NonNull
  public final DsTextView bioText;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final FrameLayout avatarFrame;

  @NonNull
  public final LinearLayout editContainer;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final DsButton followButton;

  @NonNull
  public final LinearLayout followersContainer;

  @NonNull
  public final DsTextView followersCountText;

  @NonNull
  public final DsTextView followersLabel;

  @NonNull
  public final LinearLayout followingContainer;

  @NonNull
  public final DsTextView followingCountText;

  @NonNull
  public final DsTextView followingLabel;

  @NonNull
  public final DsTextView emptyText;

  @NonNull
  public final TableLayout statsTable;

  @NonNull
  public final LinearLayout linksContainer;

  @NonNull
  public final DsButton messageButton;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout profileHeader;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout nameContainer;

  @NonNull
  public final DsTextView nameText;

  @NonNull
  public final TableLayout detailsTable;

  @NonNull
  public final LinearLayout moreContainer;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final LinearLayout saveContainer;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final View topDivider;

  /**
   * Current user data; null until setViewModel supplies one.
   */
  protected CurrentUser mViewModel;

  /**
   * mLoading, mEditing and mShowingHeader are primitives, so they read false until their setters
   * run.
   */
  protected boolean mLoading;

  protected boolean mEditing;

  protected boolean mShowingHeader;

  /**
   * Thirty views follow the three base arguments, in an order unlike the fields. For example,
   * editContainer comes second and topDivider eighth. Many share a type (LinearLayout, DsTextView,
   * ImageButton), so a swapped pair would compile and silently bind the wrong view. Callers must
   * follow this list exactly.
   */
  protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bioContainer, LinearLayout editContainer, DsTextView bioText,
      LinearLayout followersContainer, DsTextView followersCountText,
      LinearLayout followingContainer, View bottomDivider, View topDivider,
      TableLayout statsTable, FrameLayout avatarFrame, LinearLayout linksContainer,
      LinearLayout messageContainer, DsButton followButton, LinearLayout profileHeader,
      DsButton messageButton, ImageButton editButton, LinearLayout nameContainer,
      TableLayout detailsTable, ImageButton moreButton, LinearLayout moreContainer,
      ImageButton cancelButton, LinearLayout saveContainer, DsTextView followersLabel,
      NestedScrollView scrollView, DsTextView followingCountText, DsTextView followingLabel,
      DsTextView emptyText, DsTextView nameText, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bioContainer = bioContainer;
    this.bioText = bioText;
    this.bottomDivider = bottomDivider;
    this.avatarFrame = avatarFrame;
    this.editContainer = editContainer;
    this.editButton = editButton;
    this.followButton = followButton;
    this.followersContainer = followersContainer;
    this.followersCountText = followersCountText;
    this.followersLabel = followersLabel;
    this.followingContainer = followingContainer;
    this.followingCountText = followingCountText;
    this.followingLabel = followingLabel;
    this.emptyText = emptyText;
    this.statsTable = statsTable;
    this.linksContainer = linksContainer;
    this.messageButton = messageButton;
    this.messageContainer = messageContainer;
    this.scrollView = scrollView;
    this.profileHeader = profileHeader;
    this.refreshLayout = refreshLayout;
    this.nameContainer = nameContainer;
    this.nameText = nameText;
    this.detailsTable = detailsTable;
    this.moreContainer = moreContainer;
    this.moreButton = moreButton;
    this.saveContainer = saveContainer;
    this.cancelButton = cancelButton;
    this.topDivider = topDivider;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_profile and returns it typed as this binding.
    return ViewDataBinding.<ProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  /**
   * Setters are abstract; the concrete binding decides how each change marks views for rebinding.
   */
  public abstract void setViewModel(@Nullable CurrentUser viewModel);

  public abstract void setLoading(boolean loading);

  public abstract void setEditing(boolean editing);

  public boolean getEditing() {
    return mEditing;
  }

  public abstract void setShowingHeader(boolean showingHeader);
}
