/*
 * Computes date ranges relative to the current time in the default time zone, and stores each
 * range both as 14-digit text stamps and as epoch milliseconds. forPreset maps a list position to
 * one of seven ranges, or falls back to currentQuarter. Every path ends in setRange, which fills
 * all four fields from two Calendar values. Each call builds a new Period, so results are never
 * shared between callers.
 */
package com.cyrovik.mcc.util;

import android.text.format.DateFormat;

import java.util.Calendar;

public class Period {

    /**
     * Start and end as year, month, day, hour, minute and second digits, written by setRange for
     * use in request URLs.
     */
    public String startText;
    public String endText;
    /**
     * The same two bounds as epoch milliseconds, taken from the Calendar values.
     */
    public long startMillis;
    public long endMillis;

    public Period() {
    }

    /**
     * Calendar months are zero-based, so cases 0 to 2 are January to March. A call made in May
     * falls in the 3 to 5 group and yields 1 April 00:00:00 through 30 June 23:59:59 of the
     * current year.
     */
    public static Period currentQuarter() {
        Period result = new Period();
        Calendar periodStart = Calendar.getInstance();
        Calendar periodEnd = Calendar.getInstance();
        int year = periodStart.get(Calendar.YEAR);

        switch (periodStart.get(Calendar.MONTH)) {
            case 0:
            case 1:
            case 2:
                periodStart.set(year, 0, 1,  0,  0,  0);//1 January
                periodEnd.set(  year, 2, 31, 23, 59, 59);//31 March
                break;
            case 3:
            case 4:
            case 5:
                periodStart.set(year, 3, 1, 0, 0, 0);//1 April
                periodEnd.set(  year, 5, 30, 23, 59, 59);//30 June
                break;
            case 6:
            case 7:
            case 8:
                periodStart.set(year, 6, 1, 0, 0, 0);//1 July
                periodEnd.set(  year, 8, 30, 23, 59, 59);//30 September
                break;
            case 9:
            case 10:
            case 11:
                periodStart.set(year, 9, 1, 0, 0, 0);//1 October
                periodEnd.set(  year, 11, 31, 23, 59, 59);//31 December
                break;
            default:
                break;
        }

        result.setRange(periodStart, periodEnd);
        return result;
    }

    /**
     * Positions 0 to 6 pick a preset range, and any other value, including a negative one, returns
     * the current quarter. Start bounds are set to 00:00:00, and end bounds to 23:59:59 or to one
     * second before a midnight, so each range covers whole days.
     */
    public static Period forPreset(int position) {
        Calendar fromDate;
        Calendar tillDate;

        switch (position) {
            // For last month
            case 0: {
                Period result = new Period();
                tillDate = Calendar.getInstance();
                fromDate = Calendar.getInstance();

                // Worked example: on the 15th of a month, fromDate moves into the previous month
                // and then to its 1st, while tillDate moves to the 1st of the current month.
                fromDate.add(Calendar.MONTH, -1);
                fromDate.set(Calendar.DAY_OF_MONTH, 1);
                tillDate.set(Calendar.DAY_OF_MONTH, 1);

                fromDate.set(fromDate.get(Calendar.YEAR),
                        fromDate.get(Calendar.MONTH),
                        fromDate.get(Calendar.DAY_OF_MONTH),
                        0, 0, 0);
                tillDate.set(tillDate.get(Calendar.YEAR),
                        tillDate.get(Calendar.MONTH),
                        tillDate.get(Calendar.DAY_OF_MONTH),
                        0, 0, 0);

                // Stepping back one second from midnight on the 1st gives 23:59:59 on the last day
                // of the previous month, whatever that month's length.
                tillDate.add(Calendar.SECOND, -1);

                result.setRange(fromDate, tillDate);
                return result;
            }
            // For last week
            case 1: {
                Period result = new Period();
                tillDate = Calendar.getInstance();
                fromDate = Calendar.getInstance();

                // Shifting both ends back seven days first means the Monday and Sunday set below
                // fall in the previous week.
                fromDate.add(Calendar.DAY_OF_MONTH, -7);
                tillDate.add(Calendar.DAY_OF_MONTH, -7);

                // Monday
                fromDate.setFirstDayOfWeek(Calendar.MONDAY);
                // With Monday as the first day of the week, setting DAY_OF_WEEK stays inside the
                // Monday-to-Sunday week, so Sunday is that week's last day rather than the day
                // before its Monday.
                fromDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                tillDate.setFirstDayOfWeek(Calendar.MONDAY);
                tillDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

                fromDate.set(fromDate.get(Calendar.YEAR),
                        fromDate.get(Calendar.MONTH),
                        fromDate.get(Calendar.DAY_OF_MONTH),
                        0, 0, 0);
                tillDate.set(tillDate.get(Calendar.YEAR),
                        tillDate.get(Calendar.MONTH),
                        tillDate.get(Calendar.DAY_OF_MONTH),
                        23, 59, 59);

                result.setRange(fromDate, tillDate);
                return result;
            }
            // For yesterday
            case 2: {
                Period result = new Period();
                tillDate = Calendar.getInstance();
                fromDate = Calendar.getInstance();

                // Only fromDate is moved back. tillDate is then rebuilt from fromDate's fields, so
                // both ends share yesterday's date.
                fromDate.add(Calendar.DAY_OF_MONTH, -1);

                fromDate.set(fromDate.get(Calendar.YEAR),
                        fromDate.get(Calendar.MONTH),
                        fromDate.get(Calendar.DAY_OF_MONTH),
                        0, 0, 0);
                tillDate.set(fromDate.get(Calendar.YEAR),
                        fromDate.get(Calendar.MONTH),
                        fromDate.get(Calendar.DAY_OF_MONTH),
                        23, 59, 59);

                result.setRange(fromDate, tillDate);
                return result;
            }
            // for today
            case 3: {
                Period result = new Period();
                fromDate = Calendar.getInstance();
                tillDate = Calendar.getInstance();

                fromDate.set(fromDate.get(Calendar.YEAR),
                        fromDate.get(Calendar.MONTH),
                        fromDate.get(Calendar.DAY_OF_MONTH),
                        0, 0, 0);

                // The end reuses fromDate's year, month and day, giving today from midnight to
                // 23:59:59.
                tillDate.set(fromDate.get(Calendar.YEAR),
                        fromDate.get(Calendar.MONTH),
                        fromDate.get(Calendar.DAY_OF_MONTH),
                        23, 59, 59);

                result.setRange(fromDate, tillDate);
                return result;
            }

            // for current week
            case 4: {
                Period result = new Period();
                fromDate = Calendar.getInstance();
                tillDate = Calendar.getInstance();

                // Monday
                fromDate.setFirstDayOfWeek(Calendar.MONDAY);
                // On a Sunday this moves the start six days back to that week's Monday, because
                // the week is taken to begin on Monday.
                fromDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

                fromDate.set(fromDate.get(Calendar.YEAR),
                        fromDate.get(Calendar.MONTH),
                        fromDate.get(Calendar.DAY_OF_MONTH),
                        0, 0, 0);

                // Sunday
                tillDate.setFirstDayOfWeek(Calendar.MONDAY);
                // Sunday here is the last day of the current week, which can be later than today.
                tillDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

                tillDate.set(tillDate.get(Calendar.YEAR),
                        tillDate.get(Calendar.MONTH),
                        tillDate.get(Calendar.DAY_OF_MONTH),
                        23, 59, 59);

                result.setRange(fromDate, tillDate);
                return result;
            }

            // for current month
            case 5: {
                Period result = new Period();
                fromDate = Calendar.getInstance();
                tillDate = Calendar.getInstance();

                fromDate.set(Calendar.DAY_OF_MONTH, 1);

                fromDate.set(fromDate.get(Calendar.YEAR),
                        fromDate.get(Calendar.MONTH),
                        fromDate.get(Calendar.DAY_OF_MONTH),
                        0, 0, 0);

                // getActualMaximum gives this month's length, such as 28 or 29 for February, so
                // the end lands on the month's last day.
                tillDate.set(Calendar.DAY_OF_MONTH, tillDate.getActualMaximum(Calendar.DAY_OF_MONTH));

                tillDate.set(tillDate.get(Calendar.YEAR),
                        tillDate.get(Calendar.MONTH),
                        tillDate.get(Calendar.DAY_OF_MONTH),
                        23, 59, 59);

                result.setRange(fromDate, tillDate);
                return result;
            }

            // from the same day a month ago till the end of today
            case 6: {
                Period result = new Period();
                tillDate = Calendar.getInstance();
                fromDate = Calendar.getInstance();
                // Calendar.add clamps the day when the earlier month is shorter: starting from the
                // 31st of May, the range starts on the 30th of April.
                fromDate.add(Calendar.MONTH, -1);

                fromDate.set(fromDate.get(Calendar.YEAR),
                        fromDate.get(Calendar.MONTH),
                        fromDate.get(Calendar.DAY_OF_MONTH),
                        0, 0, 0);
                tillDate.set(tillDate.get(Calendar.YEAR),
                        tillDate.get(Calendar.MONTH),
                        tillDate.get(Calendar.DAY_OF_MONTH),
                        23, 59, 59);

                result.setRange(fromDate, tillDate);
                return result;
            }

            // for current quarter
            default:
                return currentQuarter();
        }
    }

    /**
     * Writes all four fields together, so the texts and the millis describe the same two instants.
     * No order is checked, so callers must pass the start before the end.
     */
    public final void setRange(Calendar start, Calendar end) {
        startText    = DateFormat.format("yyyyMMddkkmmss", start).toString();
        endText      = DateFormat.format("yyyyMMddkkmmss", end).toString();
        startMillis  = start.getTimeInMillis();
        endMillis    = end.getTimeInMillis();
    }
}
