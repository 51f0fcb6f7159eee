/*
 * Declares the binding type for the creator view layout. It exposes the name, avatar and subtitle
 * views and keeps protected slots for a user overview and a date. A concrete subclass implements
 * the two setters that fill those slots. Callers obtain an instance through inflate, which falls
 * back to the default binding component when none is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

import java.util.Date;

public abstract class CreatorViewBinding extends ViewDataBinding {
  /**
   * Both variables are stored here by the subclass setters. Either can be null, as the setter
   * annotations allow.
   */
  protected DsApiUserOverview mCreator;

  protected Date mDate;

  @NonNull
  public final DsTextView mName;

  @NonNull
  public final ImageView mAvatar;

  @NonNull
  public final DsTextView mSubtitle;

  protected CreatorViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView mName, ImageView mAvatar, DsTextView mSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mName = mName;
    this.mAvatar = mAvatar;
    this.mSubtitle = mSubtitle;
  }

  public abstract void setCreator(@Nullable DsApiUserOverview Creator);

  public abstract void setDate(@Nullable Date Date);

  @NonNull
  public static CreatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CreatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates creator_view into root, attaching it only when attachToRoot is true, and returns
    // the binding cast to this type.
    return ViewDataBinding.<CreatorViewBinding>inflateInternal(inflater, R.layout.creator_view, root, attachToRoot, component);
  }
}
