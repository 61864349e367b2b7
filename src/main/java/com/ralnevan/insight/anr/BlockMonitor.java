/*
 * Measures main-thread message dispatch to find long stretches and keeps them as a bounded
 * history. A listener installed through LooperHook calls onMessageTime at each dispatch start and
 * end. Spans longer than the jank threshold become Entry records in the ring-buffered EntryQueue,
 * and toJsonArray exports them oldest first. Separately, when the constructor is allowed to start,
 * tickTask runs every 300 ms on a background Scheduler, watches messageSeq, and captures the main
 * thread's stack when the sequence stalls during a dispatch. startMonitoring creates entryQueue,
 * so recording begins only after it.
 */
package com.ralnevan.insight.anr;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.runtime.ThreadCpuClock;
import com.ralnevan.insight.runtime.Scheduler;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockMonitor {

    /**
     * Global switch read by the constructor; when false and forceStart is not set, no sampler
     * thread is created.
     */
    public static boolean enabled;
    /**
     * Number of unchanged-sequence ticks needed beyond the last capture before tickTask takes
     * another stack; with 300 ms ticks, 2 ticks is about 600 ms.
     */
    private static int minJankCount = 2;

    Tracer tracer = new Tracer() {

    };

    /**
     * Key of the message being dispatched. It is set on dispatch start and replaced by a fixed
     * string on dispatch end; currentScene keeps the key of the last finished message.
     */
    private String pendingScene;
    private String currentScene;
    /**
     * Messages finished since the last recorded entry; onDispatchEnd increments it and recordEntry
     * zeroes it.
     */
    private int dispatchCount = 0;
    /**
     * Bumped on every start and end event; tickTask compares it between ticks, so an unchanged
     * value means the main thread stayed in one phase for the whole interval. Volatile because it
     * is written on the main thread and read on the scheduler thread.
     */
    private volatile int messageSeq = 0;
    private EntryQueue entryQueue;
    private int queueSize = 100;
    private MessageListener messageListener;
    /**
     * resetThresholds replaces this with 300 before the listener exists, so 200 is never used for
     * recording.
     */
    private int jankThresholdMs = 200;
    /**
     * lastStartMs is the start of the span not yet recorded and lastEventMs the time of the
     * previous start or end event; both stay -1 until the first event sets them.
     */
    private long lastStartMs = -1;
    private long lastEventMs = -1;
    /**
     * Main thread id and its CPU-time baseline, captured on the first event because onMessageTime
     * runs on the main thread.
     */
    private int mainThreadId = -1;
    private long threadCpuStart = -1;
    private volatile boolean started = false;
    private boolean inMessage = false;
    private final Scheduler scheduler;
    /**
     * True between a dispatch start and its end; tickTask only captures a stack while it is set.
     */
    private volatile boolean inDispatch = false;
    private SamplePool pool;

    /**
     * Sampling loop run on the scheduler thread; each run posts itself again 300 ms later, so
     * after the constructor's first post it keeps running.
     */
    private Runnable tickTask = new Runnable() {

        // lastSampleMs of 0 means no earlier sample; reportedCount is sameSeqCount at the last
        // capture; lastChangeMs is when the sequence was last seen to change.
        private long lastSampleMs = 0;
        private int lastSeq = -1;
        private int sameSeqCount = 0;
        private int reportedCount = 0;
        private long lastChangeMs;

        @Override
        public void run() {
            long sampleStartMs = SystemClock.uptimeMillis();
            Sample sample = pool.obtain();
            // A new sequence means the main thread moved on, so the stall counters restart from
            // this tick.
            if (lastSeq != messageSeq) {
                reportedCount = 0;
                sameSeqCount = 0;
                lastChangeMs = sampleStartMs;
            } else {
                sameSeqCount++;
            }
            lastSeq = messageSeq;
            // A capture needs at least minJankCount stalled ticks since the last capture, an
            // earlier sample, and over 700 ms since the change. With exact ticks after a change at
            // t=0: at 600 the count is 2 but 600 is not over 700; at 900 the stack is taken and
            // reportedCount becomes 3; the next capture waits for count 5 at 1500.
            if (sameSeqCount <= 0 || sameSeqCount - reportedCount < minJankCount) {
                // no freeze
            } else if (lastSampleMs == 0) {
                // no sample
            } else if (sampleStartMs - lastChangeMs > 700) {
                if (inDispatch) {
                    // The stack is read from the scheduler thread, since the stalled main thread
                    // cannot report on itself.
                    StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
                    sample.stackTrace = stackTrace;
                    reportedCount = sameSeqCount;
                }
            }
            sample.inDispatch = inDispatch;
            // Lateness of this tick: time since the previous sample ended minus the 300 ms delay,
            // e.g. previous end 1000 and this start 1450 gives 150. On the first run lastSampleMs
            // is 0, so this is just sampleStartMs - 300.
            sample.gapMs = sampleStartMs - lastSampleMs - 300;
            sample.timestampMs = sampleStartMs;
            // Taken after the stack capture, so durationMs includes its cost and the next gap is
            // measured from the end of this tick.
            lastSampleMs = SystemClock.uptimeMillis();
            sample.durationMs = lastSampleMs - sampleStartMs;
            sample.seq = messageSeq;
            scheduler.postDelayed(tickTask, 300);
            pool.recycle(sample);
        }
    };

    public BlockMonitor(int samplerWindowMs) {
        this(samplerWindowMs, false);
    }

    /**
     * Only when forceStart or enabled is set does it start the scheduler, build a 300-slot sample
     * pool and post the first tick; otherwise scheduler and pool stay null.
     */
    public BlockMonitor(int samplerWindowMs, boolean forceStart) {
        if (forceStart || BlockMonitor.enabled) {
            scheduler = new Scheduler(decrypt_string.decrypt(new int[]{30342, 234, 233, 233, 246, 227, 244, 217, 235, 233, 232, 239, 242, 233, 244}));
            scheduler.start();
            pool = new SamplePool(300);
            scheduler.postDelayed(tickTask, 300);
        } else {
            this.scheduler = null;
        }
    }

    /**
     * CPU time of the given thread via ThreadCpuClock, or 0 when the id is still unknown
     * (negative) or the read throws.
     */
    private static long threadCpuTime(int tid) {
        if (tid < 0) {
            return 0;
        }
        long ret = 0;
        try {
            ret = ThreadCpuClock.read(tid);
        } catch (Throwable throwable) {
        }
        return ret;
    }

    /**
     * Reduces a raw dispatch string to a short label through fixed tokens, in order: empty input
     * gives a fixed string; the part after threadId becomes a suffix; the text between two tokens
     * is dropped; everything from cutToken on is removed; when both required tokens are present
     * and a given ending is absent, the part after separator is kept and removedToken replaced; a
     * leading token is replaced; the suffix is appended.
     */
    public static String cleanTrace(String origTrace) {
        String removedToken = decrypt_string.decrypt(new int[]{17461, 28});
        String leadingToken = decrypt_string.decrypt(new int[]{61803, 75});
        String cutToken = decrypt_string.decrypt(new int[]{9794, 2});
        if (TextUtils.isEmpty(origTrace)) {
            return decrypt_string.decrypt(new int[]{51584, 245, 238, 235, 238, 239, 247, 238, 160, 237, 229, 243, 243, 225, 231, 229});
        } else {
            String traceWithoutTime = origTrace;

            String threadId = decrypt_string.decrypt(new int[]{25661, 7});
            String[] tmpTrace;
            String replacementText = decrypt_string.decrypt(new int[]{8097});
            String switchThreadId = replacementText;
            try {
                // String.split treats the token as a regular expression; if this first split
                // throws, the input comes back unchanged.
                tmpTrace = traceWithoutTime.split(threadId);
                if (tmpTrace.length == 2) {
                    // Only an exact two-way split gives a suffix; otherwise the suffix is the
                    // replacement text.
                    switchThreadId = tmpTrace[1];
                }
            } catch (Throwable e) {
                return origTrace;
            }
            // returned when a later step fails
            String fallbackTrace = traceWithoutTime;
            try {
                String nioTrace = traceWithoutTime;
                if (traceWithoutTime.contains(decrypt_string.decrypt(new int[]{56092, 103}))) {
                    if (traceWithoutTime.contains(decrypt_string.decrypt(new int[]{44192, 221}))) {
                        String nioWaitExcludeTail = decrypt_string.decrypt(new int[]{41523, 111, 72});
                        // From here a failure returns this prefix instead of the whole input; if
                        // the tail token is missing, the [1] below throws and the catch returns
                        // it.
                        fallbackTrace = traceWithoutTime.split(nioWaitExcludeTail)[0];
                        String nioWaitTail = decrypt_string.decrypt(new int[]{12953, 197, 228});
                        nioTrace = fallbackTrace + traceWithoutTime.split(nioWaitTail)[1];
                    }
                }

                if (nioTrace.contains(cutToken)) {
                    String[] split = nioTrace.split(cutToken);
                    // Cut only when the token actually splits the string into more than one piece.
                    if (split.length > 1) {
                        nioTrace = split[0];
                    }
                }

                String requiredToken = decrypt_string.decrypt(new int[]{10393, 177});
                if (!nioTrace.contains(requiredToken) || !nioTrace.contains(removedToken) || nioTrace.endsWith(decrypt_string.decrypt(new int[]{11710, 158, 208, 203, 210, 210}))) {
                    // leave unchanged
                } else {
                    String separator = decrypt_string.decrypt(new int[]{110, 50, 70});
                    String[] traceSplit = nioTrace.split(separator);
                    if (traceSplit.length > 1) {
                        nioTrace = traceSplit[1];
                    }

                    // String.replace substitutes every occurrence, not just the first.
                    nioTrace = nioTrace.replace(removedToken, replacementText);
                }

                if (nioTrace.startsWith(leadingToken)) {
                    // The check is on the start, but replace removes the token wherever else it
                    // appears as well.
                    nioTrace = nioTrace.replace(leadingToken, replacementText);
                }

                return nioTrace + switchThreadId;
            } catch (Throwable e) {
            }
            return fallbackTrace;
        }
    }

    private void recordEntry(int index, long eventTime, String sceneName) {
        recordEntry(index, eventTime, sceneName, true);
    }

    /**
     * Closes the span from lastStartMs to eventTime as one Entry and starts the next span at
     * eventTime. With calcCpu false, cpuMs is -1 and threadCpuStart is not advanced, so the next
     * CPU-measured entry also absorbs this span's CPU time. The entry may be a recycled instance
     * from the queue.
     */
    private void recordEntry(int index, long eventTime, String sceneName, boolean calcCpu) {
        inMessage = true;
        Entry entry = entryQueue.obtain(index);
        entry.wallMs = eventTime - lastStartMs;
        if (calcCpu) {
            long threadTime = SystemClock.currentThreadTimeMillis();
            entry.cpuMs = threadTime - threadCpuStart;
            threadCpuStart = threadTime;
        } else {
            entry.cpuMs = -1;
        }
        entry.messageCount = dispatchCount;
        entry.sceneName = sceneName;
        entry.previousScene = currentScene;
        entry.startMs = lastStartMs;
        entry.endMs = eventTime;
        entry.lastMs = lastEventMs;
        entryQueue.add(entry);
        // Zeroing the count and moving the span start lets consecutive calls in onMessageTime
        // chain without gaps.
        dispatchCount = 0;
        lastStartMs = eventTime;
    }

    /**
     * Called on the main thread for each dispatch start and end with its timestamp. Nothing is
     * recorded until the open span exceeds jankThresholdMs. If the latest gap since the previous
     * event alone exceeds it, that gap gets its own entry and any earlier messages are closed as a
     * merged entry; otherwise the whole accumulated span becomes one merged entry.
     */
    private void onMessageTime(boolean isStart, long eventTime) {
        // The mask keeps the counter in 0..65535; tickTask only needs to see that it changed.
        messageSeq = (messageSeq + 1) & 0xFFFF;
        inMessage = false;
        if (lastStartMs < 0) {
            lastStartMs = eventTime;
        }
        if (lastEventMs < 0) {
            lastEventMs = eventTime;
        }
        if (mainThreadId < 0) {
            mainThreadId = android.os.Process.myTid();
            threadCpuStart = SystemClock.currentThreadTimeMillis();
        }

        // Type codes stored in Entry.index: 1 for a span ending at a start event, 8 for one ending
        // at an end event, 9 for a merged span.
        int typeEvent = 8;
        int typeStart = 1;
        int typeMerged = 9;
        if (eventTime - lastStartMs > jankThresholdMs) {
            if (eventTime - lastEventMs > jankThresholdMs) {

                String endMessageName = decrypt_string.decrypt(new int[]{3646, 80, 81, 30, 83, 91, 77, 77, 95, 89, 91, 30, 76, 75, 80, 80, 87, 80, 89});
                if (isStart) {
                    if (dispatchCount == 0) {
                        // 这个 start 还没有 ｜ 一次耗时操作
                        recordEntry(typeStart, eventTime, endMessageName);
                    } else {
                        // 之前有消息点，记录本次 start 和之前的 last 到 end

                        // 之前 last 到 end
                        recordEntry(typeMerged, lastEventMs, currentScene);

                        // 本次 start 到 end
                        recordEntry(typeStart, eventTime, endMessageName, false);
                    }
                } else {
                    // Example with threshold 300: lastStartMs 1000, lastEventMs 1050, end at 1500
                    // with dispatchCount 3. Both 500 and 450 exceed 300, so the count drops to 2,
                    // a merged entry 1000–1050 is recorded, then 1050–1500 with count 1 for the
                    // current message.
                    if (dispatchCount > 1) {
                        // 之前有消息点，记录之前的 last 到 end
                        dispatchCount--;
                        recordEntry(typeMerged, lastEventMs, currentScene, false);
                        // Restores the count to the one current message covered by the next entry.
                        dispatchCount = 1;
                    }

                    // 本次 start 到 end
                    recordEntry(typeEvent, eventTime, pendingScene);
                }

            } else {
                // Example: lastStartMs 1000, lastEventMs 1250, event at 1400; 400 exceeds 300 but
                // the last gap of 150 does not, so 1000–1400 becomes one merged entry.
                recordEntry(typeMerged, eventTime, pendingScene);
            }
        }

        // Always advanced, recorded or not, so the next gap is measured from this event.
        lastEventMs = eventTime;
    }

    /**
     * Runs before entryQueue is built, so the queue capacity is 100.
     */
    private void resetThresholds() {
        queueSize = 100;
        jankThresholdMs = 300;
    }

    /**
     * Builds a detached entry for the message in progress, from the last event to timeMs, without
     * adding it to the queue. CPU time is read for the stored main thread id rather than the
     * calling thread.
     */
    public Entry createEntry(long timeMs) {
        Entry entry = new Entry();
        entry.sceneName = pendingScene;
        entry.previousScene = currentScene;
        entry.wallMs = timeMs - lastEventMs;
        long threadTime = threadCpuTime(mainThreadId);
        entry.cpuMs = threadTime - threadCpuStart;
        entry.messageCount = dispatchCount;
        return entry;
    }

    /**
     * Only the first call has effect: it sizes the queue, hooks main-looper logging through
     * LooperHook and registers the listener. The listener's timeMs is the dispatch time LooperHook
     * stores just before notifying it.
     */
    public void startMonitoring() {

        if (started) {
            return;
        }
        started = true;
        resetThresholds();
        entryQueue = new EntryQueue(queueSize);
        final BlockMonitor self = this;
        messageListener = new MessageListener() {


            @Override
            public void onDispatchStart(String key) {
                // Set before onMessageTime, so tickTask sees that a message is running.
                inDispatch = true;
                pendingScene = key;
                super.onDispatchStart(key);
                self.onMessageTime(true, timeMs);
            }

            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void onDispatchEnd(String key) {
                super.onDispatchEnd(key);
                // Counting before onMessageTime includes the finishing message in the span being
                // closed; currentScene changes only afterwards, so merged entries carry the
                // previous message's key.
                dispatchCount++;
                self.onMessageTime(false, timeMs);
                currentScene = pendingScene;
                // A fixed placeholder until the next start supplies a real key.
                pendingScene = decrypt_string.decrypt(new int[]{8977, 127, 126, 49, 124, 116, 98, 98, 112, 118, 116, 49, 99, 100, 127, 127, 120, 127, 118});
                inDispatch = false;
            }
        };
        LooperHook.install();
        LooperHook.addListener(messageListener);
        EventQuery.register(EventQuery.current());
    }

    void start() {
        startMonitoring();
    }

    /**
     * Exports entries oldest first, each tagged with a 1-based ordinal that skips null slots; any
     * failure returns the array built so far, which is empty before startMonitoring.
     */
    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        try {
            List<Entry> list = entryQueue.snapshot();
            if (list == null) {
                return array;
            }
            int count = 0;
            for (Entry log : list) {
                if (log == null) {
                    continue;
                }
                count++;
                array.put(log.toJson().put(decrypt_string.decrypt(new int[]{23510, 191, 178}), count));
            }
            return array;
        } catch (Throwable ignore) {
            return array;
        }
    }

    /**
     * Fixed-capacity ring of recent samples. Until full, recycle appends; afterwards it overwrites
     * at cursor, wrapping to 0, resets the displaced sample and keeps it as spare, so the next
     * obtain reuses it instead of allocating. With capacity 300 the 301st recycle replaces slot 0.
     */
    private static class SamplePool {

        final int capacity;
        final List<Sample> samples;
        private int cursor = 0;
        Sample spare;

        public SamplePool(int capacity) {
            this.capacity = capacity;
            samples = new ArrayList<>(capacity);
        }

        Sample obtain() {
            Sample sample;
            if (spare != null) {
                sample = spare;
                spare = null;
            } else {
                sample = new Sample();
            }
            return sample;
        }

        void recycle(Sample sample) {
            if (samples.size() < capacity) {
                samples.add(sample);
                cursor = samples.size();
            } else {
                if (cursor >= capacity) {
                    cursor = 0;
                }

                Sample old = samples.set(cursor, sample);
                old.reset();
                spare = old;
                cursor++;
            }
        }
    }

    /**
     * One tick's record: start time, tick duration, lateness gap, sequence seen and, when a stall
     * was caught, the main thread's stack.
     */
    private static class Sample {

        long timestampMs;
        long durationMs;
        boolean inDispatch;
        StackTraceElement[] stackTrace;
        long gapMs;
        int seq;

        void reset() {
            timestampMs = -1;
            durationMs = -1;
            gapMs = -1;
            seq = -1;
            stackTrace = null;
        }
    }

    public static class Entry {
        int messageCount;
        long cpuMs;
        long wallMs;
        public long startMs;
        long endMs;
        long lastMs;
        int index;
        String stackInfo;
        String sceneName;

        public String previousScene;
        TimeStats timeStats;

        /**
         * stackInfo is written under two keys. Each nanosecond value is truncated to milliseconds
         * by integer division before subtracting, and the differences walk startNs, lastMs,
         * enterNs, exitNs, endNs, cpuStartNs and endMs in turn.
         */
        private void fillTimeStats(JSONObject cur) throws JSONException {
            cur.put(decrypt_string.decrypt(new int[]{45642, 40, 38, 37, 41, 33, 21, 63, 63, 35, 46}), stackInfo);
            cur.put(decrypt_string.decrypt(new int[]{16289, 210, 195, 205, 206, 194, 202, 254, 212, 212, 200, 197}), stackInfo);

            boolean hasStats = timeStats != null;
            // Tells readers whether the phase fields that follow are present.
            cur.put(decrypt_string.decrypt(new int[]{14191, 13, 10, 3, 0, 1, 8, 48, 9, 29, 14, 2, 10}), hasStats);
            if (timeStats != null) {
                cur.put(decrypt_string.decrypt(new int[]{43271, 113, 116, 126, 105, 100, 67, 98, 107, 102, 126, 83, 110, 106, 98}), lastMs - timeStats.startNs / 1000000);
                cur.put(decrypt_string.decrypt(new int[]{2002, 182, 189, 148, 160, 179, 191, 183, 134, 187, 191, 183}), timeStats.enterNs / 1000000 - lastMs);
                cur.put(decrypt_string.decrypt(new int[]{3476, 253, 250, 228, 225, 224, 220, 245, 250, 240, 248, 253, 250, 243, 192, 253, 249, 241}), timeStats.exitNs / 1000000 - timeStats.enterNs / 1000000);
                cur.put(decrypt_string.decrypt(new int[]{13658, 59, 52, 51, 55, 59, 46, 51, 53, 52, 41, 14, 51, 55, 63}), timeStats.endNs / 1000000 - timeStats.exitNs / 1000000);
                cur.put(decrypt_string.decrypt(new int[]{3347, 99, 118, 97, 117, 124, 97, 126, 71, 97, 114, 101, 118, 97, 96, 114, 127, 96, 71, 122, 126, 118}), timeStats.cpuStartNs / 1000000 - timeStats.endNs / 1000000);
                cur.put(decrypt_string.decrypt(new int[]{21865, 13, 27, 8, 30, 61, 0, 4, 12}), endMs - timeStats.cpuStartNs / 1000000);
            }
        }

        /**
         * The scene passes through cleanTrace, messageCount appears under two keys, and endMs -
         * lastMs is the time since the previous event. A JSONException is printed and the partly
         * filled object returned.
         */
        public JSONObject toJson() {
            JSONObject cur = new JSONObject();
            try {
                cur.put(decrypt_string.decrypt(new int[]{17650, 159, 129, 149}), BlockMonitor.cleanTrace(sceneName));
                cur.put(decrypt_string.decrypt(new int[]{57257, 202, 217, 220, 237, 220, 219, 200, 221, 192, 198, 199}), cpuMs);
                cur.put(decrypt_string.decrypt(new int[]{4921, 93, 76, 75, 88, 77, 80, 86, 87}), wallMs);
                cur.put(decrypt_string.decrypt(new int[]{10190, 186, 183, 190, 171}), index);
                cur.put(decrypt_string.decrypt(new int[]{43732, 183, 187, 161, 186, 160}), messageCount);
                cur.put(decrypt_string.decrypt(new int[]{43238, 139, 131, 149, 149, 135, 129, 131, 165, 137, 147, 136, 146}), messageCount);
                cur.put(decrypt_string.decrypt(new int[]{21655, 251, 246, 228, 227, 211, 226, 229, 246, 227, 254, 248, 249}), endMs - lastMs);
                cur.put(decrypt_string.decrypt(new int[]{28696, 107, 108, 121, 106, 108}), startMs);
                cur.put(decrypt_string.decrypt(new int[]{11659, 238, 229, 239}), endMs);
                fillTimeStats(cur);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return cur;
        }

        /**
         * Clears what a reused entry could carry over; recordEntry sets the timing fields itself
         * and obtain sets index.
         */
        void reset() {
            messageCount = -1;
            wallMs = -1;
            index = -1;
            sceneName = null;
            stackInfo = null;
            timeStats = null;
            previousScene = null;
        }
    }

    /**
     * Same ring scheme as SamplePool; obtain hands back the entry displaced by the last add, with
     * the new type code set.
     */
    private static class EntryQueue {

        List<Entry> entries = new ArrayList<>();
        int writeIndex;
        int capacity;
        Entry spare;

        EntryQueue(int capacity) {
            this.capacity = capacity;
        }

        Entry obtain(int index) {
            Entry entry;
            if (spare != null) {
                spare.index = index;
                entry = spare;
                spare = null;
            } else {
                entry = new Entry();
                entry.index = index;
            }
            return entry;
        }

        /**
         * Returns entries oldest first. Once full, the oldest sits at writeIndex: with capacity
         * 100 after 130 adds, writeIndex is 30, slots 30..99 hold adds 31..100 and slots 0..29
         * hold adds 101..130.
         */
        List<Entry> snapshot() {
            List<Entry> copy = new ArrayList<>();
            if (entries.size() == capacity) {
                for (int i = writeIndex; i < entries.size(); i++) {
                    copy.add(entries.get(i));
                }

                for (int i = 0; i < writeIndex; i++) {
                    copy.add(entries.get(i));
                }

            } else {
                for (int i = 0; i < entries.size(); i++) {
                    copy.add(entries.get(i));
                }
            }

            return copy;
        }

        /**
         * While filling, writeIndex equals the size, so when it reaches capacity the first wrap
         * starts at slot 0 and snapshot reads slots 0..capacity-1 in order.
         */
        void add(Entry entry) {
            if (entries.size() < capacity) {
                entries.add(entry);
                writeIndex = entries.size();
            } else {
                if (writeIndex >= capacity) {
                    writeIndex = 0;
                }
                Entry old = entries.set(writeIndex, entry);
                old.reset();
                spare = old;
                writeIndex++;
            }
        }

    }

    /**
     * Nanosecond phase timestamps that fillTimeStats divides by 1,000,000.
     */
    public static class TimeStats {

        long startNs;
        long cpuStartNs;
        long enterNs;
        long exitNs;
        long endNs;

    }

    /**
     * Declares no methods.
     */
    public interface Tracer {

    }
}
