/*
 * Declares the view fields of a navigation item binding (a root FrameLayout, a title and an icon)
 * plus a NavigationListener variable. setListener is abstract, so the subclass decides how
 * mListener is stored and used.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class NavigationItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final DsTextView titleView;

  @NonNull
  public final ImageView iconView;

  protected NavigationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout, DsTextView titleView, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.iconView = iconView;
  }

  public abstract void setListener(@Nullable NavigationActivity.NavigationListener listener);

  /**
   * Holds the listener given to setListener, which is allowed to be null.
   */
  protected NavigationActivity.NavigationListener mListener;
}
