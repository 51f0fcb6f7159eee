/*
 * Holds final typed references to the views of a contact-choosing screen, each set once by the
 * constructor from arguments that a concrete binding supplies after locating the views.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.dscore.ui.components.DsTextView;

/**
 * Holds the choose-contacts views. It has no variables or inflate helpers, so the binding logic
 * lives in a subclass.
 */
public abstract class ChooseContactsBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final RecyclerView recipientList;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout sendContainer;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final RichUserEditorView editorView;

  @NonNull
  public final DsTextView counterText;

  @NonNull
  public final CheckedTextView checkedOption;

  @NonNull
  public final DsTextView hintText;

  @NonNull
  public final DsTextView errorText;

  protected ChooseContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView titleText, LinearLayout headerContainer, RecyclerView recipientList,
      ImageView avatarImage, LinearLayout sendContainer, LinearLayout footerContainer,
      RichUserEditorView editorView, DsTextView counterText, CheckedTextView checkedOption,
      DsTextView hintText, DsTextView errorText) {
    // The base constructor receives the component, root and local field count before any field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.headerContainer = headerContainer;
    this.recipientList = recipientList;
    this.avatarImage = avatarImage;
    this.sendContainer = sendContainer;
    this.footerContainer = footerContainer;
    this.editorView = editorView;
    this.counterText = counterText;
    this.checkedOption = checkedOption;
    this.hintText = hintText;
    this.errorText = errorText;
  }
}
