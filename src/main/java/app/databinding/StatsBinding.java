/*
 * Abstract binding for a stats layout that stores final references to six texts (label, value,
 * subtitle, hint, badge and count) and to two linear containers for actions and a list. It has no
 * variables and no inflate helpers, so a concrete subclass supplies every view through the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class StatsBinding extends ViewDataBinding {
  public final DsTextView label;

  public final LinearLayout actionContainer;

  public final DsTextView valueText;

  public final DsTextView subtitleText;

  public final DsTextView hintText;

  public final DsTextView badgeText;

  public final DsTextView countText;

  public final LinearLayout listContainer;

  /**
   * Six parameters share the DsTextView type, so only argument order keeps each text in its
   * intended field.
   */
  protected StatsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView label, LinearLayout actionContainer, DsTextView valueText,
      DsTextView subtitleText, DsTextView hintText, DsTextView badgeText, DsTextView countText,
      LinearLayout listContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
    this.actionContainer = actionContainer;
    this.valueText = valueText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.badgeText = badgeText;
    this.countText = countText;
    this.listContainer = listContainer;
  }
}
