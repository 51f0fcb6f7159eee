/*
 * Abstract base for a leaderboard header binding with no view fields, only three protected values
 * for subclasses to set: a selected index, a pending index and a raw item list.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.List;

public abstract class LeaderboardHeaderBinding extends ViewDataBinding {
  protected Integer selectedIndex;

  protected Integer pendingIndex;

  protected List items;

  protected LeaderboardHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
