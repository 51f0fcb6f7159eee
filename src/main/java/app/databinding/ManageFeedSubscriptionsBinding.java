/*
 * Declares the views of the manage-feed-subscriptions screen: a subscribe button, title and
 * subtitle texts, and a categories container with its RecyclerView. The static methods inflate the
 * layout with either the default or a given binding component. A subclass implements setSubscribed
 * and writes the protected fields it reads during binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

/**
 * Base binding for fragment_manage_feed_subscriptions. It holds two variables, subscribed and
 * category, besides the views.
 */
public abstract class ManageFeedSubscriptionsBinding extends ViewDataBinding {
  public final DsButton subscribeButton;

  public final DsTextView titleText;

  public final DsTextView subtitleText;

  public final LinearLayout categoriesContainer;

  public final RecyclerView categoriesList;

  /**
   * Protected so that the subclass setter can write it and its binding pass can read it. It
   * defaults to false until setSubscribed is called.
   */
  protected boolean mSubscribed;

  /**
   * Stays null unless a subclass assigns it.
   */
  protected DsApiCategory mCategory;

  protected ManageFeedSubscriptionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DsButton subscribeButton, DsTextView titleText, DsTextView subtitleText,
      LinearLayout categoriesContainer, RecyclerView categoriesList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subscribeButton = subscribeButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.categoriesContainer = categoriesContainer;
    this.categoriesList = categoriesList;
  }

  public static ManageFeedSubscriptionsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the library's default binding component.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ManageFeedSubscriptionsBinding inflateWithComponent(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The cast holds only while fragment_manage_feed_subscriptions is mapped to a subclass of this
    // type.
    return (ManageFeedSubscriptionsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_manage_feed_subscriptions, root, attachToRoot, bindingComponent);
  }

  public abstract void setSubscribed(boolean subscribed);
}
