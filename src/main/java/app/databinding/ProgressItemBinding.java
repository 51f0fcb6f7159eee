/*
 * Builds a view binding for the item_progress layout, a LinearLayout root holding a message
 * TextView and a ProgressBar. inflate creates the view tree and hands it to bind, which finds both
 * children by id. bind throws a NullPointerException naming the first id it cannot find, and
 * otherwise wraps the views in a new binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout containerLayout;

  private ProgressItemBinding(@NonNull LinearLayout rootView, @NonNull TextView messageView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.messageView = messageView;
    this.progressBar = progressBar;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, which
    // is what bind needs. The root is then added to parent by hand when requested.
    View root = inflater.inflate(com.intel.sharehub.R.layout.item_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break id still holds the view that was not
    // found and the error names that resource.
    missingId: {
      id = R.id.message;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = com.intel.sharehub.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // containerLayout is the root itself, so getRoot and containerLayout return the same object.
      // A root that is not a LinearLayout fails this cast with ClassCastException.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new ProgressItemBinding((LinearLayout) rootView, messageView, progressBar,
          containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
