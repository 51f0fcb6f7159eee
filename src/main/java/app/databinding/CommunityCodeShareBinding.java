/*
 * Finds and holds the views of the community code share layout, fragment_community_code_share,
 * whose root is a ConstraintLayout. The inflate overloads create the root and hand it to bind.
 * bind looks up each required child by id and throws a NullPointerException naming the first id it
 * cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.intel.sharehub.R;

public final class CommunityCodeShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton shareButton;

  @NonNull
  public final DsTextView shareMessage;

  @NonNull
  public final AppCompatImageView communityLogo;

  @NonNull
  public final DsTextView communityName;

  @NonNull
  public final AppCompatImageView communityQrCode;

  private CommunityCodeShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton shareButton, @NonNull DsTextView shareMessage,
      @NonNull AppCompatImageView communityLogo, @NonNull DsTextView communityName,
      @NonNull AppCompatImageView communityQrCode) {
    this.rootView = rootView;
    this.shareButton = shareButton;
    this.shareMessage = shareMessage;
    this.communityLogo = communityLogo;
    this.communityName = communityName;
    this.communityQrCode = communityQrCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityCodeShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityCodeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // the parent, while a non-null parent still supplies layout parameters; attaching is then done
    // by hand below.
    View root = inflater.inflate(R.layout.fragment_community_code_share, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityCodeShareBinding bind(@NonNull View rootView) {
    // Lookups run in field order; id keeps the current one so the code after the block can report
    // which view was missing.
    int id;
    missingId: {
      id = R.id.community_code_share_btn;
      PrimaryButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.community_code_share_msg;
      DsTextView shareMessage = ViewBindings.findChildViewById(rootView, id);
      if (shareMessage == null) {
        break missingId;
      }

      id = R.id.community_logo;
      AppCompatImageView communityLogo = ViewBindings.findChildViewById(rootView, id);
      if (communityLogo == null) {
        break missingId;
      }

      id = R.id.community_name;
      DsTextView communityName = ViewBindings.findChildViewById(rootView, id);
      if (communityName == null) {
        break missingId;
      }

      id = R.id.community_qr_code;
      AppCompatImageView communityQrCode = ViewBindings.findChildViewById(rootView, id);
      if (communityQrCode == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new CommunityCodeShareBinding((ConstraintLayout) rootView, shareButton, shareMessage,
          communityLogo, communityName, communityQrCode);
    }
    // The resource name, in package:type/entry form, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
