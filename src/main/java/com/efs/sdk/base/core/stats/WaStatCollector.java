/*
 * Counts statistic events in memory and reports them in batches. Each record call turns a page
 * name, event name and trimmed event parameter into one key and bumps that entry's atomic counter.
 * Each flush walks the entries, sends one StatLog per entry with a positive count through the
 * inherited sender, and then subtracts what it sent. Entries are never removed, so each key keeps
 * counting across flushes. The concurrent map and atomic counters let record and flush run on
 * different threads.
 */
package com.efs.sdk.base.core.stats;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class WaStatCollector extends StatBase {
    /**
     * Keyed by the three parts joined by a decrypted separator. Each value is created once and
     * then reused for every later record of that key.
     */
    private ConcurrentHashMap<String, StatEntry> entries = new ConcurrentHashMap<>(10);

    /**
     * eventParam must be non-null because trim is called on it. Only the key uses the trimmed
     * form; the entry keeps the untrimmed eventParam, so two params that differ only in outer
     * spaces share one entry.
     */
    final void record(String pageName, String eventName, String eventParam) {
        String join = decrypt_string.decrypt(new int[]{29196, 83});
        String key = pageName + join + eventName + join + eventParam.trim();

        if (!entries.containsKey(key) || entries.get(key) == null) {
            // putIfAbsent keeps an entry that another thread inserted between the check and the
            // put, so no counts are lost to an overwrite.
            entries.putIfAbsent(key, new StatEntry(pageName, eventName, eventParam));
        }

        entries.get(key).count.incrementAndGet();
    }

    @Override
    public final void flush() {
        try {
            // Sends nothing while there is no sender or while the global switch for this stat is
            // off. The counts keep growing until a later flush can send them.
            if (sender == null || !ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) return;

            for (Iterator<Map.Entry<String, StatEntry>> iterator = entries.entrySet().iterator(); iterator.hasNext(); ) {
                StatEntry stat = iterator.next().getValue();

                // The count is read once so the value sent and the value subtracted are the same.
                final int count = stat.count.get();

                // Entries already fully sent sit at zero and are skipped.
                if (count <= 0) continue;

                // 发送
                ControllerCenter sender = this.sender;
                String pageName = stat.pageName;
                String eventName = stat.eventName;
                String eventParam = stat.eventParam;
                String logType = decrypt_string.decrypt(new int[]{3196, 25, 26, 15, 35, 31, 19, 14, 25});
                String logName = decrypt_string.decrypt(new int[]{19348, 230, 241, 229, 203, 231, 225, 247, 247, 203, 230, 245, 224, 241});
                String statTag = StatReporter.Holder.getInstance().info.name;
                StatLog statLog = new StatLog(logType, logName, statTag);
                statLog.put(decrypt_string.decrypt(new int[]{46709, 7, 16, 5, 42, 22, 26, 17, 16}), pageName);
                statLog.put(decrypt_string.decrypt(new int[]{3216, 224, 232, 207, 243, 255, 244, 245}), eventName);
                statLog.put(decrypt_string.decrypt(new int[]{31912, 216, 201, 220, 192}), eventParam);
                statLog.put(decrypt_string.decrypt(new int[]{60036, 231, 234, 240}), count);
                // If send throws, the catch below ends the whole flush, and that entry and the
                // ones after it keep their counts for the next call.
                sender.send(statLog);
                // 设置已发送
                stat.count.addAndGet(count * -1);
            }
        } catch (Throwable ignore) {
        }

    }

    /**
     * Holds the three key parts and a running count that record raises and flush lowers.
     */
    static final class StatEntry {
        String pageName;
        String eventName;
        String eventParam;
        AtomicInteger count = new AtomicInteger(0);

        StatEntry(String pageName, String eventName, String eventParam) {
            this.pageName = pageName;
            this.eventName = eventName;
            this.eventParam = eventParam;
        }
    }
}
