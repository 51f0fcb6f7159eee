/*
 * Abstract binding for the fragment_show_card layout. It exposes a card text view and the frame
 * that contains the card, both fixed at construction. The inflate overloads produce an instance
 * through ViewDataBinding.inflateInternal, and the shorter one passes the default
 * DataBindingComponent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public abstract class ShowCardFragmentBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView cardText;

  @NonNull
  public final FrameLayout cardContainer;

  protected ShowCardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView cardText, FrameLayout cardContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardText = cardText;
    this.cardContainer = cardContainer;
  }

  @NonNull
  public static ShowCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShowCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root. Otherwise root only supplies
    // layout parameters and may be null.
    return ViewDataBinding.<ShowCardFragmentBinding>inflateInternal(inflater, R.layout.fragment_show_card, root, attachToRoot, component);
  }
}
