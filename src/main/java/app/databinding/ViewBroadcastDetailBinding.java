/*
 * Binds the broadcast detail layout: a ScrollView root wrapping a child view with id
 * broadcast_detail_view, whose own BroadcastDetailBinding is built from that child. inflate
 * creates the layout without attaching it and then adds it by hand, so bind always receives the
 * new root. If the child is absent, bind fails with a NullPointerException naming the id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.intel.sharehub.R;

public final class ViewBroadcastDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootScroll;

  @NonNull
  public final BroadcastDetailBinding detailBinding;

  private ViewBroadcastDetailBinding(@NonNull ScrollView rootScroll,
      @NonNull BroadcastDetailBinding detailBinding) {
    this.rootScroll = rootScroll;
    this.detailBinding = detailBinding;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScroll;
  }

  @NonNull
  public static ViewBroadcastDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the inflated root rather than parent.
    View root = inflater.inflate(R.layout.fragment_view_broadcast_detail, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBroadcastDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.broadcast_detail_view;
      View broadcastDetailView = ViewBindings.findChildViewById(rootView, id);
      if (broadcastDetailView == null) {
        break missingId;
      }
      // Binding of the child's own views is handed to BroadcastDetailBinding.bind.
      BroadcastDetailBinding detailBinding = BroadcastDetailBinding.bind(broadcastDetailView);

      // rootView must be a ScrollView, or the cast throws a ClassCastException.
      return new ViewBroadcastDetailBinding((ScrollView) rootView, detailBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
