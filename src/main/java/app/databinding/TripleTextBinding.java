/*
 * Abstract binding holding three TextViews, stored in constructor order, with no variables or
 * inflate helpers of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

abstract public class TripleTextBinding extends ViewDataBinding {

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * All three parameters share a type, so a swapped order compiles but binds the wrong views.
   */
  protected TripleTextBinding(Object _bindingComponent, View _root, int _localFieldCount
      , TextView firstText, TextView secondText, TextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
}
