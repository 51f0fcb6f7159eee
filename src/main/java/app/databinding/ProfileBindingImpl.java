/*
 * Turns a selected user and two display flags into the profile screen's text and visibility. Each
 * setter records a value, sets its own dirty bit and requests a rebind; executeBindings takes and
 * clears the bit mask under the lock and updates only the view groups whose inputs changed. User
 * data flows through a null-tolerant chain from view model to user to statistics, so missing data
 * shows as zero counts rather than failing. A full rebind also applies fixed touch-area and accent
 * settings that no variable controls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import users.SelectedUser;
import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

/**
 * Binds the profile screen from a SelectedUser view model plus editing and header flags. Counts are
 * shown as plain decimal strings.
 */
public class ProfileBindingImpl extends ProfileBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 14 to 32 hold views without expressions. Slots 0 to 13 are found by binding tags,
    // which the constructor clears.
    sViewsWithIds.put(R.id.profile_scroll, 14);
    sViewsWithIds.put(R.id.profile_profile_fields, 15);
    sViewsWithIds.put(R.id.profile_profile_edit_profile, 16);
    sViewsWithIds.put(R.id.profile_profile_buttons_container, 17);
    sViewsWithIds.put(R.id.profile_profile_message_button_container, 18);
    sViewsWithIds.put(R.id.profile_profile_email_button_container, 19);
    sViewsWithIds.put(R.id.profile_profile_phone_button_container, 20);
    sViewsWithIds.put(R.id.profile_leaderboard, 21);
    sViewsWithIds.put(R.id.profile_leaderboard_points_container, 22);
    sViewsWithIds.put(R.id.profile_leaderboard_three_points_container, 23);
    sViewsWithIds.put(R.id.profile_leaderboard_active_points_container, 24);
    sViewsWithIds.put(R.id.profile_leaderboard_all_time_points_container, 25);
    sViewsWithIds.put(R.id.profile_leaderboard_summary_container, 26);
    sViewsWithIds.put(R.id.profile_leaderboard_divider_1, 27);
    sViewsWithIds.put(R.id.profile_leaderboard_leaderboards, 28);
    sViewsWithIds.put(R.id.profile_leaderboard_divider_2, 29);
    sViewsWithIds.put(R.id.profile_leaderboard_view_leaderboards, 30);
    sViewsWithIds.put(R.id.profile_show_more_fields, 31);
    sViewsWithIds.put(R.id.profile_leaderboard_progress, 32);
  }

  // views
  @NonNull
  private final DsTextView mboundView7;
  @NonNull
  private final LinearLayout mboundView9;

  /**
   * Bits: 0x1 selected user, 0x4 editing, 0x8 show-share-stats flag, 0x10 full rebind; nothing
   * here sets 0x2. The constructor's invalidateAll replaces the initial all-ones value with 0x10.
   */
  private long mDirtyFlags = -1L;

  public ProfileBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 33 slots cover indices 0 through 32.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
  }
  private ProfileBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order, and each cast must match
    // the view type in the layout or construction fails with ClassCastException.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[21]
        , (DsTextView) bindings[5]
        , (LinearLayout) bindings[24]
        , (DsTextView) bindings[6]
        , (LinearLayout) bindings[25]
        , (View) bindings[27]
        , (View) bindings[29]
        , (TableLayout) bindings[28]
        , (FrameLayout) bindings[22]
        , (LinearLayout) bindings[26]
        , (LinearLayout) bindings[23]
        , (DsButton) bindings[30]
        , (LinearLayout) bindings[17]
        , (DsButton) bindings[16]
        , (ImageButton) bindings[3]
        , (LinearLayout) bindings[19]
        , (TableLayout) bindings[15]
        , (ImageButton) bindings[2]
        , (LinearLayout) bindings[18]
        , (ImageButton) bindings[4]
        , (LinearLayout) bindings[20]
        , (DsTextView) bindings[1]
        , (NestedScrollView) bindings[14]
        , (DsTextView) bindings[11]
        , (DsTextView) bindings[13]
        , (DsTextView) bindings[12]
        , (DsTextView) bindings[10]
        , (SwipeRefreshLayout) bindings[0]
        , (View) bindings[31]
        , (View) bindings[32]
        );
    // Views 7 and 9 have expressions but no superclass field, so this class keeps them itself and
    // clears their tags like the others.
    this.mboundView7 = (DsTextView) bindings[7];
    this.mboundView7.setTag(null);
    this.mboundView9 = (LinearLayout) bindings[9];
    this.mboundView9.setTag(null);
    // Each tagged view's binding tag is cleared once captured, and setRootTag then records this
    // binding on the root.
    this.profileBadge.setTag(null);
    this.swipeRefresh.setTag(null);
    this.followersLabel.setTag(null);
    this.bioText.setTag(null);
    this.messageButton.setTag(null);
    this.emailButton.setTag(null);
    this.phoneButton.setTag(null);
    this.followersCountText.setTag(null);
    this.nameText.setTag(null);
    this.followingCountText.setTag(null);
    this.emptyText.setTag(null);
    this.followingLabel.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting only the full-rebind bit still refreshes everything, because every mask tested
        // in executeBindings includes 0x10.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True while any bit is set, including one set by a setter that ran after the last pass.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Ids 80, 30 and 9 match the ids passed to notifyPropertyChanged. For 37, 30 and 9 the Boolean
    // is unboxed, so null throws NullPointerException.
    if (80 == variableId) {
      setSelectedUser((SelectedUser) variable);
    }
    else if (37 == variableId) {
      setOwnProfile((Boolean) variable);
    }
    else if (30 == variableId) {
      setEditing((Boolean) variable);
    }
    else if (9 == variableId) {
      setShowShareStats((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSelectedUser(@Nullable SelectedUser ViewModel) {
    this.mSelectedUser = ViewModel;
    synchronized(this) {
      // Bit 0x1 drives the seven text views through mask 0x11 and leaves visibility and touch
      // settings alone.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(80);
    super.requestRebind();
  }
  /**
   * Unlike setOwnProfile, this setter sets a bit and notifies id 9, so the change reaches the
   * views on the next pass.
   */
  @Override
  public void setShowShareStats(boolean showingHeader) {
      this.mShowShareStats = showingHeader;
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      notifyPropertyChanged(9);
      super.requestRebind();
  }
  /**
   * Bit 0x4 reaches only profileBadge's visibility, through mask 0x14.
   */
  @Override
  public void setEditing(boolean editing) {
      this.mEditing = editing;
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      notifyPropertyChanged(30);
      super.requestRebind();
  }
  /**
   * Stores the value only. It sets no dirty bit, notifies no listener, and executeBindings never
   * reads mOwnProfile.
   */
  @Override
  public void setOwnProfile(boolean loading) {
      this.mOwnProfile = loading;
  }

  /**
   * The superclass is given a local field count of 0, so no field is observed and there is nothing
   * to react to.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing the mask in one locked step means a setter running during this pass sets
    // bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The variables are read once into locals so the whole pass works from one snapshot even if a
    // setter changes a field midway.
    SelectedUser viewModel = mSelectedUser;
    boolean showingHeader = mShowShareStats;
    boolean editing = mEditing;
    // Every derived value starts at null or 0, so missing data falls through as 0 and views whose
    // mask is clear never read these.
    String statisticsClickCountJavaLangStringStatisticsClickCount = null;
    String unredeemedPointsRootJavaLangString = null;
    long unredeemedPointsRootUnredeemedPoints = 0;
    String statisticsShareCountJavaLangStringStatisticsShareCount = null;
    boolean viewModelJavaLangObjectNull = false;
    DsApiPostStatistics viewModelUserStatistics = null;
    DsApiUser viewModelUser = null;
    String pointsBalanceRootJavaLangString = null;
    long pointsBalanceRootPointBalance = 0;
    String statisticsReactionCountJavaLangStringStatisticsReactionCount = null;
    String statisticsImpressionCountJavaLangStringStatisticsImpressionCount = null;
    long statisticsClickCount = 0;
    long statisticsShareCount = 0;
    long statisticsReactionCount = 0;
    long statisticsImpressionCount = 0;

    // Mask 0x11 is a user change or a full rebind; the whole user chain is recomputed on either.
    if ((dirtyFlags & 0x11L) != 0) {

        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
    }
    if ((dirtyFlags & 0x11L) != 0) {
        if (viewModelJavaLangObjectNull) {
            // read viewModel.user
            viewModelUser = viewModel.getUser();
        }


        // With no user the two point values stay 0; a null view model, for example, leaves both
        // point strings as "0".
        if (viewModelUser != null) {
            // read viewModel.user.statistics
            viewModelUserStatistics = viewModelUser.statistics;
            // read viewModel.user.unredeemedPoints
            unredeemedPointsRootUnredeemedPoints = viewModelUser.unredeemedPoints;
            // read viewModel.user.pointBalance
            pointsBalanceRootPointBalance = viewModelUser.pointBalance;
        }


        // Missing statistics leave all four counts at 0 while the points of a present user still
        // show.
        if (viewModelUserStatistics != null) {
            // read viewModel.user.statistics.clickCount
            statisticsClickCount = viewModelUserStatistics.clickCount;
            // read viewModel.user.statistics.reactionCount
            statisticsReactionCount = viewModelUserStatistics.reactionCount;
            // read viewModel.user.statistics.impressionCount
            statisticsImpressionCount = viewModelUserStatistics.impressionCount;
            // read viewModel.user.statistics.shareCount
            statisticsShareCount = viewModelUserStatistics.shareCount;
        }

        // Conversion runs even when the user is null, so each text view always gets a string,
        // never null.
        if((dirtyFlags & 0x11L) != 0) {
            // read String.valueOf(viewModel.user.unredeemedPoints)
            unredeemedPointsRootJavaLangString = String.valueOf(unredeemedPointsRootUnredeemedPoints);
            // read String.valueOf(viewModel.user.pointBalance)
            pointsBalanceRootJavaLangString = String.valueOf(pointsBalanceRootPointBalance);
        }
        if((dirtyFlags & 0x11L) != 0) {
            // read String.valueOf(viewModel.user.statistics.clickCount)
            statisticsClickCountJavaLangStringStatisticsClickCount = String.valueOf(statisticsClickCount);
            // read String.valueOf(viewModel.user.statistics.reactionCount)
            statisticsReactionCountJavaLangStringStatisticsReactionCount = String.valueOf(statisticsReactionCount);
            // read String.valueOf(viewModel.user.statistics.impressionCount)
            statisticsImpressionCountJavaLangStringStatisticsImpressionCount = String.valueOf(statisticsImpressionCount);
            // read String.valueOf(viewModel.user.statistics.shareCount)
            statisticsShareCountJavaLangStringStatisticsShareCount = String.valueOf(statisticsShareCount);
        }
    }

    // Mask 0x14: editing changed or full rebind.
    if ((dirtyFlags & 0x14L) != 0) {

        BindingAdapters.setVisible(this.profileBadge, editing);
    }
    // The other text views each take one converted value: followersLabel unredeemed points,
    // nameText clicks, followingCountText impressions, emptyText reactions, followingLabel shares.
    if ((dirtyFlags & 0x11L) != 0) {

        // The point balance string goes to two views, mboundView7 and bioText.
        TextViewBindingAdapter.setText(this.mboundView7, pointsBalanceRootJavaLangString);
        TextViewBindingAdapter.setText(this.followersLabel, unredeemedPointsRootJavaLangString);
        TextViewBindingAdapter.setText(this.bioText, pointsBalanceRootJavaLangString);
        TextViewBindingAdapter.setText(this.nameText, statisticsClickCountJavaLangStringStatisticsClickCount);
        TextViewBindingAdapter.setText(this.followingCountText, statisticsImpressionCountJavaLangStringStatisticsImpressionCount);
        TextViewBindingAdapter.setText(this.emptyText, statisticsReactionCountJavaLangStringStatisticsReactionCount);
        TextViewBindingAdapter.setText(this.followingLabel, statisticsShareCountJavaLangStringStatisticsShareCount);
    }
    // Runs only on a full rebind, since nothing set here depends on a variable.
    if ((dirtyFlags & 0x10L) != 0) {

        // The same value, 40.0f, is passed to each of the three contact buttons.
        BindingAdapters.expandTouchArea(this.messageButton, 40.0f);
        BindingAdapters.expandTouchArea(this.emailButton, 40.0f);
        BindingAdapters.expandTouchArea(this.phoneButton, 40.0f);
        BindingAdapters.applyAccentColor(this.followersCountText, true);
    }
    // Mask 0x18: the show-share-stats flag changed or full rebind; the setter parameter named
    // showingHeader ends up here as mboundView9's visibility.
    if ((dirtyFlags & 0x18L) != 0) {

        BindingAdapters.setVisible(this.mboundView9, showingHeader);
    }
  }
}
