package com.garlevio.android.voicestorm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.databinding.BranchDialogBinding;
import app.util.Utilities;

import com.garlevio.android.voicestorm.activity.Callback;
import com.intel.sharehub.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with a configurable list of items instead of just positive and
 * negative buttons.
 * <p/>
 * Use {@link BranchDialogBuilder} to construct the dialog; the selected item
 * is reported to a {@link BranchListener} if one was set, otherwise to the
 * {@link Callback} stored in the arguments.
 */
public class BranchDialog extends AppCompatDialogFragment implements DialogInterface.OnClickListener {
    /**
     * Tag passed to show(). It is built from this class name, so it differs from
     * AlternativeDialogFragment's tag.
     */
    public static final String FRAGMENT_TAG = BranchDialog.class.getName() + ".FRAGMENT_TAG";

    /**
     * Argument keys written by the builder and read in onCreateView. The static getters at the
     * bottom expose them to the package.
     */
    private static String TITLE_KEY = "KEY_TITLE";
    private static String MESSAGE_KEY = "KEY_MESSAGE";
    private static String MESSAGE_APPEARANCE_KEY = "KEY_MESSAGE_APPEARANCE";
    private static String ICON_KEY = "KEY_ICON";
    private static String TEXT_KEY = "KEY_TEXT";
    private static String ID_KEY = "KEY_ID";
    private static String CALLBACK_KEY = "KEY_CALLBACK";
    private static String BRANCHES_KEY = "KEY_BRANCHES";

    /**
     * Held only in this field and not in the arguments. After the fragment is recreated it is
     * null, and results go to the Callback instead.
     */
    private BranchListener listener;

    /**
     * Set when an item button is tapped, so the following onDismiss does not report 0.
     */
    private boolean branchSelected;

    public interface BranchListener {

        void onBranchSelected(int id);

    }

    /**
     * A resource ID above 0 wins over the text. Null or empty text with no ID stores nothing,
     * which hides the matching view; for example, ID 0 with "" leaves the title out.
     */
    private static void putIntOrText(Bundle args, String key, int stringId, CharSequence text) {
        if (stringId > 0) {
            args.putInt(key, stringId);

        } else if (!TextUtils.isEmpty(text)) {
            args.putCharSequence(key, text);
        }
    }

    /**
     * Integer values are resource IDs and CharSequence values are shown as they are. Anything
     * else, including a missing key, hides the view.
     */
    private static void setTextFromBundle(Bundle bundle, String key, TextView textView) {
        Object obj = bundle.get(key);
        if (obj instanceof Integer) {
            textView.setText((Integer) obj);

        } else if (obj instanceof CharSequence) {
            textView.setText((CharSequence) obj);

        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * May be overridden by a subclass.
     * @param id The ID of the selected item.
     */
    protected void notifyResult(int id) {
        // The listener takes precedence. The Callback is used only when no listener is set, and it
        // is skipped when the fragment is detached or no callback was stored.
        if (listener != null) {
            listener.onBranchSelected(id);

        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Callback callback = null;
                Bundle args = getArguments();
                if (args != null) {
                    callback = args.getParcelable(CALLBACK_KEY);
                }
                if (callback != null) {
                    callback.dispatch(activity, id);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the title and message are hidden and no items are shown.
        if (args == null) {
            args = new Bundle();
        }
        // Spacing used for the item padding and for the gap between icon and text.
        int margin = Utilities.dpToPx(getContext(), 8f);

        BranchDialogBinding binding = BranchDialogBinding.inflate(inflater, container, false);
        setTextFromBundle(args, TITLE_KEY, binding.dialogTitle);
        setTextFromBundle(args, MESSAGE_KEY, binding.dialogMessage);
        // Applied only when present; the builder stores it only when it is above 0.
        if (args.containsKey(MESSAGE_APPEARANCE_KEY)) {
            int appearanceId = args.getInt(MESSAGE_APPEARANCE_KEY);
            binding.dialogMessage.setTextAppearance(appearanceId);
        }
        Parcelable[] items = args.getParcelableArray(BRANCHES_KEY);
        if (items != null) {
            for (Parcelable item : items) {
                if (item instanceof Bundle) {
                    Bundle b = (Bundle) item;
                    int iconId = b.getInt(ICON_KEY);
                    int id = b.getInt(ID_KEY);
                    // An item stored without text, for example one added with an empty string and
                    // no resource ID, gets no button.
                    if (b.containsKey(TEXT_KEY)) {
                        AppCompatButton button = new AppCompatButton(
                                getContext(), null, 0);
                        button.setTextAppearance(getContext(),
                                R.style.BorderlessButtonStyle);
                        button.setGravity(Gravity.CENTER_VERTICAL);
                        button.setTextSize(18f);
                        button.setAllCaps(false);
                        button.setPadding(0, margin, 0, margin);
                        // Focusable for keyboard and D-pad navigation, but not in touch mode, so a
                        // single tap clicks instead of first taking focus.
                        button.setFocusable(true);
                        button.setFocusableInTouchMode(false);
                        button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_view_in_focus));
                        setTextFromBundle(b, TEXT_KEY, button);
                        // getInt returns 0 for a missing icon key, which means no drawable.
                        if (iconId != 0) {
                            button.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0);
                            button.setCompoundDrawablePadding(margin);
                        }
                        // The item's ID is kept in the view tag and read back in the click
                        // handler.
                        button.setTag(id);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int id = (int) view.getTag();
                                // Dismissing also reaches onDismiss, which skips reporting 0
                                // once an item was chosen.
                                branchSelected = true;
                                dismiss();
                                notifyResult(id);
                            }
                        });
                        binding.dialogContainer.addView(button);
                    }
                } else {
                    Log.w("BranchDialog", "onCreateView: Parcelable not a Bundle: " + item);
                }
            }
        }
        View view = binding.getRoot();
        view.setMinimumWidth(Utilities.getDialogWidth(getActivity()));
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Log.d("BranchDialog", "onDismiss: dialog: " + dialogInterface + ", " + this);
        super.onDismiss(dialogInterface);
        // A dismissal without a chosen item reports 0, so an item with ID 0 can't be told apart
        // from a plain dismissal.
        if (!branchSelected) {
            notifyResult(0);
        }
    }

    public static BranchDialogBuilder builder() {
        return new BranchDialogBuilder();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        notifyResult(which);
    }

    private void setListener(BranchListener listener) {
        this.listener = listener;
    }

    /**
     * Collects the title, message, items and receivers; build() turns them into fragment
     * arguments.
     */
    public static class BranchDialogBuilder {
        private int titleRes;
        private CharSequence title;
        private int messageRes;
        private CharSequence message;
        private int messageAppearance;
        /**
         * Raw list of Branch, created on the first add. Items keep the order in which they were
         * added.
         */
        private List branches;
        private Callback callback;
        private BranchListener listener;

        private void appendBranch(Branch branch) {
            if (branches == null) {
                branches = new ArrayList();
            }
            branches.add(branch);
        }

        /**
         * Title and message go through putTextOrRes, so a resource ID above 0 overrides text set
         * for the same field. The callback is always put, even when it is null.
         */
        protected Bundle buildArguments() {
            Bundle result = new Bundle();
            putTextOrRes(result, TITLE_KEY, titleRes, title);
            putTextOrRes(result, MESSAGE_KEY, messageRes, message);
            // 0, the default, keeps the appearance from the layout.
            if (messageAppearance > 0) {
                result.putInt(MESSAGE_APPEARANCE_KEY, messageAppearance);
            }
            if (branches != null) {
                // Each Branch becomes its own Bundle in a Parcelable array, which onCreateView
                // reads back in the same order.
                Bundle[] b = new Bundle[branches.size()];
                for (int i = 0; i < branches.size(); i++) {
                    Branch branch = (Branch) branches.get(i);
                    b[i] = branch.toBundle();
                }
                result.putParcelableArray(BRANCHES_KEY, b);
            }
            result.putParcelable(CALLBACK_KEY, callback);
            return result;
        }

        public BranchDialog build() {
            BranchDialog dialog = createDialog();
            // Frameless style, so the inflated layout supplies the whole look of the dialog.
            dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog);
            dialog.setArguments(buildArguments());
            // Set directly on the instance; see the note on the listener field.
            BranchDialog.attachListener(dialog, listener);
            return dialog;
        }

        /**
         * Cause the dialog to be displayed.
         * @param fragmentManager The fragment manager to use to show the dialog
         *      fragment.
         * @return A new dialog being displayed.
         */
        public BranchDialog show(@NonNull FragmentManager fragmentManager) {
            BranchDialog dialog = build();
            // A dialog already shown under FRAGMENT_TAG is left in place.
            dialog.show(fragmentManager, FRAGMENT_TAG);
            return dialog;
        }

        /**
         * Add a complete branch item to the branch dialog.
         * @param iconId Drawable to display as the start of the item.
         * @param textId Text to display beside the drawable
         * @param id ID that will be notified when the item is selected.
         */
        public BranchDialogBuilder addBranch(@DrawableRes int iconId,
                                             @StringRes int textId,
                                             int id) {
            appendBranch(new Branch(iconId, textId, id));
            return this;
        }

        /**
         * Add a complete branch item to the branch dialog.
         * @param iconId Drawable to display as the start of the item.
         * @param text Text to display beside the drawable
         * @param id ID that will be notified when the item is selected.
         */
        public BranchDialogBuilder addBranch(@DrawableRes int iconId, CharSequence text, int id) {
            appendBranch(new Branch(iconId, text, id));
            return this;
        }

        /**
         * Add a simple branch item to the branch dialog.
         * @param textId Text to display
         * @param id ID that will be notified when the item is selected.
         */
        public BranchDialogBuilder addBranch(@StringRes int textId, int id) {
            appendBranch(new Branch(0, textId, id));
            return this;
        }

        /**
         * Add a simple branch item to the branch dialog.
         * @param text Text to display
         * @param id ID that will be notified when the item is selected.
         */
        public BranchDialogBuilder addBranch(CharSequence text, int id) {
            appendBranch(new Branch(0, text, id));
            return this;
        }

        /**
         * Hook for a subclass to supply its own BranchDialog.
         */
        protected BranchDialog createDialog() {
            return new BranchDialog();
        }

        /**
         * Register a callback to be notified when this dialog is dismissed,
         * or an item is picked.
         * @param callback Callback to notify.
         */
        public BranchDialogBuilder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }
        public BranchDialogBuilder setListener(BranchListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Set a text string resource ID to be displayed as the title of the
         * dialog.
         * @param textId String resource.
         */
        public BranchDialogBuilder setTitleRes(int textId) {
            titleRes = textId;
            return this;
        }

        /**
         * Set a text string to be displayed as the title of the
         * dialog.
         * @param text String.
         */
        public BranchDialogBuilder setTitle(CharSequence text) {
            title = text;
            return this;
        }

        /**
         * One item. Each constructor sets either text or textRes, and in toBundle a textRes above
         * 0 wins.
         */
        private static class Branch {
            int icon;
            CharSequence text;
            int textRes;
            int id;

            public Branch(int icon, int textId, int id) {
                this.icon = icon;
                this.textRes = textId;
                this.id = id;
            }

            public Branch(int icon, CharSequence text, int id) {
                this.icon = icon;
                this.text = text;
                this.id = id;
            }

            protected Bundle toBundle() {
                Bundle b = new Bundle();
                // The icon is stored only when above 0; a missing key reads back as 0, meaning no
                // icon.
                if (icon > 0) {
                    b.putInt(ICON_KEY, icon);
                }
                putTextOrRes(b, TEXT_KEY, textRes, text);
                b.putInt(ID_KEY, id);
                return b;
            }

        }
    }

    static String getBranchesKey() {
        return BRANCHES_KEY;
    }

    static String getCallbackKey() {
        return CALLBACK_KEY;
    }

    static String getIconKey() {
        return ICON_KEY;
    }

    static String getIdKey() {
        return ID_KEY;
    }

    static String getMessageKey() {
        return MESSAGE_KEY;
    }

    static String getMessageAppearanceKey() {
        return MESSAGE_APPEARANCE_KEY;
    }

    static String getTextKey() {
        return TEXT_KEY;
    }

    static String getTitleKey() {
        return TITLE_KEY;
    }

    /**
     * Package-level entry to putIntOrText, with the same rule that an ID beats text.
     */
    static void putTextOrRes(Bundle args, String textKey, int textId, CharSequence text) {
        putIntOrText(args, textKey, textId, text);
    }

    static void attachListener(final BranchDialog dialog, BranchListener listener) {
        dialog.setListener(listener);
    }
}
