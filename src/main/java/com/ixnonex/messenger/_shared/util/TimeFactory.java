package com.ixnonex.messenger._shared.util;

import android.content.Context;

import com.ixnonex.messenger.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFactory {

    /**
     * The day and time of a moment, as "Today at 3:04 PM", "Monday at 3:04 PM" within the six
     * days before today, and "3/2/17 at 3:04 PM" (dateFormat) before that.
     */
    public static String formatVerboseTimestamp(Context context, Date date, DateFormat timeFormat,
                                                DateFormat dateFormat) {
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        startOfDay.set(Calendar.SECOND, 0);
        startOfDay.set(Calendar.MILLISECOND, 0);

        String day;
        if (!date.before(startOfDay.getTime())) {
            day = context.getString(R.string.time_today);
        } else {
            startOfDay.add(Calendar.DAY_OF_MONTH, -6);
            if (!date.before(startOfDay.getTime())) {
                day = new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
            } else {
                day = dateFormat.format(date);
            }
        }
        return context.getString(R.string.time_verbose, day, timeFormat.format(date));
    }
}
