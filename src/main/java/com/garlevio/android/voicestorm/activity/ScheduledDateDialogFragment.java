/*
 * Dialog with a calendar-style date picker, seeded from a scheduled date stored as epoch
 * milliseconds under ScheduledOptionsDialogFragment's key. On OK it writes the picked year, month
 * and day into the arguments bundle and keeps the stored time of day. Both buttons then hand the
 * click to the base class onClick and dismiss the dialog.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import com.garlevio.android.voicestorm.customviews.ThemedAlertDialogBuilder;
import com.intel.sharehub.R;

import java.util.Calendar;
import java.util.Date;

import app.util.DateUtils;

/**
 * Date dialog for the scheduled delivery option.
 */

public class ScheduledDateDialogFragment extends GenericDialogFragment {

    public static final String FRAGMENT_TAG = ScheduledDateDialogFragment.class.getName() + ".FRAGMENT_TAG";

    private DatePicker datePicker;
    private Date selectedDate;

    private Bundle applySelectedDate(Bundle bundle) {

        Calendar cal = DateUtils.getCalendar();
        cal.setTime(ScheduledOptionsDialogFragment.getScheduledDate(bundle));

        // Only year, month and day change; the hour, minute and seconds stay from the bundle
        // because cal was set from it first.
        cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return ScheduledOptionsDialogFragment.putScheduledDate(cal.getTime(), bundle);
    }

    private static void configureDatePicker(DatePicker datePicker) {
        datePicker.setSpinnersShown(false);
        datePicker.setCalendarViewShown(true);
        // One second before now keeps today selectable while blocking earlier days.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);

    }

    @Override
    public Dialog createBaseDialog(Bundle savedInstanceState) {

        // A saved state holding the date takes priority. Otherwise the arguments' date is used, or
        // the current time when the key is absent.
        if (savedInstanceState != null && savedInstanceState.containsKey(ScheduledOptionsDialogFragment.SCHEDULED_DATE_KEY)) {
            selectedDate = ScheduledOptionsDialogFragment.getScheduledDate(savedInstanceState);
        } else {
            selectedDate = ScheduledOptionsDialogFragment.getScheduledDate(getArguments());
        }

        Calendar cal = DateUtils.getCalendar();
        cal.setTime(selectedDate);

        datePicker = new DatePicker(getActivity());
        datePicker.setId(1);
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);

        configureDatePicker(datePicker);

        return new ThemedAlertDialogBuilder(getContext())
                .setView(datePicker)
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancel, this)
                .setCancelable(true)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only OK stores the picked date in the arguments before the base class sees the click;
        // Cancel leaves them unchanged.
        if (Dialog.BUTTON_POSITIVE == which) {
            Bundle newBundle = applySelectedDate(getArguments());
            getArguments().putAll(newBundle);
        }

        super.onClick(dialog, which);
        dismiss();
    }
}
