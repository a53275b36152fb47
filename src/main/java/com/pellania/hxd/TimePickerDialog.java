/*
 * Wraps DatePickerDialog so callers read the chosen date from getters after a callback. The
 * constructor casts the context to the listener and seeds today's date. Each showDatePickerDialog
 * opens the dialog at the stored date. A confirmed pick stores the new date and calls
 * positiveListener, while a cancel calls negativeListener. The stored month is converted to and
 * from the dialog's 0-based month.
 */
package com.pellania.hxd;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker that reports to the context, which must implement TimePickerDialogInterface.
 * getMonth is 1-based; getHour and getMinute are the time at which the dialog was shown.
 */
public class TimePickerDialog {

    public interface TimePickerDialogInterface {
        void positiveListener();

        void negativeListener();
    }

    private Context mContext;
    private TimePickerDialogInterface mListener;
    private int mYear, mMonth, mDay, mHour, mMinute;

    public TimePickerDialog(Context context) {
        mContext = context;
        // The cast throws ClassCastException at construction when the context does not implement
        // TimePickerDialogInterface.
        mListener = (TimePickerDialogInterface) context;
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March is stored as 3.
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    public void showDatePickerDialog() {
        Calendar c = Calendar.getInstance();
        // Hour and minute are set only here and the dialog never changes them, so both read 0
        // until the first show.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mYear = year;
                // The dialog reports the month 0-based. Example: picking 5 June gives month 5,
                // stored as 6.
                mMonth = month + 1;
                mDay = dayOfMonth;
                mListener.positiveListener();
            }
        }, mYear, mMonth - 1, mDay);
        // Cancelling calls negativeListener and leaves the stored date unchanged.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                mListener.negativeListener();
            }
        });
        dialog.show();
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    public int getHour() {
        return mHour;
    }

    public int getMinute() {
        return mMinute;
    }
}
