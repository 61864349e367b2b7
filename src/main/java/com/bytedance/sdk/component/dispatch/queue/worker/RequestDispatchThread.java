/*
 * Runs a background looper thread that drains a shared priority queue of cache items and hands
 * them to a sender, one at a time or in batches. Once the looper is ready, message 1 starts
 * processQueue, a blocking poll loop that holds the looper until running turns false.
 * SingleRequest items change the dispatch state, other items are recorded as failures, and each
 * outcome goes through processRequest. processRequest asks the EventStore which events to send and
 * routes them through handleBatch, either straight to ReportSender or into pendingRequests, which
 * a delayed message 11 flushes. Fields state, stateCode and stateMessage carry the latest outcome
 * between these steps; other threads feed the loop through offerRequest and reportError.
 */
package com.bytedance.sdk.component.dispatch.queue.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.event.dispatch.CacheResult;
import com.bytedance.sdk.component.event.dispatch.RequestDeduplicator;
import com.bytedance.sdk.component.event.dispatch.EventStore;
import com.bytedance.sdk.component.network.cache.source.CacheSource;
import com.bytedance.sdk.component.event.core.model.SingleRequest;
import com.bytedance.sdk.component.report.util.CacheLog;
import com.bytedance.sdk.component.report.util.CacheStats;
import com.bytedance.sdk.component.report.util.ReportUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestDispatchThread extends HandlerThread implements Handler.Callback {
    /**
     * Null until onLooperPrepared runs on the new thread, so callers that post to it check for
     * null first.
     */
    private volatile Handler handler;
    /**
     * Decides whether a result is recorded (recordResult) and which events go out for a given
     * state (findEvents).
     */
    protected EventStore eventStore;
    /**
     * Performs the actual sends; its pendingCount must be zero before the idle loop may shut down.
     */
    private ReportSender retryThrottler;
    /**
     * Result of the last removeRequests call for a repeated batch; it is passed along with every
     * later send.
     */
    private CacheResult lastResult;
    private final RequestContext requestContext;
    private final CacheSource requestSession;
    /**
     * Shared with producers; offerRequest and reportError add to it, and processQueue polls it
     * with a 60 second timeout.
     */
    private final PriorityBlockingQueue<CacheItem> requestQueue;
    /**
     * Events held back by enqueueBatch until their count reaches batchSizeLimit or message 11
     * flushes them.
     */
    private final List<CacheItem> pendingRequests;
    /**
     * Numeric outcome of the latest item; it is the event code for EventStore, and only the value
     * 2 makes sendBatch wait for a reply.
     */
    private volatile int state;
    /**
     * Secondary code and text set together by setState; they appear in logs and in the key passed
     * to findEvents.
     */
    private volatile int stateCode = 0;
    private volatile String stateMessage = decrypt_string.decrypt(new int[]{3706, 62, 63, 60, 59, 47, 54, 46});
    /**
     * Last batch sent per type name, used to spot an identical batch being produced twice in a
     * row.
     */
    private final HashMap<String, List<CacheItem>> groupedRequests;
    /**
     * Controls the poll loop; clearing it frees the looper for other messages after the current
     * poll returns.
     */
    private volatile boolean running = true;
    /**
     * Monitor handed to ReportSender and waited on in waitForResponse.
     */
    private final Object waitLock = new Object();
    /**
     * Count of consecutive empty polls; any item that arrives resets it to 0.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Delay in milliseconds before message 11 when the settings give no policy.
     */
    private static int defaultIdleDelay = 200;
    /**
     * Static, so a policy value written by one instance in enqueueBatch applies to every instance.
     */
    private static int batchSizeLimit = 10;
    private final String firstLabel = decrypt_string.decrypt(new int[]{48540, 253, 250, 232, 249, 238, 195, 233, 236, 240, 243, 253, 248});
    private final String secondLabel = decrypt_string.decrypt(new int[]{39611, 223, 210, 200, 203, 218, 207, 216, 211, 228, 213, 222, 204, 228, 222, 205, 222, 213, 207});
    private final String thirdLabel = decrypt_string.decrypt(new int[]{52221, 147, 146, 137, 148, 155, 132, 162, 145, 152, 156, 142, 137, 162, 146, 147, 158, 152});
    private final String fourthLabel = decrypt_string.decrypt(new int[]{31118, 254, 252, 235, 254, 239, 252, 235, 209, 251, 254, 226, 225, 239, 234});
    private final long waitTimeout = 5000L;
    private final long waitTimeoutNanos = 5000000000L;

    public RequestDispatchThread(PriorityBlockingQueue<CacheItem> requestQueue,
                                RequestContext requestContext, CacheSource requestSession) {
        // The thread name is the context name plus a fixed suffix; the thread is not started here.
        super(requestContext.getName() + decrypt_string.decrypt(new int[]{61549, 50, 1, 2, 10}));
        this.pendingRequests = new ArrayList<>();
        this.groupedRequests = new HashMap<>();
        this.requestQueue = requestQueue;
        this.requestContext = requestContext;
        this.requestSession = requestSession;
        // The deduplicator and the sender are bound to the same context and session as this
        // thread.
        this.eventStore = new RequestDeduplicator(requestContext);
        this.retryThrottler = new ReportSender(requestContext, requestSession);
    }

    public EventStore getEventStore() {
        return this.eventStore;
    }

    /**
     * Clearing this stops processQueue only after its current poll returns, which can take up to
     * 60 seconds.
     */
    public void setRunning(boolean isRunning) {
        this.running = isRunning;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public boolean isRunning() {
        return this.running;
    }

    @Override
    public boolean handleMessage(Message message) {
        try {
            switch (message.what) {
                case 1:
                    CacheLog.d(decrypt_string.decrypt(new int[]{20807, 15, 6, 9, 3, 11, 2, 21, 24, 10, 2, 20, 20, 6, 0, 2, 24, 14, 9, 14, 19}), this.requestContext);
                    setRunning(true);
                    processQueue();
                    break;
                case 2:
                case 3:
                    CacheLog.d(decrypt_string.decrypt(new int[]{54849, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 50, 36, 51, 55, 36, 51, 97, 35, 52, 50, 56, 97, 41, 32, 47, 37, 45, 36, 12, 36, 50, 50, 32, 38, 36, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 97}), this.requestContext);
                    startSession();
                    break;
                case 11:
                    CacheLog.d(decrypt_string.decrypt(new int[]{33532, 163, 147, 140, 136}), decrypt_string.decrypt(new int[]{2742, 210, 217, 150, 195, 198, 218, 217, 215, 210}), this.requestContext);
                    // The copy is taken before clearing so sendBatch works on a fixed list while
                    // pendingRequests can refill.
                    ArrayList<CacheItem> list = new ArrayList<>(this.pendingRequests);
                    this.pendingRequests.clear();
                    sendBatch(list, false, decrypt_string.decrypt(new int[]{35787, 191, 162, 166, 174, 164, 190, 191, 148, 175, 162, 184, 187, 170, 191, 168, 163}));
            }
        } catch (Throwable e) {
            CacheLog.e(decrypt_string.decrypt(new int[]{61361, 212, 195, 195, 222, 195, 139}) + e.getMessage(), this.requestContext);
        }

        return true;
    }

    /**
     * Checks the thread and then marks stateCode 1; it does not restart the poll loop by itself.
     */
    private void startSession() {
        CacheLog.d(decrypt_string.decrypt(new int[]{41799, 52, 34, 41, 35, 20, 34, 53, 49, 34, 53, 5, 50, 52, 62, 8, 53, 21, 40, 50, 51, 46, 41, 34, 2, 53, 53, 40, 53, 21, 34, 51, 53, 62, 10, 34, 52, 52, 38, 32, 34}), this.requestContext);
        ensureAlive();
        setState(1, decrypt_string.decrypt(new int[]{17100, 174, 185, 191, 181, 147, 169, 190, 190, 163, 190}));
    }

    private void ensureAlive() {
        // A dead thread is reported to the session by context name; a live but idle one only gets
        // stateCode 6.
        if (!isAlive()) {
            CacheLog.d(decrypt_string.decrypt(new int[]{37225, 29, 1, 73, 13, 12, 8, 13}), this.requestContext);
            requestSession.notifyDead(this.requestContext.getName());
        } else if (!isRunning()) {
            CacheLog.d(decrypt_string.decrypt(new int[]{26362, 151, 149, 148, 147, 142, 149, 136, 218, 218, 151, 182, 149, 157, 174, 146, 136, 159, 155, 158, 218}), this.requestContext);
            setState(6, decrypt_string.decrypt(new int[]{27616, 145, 149, 137, 148}));
        }
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Binding the handler to this thread's looper makes handleMessage run on this thread.
        this.handler = new Handler(getLooper(), this);
        requestSession.setHandler(this.handler);
        // Posting 1 right away starts the poll loop as soon as looping begins.
        this.handler.sendEmptyMessage(1);
        CacheLog.d(decrypt_string.decrypt(new int[]{57150, 81, 80, 114, 81, 81, 78, 91, 76, 110, 76, 91, 78, 95, 76, 91, 90}), this.requestContext);
    }

    /**
     * Returns false when the context is missing or LogSettings is null or reports no network;
     * otherwise the EventStore decides whether the result counts.
     */
    public boolean dispatchRequest(int event, boolean flag, String data, CacheItem request) {
        if (this.requestContext == null) {
            return false;
        } else {
            LogSettings config = this.requestContext.getLogSettings();
            if (config != null && config.isNetworkAvailable(this.requestContext.getContext())) {
                return this.eventStore.recordResult(event, flag, data, request);
            } else {
                CacheLog.e(decrypt_string.decrypt(new int[]{38875, 154, 191, 143, 179, 169, 190, 186, 191, 251, 149, 158, 143, 251, 146, 136, 251, 149, 148, 143, 251, 154, 141, 154, 146, 151, 154, 153, 151, 158, 250, 250, 250}), this.requestContext);
                return false;
            }
        }
    }

    /**
     * A null request is ignored; burst requests are sent at once on the caller's thread as a
     * one-item list with flush true, so no reply wait happens, while others are queued and the
     * loop is woken.
     */
    public void offerRequest(CacheItem request, boolean isBurst) {
        if (request != null) {
            CacheLog.d(decrypt_string.decrypt(new int[]{52094, 17, 10, 22, 27, 12, 94, 10, 22, 12, 27, 31, 26, 94, 23, 25, 16, 17, 12, 27, 94, 12, 27, 13, 11, 18, 10, 94, 68, 94}) + isBurst + decrypt_string.decrypt(new int[]{19181, 205, 132, 158, 191, 152, 131, 215}) + this.running + decrypt_string.decrypt(new int[]{18310, 166, 231, 226, 210, 255, 246, 227, 188, 166}) + (int) request.getType(), this.requestContext);
            if (isBurst) {
                if (this.handler != null) {
                    ArrayList<CacheItem> singleItem = new ArrayList<>(1);
                    singleItem.add(request);
                    sendBatch(singleItem, true, decrypt_string.decrypt(new int[]{59635, 154, 148, 157, 156, 129, 150, 172, 129, 150, 128, 134, 159, 135, 172, 151, 154, 128, 131, 146, 135, 144, 155}));
                } else {
                    CacheLog.e(decrypt_string.decrypt(new int[]{61792, 15, 20, 8, 5, 18, 64, 20, 8, 18, 5, 1, 4, 64, 8, 1, 14, 4, 12, 5, 18, 64, 9, 19, 64, 14, 21, 12, 12, 69228, 9, 7, 14, 15, 18, 5, 64, 9, 19, 64, 20, 18, 21, 5}), this.requestContext);
                }
            } else {
                // Non-burst items rely on the poll loop; sendMessageOnce restarts it only if it is
                // not already running.
                this.requestQueue.add(request);
                sendMessageOnce(decrypt_string.decrypt(new int[]{41987, 103, 106, 112, 115, 98, 119, 96, 107, 92, 109, 102, 116, 92, 102, 117, 102, 109, 119}));
            }

        }
    }

    /**
     * Turns an error code into a SingleRequest so the poll loop treats it like any other state
     * change; exceptions are logged and swallowed.
     */
    public void reportError(int errorCode, String errorMessage) {
        try {
            boolean shouldReject = dispatchRequest(errorCode, this.requestSession.paused, errorMessage + decrypt_string.decrypt(new int[]{51576, 88, 27, 16, 29, 27, 19}), null);
            CacheLog.w(decrypt_string.decrypt(new int[]{9421, 163, 162, 185, 164, 171, 180, 237, 191, 184, 163, 130, 163, 174, 168, 237, 174, 165, 168, 174, 166, 247, 237}) + shouldReject + decrypt_string.decrypt(new int[]{3151, 111}) + ReportUtils.getTypeLabel(errorCode) + decrypt_string.decrypt(new int[]{51507, 19, 85, 65, 92, 94}) + errorMessage, this.requestContext);
            // Code 6 is always queued; other codes are queued only when dispatchRequest accepted
            // them.
            if (errorCode == 6 || shouldReject) {
                SingleRequest errorReport = new SingleRequest();
                errorReport.setCode(errorCode);
                errorReport.setMessage(errorMessage);
                this.requestQueue.add(errorReport);
                sendMessageOnce(decrypt_string.decrypt(new int[]{53908, 250, 251, 224, 253, 242, 237, 203, 248, 241, 245, 231, 224, 203, 251, 250, 247, 241}));
            }
        } catch (Throwable e) {
            CacheLog.e(e.getMessage(), this.requestContext);
        }

    }

    /**
     * queueSize is the number of items left after this one was polled. With an empty queue every
     * code is taken and all but 6 are processed; with a backlog only codes 1 and 2 are processed
     * and any other code is dropped without changing state.
     */
    private void handleResponse(CacheItem request, int queueSize) {
        this.retryCount.set(0);
        SingleRequest singleRequest = (SingleRequest) request;
        int nextState = singleRequest.getCode();
        if (queueSize == 0) {
            // stateCode becomes 1 while state takes the request's own code, so the two values can
            // differ.
            setState(1, singleRequest.getMessage());
            this.state = nextState;
            if (this.state != 6) {
                CacheStats.record(CacheSource.StatType.sentStat(), 1, this.requestContext);
                processRequest(request);
            }
        } else if (nextState == 1) {
            this.state = 1;
            setState(2, singleRequest.getMessage());
            processRequest(request);
        } else if (nextState == 2) {
            CacheLog.d(decrypt_string.decrypt(new int[]{31488, 98, 101, 102, 111, 114, 101, 32, 115, 105, 122, 101, 58}) + queueSize, this.requestContext);
            // For example, with 150 items queued trimQueue removes 100 and 50 remain; below 100
            // nothing is removed.
            trimQueue();
            CacheLog.d(decrypt_string.decrypt(new int[]{34993, 208, 215, 197, 212, 195, 145, 194, 216, 203, 212, 145, 139}) + queueSize, this.requestContext);
            this.state = 2;
            setState(3, singleRequest.getMessage());
            processRequest(request);
        }

    }

    /**
     * Polls until running is cleared; each empty poll after 60 seconds raises retryCount. Retries
     * 1 to 3 process a null item with state 1; from 4 on, the loop shuts down only when isIdle
     * holds and otherwise keeps polling. Example: four empty polls in a row with no pending sends
     * and the session neither paused nor cancelled end the loop.
     */
    private void processQueue() {
        while (isRunning()) {
            try {
                CacheItem request = this.requestQueue.poll(60000L, TimeUnit.MILLISECONDS);
                int queueSize = this.requestQueue.size();
                CacheLog.d(decrypt_string.decrypt(new int[]{31425, 177, 174, 173, 173, 225, 178, 168, 187, 164, 251}) + queueSize, this.requestContext);
                // SingleRequest items are state messages; any other item is treated as a failed
                // request and recorded before processing.
                if (request instanceof SingleRequest) {
                    handleResponse(request, queueSize);
                } else if (request != null) {
                    handleFailure(request);
                    processRequest(request);
                } else {
                    int retries = this.retryCount.incrementAndGet();
                    if (isIdle(retries)) {
                        shutdown();
                        return;
                    }

                    if (retries < 4) {
                        CacheLog.w(decrypt_string.decrypt(new int[]{36415, 89, 83, 74, 76, 87, 31, 80, 81, 92, 90, 31, 93, 90, 88, 86, 81, 4, 31, 75, 86, 82, 90, 80, 74, 75, 124, 80, 74, 81, 75, 5}) + retries, this.requestContext);
                        this.state = 1;
                        setState(4, decrypt_string.decrypt(new int[]{42973, 191, 188, 169, 190, 181, 130, 178, 179, 190, 184}));
                        processRequest(null);
                    }
                }
            } catch (Throwable e) {
                // Errors are logged and counted, and the loop goes on with the next poll.
                e.printStackTrace();
                CacheLog.e(decrypt_string.decrypt(new int[]{49136, 130, 133, 158, 208, 149, 136, 147, 149, 128, 132, 153, 159, 158, 202}) + e.getMessage(), this.requestContext);
                CacheStats.record(CacheSource.StatType.failStat(), 1, this.requestContext);
            }
        }

    }

    /**
     * All four must hold: at least four empty polls, nothing pending in the sender, and a session
     * neither paused nor cancelled.
     */
    private boolean isIdle(int retries) {
        return retries >= 4 && this.retryThrottler.pendingCount.get() == 0 && !this.requestSession.paused && !this.requestSession.cancelled;
    }

    /**
     * Clearing running ends processQueue, which returns right after this call.
     */
    private void shutdown() {
        CacheStats.record(CacheSource.StatType.dispatchStat(), 1, this.requestContext);
        setRunning(false);
        this.requestSession.release();
        CacheLog.w(decrypt_string.decrypt(new int[]{47980, 9, 20, 5, 24, 76, 0, 3, 11, 76, 24, 4, 30, 9, 13, 8}), this.requestContext);
    }

    /**
     * Runs only with 100 or more queued, then takes exactly 100 items without waiting; state
     * messages among them are discarded and other items are recorded as failures.
     */
    private void trimQueue() {
        if (this.requestQueue.size() >= 100) {
            for (int i = 0; i < 100; i++) {
                CacheItem request = this.requestQueue.poll();
                if (request instanceof SingleRequest) {
                    CacheLog.d(decrypt_string.decrypt(new int[]{30256, 89, 87, 94, 95, 66, 85, 16, 68, 93}), this.requestContext);
                } else if (request != null) {
                    handleFailure(request);
                } else {
                    CacheLog.e(decrypt_string.decrypt(new int[]{11724, 169, 186, 169, 162, 184, 236, 241, 241, 236, 162, 185, 160, 160}), this.requestContext);
                }
            }

        }
    }

    /**
     * Paused is checked before cancelled, so a session with both flags set yields state 5; the
     * chosen state is the code under which the EventStore records the item.
     */
    private void handleFailure(CacheItem request) {
        this.retryCount.set(0);
        if (this.requestSession.paused) {
            setState(5, decrypt_string.decrypt(new int[]{51509, 91, 80, 66, 106, 87, 64, 70, 76}));
            this.state = 5;
        } else if (this.requestSession.cancelled) {
            setState(6, decrypt_string.decrypt(new int[]{37359, 129, 138, 152, 176, 138, 157, 157, 128, 157}));
            this.state = 7;
        } else {
            setState(7, decrypt_string.decrypt(new int[]{8042, 4, 15, 29, 53, 15, 28, 15, 4, 30}));
            this.state = 4;
        }

        CacheStats.record(CacheSource.StatType.sendStat(), 1, this.requestContext);
        this.eventStore.dispatchEvent(request, this.state);
        ReportUtils.logFeedbackDetail(this.state, request, this.requestContext);
        ReportUtils.updateSessionInfo(request, this.requestContext);
    }


    private void setState(int stateCode, String stateMessage) {
        this.stateCode = stateCode;
        this.stateMessage = stateMessage;
    }

    /**
     * True only while the session is paused and state is one of 2, 4, 5, 6 or 7.
     */
    private boolean isFailureState() {
        return this.requestSession.paused && (this.state == 4 || this.state == 7 || this.state == 6 || this.state == 5 || this.state == 2);
    }

    /**
     * Returning true tells processRequest to stop. Primary-type contexts in debug mode always
     * stop; a paused failure state stops unless the queue is empty and no message 2 is queued, in
     * which case the sender is reset and processing continues.
     */
    private boolean tryDispatch(CacheItem data) {
        if (ReportUtils.isPrimaryType(this.requestContext) && this.requestContext != null && this.requestContext.isDebug()) {
            CacheLog.w(decrypt_string.decrypt(new int[]{10900, 228, 230, 241, 228, 245, 230, 241, 240, 180, 225, 228, 248, 251, 245, 240, 180, 247, 245, 250, 247, 241, 248, 180, 249, 241, 241, 224, 180, 240, 241, 248, 245, 237, 180, 246, 241, 242, 251, 230, 241, 180, 253, 250, 253, 224, 180, 231, 241, 224, 72342}) + ReportUtils.getDisplayKey(data, this.requestContext), this.requestContext);
            return true;
        } else if (this.isFailureState()) {
            CacheLog.w(decrypt_string.decrypt(new int[]{52208, 128, 130, 149, 128, 145, 130, 149, 148, 208, 133, 128, 156, 159, 145, 148, 208, 147, 145, 158, 147, 149, 156, 208, 157, 149, 149, 132, 208, 146, 133, 131, 137, 202}) + ReportUtils.getTypeLabel(this.state), this.requestContext);
            CacheStats.record(CacheSource.StatType.timeoutStat(), 1, this.requestContext);
            if (this.requestQueue.size() == 0) {
                if (!this.handler.hasMessages(2) && this.retryThrottler != null) {
                    this.retryThrottler.reset();
                    return false;
                }
                // With an empty queue and a message 2 already queued, the loop is stopped so the
                // looper can handle that message.
                this.setRunning(false);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * item may be null after an empty poll. If dispatchRequest records the result, the EventStore
     * returns the batch for the current state; states 1 and 2 are checked against the last batch
     * of the same type. Non-empty batches go to handleBatch; otherwise the loop is woken or a
     * delayed flush is armed.
     */
    private void processRequest(CacheItem item) {
        if (this.tryDispatch(item)) {
            return;
        }

        boolean eventProcessed = this.dispatchRequest(this.state, this.requestSession.paused, decrypt_string.decrypt(new int[]{16201, 39, 44, 44, 45, 28, 57, 37, 38, 40, 45, 105, 42, 33, 44, 42, 34}), item);
        StringBuilder logMessage = new StringBuilder(decrypt_string.decrypt(new int[]{59344, 160, 162, 181, 160, 177, 162, 181, 133, 160, 188, 191, 177, 180, 240, 179, 184, 181, 179, 187, 240, 181, 190, 180, 240, 180, 181, 178, 165, 183, 157, 181, 163, 163, 177, 183, 181, 234}));
        logMessage.append(this.stateCode).append(decrypt_string.decrypt(new int[]{51515, 27, 84, 73, 82, 92, 82, 85, 1})).append(this.stateMessage);
        String tag = decrypt_string.decrypt(new int[]{16831, 224, 208, 207, 203});
        CacheLog.d(tag, logMessage.toString(), this.requestContext);
        String action = decrypt_string.decrypt(new int[]{34682, 10, 8, 31, 10, 27, 8, 31, 37, 15, 10, 22, 21, 27, 30});
        if (eventProcessed) {
            List<CacheItem> events = this.eventStore.findEvents(this.state, item, this.stateCode + decrypt_string.decrypt(new int[]{36242, 205}) + this.stateMessage);
            if (this.state == 2 || this.state == 1) {
                String type = ReportUtils.getTypeName(events);
                // The same batch as last time for this type: drop it instead of sending again
                if (ReportUtils.sameEvents(events, this.groupedRequests.get(type), this.requestContext)) {
                    this.groupedRequests.clear();
                    // The removal result for the repeated batch is kept in lastResult and passed
                    // to later sends.
                    this.lastResult = this.eventStore.removeRequests(-3, events);
                    CacheLog.e(decrypt_string.decrypt(new int[]{55476, 235, 208, 209, 216, 209, 192, 209}), decrypt_string.decrypt(new int[]{56938, 12, 6, 31, 25, 2, 53, 7, 15, 7, 5, 24, 19, 53, 14, 8, 74, 5, 24, 74, 8, 11, 30, 9, 2, 53, 5, 4, 9, 15, 74, 7, 15, 15, 30, 74, 24, 15, 26, 15, 11, 30, 70, 74, 25, 5, 74, 12, 5, 24, 9, 15, 74, 14, 15, 6, 15, 30, 15}), this.requestContext);
                    // With nothing pending the loop is woken; otherwise scheduleNext arms the
                    // delayed flush of pendingRequests.
                    if (this.pendingRequests.size() == 0) {
                        sendMessageOnce(action);
                    } else {
                        scheduleNext();
                    }
                    return;
                }
                // An empty type name is never stored, so such batches are never seen as repeats.
                if (!TextUtils.isEmpty(type)) {
                    this.groupedRequests.put(type, events);
                }
            } else {
                // Any other state clears the history, so the next batch for state 1 or 2 cannot
                // count as a repeat.
                this.groupedRequests.clear();
            }

            if (events != null && events.size() != 0) {
                CacheLog.w(tag, decrypt_string.decrypt(new int[]{15936, 48, 50, 37, 48, 33, 50, 37, 96, 53, 48, 44, 47, 33, 36, 96, 50, 37, 51, 53, 44, 52, 96, 109, 126, 96, 46, 37, 37, 36, 96, 52, 50, 53, 37, 108, 96, 51, 41, 58, 37, 125}) + events.size(), this.requestContext);
                handleBatch(events, this.state);
            } else {
                CacheLog.w(tag, decrypt_string.decrypt(new int[]{41657, 201, 203, 220, 201, 216, 203, 220, 153, 204, 201, 213, 214, 216, 221, 153, 203, 220, 202, 204, 213, 205, 153, 148, 135, 153, 215, 220, 220, 221, 153, 205, 203, 204, 220, 149, 153, 215, 214, 153, 220, 207, 220, 215, 205, 153, 215, 220, 220, 221, 153, 204, 201, 213, 214, 216, 221}), this.requestContext);
                if (this.pendingRequests.size() == 0) {
                    sendMessageOnce(action);
                } else {
                    scheduleNext();
                }

                // Resetting the flag here affects only the final log line.
                eventProcessed = false;
            }
        } else {
            CacheLog.w(tag, decrypt_string.decrypt(new int[]{20978, 130, 128, 151, 130, 147, 128, 151, 210, 135, 130, 158, 157, 147, 150, 210, 128, 151, 129, 135, 158, 134, 210, 223, 204, 210, 156, 151, 151, 150, 210, 148, 147, 158, 129, 151}), this.requestContext);
            this.groupedRequests.clear();
            if (this.pendingRequests.size() == 0) {
                sendMessageOnce(action);
            } else {
                scheduleNext();
            }
        }

        CacheLog.i(tag, decrypt_string.decrypt(new int[]{11650, 238, 237, 237, 242, 162, 162, 236, 231, 231, 230, 247, 242, 238, 237, 227, 230, 184}) + eventProcessed, this.requestContext);
    }

    private void dispatchBatch(List<CacheItem> events, String reason) {
        sendBatch(events, false, reason);
    }

    /**
     * Routes a non-empty batch by its size, the context type and the first event's type, category
     * and subtype. processRequest passes the current state as the second argument, so the check
     * against 4 compares the state. Example: a single event with type 0, category 2 and subtype 1
     * goes to enqueueBatch; with subtype 3 it is sent at once.
     */
    private void handleBatch(List<CacheItem> events, int queueSize) {
        ReportUtils.recordCostStats(events, this.requestQueue.size(), this.requestContext);
        CacheItem event = events.get(0);
        // A null first element is logged and nothing is sent.
        if (event == null) {
            CacheLog.e(decrypt_string.decrypt(new int[]{43982, 145, 171, 188, 188, 161, 188}), decrypt_string.decrypt(new int[]{50062, 239, 234, 194, 225, 233, 203, 248, 235, 224, 250, 174, 231, 253, 174, 224, 251, 226, 226}), this.requestContext);
        } else {
            int eventCount = events.size();
            String tag = decrypt_string.decrypt(new int[]{20425, 153, 136, 141, 133, 157});
            if (eventCount > 1 || ReportUtils.isSecondaryType(this.requestContext) || ReportUtils.isQuaternaryType(this.requestContext)) {
                CacheLog.i(tag, decrypt_string.decrypt(new int[]{52271, 109, 78, 91, 76, 71, 15, 93, 74, 95, 64, 93, 91, 78631, 15, 67, 64, 76, 78, 67, 15, 64, 93, 15, 92, 91, 78, 91, 92, 15, 78630}), this.requestContext);
                // Even for multi-event batches, this case with subtype other than 3 is buffered
                // instead of sent.
                if (event.getType() == 0 && event.getCategory() == 2 && queueSize == 4) {
                    if (event.getSubType() == 3) {
                        this.dispatchBatch(events, decrypt_string.decrypt(new int[]{62817, 23, 4, 19, 18, 8, 14, 15, 62, 23, 82, 62, 3, 0, 21, 2, 9}));
                    } else {
                        this.enqueueBatch(events, decrypt_string.decrypt(new int[]{40594, 240, 243, 230, 241, 250, 221, 226, 230, 251, 255, 251, 232, 247}));
                    }
                } else {
                    this.dispatchBatch(events, decrypt_string.decrypt(new int[]{4740, 230, 229, 240, 231, 236, 214, 225, 229, 224}));
                }
            } else if (event.getCategory() == 1) {
                this.dispatchBatch(events, decrypt_string.decrypt(new int[]{57168, 56, 57, 55, 56, 0, 34, 57, 63, 34, 57, 36, 41}));
                CacheLog.i(tag, decrypt_string.decrypt(new int[]{18487, 100, 94, 89, 80, 91, 82, 23, 95, 94, 80, 95, 23, 71, 69, 94, 88, 69, 94, 67, 78, 23, 112447, 23, 86, 71, 71, 91, 88, 80, 23, 112446}), this.requestContext);
            } else if (event.getType() == 0 && event.getCategory() == 2) {
                if (event.getSubType() == 3) {
                    this.dispatchBatch(events, decrypt_string.decrypt(new int[]{49362, 164, 183, 160, 161, 187, 189, 188, 141, 164, 225, 141, 161, 187, 188, 181, 190, 183, 141, 182, 187, 160, 183, 177, 166, 190, 171}));
                } else {
                    this.enqueueBatch(events, decrypt_string.decrypt(new int[]{24979, 224, 250, 253, 244, 255, 246, 220, 227, 231, 250, 254, 250, 233, 246}));
                }
            } else if (event.getType() == 1) {
                CacheLog.i(tag, decrypt_string.decrypt(new int[]{19808, 51, 20, 1, 20, 19, 64, 2, 1, 20, 3, 8, 64, 18, 5, 16, 15, 18, 20, 64, 111208, 64, 19, 20, 1, 20, 19, 64, 111209}), this.requestContext);
                this.dispatchBatch(events, decrypt_string.decrypt(new int[]{32642, 241, 246, 227, 246, 241, 221, 230, 235, 240, 231, 225, 246, 238, 251}));
            } else if (event.getType() == 3) {
                this.dispatchBatch(events, decrypt_string.decrypt(new int[]{7199, 126, 123, 75, 102, 111, 122, 64, 105, 44, 64, 123, 118, 109, 122, 124, 107, 115, 102}));
            } else if (event.getType() == 2) {
                CacheLog.i(tag, decrypt_string.decrypt(new int[]{37681, 98, 88, 95, 86, 93, 84, 17, 89, 88, 86, 89, 17, 65, 67, 88, 94, 67, 88, 69, 72, 17, 93241, 17, 66, 69, 80, 69, 66, 17, 93240}), this.requestContext);
                this.dispatchBatch(events, decrypt_string.decrypt(new int[]{48297, 198, 221, 193, 204, 219, 246, 205, 192, 219, 204, 202, 221, 197, 208}));
            } else {
                // Single events of any other type are only logged and never sent.
                CacheLog.d(decrypt_string.decrypt(new int[]{28507, 4, 52, 43, 47}), decrypt_string.decrypt(new int[]{5369, 152, 157, 181, 150, 158, 188, 143, 156, 151, 141, 217, 152, 157, 173, 128, 137, 156, 217, 156, 139, 139, 150, 139}), this.requestContext);
            }

        }
    }

    /**
     * Appends the events, refreshes the static limit from the policy, and flushes everything once
     * the limit is reached. Example: limit 10 with 9 pending plus 2 new gives 11, so all 11 are
     * sent together; with 8 pending plus 1 the flush is only scheduled.
     */
    private void enqueueBatch(List<CacheItem> events, String reason) {
        this.pendingRequests.addAll(events);
        String logMessage = decrypt_string.decrypt(new int[]{57887, 106, 111, 115, 112, 126, 123, 93, 126, 107, 124, 119, 80, 111, 107, 118, 114, 118, 101, 122, 37}) + reason + decrypt_string.decrypt(new int[]{29359, 143, 220, 198, 213, 202, 149}) + this.pendingRequests.size();
        CacheLog.d(decrypt_string.decrypt(new int[]{36652, 115, 67, 92, 88}), logMessage, this.requestContext);
        LogSettings config = this.requestContext.getLogSettings();
        if (config != null && config.getPolicy() != null) {
            batchSizeLimit = config.getPolicy().getBatchSize();
        }

        if (this.pendingRequests.size() >= batchSizeLimit) {
            // Cancelling a queued message 11 keeps the same items from being flushed a second
            // time.
            if (this.handler.hasMessages(11))
                this.handler.removeMessages(11);
            ArrayList<CacheItem> pending = new ArrayList<CacheItem>(this.pendingRequests);
            this.pendingRequests.clear();
            this.sendBatch(pending, false, decrypt_string.decrypt(new int[]{34423, 26, 22, 15, 40, 4, 30, 13, 18, 40, 19, 30, 4, 7, 22, 3, 20, 31}));
        } else {
            this.scheduleNext();
        }

    }

    /**
     * Acts only when the queue is empty: it stops the poll loop so the looper is free, removes
     * queued messages 11 and 1, and posts 11 after the policy's idle delay, or 200 ms without a
     * policy. With items still queued it only logs, and the running loop handles them.
     */
    private void scheduleNext() {
        LogSettings config = this.requestContext.getLogSettings();
        int queueSize = this.requestQueue.size();
        String tag = decrypt_string.decrypt(new int[]{43988, 139, 176, 177, 184, 181, 173});
        if (queueSize == 0) {
            this.setRunning(false);
            if (this.handler.hasMessages(11)) {
                this.handler.removeMessages(11);
            }

            if (this.handler.hasMessages(1)) {
                this.handler.removeMessages(1);
            }

            long delay;
            if (config != null && config.getPolicy() != null) {
                delay = config.getPolicy().getIdleDelay();
            } else {
                delay = (long) defaultIdleDelay;
            }

            this.handler.sendEmptyMessageDelayed(11, delay);
            CacheLog.d(tag, decrypt_string.decrypt(new int[]{9310, 54, 63, 48, 58, 50, 59, 44, 126, 45, 59, 48, 58, 126, 58, 59, 50, 63, 39, 100}) + delay + decrypt_string.decrypt(new int[]{46478, 174, 253, 231, 244, 235, 180}) + this.pendingRequests.size(), this.requestContext);
        } else {
            CacheLog.d(tag, decrypt_string.decrypt(new int[]{24564, 151, 155, 154, 128, 157, 154, 129, 145, 212, 135, 149, 130, 145, 212, 145, 130, 145, 154, 128, 212, 129, 154, 128, 157, 152, 212, 135, 157, 142, 145, 212, 202, 201, 212, 197, 196, 212, 106734}) + this.running + decrypt_string.decrypt(new int[]{30581, 85}) + this.pendingRequests.size(), this.requestContext);
        }

    }

    /**
     * Passes the current state, lock and lastResult to the sender; burst sends (flush true) return
     * right away, while others go on to waitForResponse.
     */
    private void sendBatch(List<CacheItem> requests, boolean flush, String reason) {
        this.retryThrottler.send(requests, flush, reason, this.state, this.waitLock, this.lastResult);
        if (!flush) {
            this.waitForResponse();
        }

    }

    /** Posts a state message (2: start a session again) to the dispatch thread. */
    public void postMessage(int what, String reason) {
        Handler h = this.handler;
        // Skips the post when the same message is already queued, so repeated calls collapse into
        // one.
        if (h != null && !h.hasMessages(what)) {
            CacheLog.d(reason, this.requestContext);
            h.sendEmptyMessage(what);
        }
    }

    /**
     * Posts message 1 only when the loop is stopped, the handler exists and no message 1 is
     * queued; while the loop runs it only logs, since the loop will pick up queued items.
     */
    private void sendMessageOnce(String reason) {
        if (!this.isRunning()) {
            if (this.handler == null) {
                return;
            }

            if (!this.handler.hasMessages(1)) {
                CacheLog.d(decrypt_string.decrypt(new int[]{61977, 106, 124, 119, 125, 57, 116, 124, 106, 106, 120, 126, 124, 57, 109, 118, 57, 124, 111, 124, 119, 109, 57, 117, 118, 118, 105, 57, 112, 119, 112, 109, 35}) + reason, this.requestContext);
                this.handler.sendEmptyMessage(1);
            } else {
                CacheLog.d(decrypt_string.decrypt(new int[]{64985, 174, 184, 176, 173, 249, 177, 184, 183, 189, 181, 188, 171, 249, 180, 188, 170, 170, 184, 190, 188, 249, 176, 183, 176, 173, 227}) + reason, this.requestContext);
            }
        } else {
            CacheLog.d(decrypt_string.decrypt(new int[]{19519, 90, 73, 90, 81, 75, 31, 83, 80, 80, 79, 31, 94, 83, 77, 90, 94, 91, 70, 5}) + reason, this.requestContext);
        }

    }

    /**
     * First schedules a flush or wakes the loop, then only for state 2 waits up to 5 seconds on
     * waitLock. A full wait just returns; a wake-up while paused or cancelled returns; any other
     * wake-up is counted and reported as error 2, which queues a SingleRequest with code 2.
     */
    private void waitForResponse() {
        this.flushPending(decrypt_string.decrypt(new int[]{32574, 95, 88, 74, 91, 76, 97, 75, 78, 82, 81, 95, 90}));
        CacheLog.d(decrypt_string.decrypt(new int[]{19120, 209, 214, 196, 213, 194, 229, 192, 220, 223, 209, 212, 144, 221, 213, 195, 195, 209, 215, 213, 138}) + ReportUtils.getTypeLabel(this.state), this.requestContext);
        if (this.state == 2) {
            synchronized (this.waitLock) {
                try {
                    long waitStart = System.nanoTime();
                    this.waitLock.wait(5000L);
                    long waitDuration = System.nanoTime() - waitStart;
                    CacheLog.d(decrypt_string.decrypt(new int[]{24851, 114, 117, 103, 118, 97, 70, 99, 127, 124, 114, 119, 51, 119, 118, 127, 103, 114, 41}) + waitDuration + decrypt_string.decrypt(new int[]{60640, 192, 147, 148, 129, 146, 148, 218}) + waitStart + decrypt_string.decrypt(new int[]{171, 139, 200, 196, 197, 207, 194, 223, 194, 196, 197, 145}) + (this.requestSession.paused || this.requestSession.cancelled), this.requestContext);
                    // The full wait (less 50 ms) elapsed without a notify
                    if (waitDuration >= 5000000000L || 5000000000L - waitDuration < 50000000L) {
                        CacheLog.e(decrypt_string.decrypt(new int[]{46259, 210, 213, 199, 214, 193, 230, 195, 223, 220, 210, 215, 147, 196, 210, 218, 199, 147, 199, 218, 222, 214, 220, 198, 199}), this.requestContext);
                        return;
                    }

                    if (this.requestSession.paused || this.requestSession.cancelled) {
                        CacheLog.e(decrypt_string.decrypt(new int[]{20609, 224, 231, 245, 228, 243, 212, 241, 237, 238, 224, 229, 161, 246, 224, 232, 245, 161, 242, 228, 243, 247, 228, 243, 195, 244, 242, 248}), this.requestContext);
                        return;
                    }

                    CacheLog.w(decrypt_string.decrypt(new int[]{11220, 181, 178, 160, 177, 166, 129, 164, 184, 187, 181, 176, 244, 185, 177, 177, 160, 244, 186, 187, 160, 189, 178, 173, 134, 161, 186, 155, 186, 183, 177, 244, 178, 184, 161, 167, 188, 244, 185, 177, 185, 187, 166, 173, 244, 176, 182, 244, 181, 179, 181, 189, 186}), this.requestContext);
                    CacheStats.record(CacheSource.StatType.finishStat(), 1, this.requestContext);
                    this.reportError(2, decrypt_string.decrypt(new int[]{40318, 29, 17, 16, 10, 23, 16, 11, 27}));
                } catch (InterruptedException e) {
                    CacheLog.e(decrypt_string.decrypt(new int[]{54032, 103, 113, 121, 100, 48, 117, 104, 115, 117, 96, 100, 121, 127, 126, 42}) + e.getMessage(), this.requestContext);
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Pending items get a delayed flush through scheduleNext; with none pending the poll loop is
     * woken instead.
     */
    private void flushPending(String reason) {
        if (this.pendingRequests.size() != 0) {
            this.scheduleNext();
        } else {
            this.sendMessageOnce(reason);
        }

    }
}
