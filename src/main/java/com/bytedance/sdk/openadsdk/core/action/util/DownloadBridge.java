/*
 * Wraps one ad's download model, controller and tracker, built in the constructor, and forwards
 * them to a shared Bridge while keeping local state in a long-lived params map. restart, resume,
 * attachActivity, release and setDownloadEventListener all end in syncBridgeState, which refreshes
 * params, raises the active flag and sends call code 5. destroy cancels the tracker, sends call
 * code 4 only while active, and then unregisters remote callbacks either at once or when a tracked
 * hosting activity is destroyed. start builds a fresh request map from fields, params and the
 * ParamsRegistry entry and hands it to PreloadCache.sendRequest. In multi-process mode, listener
 * stubs are registered with a remote service under requestTag and kept in pendingEvents until they
 * are unregistered.
 */
package com.bytedance.sdk.openadsdk.core.action.util;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.cache.store.ParamsRegistry;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.IRemoteAdService;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.oe.bridge.link.AdDownloadBuilders;
import com.bytedance.sdk.openadsdk.core.oe.prompt.InteractionReporter;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.interact.click.chain.ClickChainHandler;
import com.bytedance.sdk.openadsdk.core.download.listener.AdDownloadListener;
import com.bytedance.sdk.openadsdk.core.lb.preload.PreloadCache;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.RemoteServiceProvider;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.EventCallbackStub;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2.MediaCallbackManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.ReportInfo;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DownloadBridge extends AdActionBase {

    /**
     * True after every syncBridgeState and cleared by flushPending and release. flushPending sends
     * its call only while this is true, so a second destroy without a sync in between sends call
     * code 4 only once.
     */
    private final AtomicBoolean active = new AtomicBoolean(false);
    /**
     * Non-null while a destroy task is registered with the lifecycle tracker. This stops a second
     * task being added, and the task resets it after flushing.
     */
    private volatile Runnable closeTask;
    protected volatile boolean silent = false;
    protected Bridge bridge;
    protected WeakReference<Context> contextRef;
    protected AdInfo model;
    protected String slotId;
    private final String requestTag;

    /**
     * Reused for the object's whole life. fillState rewrites its keys on each sync, the setters
     * below add more, and start copies all of it into every request. getExtras returns this same
     * instance, so callers who change the result change this state.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Holds only stubs whose remote registration succeeded. Access is also wrapped in synchronized
     * blocks, so the unregister loop and the clear in flushCachedEvents act as one step.
     */
    private List<AdEvent> pendingEvents = new CopyOnWriteArrayList<>();

    /**
     * Created lazily by getDialogController. It is volatile so the double-checked creation
     * publishes a fully built object.
     */
    private volatile InteractionReporter renderer;
    private boolean started;
    /**
     * Ids passed to setEventLogHandler. destroy sends one call code 3 per id and empties the set.
     */
    private HashSet<Integer> pendingIds;

    private DownloadModel downloadModel;
    private AdDownloadController downloadController;
    AdDownloadListener downloadTracker;

    /**
     * If the ad has no ReportInfo, the constructor returns before building the tracker, model and
     * controller and without calling restart. Those fields stay null, so getState returns 1 and
     * isDirectDownload returns false.
     */
    public DownloadBridge(Context context, AdInfo model, String slot) {
        this.contextRef = new WeakReference<>(context);
        this.model = model;
        this.bridge = AdSdkManager.getInstance().getBridge();

        if (TextUtils.isEmpty(slot)) {
            slot = AdUtils2.getAdTypeName(this.model);
        }
        // The slot falls back in two steps: first the given value, then the ad type name, then a
        // fixed string when both are empty.
        this.slotId = TextUtils.isEmpty(slot) ? decrypt_string.decrypt(new int[]{22591, 90, 82, 93, 90, 91, 90, 91, 96, 94, 91}) : slot;
        // This key must match the one built in start for the ParamsRegistry lookup.
        // It is also the key for registering and unregistering remote callbacks, so changing
        // either place breaks the pairing.
        this.requestTag = this.model.hashCode() + this.model.getHtml();

        final ReportInfo info = this.model.getReportInfo();
        if (info == null) {
            return;
        }
        // The process-wide context is set only when none exists yet, so a context that is already
        // set is never replaced.
        if (AppContext.getContext() == null) {
            AppContext.setContext(context);
        }
        this.downloadTracker = new AdDownloadListener(this.requestTag, info.getReportLabel());
        this.downloadModel = AdDownloadBuilders.createDownloadModelFromInfo(this.slotId, this.model, null).build();
        this.downloadController = AdDownloadBuilders.createDownloadController(this.model).build();
        // Pushes the initial state to the bridge through syncBridgeState.
        restart();
    }

    /**
     * The reporter takes the context at the moment it is created, so a later attachActivity does
     * not change the context an existing reporter holds.
     */
    @Override
    public InteractionReporter getDialogController() {
        if (renderer == null) {
            synchronized (this) {
                if (renderer == null) {
                    renderer = new InteractionReporter(getContext(), model);
                }
            }
        }
        return renderer;
    }

    @Override
    public boolean isDirectDownload() {
        // True only when a controller exists and its download mode equals 2.
        return downloadController != null && downloadController.getDownloadMode() == 2;
    }

    @Override
    public void restart() {
        syncBridgeState();
    }

    @Override
    public void resume() {
        // Same as restart, except it first supplies the global context when that is still unset.
        if (AppContext.getContext() == null) {
            AppContext.setContext(getContext());
        }
        syncBridgeState();
    }

    /**
     * The order matters: flushPending calls tryBindActivity, which returns early once contextRef
     * is null, so contextRef must be cleared only after it. Clearing it first would leave the
     * remote callbacks registered.
     */
    @Override
    public void destroy() {
        if (downloadTracker != null) {
            downloadTracker.cancel();
        }
        flushPending();

        if (pendingIds != null && pendingIds.size() > 0) {
            // The ids are copied and the field is cleared at once, so ids added later are not sent
            // by this run, and the iterator belongs only to the runnable. For example, ids {4, 7}
            // produce two call code 3 requests on the main thread.
            final HashSet<Integer> localIds = new HashSet<>();
            localIds.addAll(pendingIds);
            pendingIds.clear();
            final Iterator<Integer> it = localIds.iterator();
            ThreadUtils2.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{39966, 108, 123, 115, 113, 104, 123, 65, 114, 113, 121, 65, 118, 127, 112, 114, 122, 123, 108})) {
                @Override
                public void run() {
                    while (it.hasNext()) {
                        final int localId = it.next();
                        // The bridge is read when the task runs on the main thread, not when
                        // destroy is called. Each id is removed from the local copy after its
                        // call.
                        if (bridge != null) {
                            bridge.call(3, com.bykv.u.u.u.u.f.u(1)
                                    .u(0, new ParamBuilder<>().put(decrypt_string.decrypt(new int[]{20309, 61, 60, 49}), localId))
                                    .f(), Void.class);
                        }
                        it.remove();
                    }
                }
            });
        }
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The activity replaces the held context, so getContext returns it and tryBindActivity can
        // defer the flush until that activity is destroyed. A null activity changes nothing.
        contextRef = new WeakReference<>(activity);
        syncBridgeState();
    }

    /**
     * Defers flushing the remote callbacks until the hosting activity goes away when it is tracked,
     * otherwise flushes them right away.
     */
    private void tryBindActivity() {
        // After destroy has cleared contextRef, nothing is flushed from here.
        if (contextRef == null) {
            return;
        }
        // getContext may fall back to the application context, which is not an Activity, so in
        // that case the flush runs at once.
        Context ctx = getContext();
        Activity ac = ctx instanceof Activity ? (Activity) ctx : null;
        // Only activities the SDK tracks get the deferred path. Any other context flushes at once.
        if (ac != null && AdSdkManager.getInstance().isTracked(ac)) {
            registerDismissListener(ac);
        } else {
            flushCachedEvents();
        }
    }

    /**
     * When there is no lifecycle tracker, this returns without registering a task and without
     * flushing.
     */
    private void registerDismissListener(Activity ac) {
        final ActivityLifecycleTracker tracker = AdSdkManager.getInstance().getLifecycleTracker();
        if (tracker == null) {
            return;
        }
        // While a task is pending, further calls add nothing. The task clears closeTask after
        // flushing, so a later cycle can register a new one.
        if (closeTask == null) {
            closeTask = new Runnable() {
                @Override
                public void run() {
                    flushCachedEvents();
                    closeTask = null;
                }
            };
            tracker.addDestroyTask(ac, closeTask);
        }
    }

    /**
     * Uses the same lock as syncBridgeState, so the active flag and the bridge calls cannot
     * interleave with a sync. tryBindActivity runs whether or not call code 4 was sent. The
     * download URL falls back to a fixed string when there is no model.
     */
    private void flushPending() {
        synchronized (this) {
            if (active != null && active.get()) {
                active.set(false);
                if (bridge != null) {
                    bridge.call(4, com.bykv.u.u.u.u.f.u(1)
                            .u(0, new ParamBuilder<>()
                                    .put(decrypt_string.decrypt(new int[]{13877, 93, 84, 70, 93, 118, 90, 81, 80}), hashCode())
                                    .put(decrypt_string.decrypt(new int[]{57157, 33, 42, 50, 43, 41, 42, 36, 33, 16, 55, 41}), downloadModel != null ? downloadModel.getDownloadUrl() : decrypt_string.decrypt(new int[]{50302})))
                            .f(), Void.class);
                }
            }
            tryBindActivity();
        }
    }

    /**
     * fillState runs first so params hold the current objects before the flag is raised.
     * hashCode() identifies this instance in both call code 4 and call code 5.
     */
    private void syncBridgeState() {
        synchronized (this) {
            fillState();
            active.set(true);
            if (bridge != null) {
                bridge.call(5, com.bykv.u.u.u.u.f.u()
                        .u(0, new ParamBuilder<>()
                                .put(decrypt_string.decrypt(new int[]{38145, 105, 96, 114, 105, 66, 110, 101, 100}), hashCode())
                                .put(decrypt_string.decrypt(new int[]{61596, 248, 243, 235, 242, 240, 243, 253, 248, 207, 232, 253, 232, 233, 239, 223, 244, 253, 242, 251, 249, 208, 245, 239, 232, 249, 242, 249, 238}), downloadTracker)
                                .put(decrypt_string.decrypt(new int[]{38073, 221, 214, 206, 215, 213, 214, 216, 221, 244, 214, 221, 220, 213}), downloadModel))
                        .f(), Void.class);
            }
        }
    }

    /**
     * Writes the current model, controller, tracker, slot, click handler and dialog reporter into
     * params. The report tag is written only when ReportInfo exists. Calling getDialogController
     * here may create the reporter; the lock on this is already held and is reentrant.
     */
    private void fillState() {
        params.put(decrypt_string.decrypt(new int[]{9671, 163, 168, 176, 169, 171, 168, 166, 163, 152, 170, 168, 163, 162, 171}), downloadModel);
        params.put(decrypt_string.decrypt(new int[]{22240, 132, 143, 151, 142, 140, 143, 129, 132, 191, 131, 143, 142, 148, 146, 143, 140, 140, 133, 146}), downloadController);
        ReportInfo info = model.getReportInfo();
        if (info != null) {
            params.put(decrypt_string.decrypt(new int[]{51706, 158, 149, 141, 148, 150, 149, 155, 158, 165, 143, 136, 150}), info.getReportTag());
        }
        params.put(decrypt_string.decrypt(new int[]{63139, 199, 204, 212, 205, 207, 204, 194, 199, 252, 208, 215, 194, 215, 214, 208, 252, 207, 202, 208, 215, 198, 205, 198, 209}), downloadTracker);
        params.put(decrypt_string.decrypt(new int[]{719, 170, 185, 170, 161, 187, 144, 187, 174, 168}), slotId);
        // A new handler is stored on every sync. It resolves the context at the moment it is
        // invoked, so a later attachActivity is respected.
        params.put(decrypt_string.decrypt(new int[]{54427, 255, 242, 250, 247, 244, 252, 196, 239, 244, 196, 247, 250, 245, 255, 242, 245, 252, 196, 235, 250, 252, 254, 196, 248, 244, 245, 237, 254, 233, 239}), new ClickChainHandler() {
            @Override
            public boolean handle(Map<String, Object> extra) {
                // Delegates to the inherited performDownload with the context resolved at click
                // time and the stored model and slot.
                return DownloadBridge.this.performDownload(getContext(), model, slotId);
            }
        });
        params.put(decrypt_string.decrypt(new int[]{44482, 166, 173, 181, 172, 174, 173, 163, 166, 157, 178, 173, 178, 183, 178, 157, 175, 163, 172, 163, 165, 167, 176}), getDialogController());
    }

    /**
     * Does nothing until PreloadCache reports ready. Entries are put in order, and a later put or
     * putAll replaces any earlier value with the same key. Values from params can therefore
     * override the fields put first, the puts after them override params, and the ParamsRegistry
     * entry overrides all of those. Only the final boolean flag is put after it.
     */
    @Override
    public void start(JSONObject extra) {
        if (!PreloadCache.isReady()) {
            return;
        }
        AdUtils2.registerBridgeMethods();
        final HashMap<String, Object> sendData = new HashMap<>();
        sendData.put(decrypt_string.decrypt(new int[]{6812, 241, 253, 232, 249, 238, 245, 253, 240, 195, 241, 249, 232, 253}), this.model);
        final Context context = getContext();
        sendData.put(decrypt_string.decrypt(new int[]{24755, 208, 220, 221, 199, 214, 203, 199}), context);
        sendData.put(decrypt_string.decrypt(new int[]{1604, 45, 55, 27, 41, 37, 54, 47, 33, 48, 27, 39, 43, 50, 33, 54, 48}), isDirectDownload());
        sendData.put(decrypt_string.decrypt(new int[]{16651, 111, 100, 124, 101, 103, 100, 106, 111, 84, 102, 100, 111, 110, 103}), downloadModel);
        sendData.put(decrypt_string.decrypt(new int[]{37922, 70, 77, 85, 76, 78, 77, 67, 70, 125, 65, 77, 76, 86, 80, 77, 78, 78, 71, 80}), downloadController);
        final ReportInfo info = model.getReportInfo();
        if (info != null) {
            sendData.put(decrypt_string.decrypt(new int[]{64594, 54, 61, 37, 60, 62, 61, 51, 54, 13, 39, 32, 62}), info.getReportTag());
        }
        sendData.putAll(params);
        sendData.put(decrypt_string.decrypt(new int[]{49963, 79, 68, 92, 69, 71, 68, 74, 79, 116, 88, 95, 74, 95, 94, 88, 116, 71, 66, 88, 95, 78, 69, 78, 89}), this.downloadTracker);
        sendData.put(decrypt_string.decrypt(new int[]{58061, 168, 187, 168, 163, 185, 146, 185, 172, 170}), this.slotId);
        sendData.put(decrypt_string.decrypt(new int[]{39583, 236, 240, 234, 237, 252, 250}), AdUtils2.getTagCode(this.slotId));
        sendData.put(decrypt_string.decrypt(new int[]{624, 20, 25, 17, 28, 31, 23, 47, 4, 31, 47, 28, 17, 30, 20, 25, 30, 23, 47, 0, 17, 23, 21, 47, 19, 31, 30, 6, 21, 2, 4}), new ClickChainHandler() {
            @Override
            public boolean handle(Map<String, Object> extra) {
                return DownloadBridge.this.performDownload(getContext(), model, slotId);
            }
        });
        sendData.put(decrypt_string.decrypt(new int[]{63262, 122, 113, 105, 112, 114, 113, 127, 122, 65, 110, 113, 110, 107, 110, 65, 115, 127, 112, 127, 121, 123, 108}), getDialogController());
        // This key is built the same way as requestTag.
        sendData.putAll(ParamsRegistry.getInstance().get(this.model.hashCode() + this.model.getHtml()));
        sendData.put(decrypt_string.decrypt(new int[]{21769, 106, 102, 103, 127, 108, 123, 125, 86, 111, 123, 102, 100, 86, 109, 102, 126, 103, 101, 102, 104, 109, 108, 123}), true);
        // An empty map is passed as the extra map.
        final Map<String, Object> extraMaps = new HashMap<>();
        PreloadCache.sendRequest(this.model, extraMaps, decrypt_string.decrypt(new int[]{18897, 178, 189, 184, 178, 186, 148, 167, 180, 191, 165}), sendData, slotId);
    }

    /**
     * The active flag is lowered and call code 8 is sent with the download URL, or a fixed
     * fallback, plus a true flag. syncBridgeState then raises the flag again and sends call code
     * 5, so a later destroy still sends call code 4.
     */
    @Override
    public void release() {
        if (active != null) {
            active.set(false);
        }
        if (bridge != null) {
            final ValueSet set = com.bykv.u.u.u.u.f.u()
                    .u(0, new ParamBuilder<>()
                            .put(decrypt_string.decrypt(new int[]{63617, 229, 238, 246, 239, 237, 238, 224, 229, 212, 243, 237}), downloadModel != null ? downloadModel.getDownloadUrl() : decrypt_string.decrypt(new int[]{55404}))
                            .put(decrypt_string.decrypt(new int[]{54915, 229, 236, 241, 224, 230}), true))
                    .f();
            bridge.call(8, set, Void.class);
        }
        syncBridgeState();
    }

    @Override
    public void setClickParams(AdInfo model, JSONObject extra) {
        // getContext already falls back to the global context, so this returns early only when
        // that is also null. start reads the instance's own model; the model argument and extra
        // are not passed on.
        if (getContext() == null) {
            return;
        }
        start(extra);
    }

    /**
     * The field is copied to a local first, so destroy setting it to null between the check and
     * get() cannot cause a failure. A null reference, a cleared referent or any Throwable all fall
     * back to the global context.
     */
    protected Context getContext() {
        try {
            final WeakReference<Context> ctx = this.contextRef;
            if (ctx == null) {
                return AppContext.getContext();
            }
            final Context context = ctx.get();
            return context == null ? AppContext.getContext() : context;
        } catch (Throwable t) {
            return AppContext.getContext();
        }
    }

    @Override
    public void setDownloadEventListener(DownloadEventListener listener) {
        // Defaults to registering the remote callback as well.
        setDownloadEventListener(listener, true);
    }

    @Override
    public void setDownloadEventListener(final DownloadEventListener listener, boolean prepare) {
        // A null listener returns at once, before any sync. Otherwise the listener goes to the
        // tracker, optionally to the remote service, and then the state is re-sent.
        if (listener == null) {
            return;
        }
        if (downloadTracker != null) {
            downloadTracker.setListener(listener);
        }
        if (prepare) {
            dispatchEvent(listener);
        }
        syncBridgeState();
    }

    /**
     * Runs only in multi-process mode and off the calling thread. Each call makes a new stub, so
     * two calls register two callbacks under requestTag. A stub is stored only after
     * registerCallback returns, so flushCachedEvents never unregisters a stub that was not
     * registered.
     */
    private void dispatchEvent(final DownloadEventListener u) {
        if (!MultiProcessUtils.isMultiProcess()) {
            return;
        }
        if (u == null) {
            return;
        }
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RemoteServiceProvider provider = RemoteServiceProvider.getInstance(AppContext.getContext());
                EventCallbackStub esb = new EventCallbackStub(u);
                IRemoteAdService im = MediaCallbackManager.asInterface(provider.getBinder(3));
                if (im != null) {
                    try {
                        im.registerCallback(requestTag, esb);
                        synchronized (pendingEvents) {
                            pendingEvents.add(esb);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * When the remote service is missing, the list is kept so a later flush can retry. If
     * unregisterCallback throws partway through, the loop stops before the clear, so stubs already
     * unregistered stay in the list.
     */
    private void flushCachedEvents() {
        if (!MultiProcessUtils.isMultiProcess()) {
            return;
        }
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RemoteServiceProvider provider = RemoteServiceProvider.getInstance(AppContext.getContext());
                final IRemoteAdService im = MediaCallbackManager.asInterface(provider.getBinder(3));
                try {
                    synchronized (pendingEvents) {
                        if (im != null && pendingEvents.size() > 0) {
                            for (final AdEvent callback : pendingEvents) {
                                im.unregisterCallback(requestTag, callback);
                            }
                            pendingEvents.clear();
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends call code 9 carrying the id and the handler.
     */
    @Override
    public void setEventLogHandler(int id, ITTDownloadAdapter.OnEventLogHandler handler) {
        // The set is created lazily and read by destroy. A duplicate id collapses in the set,
        // but it still triggers another bridge call.
        if (pendingIds == null) {
            pendingIds = new HashSet<>();
        }
        pendingIds.add(id);
        if (bridge != null) {
            ValueSet set = com.bykv.u.u.u.u.f.u()
                    .u(0, new ParamBuilder<>()
                            .put(decrypt_string.decrypt(new int[]{62562, 11, 6}), id)
                            .put(decrypt_string.decrypt(new int[]{27595, 164, 165, 142, 189, 174, 165, 191, 135, 164, 172, 131, 170, 165, 175, 167, 174, 185}), handler))
                    .f();
            bridge.call(9, set, Void.class);
        }
    }

    @Override
    public void setClickType(int status) {
        // Stored only in params. It reaches the remote side on the next start.
        params.put(decrypt_string.decrypt(new int[]{44249, 183, 188, 188, 189, 134, 186, 177, 188, 186, 178, 134, 186, 182, 180, 169, 181, 176, 184, 183, 186, 188}), status);
    }

    @Override
    public void handleMessage(Message msg) { }

    /**
     * Returns the live map, not a copy.
     */
    @Override
    public Map<String, Object> getExtras() {
        return params;
    }

    @Override
    public void setAllowDialog(boolean value) {
        // Like setClickType, this is kept only in params until the next start copies it.
        params.put(decrypt_string.decrypt(new int[]{65461, 214, 218, 219, 195, 208, 199, 193, 234, 211, 199, 218, 216, 234, 217, 212, 219, 209, 220, 219, 210, 234, 197, 212, 210, 208}), value);
    }

    @Override
    public void setSkipped(boolean value) {
        this.silent = value;
    }

    @Override
    public void setClicked(boolean value) {
        // Kept only in params; syncBridgeState does not send params, so only start carries it to
        // the remote side.
        params.put(decrypt_string.decrypt(new int[]{426, 195, 217, 245, 197, 218, 207, 196, 245, 197, 218, 218, 197, 245, 199, 203, 216, 193, 207, 222, 245, 203, 223, 222, 197, 245, 206, 197, 221, 196, 198, 197, 203, 206}), value);
    }

    @Override
    public boolean tryAutoOpen(boolean force) {
        // Always false, whatever force is.
        return false;
    }

    @Override
    public void onComplianceResult(boolean b) {
        // The result is kept in the field and also in params, so the next start request carries
        // it.
        this.started = b;
        params.put(decrypt_string.decrypt(new int[]{24130, 43, 49, 29, 33, 46, 43, 33, 41, 29, 32, 55, 54, 54, 45, 44}), b);
    }

    @Override
    public int getState() {
        // Returns 1 when the constructor returned early and built no tracker. Otherwise it returns
        // the tracker's own status.
        if (downloadTracker == null) {
            return 1;
        }
        return downloadTracker.getStatus();
    }

    @Override
    public boolean handleState(JSONObject extra) {
        // Always false; the JSON argument is not read.
        return false;
    }

    @Override
    public void changeDownloadStatus(boolean needConfirm) {
        // Delegates to the inherited overload with the current context and the stored model and
        // slot.
        changeDownloadStatus(getContext(), model, slotId, needConfirm);
    }

    @Override
    public void cancelDownload() {
        // Delegates to the inherited overload with the stored model and slot.
        cancelDownload(model, slotId);
    }

    @Override
    public boolean isRestricted() {
        // Always false.
        return false;
    }

    @Override
    public void pause() { }

    @Override
    public boolean isPlayable() {
        // Always false.
        return false;
    }
}
