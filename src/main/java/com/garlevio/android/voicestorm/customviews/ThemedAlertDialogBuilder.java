/*
 * Builds AlertDialogs in a fixed theme, shows plain titles and messages as TextViewFactory views,
 * and marks the finished dialog's window secure when the app's background screenshot protection
 * setting is on. Nearly every setter only forwards to AlertDialog.Builder and returns this;
 * setTitle, setMessage, create and show add behavior. The setting is read each time a dialog is
 * created or shown, so a change affects dialogs built later but not ones already built.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.intel.sharehub.R;

import app.api.requests.AppSettings;

import views.TextViewFactory;

/**
 * The builder applies R.style.AlertDialogTheme and renders titles and messages through
 * TextViewFactory views. Each override returns this builder type, so chained calls keep
 * access to these overrides.
 */
public class ThemedAlertDialogBuilder extends AlertDialog.Builder {
	@Override
	public ThemedAlertDialogBuilder setTitle(int titleId) {
		// getText keeps any styling in the resource text, and the result is stored as the custom
		// title, so this call and setCustomTitle overwrite each other and the last one wins.
		super.setCustomTitle(TextViewFactory.createTitleView(getContext(), getContext().getText(titleId)));
		return this;
	}

	/**
	 * Takes the text directly; like the resource overload, it sets a custom title view rather than
	 * the builder's own title text.
	 */
	public ThemedAlertDialogBuilder setTitle(CharSequence title) {
		super.setCustomTitle(TextViewFactory.createTitleView(getContext(), title));
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setPositiveButtonIcon(Drawable icon) {
		super.setPositiveButtonIcon(icon);
		return this;
	}

	/**
	 * As in AlertDialog.Builder, a checkedItem of -1 leaves no item preselected.
	 */
	@Override
	public ThemedAlertDialogBuilder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
		super.setSingleChoiceItems(itemsId, checkedItem, listener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener) {
		super.setSingleChoiceItems(cursor, checkedItem, labelColumn, listener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
		super.setSingleChoiceItems(adapter, checkedItem, listener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
		super.setSingleChoiceItems(items, checkedItem, listener);
		return this;
	}

	/**
	 * setMessage also goes through super.setView, so calling this afterwards discards the message
	 * view.
	 */
	@Override
	public ThemedAlertDialogBuilder setView(int layoutResId) {
		super.setView(layoutResId);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setView(View view) {
		super.setView(view);
		return this;
	}

	/**
	 * This is the only constructor, so every dialog from this builder uses
	 * R.style.AlertDialogTheme.
	 */
	public ThemedAlertDialogBuilder(Context context) {
		super(context, R.style.AlertDialogTheme);
	}

	@Override
	public ThemedAlertDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
		super.setAdapter(adapter, listener);
		return this;
	}

	/**
	 * Passing false stops both the back key and outside touches from dismissing the dialog.
	 */
	@Override
	public ThemedAlertDialogBuilder setCancelable(boolean cancelable) {
		super.setCancelable(cancelable);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setCursor(Cursor cursor, DialogInterface.OnClickListener listener, String labelColumn) {
		super.setCursor(cursor, listener, labelColumn);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setCustomTitle(View customTitleView) {
		super.setCustomTitle(customTitleView);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setIcon(int iconId) {
		super.setIcon(iconId);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setIcon(Drawable icon) {
		super.setIcon(icon);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setIconAttribute(int attrId) {
		super.setIconAttribute(attrId);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setItems(int itemsId, DialogInterface.OnClickListener listener) {
		super.setItems(itemsId, listener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
		super.setItems(items, listener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setMessage(int messageId) {
		// The message becomes the dialog's content view, not the built-in message field, so
		// setMessage and setView overwrite each other: setMessage(id) followed by setView(layout)
		// shows only the layout.
		super.setView(TextViewFactory.createMessageView(getContext(), getContext().getText(messageId)));
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setMessage(CharSequence message) {
		// The text is passed to the factory as given, with the same content-view behavior as the
		// resource overload.
		super.setView(TextViewFactory.createMessageView(getContext(), message));
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
		super.setMultiChoiceItems(itemsId, checkedItems, listener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn, DialogInterface.OnMultiChoiceClickListener listener) {
		super.setMultiChoiceItems(cursor, isCheckedColumn, labelColumn, listener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
		super.setMultiChoiceItems(items, checkedItems, listener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		super.setNegativeButton(textId, listener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		super.setNegativeButton(text, listener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setNegativeButtonIcon(Drawable icon) {
		super.setNegativeButtonIcon(icon);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		super.setNeutralButton(textId, listener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		super.setNeutralButton(text, listener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setNeutralButtonIcon(Drawable icon) {
		super.setNeutralButtonIcon(icon);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		super.setOnCancelListener(onCancelListener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		super.setOnDismissListener(onDismissListener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(listener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		super.setOnKeyListener(onKeyListener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		super.setPositiveButton(textId, listener);
		return this;
	}

	@Override
	public ThemedAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		super.setPositiveButton(text, listener);
		return this;
	}

	@Override
	public AlertDialog create() {
		// The parent applies every stored setting, and the secure flag is added before the caller
		// receives the dialog, so it is already set when the caller later shows it.
		AlertDialog dialog = super.create();

		// FLAG_SECURE keeps the window's content out of screenshots and the recent-apps preview;
		// it is only added here, never cleared.
		if (AppSettings.getInstance().isBackgroundScreenshotProtection()) {
			// The flag needs a window; when there is none, the dialog is returned as built.
			if (dialog.getWindow() != null){
				dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			}
		}

		return dialog;
	}

	@Override
	public AlertDialog show() {
		// The parent's show() builds the dialog through create(), which dispatches to the override
		// above, so the flag is already set before the dialog appears. addFlags only ORs bits in,
		// so setting it a second time leaves the window unchanged.
		AlertDialog dialog = super.show();

		if (AppSettings.getInstance().isBackgroundScreenshotProtection()) {
			if (dialog.getWindow() != null){
				dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			}
		}

		return dialog;
	}
}
