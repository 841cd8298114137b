/*
 * Checks that server dates round-trip as yyyy-MM-dd, that calendar keys are month and day, and
 * that today's date is shown in Chinese form.
 */
package com.syvivio.emb.utils.date;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DateUtilsTest {

    @Test
    public void serverDatesAreYearMonthDay() {
        Date date = DateUtils.parseDateNoTime("2015-08-20", "yyyy-MM-dd");
        assertEquals("2015-08-20", DateUtils.getWebDateString(date));
        // A wrong separator and an impossible 30 February both give null instead of a shifted
        // date, so parsing is strict.
        assertNull(DateUtils.parseDateNoTime("2015/08/20", "yyyy-MM-dd"));
        assertNull(DateUtils.parseDateNoTime("2015-02-30", "yyyy-MM-dd"));
    }

    @Test
    public void calendarDatesAreMonthAndDay() {
        assertEquals("0820", DateUtils.splitDate("2015-08-20"));
        // Any time part after the date is ignored.
        assertEquals("0105", DateUtils.splitDate("2016-01-05 00:00:00"));
    }

    @Test
    public void todayIsShownInChinese() {
        assertTrue(DateUtils.getNowShortCDateString().matches("\\d{4}年\\d{2}月\\d{2}日"));
    }
}
