/*
 * Shows an app-themed AlertDialog inside a DialogFragment, with a title, a message, an optional
 * sub-message, up to three buttons and an optional progress bar. Static helpers build an instance
 * and add it under the shared FRAGMENT_TAG. Each chained setter writes both a field and the
 * fragment's arguments, and onCreate reads the fields back from those arguments, so the settings
 * survive recreation. createBaseDialog builds the view from the fields. Button presses, link
 * clicks and layout passes are passed to Parcelable callbacks that are also stored in the
 * arguments.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder;
import com.garlevio.android.voicestorm.customviews.TextLinkHelper;
import com.garlevio.android.voicestorm.fragment.BaseDialogFragment;
import com.intel.sharehub.R;

import app.ui.BundleBuilder;

/**
 * Starts an {@link AlertDialog} dialog. Use {@link #showMessage(Activity, String, boolean)} to
 * display a message. Use {@link #newInstance(String, String, String)} with a callback to start a
 * generic dialog. Progress bar example {@link #showProgressDialog(Activity, String, boolean)}.
 */
public class GenericDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener, TextLinkHelper.LinkClickListener, ViewTreeObserver.OnGlobalLayoutListener
{
  /**
   * Every dialog shown by these helpers uses this one tag, so findFragmentByTag and
   * dismissFragment reach at most one of them at a time.
   */
  public static final String FRAGMENT_TAG = GenericDialogFragment.class.getName() + ".FRAGMENT_TAG";
  /**
   * Key the callback bundle uses for the pressed button: an AlertDialog button constant, or -4 for
   * a link click.
   */
  public static final String BUTTON_WHICH_KEY = GenericDialogFragment.FRAGMENT_TAG + ".BUTTON_WHICH";
  /**
   * Public so callers can pass a Callback under this key through withArguments. onCreate reads it,
   * and onGlobalLayout dispatches to it.
   */
  public static final String GLOBAL_LAYOUT_KEY = GenericDialogFragment.FRAGMENT_TAG + ".GLOBAL_LAYOUT";
  /**
   * The argument keys all start with FRAGMENT_TAG, so they stay apart from caller keys merged in
   * by withArguments.
   */
  private static final String POS_BUTTON_STR_KEY = GenericDialogFragment.FRAGMENT_TAG + ".POS_BUTTON_STR";
  private static final String NEG_BUTTON_STR_KEY = GenericDialogFragment.FRAGMENT_TAG + ".NEG_BUTTON_STR";
  private static final String NEU_BUTTON_STR_KEY = GenericDialogFragment.FRAGMENT_TAG + ".NEU_BUTTON_STR";
  private static final String SHOW_PROGRESS_BAR_KEY = GenericDialogFragment.FRAGMENT_TAG + ".SHOW_PROGRESS_BAR";
  private static final String PROGRESS_INDETERMINATE_KEY = GenericDialogFragment.FRAGMENT_TAG + ".PROGRESS_INDETERMINATE";
  private static final String CANCELABLE_KEY = GenericDialogFragment.FRAGMENT_TAG + ".CANCELABLE";
  private static final String CANCELABLE_ON_TOUCH_KEY = GenericDialogFragment.FRAGMENT_TAG + ".CANCELABLE_ON_TOUCH";

  /**
   * Button texts left null or empty add no button in createBaseDialog.
   */
  protected String neutralButtonText;
  protected String negativeButtonText;
  protected String positiveButtonText;
  /**
   * Both cancel flags start true and are read back with a true default in onCreate, so a dialog is
   * dismissable unless a setter turned them off.
   */
  protected boolean cancelable = true;
  protected boolean cancelableOnTouchOutside = true;
  protected Callback callback;
  private String message;
  private String title;
  private String subMessage;
  private boolean showProgressBar;
  private boolean progressIndeterminate;
  /**
   * Inflated in createBaseDialog and shared with onCreateView and onGlobalLayout, which both use
   * this same instance.
   */
  private View contentView;

  private Callback globalLayoutCallback;

  public interface DialogCallback
  {
    @CallbackKeep
    @Keep
    void onDialogButtonPressed(Bundle bundle);
  }

  public interface DialogOnGlobalLayoutListener
  {
    @CallbackKeep
    @Keep
    void onGlobalLayoutListener(View content);
  }

  /**
   * When showTitle is false the title is "", which createBaseDialog skips through
   * TextUtils.isEmpty just as it skips the null used by the other helpers.
   */
  public static void showAlert(Activity activity, boolean showTitle, String message)
  {
    newInstance(showTitle ? activity.getString(R.string.dialog_title_alert) : "", message, null)
        .setPositiveButtonText(activity.getString(R.string.ok))
        .show(((AppCompatActivity) activity).getSupportFragmentManager(), FRAGMENT_TAG);
  }

  public static void dismissFragment(FragmentManager fragmentManager)
  {
    // A null manager or a missing fragment makes this a no-op.
    if (fragmentManager != null) {
      Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
      if (fragment instanceof DialogFragment) {
        ((DialogFragment) fragment).dismiss();
        // Runs the dismiss transaction at once, so a following findFragmentByTag or show with the
        // same tag no longer sees the old dialog.
        fragmentManager.executePendingTransactions();
      }
    }
  }

  /**
   * Start a non-modal dialog with a title and message. Uses a toast as a fallback. If {@code
   * showTitle} is true, the error string will be used as the title.
   */
  public static void showDialogOrToast(Activity activity, String msg, String subMessage, boolean showTitle)
  {
    // Works like instanceof HelperActivity. Any other activity, or one whose state is already
    // saved, gets a toast, because committing a show after the state is saved would fail.
    if (HelperActivity.class.isAssignableFrom(activity.getClass())) {
      if (!((HelperActivity) activity).isStateSaved()) {
        newInstance(showTitle ? activity.getString(R.string.error) : null, msg, subMessage)
            .setPositiveButtonText(activity.getString(R.string.ok))
            .show(((AppCompatActivity) activity).getSupportFragmentManager(), FRAGMENT_TAG);
        return;
      }
    }
    // The toast carries only msg. The sub-message and the title are dropped.
    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
  }

  public static void showMessage(Activity activity, String message, boolean showTitle)
  {
    showDialogOrToast(activity, message, null, showTitle);
  }

  public static GenericDialogFragment newInstance(String title, String message, String subMessage)
  {
    // Only non-null strings are stored. A missing key reads back as null in onCreate, which has
    // the same effect.
    GenericDialogFragment fragment = new GenericDialogFragment();
    Bundle bundle = new Bundle();
    if (title != null) {
      bundle.putString("com.garlevio.android.voicestorm.Title", title);
    }
    if (message != null) {
      bundle.putString("com.garlevio.android.voicestorm.Message", message);
    }
    if (subMessage != null) {
      bundle.putString("com.garlevio.android.voicestorm.SubMessage", subMessage);
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Add the bundle to the arguments. The bundle given to this method will overwrite the values of
   * the same key.
   *
   * @param bundle the bundle to merge with the arguments.
   */
  private void mergeArguments(Bundle bundle)
  {
    // putAll replaces same-named keys. For example, merging a bundle that holds POS_BUTTON_STR_KEY
    // replaces the text set by setPositiveButtonText.
    Bundle oldBundle = getArguments();
    if (oldBundle == null) {
      oldBundle = new Bundle();
    }
    oldBundle.putAll(bundle);
    setArguments(oldBundle);
  }

  /**
   * This put helper and the two after it all add one value to the existing arguments, or to a new
   * Bundle if none exist, and store them again. Fragment.setArguments throws IllegalStateException
   * once the fragment is added and its state is saved, so the setters belong before show or add.
   */
  private void putBooleanArgument(String key, boolean value)
  {
    Bundle bundle = getArguments();
    if (bundle == null) {
      bundle = new Bundle();
    }
    bundle.putBoolean(key, value);
    setArguments(bundle);
  }

  private void putParcelableArgument(String key, Parcelable value)
  {
    Bundle bundle = getArguments();
    if (bundle == null) {
      bundle = new Bundle();
    }
    bundle.putParcelable(key, value);
    setArguments(bundle);
  }

  private void putStringArgument(String key, String value)
  {
    Bundle bundle = getArguments();
    if (bundle == null) {
      bundle = new Bundle();
    }
    bundle.putString(key, value);
    setArguments(bundle);
  }

  /**
   * Unlike showDialogOrToast, this checks no saved state and has no toast fallback.
   * commitAllowingStateLoss lets the add go through even after the state is saved.
   */
  public static void showWithCallback(Activity activity, String msg, String subMessage, boolean showTitle, Callback callback)
  {
    GenericDialogFragment dialogFragment =
        newInstance(showTitle ? activity.getString(R.string.error) : null, msg, subMessage)
            .setCallback(callback)
            .setPositiveButtonText(activity.getString(R.string.ok));
    ((AppCompatActivity) activity).getSupportFragmentManager()
        .beginTransaction()
        .add(dialogFragment, FRAGMENT_TAG)
        .commitAllowingStateLoss();
  }

  // This works for a title or message only usage.
  public static void showDialog(Activity activity, String message, boolean showTitle)
  {
    // With a null callback, setCallback leaves the fragment unchanged, so OK only dismisses the
    // dialog.
    showWithCallback(activity, message, null, showTitle, null);
  }

  public static GenericDialogFragment showProgressDialog(Activity activity, String message, boolean allowStateLoss)
  {
    return addFragment(activity, true, message, allowStateLoss);
  }

  /**
   * Dialog fragment that shows a progress bar by default. The flag {@code wantIndeterminate}
   * determines which type of progress bar is used.
   *
   * @param activity     the activity for the dialog.
   * @param wantIndeterminate  if {@code true}-->indeterminate progress bar.
   * @param message      text appearing below progress bar.
   * @param allowStateLoss if {@code true} use {@code FragmentTransaction.commitAllowingStateLoss()}.
   * If {@code false} use {@link FragmentTransaction#commit()}.
   */
  public static GenericDialogFragment addFragment(Activity activity, boolean wantIndeterminate, String message, boolean allowStateLoss)
  {
    // No button text is set and both cancel flags are false, so the user cannot close this dialog.
    // The caller must dismiss the returned fragment, or use dismissFragment.
    GenericDialogFragment fragment =
        newInstance(null, message, null).setShowProgressBar(true).setProgressIndeterminate(wantIndeterminate).setCancelOnTouchOutside(false).setCancelableFlag(false);
    // The fragment is retained across configuration changes only for the determinate bar; an
    // indeterminate one is not retained.
    fragment.setRetainInstance(!wantIndeterminate);
    FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG);
    if (allowStateLoss) {
      transaction.commitAllowingStateLoss();
    } else {
      transaction.commit();
    }
    return fragment;
  }

  @Override
  public Dialog createBaseDialog(Bundle savedInstanceState)
  {

    // The view is inflated with no parent because the AlertDialog builder attaches it through
    // setView below.
    contentView = View.inflate(getActivity(), R.layout.fragment_dialog, null);

    TextView messageView = contentView.findViewById(R.id.fragment_dialog_msg);
    TextView subMessageView = contentView.findViewById(R.id.fragment_dialog_sub_msg);
    ProgressBar indeterminateProgress = contentView.findViewById(R.id.fragment_dialog_progress_bar);
    ProgressBar determinateProgress = contentView.findViewById(R.id.fragment_dialog_progress_determinate);
    // onGlobalLayout runs on each layout pass of this view, even when no global layout callback
    // was supplied, in which case it does nothing.
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

    messageView.setText(message);
    if (!TextUtils.isEmpty(subMessage)) {
      subMessageView.setText(subMessage);
    } else {
      subMessageView.setVisibility(View.GONE);
    }

    // Shows at most one bar. For example, showProgressBar true with progressIndeterminate false
    // leaves only the determinate bar. showProgressBar false hides both bars whatever the other
    // flag is.
    indeterminateProgress.setVisibility(showProgressBar && progressIndeterminate ? View.VISIBLE : View.GONE);
    determinateProgress.setVisibility(showProgressBar && !progressIndeterminate ? View.VISIBLE : View.GONE);

    // TextLinkHelper gets this fragment as its listener, so its link clicks reach onLinkClick.
    // Linkify then marks web, email, phone and map text in the message.
    TextLinkHelper.setupLinks(messageView, this);
    Linkify.addLinks(messageView, Linkify.ALL);

    AlertDialog.Builder builder = new ThemedAlertDialogBuilder(getContext()).setView(contentView);

    if (!TextUtils.isEmpty(title)) {
      builder.setTitle(title);
    }
    // Each button that is added shares this fragment as its listener, so every press goes through
    // onClick, which tells them apart by which.
    if (!TextUtils.isEmpty(negativeButtonText)) {
      builder.setNegativeButton(negativeButtonText, this);
    }
    if (!TextUtils.isEmpty(neutralButtonText)) {
      builder.setNeutralButton(neutralButtonText, this);
    }
    if (!TextUtils.isEmpty(positiveButtonText)) {
      builder.setPositiveButton(positiveButtonText, this);
    }

    // The builder flag covers the back key. setCanceledOnTouchOutside must be called on the built
    // dialog, because the builder does not set touch-outside behaviour.
    builder.setCancelable(cancelable);

    Dialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
    return dialog;
  }

  @Override
  public void onLinkClick(TextView textView, String url)
  {
    // With no callback, a link click sends nothing.
    if (callback != null) {
      // -4 stands for a link click instead of a dialog button
      Bundle bundle = BundleBuilder.of(getArguments()).putInt(BUTTON_WHICH_KEY, -4).getBundle();
      callback.dispatch(getActivity(), bundle);
    }
  }

  /**
   * Indirect callback. {@link FragmentCallback} gets the callback method name from
   * {@link DialogCallback#onDialogButtonPressed(Bundle)}.
   */
  public GenericDialogFragment setDialogCallback(DialogCallback dialogCallback, Fragment fragment)
  {
    // Only the null check uses dialogCallback. What gets stored is a FragmentCallback built from
    // the fragment and the name of the single method that DialogCallback declares.
    if (dialogCallback == null) {
      return this;
    }
    this.callback = new FragmentCallback((DialogCallback.class.getMethods()[0]).getName(), fragment);
    // Uses the same argument key as setCallback, so whichever of the two runs last sets the
    // callback that onCreate restores.
    putParcelableArgument("com.garlevio.android.voicestorm.Callback", this.callback);
    return this;
  }

  /**
   * Interactive callback. Object must implement {@link Callback}.
   */
  public GenericDialogFragment setCallback(Callback callback)
  {
    // A null callback leaves any earlier callback and its argument in place.
    if (callback == null) {
      return this;
    }
    this.callback = callback;
    putParcelableArgument("com.garlevio.android.voicestorm.Callback", callback);
    return this;
  }

  public GenericDialogFragment setCancelableFlag(boolean cancelable)
  {
    this.cancelable = cancelable;
    putBooleanArgument(CANCELABLE_KEY, cancelable);
    return this;
  }

  /**
   * @param cancelable indicates if tapping outside the dialog will dismiss it
   */
  public GenericDialogFragment setCancelOnTouchOutside(boolean cancelable)
  {
    this.cancelableOnTouchOutside = cancelable;
    putBooleanArgument(CANCELABLE_ON_TOUCH_KEY, cancelable);
    return this;
  }

  public GenericDialogFragment setMessage(String message)
  {
    this.message = message;
    putStringArgument("com.garlevio.android.voicestorm.Message", message);
    return this;
  }

  public GenericDialogFragment setNegativeButtonText(String negativeButtonText)
  {
    this.negativeButtonText = negativeButtonText;
    putStringArgument(NEG_BUTTON_STR_KEY, negativeButtonText);
    return this;
  }

  public GenericDialogFragment setNeutralButtonText(String neutralButtonText)
  {
    this.neutralButtonText = neutralButtonText;
    putStringArgument(NEU_BUTTON_STR_KEY, neutralButtonText);
    return this;
  }

  public GenericDialogFragment setPositiveButtonText(String positiveButtonText)
  {
    this.positiveButtonText = positiveButtonText;
    putStringArgument(POS_BUTTON_STR_KEY, positiveButtonText);
    return this;
  }

  public GenericDialogFragment setProgressIndeterminate(boolean progressIndeterminate)
  {
    this.progressIndeterminate = progressIndeterminate;
    putBooleanArgument(PROGRESS_INDETERMINATE_KEY, progressIndeterminate);
    return this;
  }

  public GenericDialogFragment setShowProgressBar(boolean showProgressBar)
  {
    this.showProgressBar = showProgressBar;
    putBooleanArgument(SHOW_PROGRESS_BAR_KEY, showProgressBar);
    return this;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // which is the AlertDialog constant for the button pressed, from -1 to -3. It is sent together
    // with all the arguments, so the receiver can read the caller's own keys merged in through
    // withArguments.
    if (callback != null) {
      Bundle bundle = BundleBuilder.of(getArguments()).putInt(BUTTON_WHICH_KEY, which).getBundle();
      callback.dispatch(getActivity(), bundle);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Every field the setters wrote is read back here from the arguments, so the values in the
    // arguments, not the fields set earlier, decide how the dialog looks.
    Bundle bundle = getArguments();
    if (bundle != null) {
      message = bundle.getString("com.garlevio.android.voicestorm.Message");
      subMessage = bundle.getString("com.garlevio.android.voicestorm.SubMessage");
      title = bundle.getString("com.garlevio.android.voicestorm.Title");
      callback = bundle.getParcelable("com.garlevio.android.voicestorm.Callback");
      positiveButtonText = bundle.getString(POS_BUTTON_STR_KEY);
      negativeButtonText = bundle.getString(NEG_BUTTON_STR_KEY);
      neutralButtonText = bundle.getString(NEU_BUTTON_STR_KEY);
      // Missing keys read back as false, so a plain dialog has no progress bar.
      showProgressBar = bundle.getBoolean(SHOW_PROGRESS_BAR_KEY);
      progressIndeterminate = bundle.getBoolean(PROGRESS_INDETERMINATE_KEY);
      // Keys that were never written read back as true, matching the fields' initial values, so a
      // dialog stays cancelable unless setCancelableFlag(false) or setCancelOnTouchOutside(false)
      // was called.
      cancelable = bundle.getBoolean(CANCELABLE_KEY, true);
      cancelableOnTouchOutside = bundle.getBoolean(CANCELABLE_ON_TOUCH_KEY, true);
      // No setter writes this key. It is set only when a caller passes it through withArguments.
      globalLayoutCallback = bundle.getParcelable(GLOBAL_LAYOUT_KEY);
    }
  }

  public GenericDialogFragment withArguments(Bundle bundle)
  {
    // A null bundle leaves the arguments as they are. Merged keys only take effect if they are
    // added before onCreate reads them.
    if (bundle != null) {
      mergeArguments(bundle);
    }
    return this;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Returns the view that createBaseDialog inflated rather than inflating a new one.
    return contentView;
  }

  @Override
  public void onGlobalLayout()
  {
    // Dispatches the dialog's content view, so the receiver can measure or adjust it after layout.
    if (globalLayoutCallback != null) {
      globalLayoutCallback.dispatch(getActivity(), contentView);
    }
  }
}
