/*
 * A plain view binding, with no variables or rebind cycle. bind looks up one required DsTextView
 * by id under a LinearLayout root and wraps the two views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public final class CommentEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DsTextView commentEditText;

  private CommentEditBinding(@NonNull LinearLayout rootView,
      @NonNull DsTextView commentEditText) {
    this.rootView = rootView;
    this.commentEditText = commentEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentEditBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block and throws below when the required view is missing.
    missingId: {
      id = R.id.new_comment_edit_text;
      // Searches only the children of rootView for the id.
      DsTextView commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      return new CommentEditBinding((LinearLayout) rootView, commentEditText);
    }
    // Turns the numeric id into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
