/*
 * Dialog for choosing a scheduled date and time: a date button, a time picker, an optional message
 * and the time zone. The date lives in the fragment arguments as epoch milliseconds under
 * SCHEDULED_DATE_KEY; the static put and get helpers read and write that format and fall back to
 * the current time. The date button opens ScheduledDateDialogFragment, whose positive result comes
 * back through onDialogButtonPressed to store the date and relabel the button. Save rejects a past
 * time with a message; otherwise it stores date plus time before handing the click to the base
 * class.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder;
import com.intel.sharehub.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.util.DateUtils;

public class ScheduledOptionsDialogFragment extends GenericDialogFragment
        implements View.OnClickListener, GenericDialogFragment.DialogCallback {

    public static final String FRAGMENT_TAG = ScheduledOptionsDialogFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Value is epoch milliseconds, written by putDate.
     */
    public static final String SCHEDULED_DATE_KEY = FRAGMENT_TAG + ".SCHEDULED_DATE";
    /**
     * Optional text, shown in the dialog only when non-empty.
     */
    public static final String SCHEDULED_MSG_KEY = FRAGMENT_TAG + ".SCHEDULED_MSG";

    private Button dateButton;
    private TimePicker timePicker;
    private Date scheduledDate;

    /**
     * Combines the bundle's date with the picker's hour and minute and writes the result back into
     * that bundle. clearFocus first, so a value still being typed into the picker is committed
     * before it is read.
     */
    private Bundle applyScheduledTime(Bundle bundle) {
        timePicker.clearFocus();
        Calendar cal = DateUtils.getCalendar();
        cal.setTime(getScheduledDate(bundle));
        cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        cal.set(Calendar.MINUTE, timePicker.getCurrentMinute());

        return putScheduledDate(cal.getTime(), bundle);
    }

    @Override
    public Dialog createBaseDialog(Bundle savedInstanceState) {

        // Arguments without the key give the current time.
        scheduledDate = getScheduledDate(getArguments());

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.scheduled_options, null);

        dateButton = contentView.findViewById(R.id.scheduled_options_date);
        dateButton.setText(DateUtils.formatDateHeader(scheduledDate) + ", "
                + DateUtils.formatDate(scheduledDate));
        dateButton.setOnClickListener(this);

        Calendar cal = DateUtils.getCalendar();
        cal.setTime(scheduledDate);

        timePicker = contentView.findViewById(R.id.scheduled_options_time_picker);
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));

        TextView messageTxtView = (TextView) contentView.findViewById(R.id.scheduled_options_message);
        if (getArguments().getString(SCHEDULED_MSG_KEY) != null &&
                !getArguments().getString(SCHEDULED_MSG_KEY).isEmpty()) {
            messageTxtView.setText(getArguments().getString(SCHEDULED_MSG_KEY));
            messageTxtView.setVisibility(View.VISIBLE);
        } else {
            messageTxtView.setVisibility(View.GONE);
        }

        // update time zone
        TextView timeZoneView = (TextView) contentView.findViewById(R.id.scheduled_options_timezone);
        // Shows the zone of the calendar used for all date math here, with the daylight-time short
        // name, for example "PDT (America/Los_Angeles) " with a trailing space.
        timeZoneView.setText(formatTimeZone(cal.getTimeZone()));

        // Not cancelable and not closed by outside touches, so only the two buttons end the
        // dialog.
        return withOutsideTouchCancel(
                new ThemedAlertDialogBuilder(getContext())
                        .setView(contentView)
                        .setPositiveButton(TextUtils.isEmpty(positiveButtonText) ? getString(R.string.scheduled_options_save) : positiveButtonText,
                                this)
                        .setNegativeButton(R.string.cancel, this)
                        .setCancelable(false)
                        .create(),
                false);
    }

    private String formatTimeZone(TimeZone timeZone) {
        return timeZone.getDisplayName(true, TimeZone.SHORT, Locale.US) + " (" + timeZone.getID() + ") ";
    }

    /**
     * Same combination as applyScheduledTime but without writing to the bundle, so the past check
     * runs before anything is stored.
     */
    private long getScheduledTimeMillis(Bundle bundle) {
        Calendar cal = DateUtils.getCalendar();
        cal.setTime(getScheduledDate(bundle));
        cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        cal.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        return cal.getTimeInMillis();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Dialog.BUTTON_POSITIVE == which) {
            //is time selected in the past?
            if (getScheduledTimeMillis(getArguments()) < System.currentTimeMillis()) {

                // The check compares against the current instant, so picking 09:00 at 10:30 on the
                // same day fails. The early return skips storing the time, the base onClick and
                // dismiss.
                GenericDialogFragment.showMessage(getActivity(), getString(R.string.scheduled_date_past_date_error), false);

                return;
            }

            Bundle newBundle = applyScheduledTime(getArguments());
            getArguments().putAll(newBundle);
        }

        super.onClick(dialog, which);
        dismiss();
    }

    /**
     * Writes into the given bundle and returns it, or into a new bundle when it is null; a null
     * date is stored as the current time.
     */
    public static Bundle putDate(Date date, Bundle bundle, String key) {
        Bundle b = bundle == null ? new Bundle() : bundle;
        if (date == null) {
            date = new Date();
        }

        b.putLong(key, date.getTime());
        return b;
    }

    public static Bundle putScheduledDate(Date scheduledDate, Bundle bundle) {
        return putDate(scheduledDate, bundle, SCHEDULED_DATE_KEY);
    }

    /**
     * A null bundle or a missing key yields the current time rather than null.
     */
    public static Date getDateFromBundle(Bundle b, String key) {
        return b != null && b.containsKey(key) ? new Date(b.getLong(key)) : new Date();
    }

    public static Date getScheduledDate(Bundle b) {
        return getDateFromBundle(b, SCHEDULED_DATE_KEY);
    }

    /**
     * Receives the date dialog's result; only the positive button stores the date and updates the
     * label, using the same format as createBaseDialog.
     */
    @Override
    public void onDialogButtonPressed(Bundle args) {
        if (args.getInt(GenericDialogFragment.BUTTON_WHICH_KEY) == Dialog.BUTTON_POSITIVE) {
            Date date = getScheduledDate(args);
            putScheduledDate(date, getArguments());
            dateButton.setText(DateUtils.formatDateHeader(date) + ", "
                    + DateUtils.formatDate(date));
        }
    }

    @Override
    public void onClick(View v) {
        ScheduledDateDialogFragment dialog = new ScheduledDateDialogFragment();
        // The date dialog gets the arguments with the picker's hour and minute already written in,
        // so its result keeps the chosen time.
        dialog.setArguments(applyScheduledTime(getArguments()));
        dialog.setDialogCallback(this, this);
        dialog.show(getFragmentManager(), ScheduledDateDialogFragment.FRAGMENT_TAG);
    }

    public static Dialog withOutsideTouchCancel(Dialog dialog, boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }
}
