/*
 * Shows a modal dialog with a title, an optional message, an image loaded by Glide and two
 * buttons, all read from the fragment's arguments bundle. newInstance puts the title, message and
 * image id into the arguments, and the chained button-text setters add the labels. onCreate copies
 * every value back into fields, so the values survive the fragment being re-created.
 * onCreateDialog inflates the layout, fills it from those fields and wraps it in an AlertDialog,
 * and onCreateView hands back that same inflated view. Each button click notifies the optional
 * listener first and then dismisses the dialog.
 */
package com.garlevio.android.voicestorm.customviews;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.dscore.ui.components.DsTextView;
import com.intel.sharehub.R;

public class PopupDialogFragment extends DialogFragment {
    /**
     * Built from the class name, so every argument key below is unique to this class.
     */
    public final static String FRAGMENT_TAG_KEY_PREFIX = PopupDialogFragment.class.getName() + ".FRAGMENT_TAG";
    public final static String BUTTON_WHICH_KEY = FRAGMENT_TAG_KEY_PREFIX + ".BUTTON_WHICH";

    private final static String POSITIVE_BUTTON_STR_KEY = FRAGMENT_TAG_KEY_PREFIX + ".POS_BUTTON_STR";
    private final static String NEGATIVE_BUTTON_STR_KEY = FRAGMENT_TAG_KEY_PREFIX + ".NEG_BUTTON_STR";
    private final static String CANCELABLE_KEY = FRAGMENT_TAG_KEY_PREFIX + ".CANCELABLE";
    private final static String CANCELABLE_ON_TOUCH_KEY = FRAGMENT_TAG_KEY_PREFIX + ".CANCELABLE_ON_TOUCH";

    private String title;
    private String message;
    protected String positiveButtonText;
    protected String negativeButtonText;
    private int imageRes;
    /**
     * Kept only in this field and never in the arguments, so a re-created fragment has no listener
     * until setButtonClickListener is called again.
     */
    protected ButtonClickListener listener;
    protected boolean cancelable = true;
    protected boolean cancelableOnTouchOutside = true;

    /**
     * Each callback runs just before the dialog dismisses itself, and each button calls only its
     * own method.
     */
    public interface ButtonClickListener {
        @CallbackKeep
        void onPositiveButtonClick();
        @CallbackKeep
        void onNegativeButtonClick();
    }

    private View contentView;


    /**
     * The signature matches View.OnClickListener so it can be passed as a method reference; the
     * dialog is dismissed whether or not a listener is set.
     */
    private void handlePositiveClick(View view) {
        if(listener != null) {
            listener.onPositiveButtonClick();
        }
        dismiss();
    }

    private void handleNegativeClick(View view) {
        if(listener != null){
            listener.onNegativeButtonClick();
        }
        dismiss();
    }



    // public no-arg constructor necessary for DialogFragment
    public PopupDialogFragment() {}


    /**
     * The title is always stored, even when null. The message is stored only when non-null, and
     * the image id only when it is zero or more, so -1 means no image. Example:
     * newInstance("Saved", null, -1) stores just the title; onCreate then reads message as null,
     * which hides the message view, and imageRes as 0, the getInt default.
     */
    public static PopupDialogFragment newInstance(String title, String message, int imageRes)  {
        PopupDialogFragment fragment = new PopupDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("com.garlevio.android.voicestorm.Title", title);
        if (message != null){
            bundle.putString("com.garlevio.android.voicestorm.Message", message);
        }
        if (imageRes > -1){
            bundle.putInt("com.garlevio.android.voicestorm.ImageUrl", imageRes);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Creates a bundle when none exists, so the setters also work on an instance made by the plain
     * constructor. Call them before the fragment is added, because setArguments is refused once
     * the fragment's state is saved.
     */
    private void putArgument(String key, String value) {
        Bundle fragmentArgs = getArguments();
        if (fragmentArgs == null) {
            fragmentArgs = new Bundle();
        }
        fragmentArgs.putString(key, value);
        this.setArguments(fragmentArgs);
    }

    /**
     * Stores the label both in the field and in the arguments, because onCreate overwrites the
     * field from the arguments; returns this for chaining.
     */
    public PopupDialogFragment setNegativeButtonText(String value) {
        this.negativeButtonText = value;
        this.putArgument(NEGATIVE_BUTTON_STR_KEY, value);
        return this;
    }

    public PopupDialogFragment setPositiveButtonText(String value) {
        this.positiveButtonText = value;
        this.putArgument(POSITIVE_BUTTON_STR_KEY, value);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // With no arguments every field keeps its initial value, including both cancel flags at
        // true.
        if(bundle != null) {
            this.title = bundle.getString("com.garlevio.android.voicestorm.Title");
            this.message = bundle.getString("com.garlevio.android.voicestorm.Message");
            this.imageRes = bundle.getInt("com.garlevio.android.voicestorm.ImageUrl");
            this.positiveButtonText = bundle.getString(POSITIVE_BUTTON_STR_KEY);
            this.negativeButtonText = bundle.getString(NEGATIVE_BUTTON_STR_KEY);
            this.cancelable = bundle.getBoolean(CANCELABLE_KEY);
            // Falls back to the field's current value when the key is missing.
            this.cancelableOnTouchOutside = bundle.getBoolean(CANCELABLE_ON_TOUCH_KEY, this.cancelableOnTouchOutside);
        }


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated with no parent because the AlertDialog built below becomes its host.
        contentView = View.inflate(getActivity(), R.layout.custom_dialog_view, null);

        DsTextView titleView = contentView.findViewById(R.id.custom_dialog_title_view);
        DsTextView messageView = contentView.findViewById(R.id.custom_dialog_message_view);
        ImageView imageView = contentView.findViewById(R.id.custom_dialog_image_view);
        DsButton positiveButton = contentView.findViewById(R.id.custom_dialog_positive_button);
        DsButton negativeButton = contentView.findViewById(R.id.custom_dialog_negative_button);

        positiveButton.setOnClickListener(this::handlePositiveClick);
        negativeButton.setOnClickListener(this::handleNegativeClick);

        titleView.setText(this.title);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the message view.
        if(!TextUtils.isEmpty(this.message)){
            messageView.setText(this.message);
            messageView.setVisibility(View.VISIBLE);
        }
        else{
            messageView.setVisibility(View.GONE);
        }

        // imageRes is a resource id; it is 0 when newInstance was given a negative value.
        Glide.with(getActivity())
                .load(imageRes)
                .into(imageView);
        // These stay null unless a setter or the arguments supplied a label.
        positiveButton.setText(positiveButtonText);
        negativeButton.setText(negativeButtonText);


        AlertDialog.Builder builder= new AlertDialog.Builder(getActivity()).setView(contentView);
        // cancelable governs dismissal by the back button. The builder has no touch-outside
        // setting, so that flag is applied to the created dialog instead.
        builder.setCancelable(cancelable);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);

        return (dialog);
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the view inflated in onCreateDialog, so it is null if that method has not run yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView;
    }
}
