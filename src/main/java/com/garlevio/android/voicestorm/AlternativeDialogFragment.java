package com.garlevio.android.voicestorm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder;
import com.garlevio.android.voicestorm.fragment.BaseDialogFragment;

/**
 * A simple alert dialog fragment whose title, message and buttons are kept in
 * its arguments. Button presses and dismissals are reported to a
 * {@link Callback} stored in the arguments.
 */
public class AlternativeDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {
    /**
     * Tag under which show() adds the dialog and dismissExisting() looks it up. Any fragment found
     * under it is cast to this class, so no other fragment type may use it.
     */
    public static final String FRAGMENT_TAG = AlternativeDialogFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Closes the dialog shown under FRAGMENT_TAG, if there is one, so show() keeps at most one on
     * screen. Allowing state loss lets this run even after the activity has saved its state.
     */
    public static void dismissExisting(FragmentManager fragmentManager) {
        AlternativeDialogFragment existing = (AlternativeDialogFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (existing != null) {
            existing.dismissAllowingStateLoss();
        }
    }

    /**
     * Builds the AlertDialog from the arguments. The title, the message and each button may be
     * stored as an Integer resource ID or as text. Any other type, or a missing key, leaves that
     * part unset, and with no arguments the dialog is blank.
     */
    @Override
    public Dialog createBaseDialog(Bundle savedInstanceState) {
        ThemedAlertDialogBuilder builder = new ThemedAlertDialogBuilder(getContext());
        Bundle args = getArguments();
        if (args != null) {
            // title
            Object obj = args.get("title");
            if (obj instanceof Integer) {
                builder.setTitle((Integer) obj);

            } else if (obj instanceof CharSequence) {
                builder.setTitle((CharSequence) obj);
            }

            // message
            obj = args.get("message");
            if (obj instanceof Integer) {
                builder.setMessage((Integer) obj);

            } else if (obj instanceof CharSequence) {
                builder.setMessage((CharSequence) obj);
            }

            // positive button
            obj = args.get("positiveButton");
            if (obj instanceof Integer) {
                builder.setPositiveButton((Integer) obj, this);

            } else if (obj instanceof CharSequence) {
                builder.setPositiveButton((CharSequence) obj, this);
            }

            // negative button
            obj = args.get("negativeButton");
            if (obj instanceof Integer) {
                builder.setNegativeButton((Integer) obj, this);

            } else if (obj instanceof CharSequence) {
                builder.setNegativeButton((CharSequence) obj, this);
            }
        }
        // pick up dismissals, other than by the buttons
        builder.setOnDismissListener(this);
        final AlertDialog dialog = builder.create();
        // Back presses and touches outside close the dialog; these reach onDismiss and are
        // reported as 0.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The buttons only exist once the dialog is shown, so their colour is applied in the show
        // listener.
        dialog.setOnShowListener(d -> applyButtonColors(dialog, d));
        return dialog;
    }

    private static void applyButtonColors(AlertDialog dialog, DialogInterface dialogInterface) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(VoiceStormApp.instance.getThemeColor().intValue());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(VoiceStormApp.instance.getThemeColor().intValue());
    }

    /**
     * Reports the value to the Callback in the arguments. Nothing happens when the fragment is
     * detached from an activity, or when no arguments or callback were set.
     */
    protected void notifyCallback(int button) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle args = getArguments();
            if (args != null) {
                Callback callback = args.getParcelable("callback");
                if (callback != null) {
                    callback.dispatch(activity, button);
                }
            }
        }
    }

    /**
     * Every dismissal reports 0. A button press also dismisses the AlertDialog, so the callback
     * then gets the button value and also 0.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The superclass runs first so DialogFragment removes itself before the callback runs.
        super.onDismiss(dialogInterface);
        notifyCallback(0);
    }

    /**
     * which is one of DialogInterface's BUTTON_* constants, all of them negative, so it never
     * collides with the 0 sent on dismissal.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        notifyCallback(which);
    }

    /**
     * Collects the arguments read by createBaseDialog. The key strings here must match the ones
     * read there.
     */
    public static class AlternativeDialogBuilder {
        private Bundle args;

        public AlternativeDialogBuilder() {
            args = new Bundle();
        }

        /**
         * Construct the dialog instance itself. Not expected to be called from
         * outside of the builder itself, but may be overridden.
         * @return A dialog fragment to display.
         */
        protected AlternativeDialogFragment createFragment() {
            return new AlternativeDialogFragment();
        }

        /**
         * Cause the dialog to be displayed. Will remove any current dialog first.
         * @param fragmentManager The fragment manager to use to show the dialog
         *      fragment.
         * @return A new dialog being displayed.
         */
        public AlternativeDialogFragment show(@NonNull FragmentManager fragmentManager) {
            dismissExisting(fragmentManager);

            // set up fragment and arguments
            AlternativeDialogFragment dialogFragment = createFragment();
            dialogFragment.setArguments(args);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialogFragment, FRAGMENT_TAG);
            // Permits the commit after the activity's state is saved; the dialog may then be
            // missing after the activity is recreated.
            transaction.commitAllowingStateLoss();
            return dialogFragment;
        }

        /**
         * Set the callback to be invoked when the dialog is dismissed or a
         * button is pressed.
         * @param callback Callback to invoke when the dialog is dismissed or
         *                 a button is pressed.
         */
        public AlternativeDialogBuilder setCallback(Callback callback) {
            // Kept as a Parcelable argument, so it survives recreation of the fragment.
            args.putParcelable("callback", callback);
            return this;
        }

        /**
         * Set the dialog message from a string resource ID.
         * @param messageId string resource ID.
         */
        public AlternativeDialogBuilder setMessage(@StringRes int messageId) {
            args.putInt("message", messageId);
            return this;
        }

        /**
         * Set the dialog message from a string.
         * @param message The message to display.
         */
        public AlternativeDialogBuilder setMessage(String message) {
            args.putString("message", message);
            return this;
        }

        /**
         * Set the negative button text from a string resource ID.
         * @param textId A text ID to set as the negative button's text.
         */
        public AlternativeDialogBuilder setNegativeButton(@StringRes int textId) {
            args.putInt("negativeButton", textId);
            return this;
        }

        /**
         * Set the positive button text from a string resource ID.
         * @param textId A text ID to set as the positive button's text.
         */
        public AlternativeDialogBuilder setPositiveButton(@StringRes int textId) {
            args.putInt("positiveButton", textId);
            return this;
        }

        /**
         * Set the dialog title from a string resource ID.
         * @param titleId String resource ID.
         */
        public AlternativeDialogBuilder setTitle(@StringRes int titleId) {
            args.putInt("title", titleId);
            return this;
        }

        /**
         * Set the dialog title from a string.
         * @param title String to be used as the title.
         */
        public AlternativeDialogBuilder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            return args.toString();
        }
    }
}
