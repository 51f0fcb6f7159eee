/*
 * Wraps the category card layout without data binding. inflate builds the view tree, bind finds
 * the one required child card and pairs it with the root, and getRoot hands that root back so the
 * caller can attach it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.feed.ui.CategoryCardView;
import com.intel.sharehub.R;

public final class CategoryCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CategoryCardView cardView;

  private CategoryCardBinding(@NonNull FrameLayout rootView, @NonNull CategoryCardView cardView) {
    this.rootView = rootView;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView gives the same tree. It also keeps root as the
    // layout's own root rather than the parent, which bind needs because it casts that root to
    // FrameLayout.
    View root = inflater.inflate(R.layout.item_category_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryCardBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the labeled block lets execution break out to the shared error path
    // below. On success the method returns from inside the block.
    missingId: {
      id = R.id.category_card_view;
      CategoryCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      return new CategoryCardBinding((FrameLayout) rootView, cardView);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
