// Stand-in for SlideDateTimePicker (not served by any registry): a dialog with a date picker and a time picker; OK hands the chosen
// date and time to the listener, Cancel tells it so. Button texts follow the language given ("zh" or other).
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds a picker from a FragmentManager, a listener and an optional initial date (now when none
 * is given). show() opens an AlertDialog with a standard DatePicker above a TimePicker in a scroll
 * view. OK reports the chosen day and minute, with seconds and milliseconds set to zero, and
 * Cancel calls onDateTimeCancel.
 */
public class SlideDateTimePicker {
    public static final String TAG = "tagSlideDateTimeDialogFragment";

    private final FragmentManager mFragmentManager;
    private final SlideDateTimeListener mListener;
    private final Date mInitialDate;
    private final boolean mIs24HourTime;
    private final String mLanguage;

    private SlideDateTimePicker(Builder b) {
        mFragmentManager = b.fm;
        mListener = b.listener;
        mInitialDate = b.initialDate == null ? new Date() : b.initialDate;
        mIs24HourTime = b.is24HourTime;
        mLanguage = b.language;
    }

    public void show() {
        if (mListener == null) throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
        PickerFragment f = new PickerFragment();
        f.picker = this;
        f.show(mFragmentManager, TAG);
    }

    public static class PickerFragment extends DialogFragment {
        SlideDateTimePicker picker;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            c.setTime(picker.mInitialDate);
            final DatePicker date = new DatePicker(getActivity());
            date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            final TimePicker time = new TimePicker(getActivity());
            time.setIs24HourView(picker.mIs24HourTime);
            time.setHour(c.get(Calendar.HOUR_OF_DAY));
            time.setMinute(c.get(Calendar.MINUTE));
            LinearLayout content = new LinearLayout(getActivity());
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(date);
            content.addView(time);
            ScrollView scroll = new ScrollView(getActivity());
            scroll.addView(content);
            boolean zh = "zh".equals(picker.mLanguage);
            return new AlertDialog.Builder(getActivity())
                    .setView(scroll)
                    .setPositiveButton(zh ? "确定" : "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Calendar chosen = Calendar.getInstance();
                            chosen.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getHour(), time.getMinute(), 0);
                            chosen.set(Calendar.MILLISECOND, 0);
                            picker.mListener.onDateTimeSet(chosen.getTime());
                        }
                    })
                    .setNegativeButton(zh ? "取消" : "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            picker.mListener.onDateTimeCancel();
                        }
                    })
                    .create();
        }
    }

    public static class Builder {
        private final FragmentManager fm;
        private SlideDateTimeListener listener;
        private Date initialDate;
        private boolean is24HourTime;
        private String language;

        public Builder(FragmentManager fm) {
            this.fm = fm;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }
}
