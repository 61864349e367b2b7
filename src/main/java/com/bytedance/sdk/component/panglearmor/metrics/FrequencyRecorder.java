/*
 * Keeps three time-ordered lists of JSON records in memory. Each list is loaded from one
 * SharedPreferences file, where it is stored as a single delimited string, and is written back
 * there. recordEvent and recordFlags build one record per clock hour, merging it into the newest
 * record of the same hour, and then pass it to addRecord. addRecord caps the list length, drops
 * entries outside the retention window and saves the list. getRecords hands out the live lists by
 * key, and getRecordsWithin filters the first list by age. The list cap and the retention window
 * both come from RemoteConfig.
 */
package com.bytedance.sdk.component.panglearmor.metrics;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.panglearmor.SoftDecTool;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class FrequencyRecorder {
    private static volatile FrequencyRecorder instance;

    private SharedPreferences prefs;

    /**
     * Each list is ordered oldest first, because new records are only appended and merging
     * replaces only the last element.
     */
    private LinkedList<JSONObject> recentRecords;
    private LinkedList<JSONObject> hourRecords;
    private LinkedList<JSONObject> dayRecords;
    /**
     * Fixed at construction. With the RemoteConfig defaults it is 43200000 / 180000 = 240.
     */
    private long maxRecordCount;

    public FrequencyRecorder() {
        prefs = null;
        recentRecords = null;
        hourRecords = null;
        dayRecords = null;
        maxRecordCount = 0;

        // prefs must be assigned before the loadRecords calls below, since loadRecords returns an
        // empty list when prefs is null.
        prefs = SoftDecTool.getSharedPreferences(decrypt_string.decrypt(
                new int[]{45877, 69, 92, 65, 93, 84, 71}));
        recentRecords = loadRecords(decrypt_string.decrypt(new int[]{59666, 97, 98, 77, 115, 124, 117, 126, 119}));
        hourRecords = loadRecords(decrypt_string.decrypt(new int[]{136, 251, 248, 215, 251, 235, 250, 237, 237, 230}));
        dayRecords = loadRecords(decrypt_string.decrypt(new int[]{26862, 157, 158, 177, 128, 139, 154}));

        // Read only once here, so a later RemoteConfig.parseConfig does not change the cap. A zero
        // from getShortIntervalMs makes this long division throw ArithmeticException.
        maxRecordCount = RemoteConfig.getInstance().getLongIntervalMs() / RemoteConfig.getInstance().getShortIntervalMs();
    }

    public static FrequencyRecorder getInstance() {
        if (instance == null) {
            synchronized (FrequencyRecorder.class) {
                if (instance == null) {
                    instance = new FrequencyRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy, so a caller that modifies it changes what addRecord and
     * saveRecords see. An unrecognised key yields null.
     */
    public LinkedList<JSONObject> getRecords(String key) {
        if (decrypt_string.decrypt(new int[]{39028, 7, 4, 43, 21, 26, 19, 24, 17})
                .equals(key)) {
            return recentRecords;
        } else if (decrypt_string.decrypt(new int[]{33878, 37, 38, 9, 37, 53, 36, 51, 51, 56})
                .equals(key)) {
            return hourRecords;
        } else if (decrypt_string.decrypt(new int[]{44013, 158, 157, 178, 131, 136, 153})
                .equals(key)) {
            return dayRecords;
        }
        return null;
    }

    public void addRecord(JSONObject record, String index) {
        LinkedList<JSONObject> records = getRecords(index);
        if (records == null) {
            return;
        }
        // At most one element is dropped per call, so a list loaded longer than the cap shrinks by
        // only one element each time.
        records.add(record);
        if (records.size() > maxRecordCount) {
            records.removeFirst();
        }

        long now = System.currentTimeMillis();
        // getLongIntervalMs returns 12 hours by default, so entries older than that are removed
        // below.
        long cutoff = now - RemoteConfig.getInstance().getLongIntervalMs();

        JSONObject preFilterFirst = null;

        // Drop expired and future-dated entries; the newest expired one is kept if fewer than two remain.
        Iterator<JSONObject> iterator = records.iterator();
        while (iterator.hasNext()) {
            JSONObject obj = iterator.next();
            // A record without a timestamp reads as 0 and therefore falls before the cutoff
            // whenever the current time exceeds the window length.
            long timestamp = obj.optLong(decrypt_string.decrypt(new int[]{60840, 220}), 0);
            if (timestamp < cutoff) {
                iterator.remove();
                preFilterFirst = obj;
            } else if (timestamp > now) {
                iterator.remove();
            }
        }

        // preFilterFirst holds the last expired record in list order. Putting it back leaves the
        // list with one point older than the window when fewer than two current entries remain.
        if (preFilterFirst != null && records.size() < 2) {
            records.addFirst(preFilterFirst);
        }

        // The whole list is rewritten to storage on every add.
        saveRecords(index, records);
    }

    public void recordEvent(String event) {
        // The lock serialises the read, merge and append sequence with recordFlags. addRecord
        // itself takes no lock.
        synchronized (this) {
            long now = System.currentTimeMillis();
            // Any other event string is ignored.
            if (!decrypt_string.decrypt(new int[]{11565, 76, 67, 73, 95, 66, 68, 73, 3, 68, 67, 89, 72, 67, 89, 3, 76, 78,
                            89, 68, 66, 67, 3, 126, 110, 127, 104, 104, 99, 114, 98, 107, 107})
                    .equals(event)) {
                return;
            }

            String key = decrypt_string.decrypt(new int[]{52972, 159, 156, 179, 159, 143, 158, 137, 137, 130});

            LinkedList<JSONObject> records = getRecords(key);
            int currentHourCount = 1;
            if (records != null && records.size() > 0) {
                JSONObject lastRecord = records.getLast();
                long lastTimestamp = lastRecord.optLong(decrypt_string.decrypt(
                        new int[]{25703, 19}), 0);
                // Merge into the last record when it falls in the same hour.
                if ((lastTimestamp / 3600000) == (now / 3600000)) {
                    currentHourCount = lastRecord
                            .optInt(decrypt_string.decrypt(new int[]{50087, 209, 198, 203}),
                                    0) + 1;
                    records.removeLast();
                }
            }

            JSONObject newRecord = new JSONObject();
            try {
                newRecord.put(decrypt_string.decrypt(
                        new int[]{59441, 69}), now);
                newRecord.put(decrypt_string.decrypt(
                        new int[]{19304, 30, 9, 4}), currentHourCount);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            addRecord(newRecord,
                    decrypt_string.decrypt(new int[]{14789, 182, 181, 154, 182, 166, 183, 160, 160, 171}));
        }
    }

    public void recordFlags(int flags) {
        synchronized (this) {
            long now = System.currentTimeMillis();
            // Maps the input to 1 for exactly 4, to 2 for any other positive value and to 0
            // otherwise. For example, -3 gives 0.
            int newFlags = (flags == 4) ? 1 : (flags > 0 ? 2 : 0);

            String key = decrypt_string.decrypt(new int[]{63281, 66, 65, 110, 95, 84, 69});

            LinkedList<JSONObject> records = getRecords(key);
            if (records != null && records.size() > 0) {
                JSONObject lastRecord = records.getLast();
                long lastTimestamp = lastRecord.optLong(decrypt_string.decrypt(new int[]{61619, 199}), 0);
                // Combine flags with the last record when it falls in the same hour.
                if ((lastTimestamp / 3600000) == (now / 3600000)) {
                    // Bitwise OR accumulates both codes within one hour. A stored 1 and a new 2
                    // become 3, and a repeated value leaves the result unchanged.
                    newFlags |= lastRecord.optInt(decrypt_string.decrypt(new int[]{49367, 161, 182, 187}), 0);
                    records.removeLast();
                }
            }

            JSONObject newRecord = new JSONObject();
            try {
                newRecord.put(decrypt_string.decrypt(new int[]{42036, 64}),
                        now);
                newRecord.put(decrypt_string.decrypt(new int[]{61496, 78, 89, 84}),
                        newFlags);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            addRecord(newRecord, decrypt_string.decrypt(new int[]{6884, 151, 148, 187, 138, 129, 144}));
        }
    }

    private LinkedList<JSONObject> loadRecords(String key) {
        LinkedList<JSONObject> records = new LinkedList<>();
        if (prefs == null) {
            return records;
        }

        String json = prefs.getString(key, decrypt_string.decrypt(new int[]{8554}));
        if (!TextUtils.isEmpty(json)) {
            // saveRecords writes a separator after every record, so the split can produce empty
            // pieces, which are skipped below.
            String[] recordsJson = json.split(decrypt_string.decrypt(new int[]{14352, 76, 108}));
            for (String jsonStr : recordsJson) {
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        records.add(new JSONObject(jsonStr));
                    } catch (Exception e) {
                        LogUtils.log(decrypt_string.decrypt(
                                new int[]{37763, 224, 224, 241, 239, 236, 228}),
                                decrypt_string.decrypt(
                                        new int[]{8401, 176, 181, 181, 241, 189, 184, 162, 165, 241, 184,
                                                165, 180, 188, 241, 183, 176, 184, 189, 180, 181})
                        );
                    }
                }
            }
        }
        return records;
    }

    public void saveRecords(String key, LinkedList<JSONObject> records) {
        if (records == null) {
            return;
        }
        if (prefs == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (JSONObject record : records) {
            sb.append(record.toString());
            sb.append(decrypt_string.decrypt(new int[]{27342, 146, 178}));
        }

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, sb.toString());
        // apply writes to disk asynchronously, so until that write finishes the in-memory list is
        // the current copy.
        edit.apply();
    }

    /**
     * Zero returns the live recentRecords list unfiltered. Any other value builds a new list.
     */
    public LinkedList<JSONObject> getRecordsWithin(long priorityIntervalMs) {
        if (priorityIntervalMs == 0) {
            return recentRecords;
        }

        LinkedList<JSONObject> records = new LinkedList<>();
        long now = System.currentTimeMillis();

        JSONObject preFilterFirst = null;

        for (JSONObject record : recentRecords) {
            long timestamp = record.optLong(decrypt_string.decrypt(new int[]{18750, 74}), 0);
            // A record with a future timestamp gives a negative difference and is kept.
            if (now - timestamp < priorityIntervalMs) {
                records.add(record);
            } else {
                preFilterFirst = record;
            }
        }

        // As in addRecord, the last older record in list order is prepended when fewer than two
        // records remain. For example, with a 60000 ms interval and records aged 90 s and 30 s,
        // only the 30 s record passes the filter, so the 90 s record is prepended and the result
        // holds both.
        if (preFilterFirst != null && records.size() < 2) {
            records.addFirst(preFilterFirst);
        }

        return records;
    }
}
