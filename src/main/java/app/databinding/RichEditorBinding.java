/*
 * Data-binding base for a rich text editor layout holding the editor view, a hint text, an icon
 * and their container; it has no factory methods, so instances come only through a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.linkedin.android.spyglass.ui.RichEditorView;

public abstract class RichEditorBinding extends ViewDataBinding {
  @NonNull
  public final RichEditorView editorView;

  @NonNull
  public final DsTextView hintText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView iconView;

  /**
   * Stores the views a subclass passes in; nothing here looks them up or checks them for null.
   */
  protected RichEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RichEditorView editorView, DsTextView hintText, LinearLayout container, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editorView = editorView;
    this.hintText = hintText;
    this.container = container;
    this.iconView = iconView;
  }
}
