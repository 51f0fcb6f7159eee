/*
 * Declares the views and the position and bookmark variables for the item_user_bookmark layout.
 * Both inflate helpers create the layout without a parent, so the caller attaches the root itself.
 * A concrete subclass implements the two setters and binds the values to the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ItemUserBookmarkBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final LinkButton linkButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView badgeImage;

  /**
   * Boxed Integer, so it can be null before setPosition is called or when null is passed.
   */
  @Bindable
  protected Integer mPosition;

  @Bindable
  protected DsApiUserBookmark mBookmark;

  protected ItemUserBookmarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, DsTextView titleText, LinkButton linkButton, LinearLayout container,
      ImageView badgeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.linkButton = linkButton;
    this.container = container;
    this.badgeImage = badgeImage;
  }

  public abstract void setPosition(@Nullable Integer position);

  public abstract void setBookmark(@Nullable DsApiUserBookmark bookmark);

  @NonNull
  public static ItemUserBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUserBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a root that is not in any view group yet.
    return ViewDataBinding.<ItemUserBookmarkBinding>inflateInternal(inflater, R.layout.item_user_bookmark, null, false, component);
  }
}
