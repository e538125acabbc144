/*
 * Shows a date picker dialog that opens on today's date and hands the date the user picks to the
 * hosting activity. The host must implement the listener interface: onAttach keeps it as the
 * callback, onDetach drops it, and onDateSet relays year, month and day to it.
 */
package com.zalvorix.toptantr.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    private OnDatePickerFragmentInteractionListener mCallback;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January is 0. DatePickerDialog uses the same numbering,
        // so the month needs no conversion here or when the date comes back to the host.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public interface OnDatePickerFragmentInteractionListener {
        void onDatePickerFragmentInteraction(int year,int month,int day);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host lacks the listener, attaching fails with a RuntimeException.
        if (context instanceof DatePickerFragment.OnDatePickerFragmentInteractionListener) {
            mCallback = (DatePickerFragment.OnDatePickerFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnBrandListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Pass the chosen date to the host
        mCallback.onDatePickerFragmentInteraction(year,month,day);
    }
}
