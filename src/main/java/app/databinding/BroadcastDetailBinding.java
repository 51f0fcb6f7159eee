/*
 * Finds and holds the views of a broadcast detail screen whose root is a BroadcastDetailView,
 * without data binding. bind looks up each required child by id in a fixed order and binds the
 * nested attachment layout through BroadcastAttachmentBinding. It builds the holder only when
 * every lookup succeeds. The first id that finds nothing ends the labeled block, and that id's
 * resource name goes into the NullPointerException that bind throws.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public final class BroadcastDetailBinding implements ViewBinding {
  /**
   * The same object as detailView; both come from the root passed to bind.
   */
  @NonNull
  private final BroadcastDetailView rootView;

  @NonNull
  public final DsTextView completeText;

  @NonNull
  public final DsTextView completeTextAlt;

  /**
   * Binding for a nested layout, built from the view with id broadcast_attachment_view_root.
   */
  @NonNull
  public final BroadcastAttachmentBinding attachmentView;

  @NonNull
  public final DsTextView bodyText;

  @NonNull
  public final DsButton ctaButton;

  @NonNull
  public final BroadcastDetailView detailView;

  @NonNull
  public final ImageView priorityIcon;

  @NonNull
  public final RelativeLayout senderLayout;

  @NonNull
  public final ImageView senderImage;

  @NonNull
  public final DsTextView senderName;

  @NonNull
  public final DsTextView sentDate;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DocumentsView documentsView;

  private BroadcastDetailBinding(@NonNull BroadcastDetailView rootView,
      @NonNull DsTextView completeText, @NonNull DsTextView completeTextAlt,
      @NonNull BroadcastAttachmentBinding attachmentView, @NonNull DsTextView bodyText,
      @NonNull DsButton ctaButton, @NonNull BroadcastDetailView detailView,
      @NonNull ImageView priorityIcon, @NonNull RelativeLayout senderLayout,
      @NonNull ImageView senderImage, @NonNull DsTextView senderName,
      @NonNull DsTextView sentDate, @NonNull DsTextView titleText,
      @NonNull DocumentsView documentsView) {
    this.rootView = rootView;
    this.completeText = completeText;
    this.completeTextAlt = completeTextAlt;
    this.attachmentView = attachmentView;
    this.bodyText = bodyText;
    this.ctaButton = ctaButton;
    this.detailView = detailView;
    this.priorityIcon = priorityIcon;
    this.senderLayout = senderLayout;
    this.senderImage = senderImage;
    this.senderName = senderName;
    this.sentDate = sentDate;
    this.titleText = titleText;
    this.documentsView = documentsView;
  }

  /**
   * Returns the root typed as BroadcastDetailView rather than as a plain View.
   */
  @Override
  @NonNull
  public BroadcastDetailView getRoot() {
    return rootView;
  }

  @NonNull
  public static BroadcastDetailBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each lookup that returns null breaks out of this block; falling through to the return means
    // every view was found.
    missingId: {
      id = R.id.broadcast_action_complete_text;
      DsTextView completeText = ViewBindings.findChildViewById(rootView, id);
      if (completeText == null) {
        break missingId;
      }

      id = R.id.broadcast_action_complete_text_alt;
      DsTextView completeTextAlt = ViewBindings.findChildViewById(rootView, id);
      if (completeTextAlt == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_view_root;
      View attachmentViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (attachmentViewRoot == null) {
        break missingId;
      }
      // The nested layout's root is handed to its own binding class, which builds the attachment
      // view holder.
      BroadcastAttachmentBinding attachmentView = BroadcastAttachmentBinding.bind(attachmentViewRoot);

      id = R.id.broadcast_body;
      DsTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.broadcast_cta;
      DsButton ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      // The root itself is the detail view. findChildViewById searches only below the root, so the
      // root is cast rather than looked up, and a root of another type throws ClassCastException.
      BroadcastDetailView detailView = (BroadcastDetailView) rootView;

      id = R.id.broadcast_priority_icon;
      ImageView priorityIcon = ViewBindings.findChildViewById(rootView, id);
      if (priorityIcon == null) {
        break missingId;
      }

      id = R.id.broadcast_sender;
      RelativeLayout senderLayout = ViewBindings.findChildViewById(rootView, id);
      if (senderLayout == null) {
        break missingId;
      }

      id = R.id.broadcast_sender_image;
      ImageView senderImage = ViewBindings.findChildViewById(rootView, id);
      if (senderImage == null) {
        break missingId;
      }

      id = R.id.broadcast_sender_name;
      DsTextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.broadcast_sent_date;
      DsTextView sentDate = ViewBindings.findChildViewById(rootView, id);
      if (sentDate == null) {
        break missingId;
      }

      id = R.id.broadcast_title;
      DsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.documents_view;
      DocumentsView documentsView = ViewBindings.findChildViewById(rootView, id);
      if (documentsView == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field.
      return new BroadcastDetailBinding((BroadcastDetailView) rootView, completeText,
          completeTextAlt, attachmentView, bodyText, ctaButton, detailView, priorityIcon,
          senderLayout, senderImage, senderName, sentDate, titleText, documentsView);
    }
    // getResourceName returns the full name in package:type/entry form. For example, if no
    // broadcast_cta view exists, id still holds R.id.broadcast_cta and the message ends with that
    // id's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
