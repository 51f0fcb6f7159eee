/*
 * Holds the profile layout's thirty views along with four bound values: the selected user and the
 * own-profile, editing and share-stats flags. Subclasses implement the four setters. The getters
 * read the protected fields directly, so they return whatever a setter last stored there.
 * Inflation goes through inflateInternal with the profile layout, and the shorter overload uses
 * the default binding component.
 */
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

import users.SelectedUser;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ProfileBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout profileBadge;

  @NonNull
  public final DsTextView bioText;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final FrameLayout pointsSection;

  @NonNull
  public final LinearLayout leaderboardSection;

  @NonNull
  public final ImageButton emailButton;

  @NonNull
  public final DsButton viewAllLeaderboards;

  @NonNull
  public final LinearLayout pointBalanceLayout;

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
  public final TableLayout profileLeaderboardLeaderboards;

  @NonNull
  public final LinearLayout linksContainer;

  @NonNull
  public final DsButton editProfileButton;

  @NonNull
  public final LinearLayout redemptionLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout contactButtons;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout emailContainer;

  @NonNull
  public final DsTextView nameText;

  @NonNull
  public final TableLayout profileProfileFields;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final ImageButton messageButton;

  @NonNull
  public final LinearLayout phoneContainer;

  @NonNull
  public final ImageButton phoneButton;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View showMoreFields;

  @NonNull
  public final View leaderboardProgress;

  /**
   * Current user data; null until setSelectedUser supplies one.
   */
  protected SelectedUser mSelectedUser;

  /**
   * mOwnProfile, mEditing and mShowShareStats are primitives, so they read false until their setters
   * run.
   */
  protected boolean mOwnProfile;

  protected boolean mEditing;

  protected boolean mShowShareStats;

  /**
   * Thirty views follow the three base arguments, in an order unlike the fields. For example,
   * leaderboardSection comes second and topDivider eighth. Many share a type (LinearLayout, DsTextView,
   * ImageButton), so a swapped pair would compile and silently bind the wrong view. Callers must
   * follow this list exactly.
   */
  protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout profileBadge, LinearLayout leaderboardSection, DsTextView bioText,
      LinearLayout pointBalanceLayout, DsTextView followersCountText,
      LinearLayout followingContainer, View bottomDivider, View topDivider,
      TableLayout profileLeaderboardLeaderboards, FrameLayout pointsSection, LinearLayout linksContainer,
      LinearLayout redemptionLayout, DsButton viewAllLeaderboards, LinearLayout contactButtons,
      DsButton editProfileButton, ImageButton emailButton, LinearLayout emailContainer,
      TableLayout profileProfileFields, ImageButton messageButton, LinearLayout messageContainer,
      ImageButton phoneButton, LinearLayout phoneContainer, DsTextView followersLabel,
      NestedScrollView scrollView, DsTextView followingCountText, DsTextView followingLabel,
      DsTextView emptyText, DsTextView nameText, SwipeRefreshLayout swipeRefresh,
      View showMoreFields, View leaderboardProgress) {
    // Each assignment below matches a field to its parameter by name, so only the parameter list
    // order matters.
    super(_bindingComponent, _root, _localFieldCount);
    this.profileBadge = profileBadge;
    this.bioText = bioText;
    this.bottomDivider = bottomDivider;
    this.pointsSection = pointsSection;
    this.leaderboardSection = leaderboardSection;
    this.emailButton = emailButton;
    this.viewAllLeaderboards = viewAllLeaderboards;
    this.pointBalanceLayout = pointBalanceLayout;
    this.followersCountText = followersCountText;
    this.followersLabel = followersLabel;
    this.followingContainer = followingContainer;
    this.followingCountText = followingCountText;
    this.followingLabel = followingLabel;
    this.emptyText = emptyText;
    this.profileLeaderboardLeaderboards = profileLeaderboardLeaderboards;
    this.linksContainer = linksContainer;
    this.editProfileButton = editProfileButton;
    this.redemptionLayout = redemptionLayout;
    this.scrollView = scrollView;
    this.contactButtons = contactButtons;
    this.swipeRefresh = swipeRefresh;
    this.emailContainer = emailContainer;
    this.nameText = nameText;
    this.profileProfileFields = profileProfileFields;
    this.messageContainer = messageContainer;
    this.messageButton = messageButton;
    this.phoneContainer = phoneContainer;
    this.phoneButton = phoneButton;
    this.topDivider = topDivider;
    this.showMoreFields = showMoreFields;
    this.leaderboardProgress = leaderboardProgress;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the profile layout and returns the concrete binding the library
    // maps to it.
    return ViewDataBinding.<ProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  /**
   * The parameter is named viewModel but fills the selectedUser variable read back by
   * getSelectedUser.
   */
  public abstract void setSelectedUser(@Nullable SelectedUser viewModel);

  /**
   * The parameter is named loading, yet the value concerns the own-profile flag that getOwnProfile
   * returns.
   */
  public abstract void setOwnProfile(boolean loading);

  @Nullable
  public SelectedUser getSelectedUser() {
    return mSelectedUser;
  }

  /**
   * Returns the field as stored. A subclass setter that does not write mOwnProfile would leave
   * this reading false.
   */
  public boolean getOwnProfile() {
    return mOwnProfile;
  }

  public boolean getShowShareStats() {
    return mShowShareStats;
  }

  /**
   * Abstract; the concrete binding decides how editing affects the views and mEditing.
   */
  public abstract void setEditing(boolean editing);

  public boolean getEditing() {
    return mEditing;
  }

  /**
   * The parameter is named showingHeader but sets the value that getShowShareStats returns.
   */
  public abstract void setShowShareStats(boolean showingHeader);
}
