/*
 * Exposes the single card container of the item_custom_page_cards layout, with static inflate
 * methods that build a concrete binding through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public abstract class CustomPageCardsBinding extends ViewDataBinding {

  /**
   * Views added to this layout at run time are not tracked by the binding.
   */
  @NonNull
  public final LinearLayout cardsLayout;

  protected CustomPageCardsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   LinearLayout cardsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardsLayout = cardsLayout;
  }

  /**
   * Uses the default DataBindingComponent. Pass a component explicitly to the other overload to
   * get custom adapters.
   */
  public static CustomPageCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CustomPageCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns whichever concrete subclass is registered for this layout id.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_cards, root, attachToRoot, component);
  }
}
