/*
 * Keeps int counters and two sets of time-stamped record entries in one named preference store
 * obtained from CacheFactory. getCount reads a counter, and for four specific keys returns a fixed
 * string instead of the number when the counter is zero. addRecord acts only for keys in either of
 * two key groups, each with its own set and counters, and holds a lock on the prefs object
 * throughout. Once a set reaches 100 entries, it sorts the set by timestamp, removes old or excess
 * entries, and decrements a counter chosen by each removed entry's suffix. It then increments a
 * counter, adds the record id and writes the set back.
 */
package com.bytedance.sdk.openadsdk.core.record.limited;

import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.record.RecordStore;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class LimitedRecordStore implements RecordStore {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile LimitedRecordStore instance;
    /**
     * The unsynchronized check skips the lock once the instance exists, and the inner check stops
     * two threads that both saw null from creating two instances.
     */
    public static LimitedRecordStore getInstance() {
        if (instance == null) {
            synchronized (LimitedRecordStore.class) {
                if (instance == null) {
                    instance = new LimitedRecordStore();
                }
            }
        }
        return instance;
    }

    @Override
    public String getCount(String key) {

        // A counter that was never stored reads as 0.
        int count = CacheFactory.getPrefs(getStoreName()).getInt(key, 0);
        // The fallback applies only when the count is zero; a non-zero count for the same keys is
        // returned as its number, so 3 gives "3".
        if (count == 0) {
            String firstFallbackKey = decrypt_string.decrypt(new int[]{57105, 121, 36, 78, 99, 116, 127, 117, 116, 99, 78, 98, 100, 114, 114, 116, 98, 98});
            String secondFallbackKey = decrypt_string.decrypt(new int[]{47102, 150, 203, 161, 140, 155, 144, 154, 155, 140, 161, 152, 159, 151, 146});
            String thirdFallbackKey = decrypt_string.decrypt(new int[]{30453, 155, 148, 129, 156, 131, 144, 170, 135, 144, 155, 145, 144, 135, 170, 134, 128, 150, 150, 144, 134, 134});
            String fourthFallbackKey = decrypt_string.decrypt(new int[]{59130, 148, 155, 142, 147, 140, 159, 165, 136, 159, 148, 158, 159, 136, 165, 156, 155, 147, 150});
            if (key.equals(firstFallbackKey)
                    || key.equals(secondFallbackKey)
                    || key.equals(thirdFallbackKey)
                    || key.equals(fourthFallbackKey)) {

                return decrypt_string.decrypt(new int[]{22929, 161});
            }
        }
        return String.valueOf(count);
    }

    @Override
    public void addRecord(String key, String recordId) {
        PrefsApi prefs = CacheFactory.getPrefs(getStoreName());
        // Serializes the read-modify-write of sets and counters among callers that lock the same
        // prefs object.
        synchronized (prefs) {
            String primaryKey = decrypt_string.decrypt(new int[]{33084, 84, 9, 99, 78, 89, 82, 88, 89, 78, 99, 79, 73, 95, 95, 89, 79, 79});
            String primaryAltKey = decrypt_string.decrypt(new int[]{36574, 182, 235, 129, 172, 187, 176, 186, 187, 172, 129, 184, 191, 183, 178});
            if (key.equals(primaryKey)
                    || key.equals(primaryAltKey)) {
                String primarySetKey = decrypt_string.decrypt(new int[]{53216, 139, 133, 153, 191, 136, 213, 191, 146, 133, 142, 132, 133, 146, 191, 146, 133, 147, 149, 140, 148, 191, 140, 137, 147, 148});
                Set<String> originalListA = prefs.getStringSet(primarySetKey, new HashSet<>());
                // The LinkedHashSet copy gives a mutable set whose iteration order sortByTimestamp
                // can rearrange.
                LinkedHashSet<String> timeSetRecord = new LinkedHashSet<>(originalListA);

                // Entries are a millisecond timestamp plus a one-character type suffix; drop the oldest
                // ones while they are older than 168 hours or the set still holds 100 or more.
                if (timeSetRecord.size() >= 100) {
                    sortByTimestamp(timeSetRecord);
                    // Iteration follows timestamp order, oldest first. Each pass removes at most one entry and
                    // drops the size by one. For example, 103 entries lose 4 to reach 99, and
                    // removal then goes on only while the next entry is more than 168 hours old.
                    // The first entry that is neither too old nor over the limit stops the loop.
                    Iterator<String> iterator = timeSetRecord.iterator();
                    while (iterator.hasNext()) {
                        String entry = iterator.next();
                        // Drops the last character before parsing, so an entry that is not digits
                        // plus exactly one trailing character throws NumberFormatException, which
                        // addRecord does not catch.
                        long timestamp = Long.parseLong(entry.substring(0, entry.length() - 1));
                        // Age is measured in fractional hours: an entry 169 hours old gives 169.0
                        // > 168 and is removed, while one exactly 168.0 hours old is kept unless
                        // the set still holds 100 or more.
                        if ((System.currentTimeMillis() - timestamp) / (1000.0 * 60 * 60) > 168 || timeSetRecord.size() >= 100) {
                            iterator.remove();

                            // The removed entry's suffix picks which counter is decremented; an
                            // entry with neither suffix is removed without changing any counter.
                            String firstSuffix = decrypt_string.decrypt(new int[]{872, 88});
                            if (entry.endsWith(firstSuffix)) {
                                String firstCountKey = decrypt_string.decrypt(new int[]{55188, 252, 161, 203, 230, 241, 250, 240, 241, 230, 203, 231, 225, 247, 247, 241, 231, 231});
                                int count = prefs.getInt(firstCountKey, 0);
                                String firstCountStoreKey = decrypt_string.decrypt(new int[]{42365, 21, 72, 34, 15, 24, 19, 25, 24, 15, 34, 14, 8, 30, 30, 24, 14, 14});
                                prefs.putInt(firstCountStoreKey, count - 1);
                            } else {
                                String secondSuffix = decrypt_string.decrypt(new int[]{2221, 156});
                                if (entry.endsWith(secondSuffix)) {
                                    String secondCountKey = decrypt_string.decrypt(new int[]{55381, 61, 96, 10, 39, 48, 59, 49, 48, 39, 10, 51, 52, 60, 57});
                                    int count = prefs.getInt(secondCountKey, 0);
                                    String secondCountStoreKey = decrypt_string.decrypt(new int[]{64669, 245, 168, 194, 239, 248, 243, 249, 248, 239, 194, 251, 252, 244, 241});
                                    prefs.putInt(secondCountStoreKey, count - 1);
                                }
                            }
                        } else {
                            // Because iteration is oldest first, stopping at the first kept entry
                            // leaves every newer entry in place.
                            break;
                        }
                    }
                }

                String incrementedKey = decrypt_string.decrypt(new int[]{12698, 242, 175, 197, 232, 255, 244, 254, 255, 232, 197, 233, 239, 249, 249, 255, 233, 233});
                // The increment comes after trimming. One key in the group bumps the first
                // counter, and any other key in the group bumps the second.
                if (key.equals(incrementedKey)) {
                    String firstCountKey = decrypt_string.decrypt(new int[]{19505, 89, 4, 110, 67, 84, 95, 85, 84, 67, 110, 66, 68, 82, 82, 84, 66, 66});
                    int count = prefs.getInt(firstCountKey, 0);
                    String firstCountStoreKey = decrypt_string.decrypt(new int[]{43917, 229, 184, 210, 255, 232, 227, 233, 232, 255, 210, 254, 248, 238, 238, 232, 254, 254});
                    prefs.putInt(firstCountStoreKey, count + 1);
                } else {
                    String secondCountKey = decrypt_string.decrypt(new int[]{49728, 40, 117, 31, 50, 37, 46, 36, 37, 50, 31, 38, 33, 41, 44});
                    int count = prefs.getInt(secondCountKey, 0);
                    String secondCountStoreKey = decrypt_string.decrypt(new int[]{36409, 81, 12, 102, 75, 92, 87, 93, 92, 75, 102, 95, 88, 80, 85});
                    prefs.putInt(secondCountStoreKey, count + 1);
                }
                // Trimming leaves at most 99 entries, so after this add the set holds at most 100.
                // If recordId is already present, the set does not grow, but the counter above has
                // still been incremented.
                timeSetRecord.add(recordId);
                ArrayList<String> limitedListA = new ArrayList<>(timeSetRecord);
                String primarySetStoreKey = decrypt_string.decrypt(new int[]{30292, 63, 49, 45, 11, 60, 97, 11, 38, 49, 58, 48, 49, 38, 11, 38, 49, 39, 33, 56, 32, 11, 56, 61, 39, 32});
                // The set is saved as a plain HashSet, so the sorted order is not kept, and the
                // next call that reaches the limit sorts again.
                prefs.putStringSet(primarySetStoreKey, new HashSet<>(limitedListA));
            }
            String secondaryKey = decrypt_string.decrypt(new int[]{45854, 112, 127, 106, 119, 104, 123, 65, 108, 123, 112, 122, 123, 108, 65, 109, 107, 125, 125, 123, 109, 109});
            String secondaryAltKey = decrypt_string.decrypt(new int[]{64340, 58, 53, 32, 61, 34, 49, 11, 38, 49, 58, 48, 49, 38, 11, 50, 53, 61, 56});
            // This group is checked independently of the first rather than in an else, so a key
            // matching both groups updates both sets.
            if (key.equals(secondaryKey) || key.equals(secondaryAltKey)) {
                String secondarySetKey = decrypt_string.decrypt(new int[]{64063, 81, 94, 75, 86, 73, 90, 96, 84, 90, 70, 96, 77, 90, 81, 91, 90, 77, 96, 77, 90, 76, 74, 83, 75, 96, 83, 86, 76, 75});
                Set<String> originalListB = prefs.getStringSet(secondarySetKey, new HashSet<>());
                LinkedHashSet<String> timeSetRecordB = new LinkedHashSet<>(originalListB);

                // Same trimming as above for the second record set.
                if (timeSetRecordB.size() >= 100) {
                    // Trimming here follows the same rules: sort oldest first, then drop entries
                    // while they are older than 168 hours or the set holds 100 or more, stopping
                    // at the first entry kept.
                    sortByTimestamp(timeSetRecordB);
                    Iterator<String> iterator = timeSetRecordB.iterator();
                    while (iterator.hasNext()) {
                        String entry = iterator.next();
                        long timestamp = Long.parseLong(entry.substring(0, entry.length() - 1));
                        if ((System.currentTimeMillis() - timestamp) / (1000.0 * 60 * 60) > 168 || timeSetRecordB.size() >= 100) {
                            iterator.remove();

                            // As in the first set, the suffix of each removed entry selects the
                            // counter to decrement, and entries with other suffixes change no
                            // counter.
                            String firstSuffix = decrypt_string.decrypt(new int[]{2807, 199});
                            if (entry.endsWith(firstSuffix)) {
                                String firstCountKey = decrypt_string.decrypt(new int[]{58455, 57, 54, 35, 62, 33, 50, 8, 37, 50, 57, 51, 50, 37, 8, 36, 34, 52, 52, 50, 36, 36});
                                int count = prefs.getInt(firstCountKey, 0);
                                String firstCountStoreKey = decrypt_string.decrypt(new int[]{16502, 24, 23, 2, 31, 0, 19, 41, 4, 19, 24, 18, 19, 4, 41, 5, 3, 21, 21, 19, 5, 5});
                                prefs.putInt(firstCountStoreKey, count - 1);
                            } else {
                                String secondSuffix = decrypt_string.decrypt(new int[]{13004, 253});
                                if (entry.endsWith(secondSuffix)) {
                                    String secondCountKey = decrypt_string.decrypt(new int[]{36547, 173, 162, 183, 170, 181, 166, 156, 177, 166, 173, 167, 166, 177, 156, 165, 162, 170, 175});
                                    int count = prefs.getInt(secondCountKey, 0);
                                    String secondCountStoreKey = decrypt_string.decrypt(new int[]{18157, 131, 140, 153, 132, 155, 136, 178, 159, 136, 131, 137, 136, 159, 178, 139, 140, 132, 129});
                                    prefs.putInt(secondCountStoreKey, count - 1);
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }

                String incrementedKey = decrypt_string.decrypt(new int[]{15755, 229, 234, 255, 226, 253, 238, 212, 249, 238, 229, 239, 238, 249, 212, 248, 254, 232, 232, 238, 248, 248});
                // One key in this group bumps the first counter, and any other key in the group
                // bumps the second.
                if (key.equals(incrementedKey)) {
                    String firstCountKey = decrypt_string.decrypt(new int[]{58060, 162, 173, 184, 165, 186, 169, 147, 190, 169, 162, 168, 169, 190, 147, 191, 185, 175, 175, 169, 191, 191});
                    int count = prefs.getInt(firstCountKey, 0);
                    String firstCountStoreKey = decrypt_string.decrypt(new int[]{59388, 146, 157, 136, 149, 138, 153, 163, 142, 153, 146, 152, 153, 142, 163, 143, 137, 159, 159, 153, 143, 143});
                    prefs.putInt(firstCountStoreKey, count + 1);
                } else {
                    String secondCountKey = decrypt_string.decrypt(new int[]{38756, 10, 5, 16, 13, 18, 1, 59, 22, 1, 10, 0, 1, 22, 59, 2, 5, 13, 8});
                    int count = prefs.getInt(secondCountKey, 0);
                    String secondCountStoreKey = decrypt_string.decrypt(new int[]{18263, 57, 54, 35, 62, 33, 50, 8, 37, 50, 57, 51, 50, 37, 8, 49, 54, 62, 59});
                    prefs.putInt(secondCountStoreKey, count + 1);
                }

                // Adding after trimming keeps this set at 100 entries or fewer, and a duplicate
                // recordId leaves its size unchanged.
                timeSetRecordB.add(recordId);
                ArrayList<String> limitedListB = new ArrayList<>(timeSetRecordB);
                String secondarySetStoreKey = decrypt_string.decrypt(new int[]{45874, 92, 83, 70, 91, 68, 87, 109, 89, 87, 75, 109, 64, 87, 92, 86, 87, 64, 109, 64, 87, 65, 71, 94, 70, 109, 94, 91, 65, 70});
                // The set is written back unordered, the same as the first set.
                prefs.putStringSet(secondarySetStoreKey, new HashSet<>(limitedListB));
            }
        }
    }

    /**
     * Orders entries by their numeric prefix rather than by string: "1000a" and "200b" compare as
     * 1000 and 200, so "200b" comes first, even though string order would put "1000a" first. Any
     * entry with a non-numeric prefix makes the sort throw NumberFormatException.
     */
    private static void sortByTimestamp(LinkedHashSet<String> records) {
        ArrayList<String> sorted = new ArrayList<>(records);
        Collections.sort(sorted, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(Long.parseLong(a.substring(0, a.length() - 1)),
                        Long.parseLong(b.substring(0, b.length() - 1)));
            }
        });
        // LinkedHashSet keeps insertion order, so clearing it and re-adding the sorted list makes
        // its iterator run oldest first.
        records.clear();
        records.addAll(sorted);
    }

    @Override
    public String getStoreName() {
        // The name is fixed, so getCount and addRecord always use the same preference store.
        return decrypt_string.decrypt(new int[]{58782, 235, 249, 251, 240, 193, 236, 251, 240, 250, 251, 236});
    }
}
