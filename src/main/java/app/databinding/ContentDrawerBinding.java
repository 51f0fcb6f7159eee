/*
 * Declares the view handles and one nullable Integer variable for a drawer screen with a
 * collapsing app bar, tabs, toolbar and content containers. A generated subclass passes every view
 * into the protected constructor in a fixed order and implements the status bar color setter.
 * Callers read views through the final fields and read the color back through getStatusBarColor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garlevio.android.voicestorm.customlayouts.MyCollapsingToolbarLayout;
import com.garlevio.dscore.ui.components.DsTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class ContentDrawerBinding extends ViewDataBinding {
  /**
   * Holds the last value given to the subclass setter; it is an Integer, so null is a valid "not
   * set" state that getStatusBarColor returns as-is.
   */
  protected Integer statusBarColor;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MyCollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final DrawerLayout drawer;

  /**
   * The option list is a ViewStubProxy rather than a view, because the stub's layout is inflated
   * only on demand and the real view does not exist until then.
   */
  @NonNull
  public final ViewStubProxy optionListStub;

  /**
   * Arguments are positional, and several share a type (two FrameLayouts), so a subclass that
   * swaps them still compiles but wires the wrong container into each field.
   */
  protected ContentDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View statusBarView, AppBarLayout appBarLayout, MyCollapsingToolbarLayout collapsingToolbar,
      ImageView logoImage, FrameLayout contentContainer, DsTextView titleText, TabLayout tabLayout,
      Toolbar toolbar, FrameLayout fragmentContainer, DrawerLayout drawerLayout,
      ViewStubProxy viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusBarView = statusBarView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.logoImage = logoImage;
    this.contentContainer = contentContainer;
    this.titleText = titleText;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.fragmentContainer = fragmentContainer;
    // The parameter names differ from the fields here: drawerLayout lands in drawer and viewStub
    // in optionListStub.
    this.drawer = drawerLayout;
    this.optionListStub = viewStub;
  }

  /**
   * Left abstract so the subclass can store the value into statusBarColor and mark its own dirty
   * bits; this class only stores the field and reads it back.
   */
  public abstract void setStatusBarColor(@Nullable Integer statusBarColor);

  @Nullable
  public Integer getStatusBarColor() {
    return statusBarColor;
  }
}
