/*
 * Builds the first and last day of each period spinner position with java.time, then compares them
 * with the startText, endText and startMillis of Period.forPreset. Positions 0 to 7 follow the
 * order of the ranges array. Position -1 is expected to give the same start text as position 7.
 */
package com.cyrovik.mcc.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;

/** The ranges of the period spinner's positions (array_periods), which the statistics requests carry. */
@RunWith(RobolectricTestRunner.class)
public class PeriodTest {
    /**
     * Day texts get 000000 appended for a start and 235959 for an end.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    @Test
    public void eachPositionCoversItsWholeDays() {
        LocalDate today = LocalDate.now();
        LocalDate lastMonth = today.minusMonths(1);
        // previousOrSame gives today when today is a Monday, so a week runs from Monday to Sunday.
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        // The quarter's last day is its first day plus three months, less one day.
        LocalDate quarter = today.with(IsoFields.DAY_OF_QUARTER, 1);
        // The positions are: last month, last week, yesterday, today, this week, this month, the
        // span from a month ago to today, and this quarter.
        LocalDate[][] ranges = {
                {lastMonth.withDayOfMonth(1), lastMonth.with(TemporalAdjusters.lastDayOfMonth())},
                {monday.minusWeeks(1), monday.minusDays(1)},
                {today.minusDays(1), today.minusDays(1)},
                {today, today},
                {monday, monday.plusDays(6)},
                {today.withDayOfMonth(1), today.with(TemporalAdjusters.lastDayOfMonth())},
                {lastMonth, today},
                {quarter, quarter.plusMonths(3).minusDays(1)},
        };
        for (int position = 0; position < ranges.length; position++) {
            Period period = Period.forPreset(position);
            assertEquals("start of " + position, ranges[position][0].format(DAY) + "000000", period.startText);
            assertEquals("end of " + position, ranges[position][1].format(DAY) + "235959", period.endText);
            // The start of each range must be local midnight in the system default zone; dividing
            // by 1000 drops the milliseconds.
            assertEquals("start of " + position, ranges[position][0].atStartOfDay().atZone(java.time.ZoneId.systemDefault()).toEpochSecond(),
                    period.startMillis / 1000L);
        }
        assertEquals(Period.forPreset(7).startText, Period.forPreset(-1).startText);
    }
}
