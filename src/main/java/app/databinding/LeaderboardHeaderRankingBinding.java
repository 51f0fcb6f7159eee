/*
 * Declares the bindable inputs of a leaderboard header ranking layout. Subclasses read the
 * protected fields during binding and must implement the abstract setters.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.leaderboard.LeaderboardViewModel;

import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;

public abstract class LeaderboardHeaderRankingBinding extends ViewDataBinding {
  /**
   * Rank and points are boxed Integers, so they can hold null; progress and rating are primitive
   * floats that default to 0.
   */
  @Bindable
  protected Integer mRankValue;

  @Bindable
  protected float mProgressValue;

  @Bindable
  protected DsApiLeaderboardUser mUser;

  @Bindable
  protected Integer mPointsValue;

  @Bindable
  protected float mRatingValue;

  @Bindable
  protected LeaderboardViewModel mRankTarget;

  protected LeaderboardHeaderRankingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setRank(@Nullable Integer rankValue);

  public abstract void setProgress(float progressValue);

  public abstract void setUser(@Nullable DsApiLeaderboardUser user);

  public abstract void setPoints(@Nullable Integer pointsValue);

  public abstract void setRating(float ratingValue);
}
