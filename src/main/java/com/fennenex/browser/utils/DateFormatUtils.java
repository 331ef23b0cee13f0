package com.fennenex.browser.utils;

import java.text.DateFormat;
import java.util.Calendar;

public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    /**
     * The day header of the search history list. It is the default date format of the device
     * locale, because deleting a day parses the header back with DateFormat.getDateInstance().
     */
    public static String formatSearchHistoryDate(Calendar calendar) {
        return DateFormat.getDateInstance().format(calendar.getTime());
    }
}
