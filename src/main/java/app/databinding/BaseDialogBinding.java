/*
 * Abstract data-binding base for a dialog layout. It holds the icon, title text, message text and
 * two buttons as public final fields, which are assigned once in the constructor from views a
 * subclass has located, after the binding component, root and observed-field count are passed to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class BaseDialogBinding extends ViewDataBinding {

	public final ImageView iconImage;
	public final DsTextView titleText;
	public final DsButton primaryButton;
	public final DsButton secondaryButton;
	public final DsTextView messageText;

	protected BaseDialogBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconImage, DsTextView titleText, DsButton primaryButton, DsButton secondaryButton, DsTextView messageText) {
		super(bindingComponent, root, localFieldCount);

		this.iconImage = iconImage;
		this.titleText = titleText;
		this.primaryButton = primaryButton;
		this.secondaryButton = secondaryButton;
		this.messageText = messageText;
	}

}
