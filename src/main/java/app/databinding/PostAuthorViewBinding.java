/*
 * Abstract data-binding base that holds the five views of an author dialog and the two variables
 * bound to them. PostAuthorViewBindingImpl passes the views in through the constructor and
 * implements both setters, whose values its executeBindings turns into button visibility, picture
 * and name.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.api.requests.CurrentUser;
import app.viewmodel.PostSubmitViewModel;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class PostAuthorViewBinding extends ViewDataBinding {
  public final Button cancelButton;

  public final Button closeButton;

  public final Button confirmButton;

  public final ImageView iconImage;

  public final DsTextView messageText;

  /**
   * executeBindings derives the close, confirm and cancel visibility from this value; null hides
   * all three.
   */
  protected PostSubmitViewModel dialogAction;

  /**
   * Has no abstract setter here, unlike dialogAction and dialogModel.
   */
  protected Boolean confirmed;

  /**
   * Supplies the picture URL, user and user id shown in iconImage and messageText.
   */
  protected CurrentUser dialogModel;

  /**
   * The parameter order differs from the field order: icon and message come between cancel and
   * close.
   */
  protected PostAuthorViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, ImageView iconImage, DsTextView messageText, Button closeButton,
      Button confirmButton) {
    // _localFieldCount sizes the observable slots the subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.iconImage = iconImage;
    this.messageText = messageText;
  }

  public abstract void setDialogAction(PostSubmitViewModel dialogAction);

  public abstract void setDialogModel(CurrentUser dialogModel);
}
