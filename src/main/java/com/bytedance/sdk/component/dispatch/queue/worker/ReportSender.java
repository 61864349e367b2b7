/*
 * Sends batches of cached log items, either through a configured uploader or on an executor that
 * posts them through RequestDispatcher, and folds each outcome into a small set of result codes.
 * For synchronous sends, handleStatus reports that code and removes the items from the dispatch
 * thread's event store. It then drives a back-off cycle on the dispatch thread's Handler: message
 * 3 retries after failures and message 2 flushes after a busy response. State carried between
 * batches lives in the shared CacheSource's serverBusy and retryPending flags, the throttle
 * timestamps and the attempt counters.
 */
package com.bytedance.sdk.component.dispatch.queue.worker;

import android.os.Handler;
import android.os.Message;

import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.dispatch.api.UploadCallback;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.report.api.NetworkInfo2;
import com.bytedance.sdk.component.network.api.Listener;
import com.bytedance.sdk.component.report.impl.dispatch.worker.ReportResult;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.network.cache.ComponentRegistry;
import com.bytedance.sdk.component.network.cache.RequestDispatcher;
import com.bytedance.sdk.component.event.dispatch.CacheResult;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.report.util.CacheLog;
import com.bytedance.sdk.component.report.util.CacheStats;
import com.bytedance.sdk.component.report.util.ReportUtils;
import com.bytedance.sdk.component.network.cache.source.CacheSource;
import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportSender {
    /**
     * Supplies the uploader, log settings and the context passed to every log and stats call.
     */
    private final RequestContext config;
    /**
     * Shared source whose serverBusy and retryPending flags are written here and read by later
     * results.
     */
    private final CacheSource state;
    /**
     * Captured on every send and read by handleStatus when a result returns; while it is null,
     * results skip status handling.
     */
    private RequestDispatchThread timerState;
    /**
     * Time the last busy flush was scheduled; another one within 30000 ms is skipped, and zero
     * means none.
     */
    private volatile long lastFlushTime = 0;
    /**
     * Time the last retry was scheduled; another one within 15000 ms is skipped, and zero means
     * none.
     */
    private volatile long lastRetryTime = 0;
    /**
     * Number of flush messages scheduled, which picks the 1x to 4x delay multiplier; cleared on
     * recovery and in reset.
     */
    private final AtomicInteger flushCount = new AtomicInteger(0);
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Batches in flight: raised before each dispatch, lowered when its result or failure returns,
     * and logged with each result.
     */
    public final AtomicInteger pendingCount = new AtomicInteger(0);

    public ReportSender(RequestContext config, CacheSource state) {
        this.config = config;
        this.state = state;
    }

    /**
     * A configured uploader takes precedence; otherwise request info from etag and callback is
     * attached to the items first. eventHandlers is later used as a lock in handleStatus, so a
     * null one fails there for synchronous sends.
     */
    public void send(List<CacheItem> list, boolean isAsync, String etag, int type, Object eventHandlers, CacheResult callback) {
        timerState = state.getDispatchThread();
        // Send time taken before dispatch and handed to reportResult with the outcome.
        long sendTime = System.currentTimeMillis();

        ReportUtils.logBatchResult(list, type, etag, config);
        if (config.getUploader() != null) {
            sendDirect(list, isAsync, sendTime, eventHandlers, type);
        } else {
            ReportUtils.attachRequestInfo(list, etag, callback);
            submit(list, isAsync, sendTime, type, eventHandlers);
        }
    }

    /**
     * The list must be non-empty, because its first item's priority picks the executor. Without
     * LogSettings or an executor the batch is not sent and pendingCount is left unchanged.
     */
    private void submit(final List<CacheItem> list, final boolean isAsync, final long sendTime, final int type, final Object eventHandlers) {
        LogSettings dispatcher = config.getLogSettings();
        if (dispatcher != null) {
            Executor dispatch = dispatcher.getExecutor();
            if (list.get(0).getPriority() == 1) {
                dispatch = dispatcher.getPriorityExecutor();
            }
            if (dispatch == null) {
                return;
            }
            
            // Raised only once an executor exists, so every increment pairs with a decrement in
            // processResponse.
            pendingCount.incrementAndGet();

            dispatch.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{21781, 118, 102, 127, 74, 121, 122, 114, 74, 96, 101, 121, 122, 116, 113})) {
                @Override
                public void run() {
                    processResponse(list, isAsync, sendTime, type, eventHandlers);
                }
            });
        }
    }

    /**
     * Runs on the executor thread. The first item's type chooses the request form: type 0 goes
     * through sendEvents as items, and any other type wraps every item's JSON in one array under a
     * single key for sendJson.
     */
    private void processResponse(List<CacheItem> eventLogs, boolean isAsync, long sendTime, int type, Object eventHandlers) {
        ReportResult response = null;
        try {
            CacheItem firstItem = eventLogs.get(0);
            // Counted as an attempt before the request, so the failures recorded below are
            // measured against it.
            CacheStats.record(CacheSource.StatType.sendAttempt(), 1, config);

            if (firstItem.getType() == 0) {
                response = RequestDispatcher.getInstance().sendEvents(eventLogs);
                // Listeners are notified before processEvents reads the response message.
                notifyListeners(response, eventLogs);
                if (response != null) {
                    ReportUtils.processEvents(eventLogs, response.message, config);
                }
            } else {
                JSONObject json = new JSONObject();
                try {
                    JSONArray eventArray = new JSONArray();
                    for (CacheItem event : eventLogs) {
                        eventArray.put(event.getJson());
                    }
                    // If building the array throws, the error is logged and the object is still
                    // sent, possibly without the array.
                    json.put(decrypt_string.decrypt(new int[]{13846, 101, 98, 119, 98, 101, 73, 122, 127, 101, 98}), eventArray);
                } catch (Exception ex) {
                    CacheLog.e(decrypt_string.decrypt(new int[]{44145, 27, 2, 30, 31, 81, 20, 9, 18, 20, 1, 5, 24, 30, 31, 75}) + ex.getMessage(), config);
                }
                response = RequestDispatcher.getInstance().sendJson(json);
            }

            // Lowered before handleResult, so the count it logs excludes this batch.
            pendingCount.decrementAndGet();
            handleResult(isAsync, response, eventLogs, sendTime, eventHandlers, type);

        } catch (Throwable t) {
            CacheLog.e(decrypt_string.decrypt(new int[]{17959, 78, 73, 73, 66, 85, 7, 66, 95, 68, 66, 87, 83, 78, 72, 73, 29}) + t.getMessage(), config);
            // On any throwable the batch counts as a failure and handleResult is never reached, so
            // no status handling or back-off follows.
            CacheStats.record(CacheSource.StatType.sendFailure(), 1, config);
            pendingCount.decrementAndGet();
        }
    }

    /**
     * Acts only on a successful response, and only for priority 1 items; each such item sends its
     * tag and message to every non-null registered listener.
     */
    private void notifyListeners(ReportResult response, List<CacheItem> events) {
        if (response == null || !response.success) return;
        
        List<Listener> listeners = ComponentRegistry.getListeners();
        if (events == null || listeners == null || listeners.size() == 0) return;
        
        for (CacheItem evt : events) {
            if (evt.getPriority() == 1) {
                String tagName = ReportUtils.getTag(evt, config);
                String label = ReportUtils.getEventMessage(evt, config);
                for (Listener l : listeners) {
                    if (l != null) {
                        l.onEvent(tagName, label);
                    }
                }
            }
        }
    }

    /**
     * The counter rises before the upload call, so a callback that runs at once cannot lower it
     * first.
     */
    private void sendDirect(List<CacheItem> list, boolean isAsync, long sendTime, Object eventHandlers, int type) {
        pendingCount.incrementAndGet();
        CacheStats.record(CacheSource.StatType.sendAttempt(), 1, config);
        try {
            config.getUploader().upload(list, new UploadCallback() {
                @Override
                public void onResult(ReportResult result) {
                    pendingCount.decrementAndGet();
                    handleResult(isAsync, result, list, sendTime, eventHandlers, type);
                }
            });
        } catch (Exception ex) {
            // A synchronous exception from upload counts as a send failure, and handleResult is
            // not called.
            CacheLog.e(decrypt_string.decrypt(new int[]{64263, 104, 114, 115, 98, 117, 39, 98, 127, 100, 98, 119, 115, 110, 104, 105, 66589}) + ex.getMessage(), config);
            CacheStats.record(CacheSource.StatType.sendFailure(), 1, config);
            pendingCount.decrementAndGet();
        }
    }

    /**
     * Asynchronous sends end here with no status handling. Otherwise a null response becomes -1,
     * and a response code is reduced to what handleStatus reacts to.
     */
    private void handleResult(boolean isAsync, ReportResult response, List<CacheItem> eventLogs, long sendTime, Object eventHandlers, int type) {
        if (isAsync) {
            return;
        }
        
        if (response != null) {
            int code = response.code;
            // Network failure overrides any code; networkFailed with code 200 yields -1.
            if (response.networkFailed) {
                code = -1;
            } else if (code < 0) {
                code = -2;
            }
            // 510 and 511 become -2 even when success is set.
            if (code == 510 || code == 511) {
                code = -2;
            }
            // For failed responses, 500 to 508 and anything above 513 become -2, while 509, 512
            // and 513 survive. A failed 503 gives -2, a failed 509 reaches the busy branch, and a
            // failed 404 is only reported and removed.
            if (!response.success && (code >= 500 && code < 509 || code > 513)) {
                code = -2;
            }
            
            if (eventLogs != null) {
                CacheLog.d(decrypt_string.decrypt(new int[]{63232, 112, 114, 101, 112, 114, 111, 99, 101, 115, 115, 82, 101, 115, 117, 108, 116, 32, 99, 111, 100, 101, 32, 105, 115, 32}) + code 
                        + decrypt_string.decrypt(new int[]{11088, 112, 35, 42, 106}) + eventLogs.size() 
                        + decrypt_string.decrypt(new int[]{58752, 160, 160, 227, 239, 245, 238, 244, 186}) + pendingCount.get(), config);
            }
            
            handleStatus(code, eventLogs, sendTime, eventHandlers, type);
        } else {
            handleStatus(-1, eventLogs, sendTime, eventHandlers, type);
        }
    }

    /**
     * All work runs under the eventHandlers lock, so results sharing that object apply one at a
     * time; the local copy of timerState keeps a later send from swapping the thread mid-handling.
     */
    private void handleStatus(int resultCode, List<CacheItem> eventLogs, long timestamp, Object eventHandlers, int type) {
        RequestDispatchThread dispatchThread = timerState;
        synchronized (eventHandlers) {
            // Returning here also skips the summary log after the block, which dereferences
            // dispatchThread.
            if (eventLogs == null || dispatchThread == null) {
                return;
            }
            
            Handler msgHandler = dispatchThread.getHandler();
            ReportUtils.reportResult(resultCode, eventLogs, timestamp, config);
            dispatchThread.getEventStore().removeRequests(resultCode, eventLogs);
            
            LogSettings dispatcher = config.getLogSettings();
            if (dispatcher != null) {
                NetworkInfo2 monitor = dispatcher.getNetworkInfo();
                if (monitor != null) {
                    monitor.onResult(resultCode, eventLogs);
                }
            }

            // -2 and 0 call for a retry: the retry flag is set and the busy flag cleared.
            if (resultCode == -2 || resultCode == 0) {
                state.serverBusy = false;
                state.retryPending = true;
                
                // Only one retry message is queued at a time.
                if (msgHandler.hasMessages(3)) {
                    CacheLog.d(decrypt_string.decrypt(new int[]{19987, 114, 127, 97, 118, 114, 119, 106, 51, 97, 124, 102, 103, 122, 125, 118, 51, 118, 97, 97, 124, 97, 51, 126, 118, 96, 96, 114, 116, 118}), config);
                    return;
                }
                
                // A second failure 10000 ms after the last scheduled retry is ignored.
                if (System.currentTimeMillis() - lastRetryTime < 15000) {
                    CacheLog.d(decrypt_string.decrypt(new int[]{17093, 164, 169, 183, 160, 164, 161, 188, 229, 183, 170, 176, 177, 172, 171, 160, 229, 160, 183, 183, 170, 183, 233, 177, 170, 170, 229, 182, 173, 170, 183, 177}), config);
                    return;
                }
                
                lastRetryTime = System.currentTimeMillis();
                // A pending flush is dropped for the retry, so only one kind of back-off is
                // queued.
                if (msgHandler.hasMessages(2)) {
                    msgHandler.removeMessages(2);
                }
                // Base delay 15000 ms, multiplied in scheduleMessage by the attempt cycle.
                scheduleMessage(3, 15000, msgHandler);
                
            } else if (resultCode == 509) {
                // 509 marks the server busy, and the flush path replaces the retry path.
                state.serverBusy = true;
                state.retryPending = false;
                
                CacheLog.d(decrypt_string.decrypt(new int[]{26083, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 195, 195, 144, 134, 145, 149, 134, 145, 195, 129, 150, 144, 154, 195, 144, 151, 130, 145, 151, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 195}), config);
                
                if (msgHandler.hasMessages(2)) {
                    CacheLog.d(decrypt_string.decrypt(new int[]{22638, 15, 2, 28, 11, 15, 10, 23, 78, 29, 11, 28, 24, 11, 28, 78, 12, 27, 29, 23, 78, 3, 11, 29, 29, 15, 9, 11}), config);
                    return;
                }
                
                // Throttle window of 30000 ms, twice the retry window.
                if (System.currentTimeMillis() - lastFlushTime < 30000) {
                    CacheLog.d(decrypt_string.decrypt(new int[]{36598, 151, 154, 132, 147, 151, 146, 143, 214, 133, 147, 132, 128, 147, 132, 214, 148, 131, 133, 143, 94714, 130, 153, 153, 214, 133, 158, 153, 132, 130}), config);
                    return;
                }
                
                lastFlushTime = System.currentTimeMillis();
                CacheLog.d(decrypt_string.decrypt(new int[]{36083, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 211, 211, 128, 150, 129, 133, 150, 129, 211, 145, 134, 128, 138, 211, 128, 150, 157, 151, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 211}), config);
                
                if (msgHandler.hasMessages(3)) {
                    msgHandler.removeMessages(3);
                }
                // Successive busy flushes wait 30000, 60000, 90000 and 120000 ms, then start again
                // at 30000 ms.
                scheduleMessage(2, 30000, msgHandler);
                
            } else if (resultCode == 200 || resultCode == -1) {
                // Recovery runs only when a back-off state is active; a success with no earlier
                // failure changes nothing here.
                if (state.serverBusy || state.retryPending) {
                    state.serverBusy = false;
                    state.retryPending = false;
                    
                    if (msgHandler.hasMessages(2)) {
                        msgHandler.removeMessages(2);
                    }
                    if (msgHandler.hasMessages(3)) {
                        msgHandler.removeMessages(3);
                    }
                    
                    // Zeroed timestamps and counters let the next failure schedule at once and
                    // restart at the 1x delay.
                    lastRetryTime = 0;
                    lastFlushTime = 0;
                    flushCount.set(0);
                    retryCount.set(0);
                    
                    CacheLog.d(decrypt_string.decrypt(new int[]{29370, 151, 151, 222, 211, 201, 202, 219, 206, 217, 210, 232, 223, 201, 207, 214, 206, 154, 220, 214, 207, 201, 210, 151, 151}), config);
                    CacheStats.record(CacheSource.StatType.recovered(), 1, config);
                    
                    // Message 2 is posted at once, so the dispatch thread acts on it without
                    // waiting for a delayed flush.
                    dispatchThread.postMessage(2, decrypt_string.decrypt(new int[]{34729, 193, 200, 199, 205, 197, 204, 246, 219, 204, 218, 220, 197, 221}));
                }
            }
            
            // notify wakes one thread waiting on eventHandlers; it must be called while the lock
            // is held, or Object.notify throws IllegalMonitorStateException.
            if (type == 2) {
                CacheLog.d(decrypt_string.decrypt(new int[]{39370, 185, 175, 164, 174, 234, 164, 165, 190, 163, 172, 179}), config);
                eventHandlers.notify();
            }
        }

        // Logged outside the lock, with the thread's running state and the queue size.
        if (state != null) {
            CacheLog.i(decrypt_string.decrypt(new int[]{13118, 75, 78, 82, 81, 95, 90, 30, 74, 86, 76, 91, 95, 90, 30, 76, 91, 75, 77, 91, 30, 81, 76, 30, 93, 82, 81, 77, 91, 30, 19, 19, 0, 30, 76, 75, 80, 4}) + dispatchThread.isRunning() 
                    + decrypt_string.decrypt(new int[]{46637, 13, 92, 88, 72, 88, 72, 126, 68, 87, 72, 23}) + state.getQueue().size() 
                    + decrypt_string.decrypt(new int[]{48137, 41, 100, 108, 122, 122, 104, 110, 108, 51}) + ReportUtils.getTypeLabel(type), config);
        }
    }

    /**
     * message 2 counts through flushCount and 3 through retryCount; any other value is logged and
     * nothing is sent. A null handler is logged and skipped before a Message is obtained.
     */
    public void scheduleMessage(int what, long delay, Handler adapter) {
        if (adapter == null) {
            CacheLog.e(decrypt_string.decrypt(new int[]{46676, 57, 28, 53, 58, 48, 56, 49, 38, 116, 105, 105, 116, 58, 33, 56, 56}), config);
            return;
        }
        
        Message msg = Message.obtain();
        msg.what = what;
        String prefix = decrypt_string.decrypt(new int[]{41343, 12, 26, 17, 27, 50, 16, 17, 22, 11, 16, 13, 50, 26, 12, 12, 30, 24, 26, 69});
        
        // the delay grows with each attempt, cycling through 1x to 4x of the base delay
        if (what == 2) {
            int count = flushCount.incrementAndGet();
            // The sixth flush with base 30000 gives (5 % 4 + 1) * 30000 = 60000 ms.
            long waitTime = ((count - 1) % 4 + 1) * delay;
            CacheLog.d(prefix + what + decrypt_string.decrypt(new int[]{19488, 0, 0, 66, 85, 83, 89, 26}) + count 
                    + decrypt_string.decrypt(new int[]{65323, 11, 11, 71, 17}) + waitTime, config);
            adapter.sendMessageDelayed(msg, waitTime);
        } else if (what == 3) {
            int count = retryCount.incrementAndGet();
            CacheLog.d(prefix + what + decrypt_string.decrypt(new int[]{55165, 93, 93, 24, 15, 15, 18, 15, 71}) + count, config);
            // Same cycle for retries: with base 15000, attempts 1 to 4 wait 15000, 30000, 45000
            // and 60000 ms.
            adapter.sendMessageDelayed(msg, ((count - 1) % 4 + 1) * delay);
        } else {
            CacheLog.e(decrypt_string.decrypt(new int[]{34449, 226, 244, 255, 245, 220, 254, 255, 248, 229, 254, 227, 220, 244, 226, 226, 240, 246, 244, 177, 244, 227, 227, 254, 227, 177, 226, 229, 240, 229, 244}), config);
        }
    }

    /**
     * Clears only the busy flag, throttles and counters; retryPending and any queued Handler
     * messages are left as they are.
     */
    public void reset() {
        state.serverBusy = false;
        lastRetryTime = 0;
        lastFlushTime = 0;
        flushCount.set(0);
        retryCount.set(0);
    }
}
