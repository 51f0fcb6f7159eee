/*
 * Declares the abstract base for a row with two text views, a button and left and right panels. It
 * has no inflate helpers or variables, so a concrete subclass has to supply the mapped views
 * through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ItemRowBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DsTextView subtitleText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  /**
   * The two DsTextView parameters and the two LinearLayout parameters are same-typed neighbours;
   * swapping them at a call site compiles but binds the wrong views.
   */
  protected ItemRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView titleText, DsTextView subtitleText, Button actionButton, LinearLayout leftPanel,
      LinearLayout rightPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionButton = actionButton;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
  }
}
