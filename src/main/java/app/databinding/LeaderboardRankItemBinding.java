/*
 * Exposes the views of one leaderboard row and two layout variables: the row's user and a
 * LeaderboardViewModel presenter. The setters are abstract, and the generated subclass implements
 * them. The getters here only read the protected fields those setters fill. Instances come only
 * from inflate, which inflates item_leaderboard through the data binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.leaderboard.LeaderboardViewModel;

import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

/**
 * Abstract binding for item_leaderboard. The field named itemContainer is a ConstraintLayout inside the
 * layout. It is separate from the inflate parameter of the same name.
 */
public abstract class LeaderboardRankItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final DsTextView nameText;

  @NonNull
  public final DsTextView rankText;

  @NonNull
  public final DsTextView scoreText;

  /**
   * Holds the last value passed to setUser. It is null until a user is set.
   */
  protected DsApiLeaderboardUser user;

  public abstract void setUser(DsApiLeaderboardUser user);

  @Nullable
  public DsApiLeaderboardUser getUser() {
    return user;
  }

  /**
   * Holds the last value passed to setPresenter. It is null until a presenter is set.
   */
  protected LeaderboardViewModel presenter;

  public abstract void setPresenter(LeaderboardViewModel presenter);

  @Nullable
  public LeaderboardViewModel getPresenter() {
    return presenter;
  }

  /**
   * Each view is stored once in a final field, so a binding never switches to other views after
   * construction. The generated subclass must pass the views in this parameter order.
   */
  protected LeaderboardRankItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, ImageView avatar, DsTextView nameText, DsTextView rankText,
      DsTextView scoreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = root;
    this.avatar = avatar;
    this.nameText = nameText;
    this.rankText = rankText;
    this.scoreText = scoreText;
  }

  /**
   * Delegates with DataBindingUtil's default component.
   */
  @NonNull
  public static LeaderboardRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LeaderboardRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_leaderboard and returns the generated subclass as
    // this type.
    return ViewDataBinding.<LeaderboardRankItemBinding>inflateInternal(inflater, R.layout.item_leaderboard, root, attachToRoot, component);
  }
}
