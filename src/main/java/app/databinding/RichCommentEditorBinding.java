/*
 * Holds a typed reference to the rich comment editor view of its layout and passes the component,
 * root and observed-field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;

public abstract class RichCommentEditorBinding extends ViewDataBinding {
  @NonNull
  public final RichCommentEditorView commentEditor;

  protected RichCommentEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RichCommentEditorView commentEditor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentEditor = commentEditor;
  }
}
