/*
 * Abstract data binding with no view fields; it only declares a bindable DsApiOption, mOption,
 * that subclass binding code can use.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiOption;

abstract public class OptionItemBinding extends ViewDataBinding {

  @Bindable
  protected DsApiOption mOption;

  protected OptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
