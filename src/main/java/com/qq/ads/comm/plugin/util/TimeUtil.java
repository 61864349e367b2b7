/*
 * Minute-of-day arithmetic for daily time windows. parseTimeSlots splits a text into slots and
 * each slot into two times, converts each time with parseMinuteOfDay into minutes since midnight,
 * and stores each pair as a Range2. isNowInSlots computes the current minute in a named time zone
 * and checks whether any range contains it. getCurrentMinuteOfDay uses the default zone instead.
 * getDayStartMillis returns a midnight shifted by a number of days.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    public static int getCurrentMinuteOfDay() {
        Calendar calendar = Calendar.getInstance();
        // For example, 13:45 gives 13 × 60 + 45 = 825.
        return (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE);
    }

    /**
     * The locale affects calendar rules, not the time zone, so midnight is taken in the default
     * zone. The time fields are zeroed before the days are added: 0 gives today's midnight, -1
     * yesterday's, and 1 tomorrow's, with Calendar handling month and year rollover.
     */
    public static long getDayStartMillis(int dayOffset) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar.getTimeInMillis();
    }

    public static List<Range2> parseTimeSlots(String text) {
        List<Range2> timeSlots = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return timeSlots;
        }
        String[] slots = text.split(decrypt_string.decrypt(new int[]{41111, 187}));
        if (slots == null || slots.length <= 0) {
            return timeSlots;
        }
        for (String slot : slots) {
            // A slot that does not split into exactly two parts is skipped without logging.
            String[] keyValues = slot.split(decrypt_string.decrypt(new int[]{49934, 35}));
            if (keyValues.length == 2) {
                String start = keyValues[0];
                String end = keyValues[1];
                // parseMinuteOfDay returns -1 instead of throwing, so a malformed time still
                // reaches Range2.of. Only an exception from building or logging the range drops
                // the slot, and the remaining slots are still parsed.
                try {
                    int startTime = parseMinuteOfDay(start);
                    int endTime = parseMinuteOfDay(end);
                    Range2 range = Range2.of(startTime, endTime);
                    Logger2.logArgs(new StringBuilder().append(decrypt_string.decrypt(new int[]{28904, 137, 142, 142, 141, 139, 156, 200, 154, 137, 134, 143, 141, 200})).append(range).toString(), new Object[0]);
                    timeSlots.add(range);
                } catch (Exception e) {
                    Logger2.logException(decrypt_string.decrypt(new int[]{30764, 92, 77, 94, 95, 73, 12, 94, 77, 66, 75, 73, 12, 73, 94, 94, 67, 94}), e);
                }
            }
        }
        return timeSlots;
    }

    public static boolean isNowInSlots(List<Range2> timeSlots) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(decrypt_string.decrypt(new int[]{2642, 21, 31, 6, 121, 106})));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int nowMinutes = (hour * 60) + minute;
        Logger2.logArgs(decrypt_string.decrypt(new int[]{45772, 175, 185, 190, 190, 169, 162, 184, 236, 184, 165, 161, 169, 246, 236, 164, 163, 185, 190, 236, 241, 236, 233, 168, 224, 236, 161, 165, 162, 185, 184, 169, 236, 241, 236, 233, 168, 224, 236, 184, 165, 161, 169, 142, 181, 129, 165, 162, 185, 184, 169, 236, 241, 236, 233, 168}), Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(nowMinutes));
        boolean inSlot = false;
        Iterator<Range2> it = timeSlots.iterator();
        while (true) {
            // An empty list gives false. The loop stops at the first range that contains the
            // current minute.
            if (!it.hasNext()) {
                break;
            }
            Range2 slot = it.next();
            if (slot.contains(Integer.valueOf(nowMinutes))) {
                inSlot = true;
                break;
            }
        }
        Logger2.logArgs(decrypt_string.decrypt(new int[]{1857, 40, 50, 8, 47, 21, 40, 44, 36, 19, 32, 47, 38, 36, 97, 100, 35}), Boolean.valueOf(inSlot));
        return inSlot;
    }

    /**
     * Text that splits into exactly two integer parts returns hour × 60 + minute; for example 8
     * and 30 give 510. The values are not range-checked, so 25 and 70 give 1570. Any other part
     * count, a non-numeric part or empty text gives -1. split treats the delimiter as a regular
     * expression.
     */
    public static int parseMinuteOfDay(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        String delimiter = decrypt_string.decrypt(new int[]{1403, 65});
        try {
            String[] spt = text.split(delimiter);
            if (spt.length == 2) {
                int hour = Integer.parseInt(spt[0]);
                int minute = Integer.parseInt(spt[1]);
                return (hour * 60) + minute;
            }
        } catch (Exception e) {
            Logger2.logException(decrypt_string.decrypt(new int[]{34442, 226, 229, 255, 248, 184, 231, 227, 228, 255, 254, 239}), e);
        }
        return -1;
    }
}
