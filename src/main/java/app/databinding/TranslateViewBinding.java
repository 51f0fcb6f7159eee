/*
 * Declares the abstract data-binding type for translate_view: a close button, two LinearLayouts,
 * two TextViews, a ProgressBar and a submit Button, plus an Integer progress variable whose setter
 * is abstract. The inflate overloads resolve the layout to its concrete binding through
 * inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.intel.sharehub.R;

public abstract class TranslateViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView translateLabel;

  @NonNull
  public final LinearLayout actionPanel;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button submitButton;

  /**
   * A boxed Integer, so the progress variable can be null, which setProgress accepts.
   */
  protected Integer mProgress;

  /**
   * The two LinearLayout parameters and the two TextView parameters are same-typed neighbours;
   * swapping them compiles but binds the wrong views.
   */
  protected TranslateViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeButton, LinearLayout contentContainer, TextView translateLabel,
      LinearLayout actionPanel, TextView statusText, ProgressBar progressBar, Button submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.contentContainer = contentContainer;
    this.translateLabel = translateLabel;
    this.actionPanel = actionPanel;
    this.statusText = statusText;
    this.progressBar = progressBar;
    this.submitButton = submitButton;
  }

  public abstract void setProgress(@Nullable Integer Progress);

  @NonNull
  public static TranslateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TranslateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates translate_view and casts the runtime's binding for that layout to this type.
    return ViewDataBinding.<TranslateViewBinding>inflateInternal(inflater, R.layout.translate_view, root, attachToRoot, component);
  }
}
