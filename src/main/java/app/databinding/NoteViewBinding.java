/*
 * View binding for the note view layout, whose root is the note view itself: bind looks up the
 * text and its container under a given view and wraps all three, failing with a message naming the
 * first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.android.voicestorm.customviews.NoteView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public final class NoteViewBinding implements ViewBinding {
  @NonNull
  private final NoteView mRoot;

  @NonNull
  public final NoteView notesView;

  @NonNull
  public final DsTextView notesText;

  @NonNull
  public final FrameLayout notesTextContainer;

  private NoteViewBinding(@NonNull NoteView root, @NonNull NoteView notesView,
      @NonNull DsTextView notesText, @NonNull FrameLayout notesTextContainer) {
    this.mRoot = root;
    this.notesView = notesView;
    this.notesText = notesText;
    this.notesTextContainer = notesTextContainer;
  }

  @Override
  @NonNull
  public NoteView getRoot() {
    return mRoot;
  }

  @NonNull
  public static NoteViewBinding bind(@NonNull View view) {
    // Throws ClassCastException if the given view is not a NoteView.
    NoteView noteView = (NoteView)view;
    int id;
    // id is updated before each lookup, so when a lookup fails and breaks out, id names that view.
    missingId: {
      id = R.id.note_view_notes_text;
      DsTextView notesText = ViewBindings.findChildViewById(view, R.id.note_view_notes_text);
      if (notesText == null) {
        break missingId;
      }
      id = R.id.note_view_notes_text_container;
      FrameLayout notesTextContainer = ViewBindings.findChildViewById(view, R.id.note_view_notes_text_container);
      if (notesTextContainer == null) {
        break missingId;
      }
      // The root is passed twice, as mRoot and as notesView.
      return new NoteViewBinding((NoteView) view, noteView, notesText, notesTextContainer);
    }
    String missingId = view.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
