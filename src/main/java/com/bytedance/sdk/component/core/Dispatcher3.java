/*
 * Routes each incoming Event to a bridge implementation registered under its category and returns
 * an Outcome to the caller. dispatch first asks the DomainFilter (or, in strictMode, grants FULL
 * outright) for a Verdict, then runs a Handler2 synchronously, hands a StreamHandler a Transport,
 * or creates a Task from a registered factory and delivers its result later through
 * callbackHandler. Started tasks are tracked in pending until they report back or reset() cancels
 * them. Events that fail because domain rules are not yet loaded are kept in failedCalls.
 */
package com.bytedance.sdk.component.core;

import com.common.decrypt_string;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Resolves incoming events to the appropriate handler.
 * Manages the handler registry, pending tasks, and response delivery.
 */
class Dispatcher3 implements BridgeRegistry.Listener {

    /**
     * Keyed by the name given to registerHandler; dispatch looks entries up by event.category, so
     * the two must match exactly.
     */
    private final Map<String, Handler> handlers;
    private final Map<String, Task.TaskFactory> providers;
    /**
     * Receives every event whose dispatch hit a DomainConfig.ConfigException, which getRules
     * throws while rules are not yet loaded.
     */
    private final List<Event> failedCalls;
    private final DomainFilter filter;
    /**
     * Tasks started by invokeAsync that have not yet delivered a result or error; reset() cancels
     * all of them.
     */
    private final Set<Task> pending;
    private final boolean debugEnabled;
    /**
     * When true, checkPolicy returns Verdict.FULL without consulting the filter at all.
     */
    private final boolean strictMode;
    private final Monitor monitor;
    private final BaseBridge callbackHandler;
    private final JsonCodec converter;

    /**
     * debugEnabled takes builder.strictMode and strictMode takes builder.forceSync; debugEnabled
     * becomes the online flag of DomainFilter.checkUrl, and DomainConfig rules are consulted only
     * when it is true.
     */
    Dispatcher3(
            BridgeBuilder builder, BaseBridge handler, DomainConfig config) {
        this.handlers = new HashMap<>();
        this.providers = new HashMap<>();
        this.failedCalls = new ArrayList<>();
        this.pending = new HashSet<>();
        this.callbackHandler = handler;
        this.converter = builder.serializer;
        this.filter = new DomainFilter(config, builder.allowedNames, builder.blockedNames);
        // The filter forwards this to its shared BridgeRegistry only when one exists; reset()
        // undoes it.
        this.filter.addListener(this);
        this.filter.setInterceptor(builder.interceptor);
        this.monitor = builder.reporter;
        this.debugEnabled = builder.strictMode;
        this.strictMode = builder.forceSync;
    }

    /**
     * Handlers registered by name win over task factories of the same name, but a handler that is
     * neither Handler2 nor StreamHandler falls through to the factory lookup; with neither
     * registered it returns null.
     */
    Dispatcher3.Outcome dispatch(
            Event event, CallContext ctx
    ) throws Exception {
        Handler handler = handlers.get(event.category);
        String DISPATCH = decrypt_string.decrypt(new int[]{27714, 18, 39, 48, 47, 43, 49, 49, 43, 45, 44, 98, 38, 39, 44, 43, 39, 38, 110, 98, 33, 35, 46, 46, 120, 98});

        try {
            if (handler != null) {
                Verdict verdict = checkPolicy(ctx.url, handler);
                ctx.verdict = verdict;
                // A null verdict means the filter denied the call; error code 1 is reported and
                // AbortException(-1) goes to the caller.
                if (verdict == null) {
                    if (monitor != null) monitor.reportError(ctx.url, event.category, 1);
                    Logger2.info(DISPATCH + event);
                    throw new AbortException(-1);
                }
                if (handler instanceof Handler2) {
                    Logger2.info(decrypt_string.decrypt(new int[]{15798, 230, 196, 217, 213, 211, 197, 197, 223, 216, 209, 150, 197, 194, 215, 194, 211, 218, 211, 197, 197, 150, 213, 215, 218, 218, 140, 150}) + event);
                    return invokeSync(event, (Handler2) handler, ctx);
                }
                if (handler instanceof StreamHandler) {
                    Logger2.info(decrypt_string.decrypt(new int[]{34048, 80, 114, 111, 99, 101, 115, 115, 105, 110, 103, 32, 114, 97, 119, 32, 99, 97, 108, 108, 58, 32}) + event);
                    return invokeDirect(event, (StreamHandler) handler, verdict);
                }
            }
            Task.TaskFactory factory = providers.get(event.category);
            if (factory != null) {
                Task task = factory.create();
                task.setName(event.category);
                Verdict verdict = checkPolicy(ctx.url, task);
                ctx.verdict = verdict;
                if (verdict == null) {
                    Logger2.info(DISPATCH + event);
                    // The task was created but never started or added to pending, so it is reset
                    // before aborting.
                    task.reset();
                    throw new AbortException(-1);
                }
                Logger2.info(decrypt_string.decrypt(new int[]{61209, 73, 107, 118, 122, 124, 106, 106, 112, 119, 126, 57, 106, 109, 120, 109, 124, 127, 108, 117, 57, 122, 120, 117, 117, 35, 57}) + event);
                return invokeAsync(event, task, ctx);
            }
            // Error code 2 marks a category with no handler and no factory, unlike code 1 for a
            // denied call.
            if (monitor != null) monitor.reportError(ctx.url, event.category, 2);
            Logger2.warn(decrypt_string.decrypt(new int[]{3892, 102, 81, 87, 81, 93, 66, 81, 80, 20, 87, 85, 88, 88, 14, 20}) + event + decrypt_string.decrypt(new int[]{44809, 37, 41, 107, 124, 125, 41, 103, 102, 125, 41, 123, 108, 110, 96, 122, 125, 108, 123, 108, 109, 39}));
            return null;
        } catch (DomainConfig.ConfigException e) {
            Logger2.info(decrypt_string.decrypt(new int[]{35790, 128, 161, 238, 188, 171, 163, 161, 186, 171, 238, 190, 171, 188, 163, 167, 189, 189, 167, 161, 160, 238, 173, 161, 160, 168, 167, 169, 238, 168, 171, 186, 173, 166, 171, 170, 226, 238, 173, 175, 162, 162, 238, 190, 171, 160, 170, 167, 160, 169, 244, 238}) + event, e);
            failedCalls.add(event);
        }
        return new Outcome(false, ErrorUtils.getTag());
    }

    /**
     * The name is set on the handler before storing it because DomainFilter matches its
     * whitelists, includes and excludes against handler.getName(); a second registration under the
     * same name replaces the first.
     */
    void registerHandler(String name, Handler2<?, ?> handler) {
        handler.setName(name);
        handlers.put(name, handler);
        Logger2.info(decrypt_string.decrypt(new int[]{11850, 0, 57, 8, 56, 35, 46, 45, 47, 106, 57, 62, 43, 62, 47, 38, 47, 57, 57, 106, 39, 47, 62, 34, 37, 46, 106, 56, 47, 45, 35, 57, 62, 47, 56, 47, 46, 112, 106}) + name);
    }

    void registerTaskFactory(
            String name, Task.TaskFactory factory) {
        providers.put(name, factory);
        Logger2.info(decrypt_string.decrypt(new int[]{40419, 169, 144, 161, 145, 138, 135, 132, 134, 195, 144, 151, 130, 151, 134, 133, 150, 143, 195, 142, 134, 151, 139, 140, 135, 195, 145, 134, 132, 138, 144, 151, 134, 145, 134, 135, 217, 195}) + name);
    }

    /**
     * After this, every dispatch finds nothing registered, logs a warning and returns null.
     */
    void reset() {
        for (Task task : pending) {
            task.cancel();
        }
        pending.clear();
        handlers.clear();
        providers.clear();
        filter.removeListener(this);
    }

    /**
     * success is true only on the synchronous path, where data holds the formatted JSON result;
     * otherwise data is the tag from ErrorUtils.getTag() and any result arrives later via
     * callbackHandler.
     */
    static final class Outcome {
        boolean success;
        String data;

        private Outcome(
                boolean ok, String val) {
            this.success = ok;
            this.data = val;
        }
    }

    /**
     * The handler's first generic type argument decides what the event label is parsed into; the
     * returned object is serialized back with the same converter.
     */
    private Dispatcher3.Outcome invokeSync(
            Event event, Handler2 handler, CallContext ctx
    ) throws Exception {
        Object input = parseJson(event.label, handler);
        Object result = handler.handle(input, ctx);
        return new Outcome(true, ErrorUtils.formatMessage(converter.toJson(result)));
    }

    private Dispatcher3.Outcome invokeAsync(
            final Event event, final Task task, final CallContext ctx
    ) throws Exception {
        // Added before start so a task that calls back from inside start is removed after, not
        // before, being tracked.
        pending.add(task);
        Object input = parseJson(event.label, task);
        task.start(input, ctx, new Task.Callback2(
        ) {
            @Override
            public void onResult(Object data) {
                // Without a callbackHandler the result is dropped and the task is not removed from
                // pending.
                if (callbackHandler == null) return;
                callbackHandler.deliver(ErrorUtils.formatMessage(converter.toJson(data)), event);
                pending.remove(task);
            }

            @Override
            public void onError(Throwable e) {
                if (callbackHandler == null) return;
                callbackHandler.deliver(ErrorUtils.formatError(e), event);
                pending.remove(task);
            }
        });
        return new Outcome(false, ErrorUtils.getTag());
    }

    /**
     * The stream handler writes through the Transport it receives, so the returned Outcome only
     * signals that no immediate data exists.
     */
    private Dispatcher3.Outcome invokeDirect(
            Event event, StreamHandler handler, Verdict verdict
    ) throws Exception {
        Transport connection = new Transport(
                event.category,
                verdict,
                new Transport.TransportCallback(
                ) {
                });
        handler.handle(event, connection);
        return new Outcome(false, ErrorUtils.getTag());
    }

    /**
     * For a handler class declared as extending a generic base with type arguments Foo and Bar,
     * the label is parsed as Foo.
     */
    private Object parseJson(
            String json, Handler handler
    ) throws JSONException {
        Type[] types = typeArguments(handler);
        return converter.fromJson(json, types[0]);
    }

    /**
     * The filter checks hosts, names and the interceptor first, then lets DomainConfig rules
     * override them when debugEnabled is true.
     */
    private Verdict checkPolicy(String url, Handler handler) {
        if (strictMode) {
            return Verdict.FULL;
        }
        return filter.checkUrl(debugEnabled, url, handler);
    }

    /**
     * Works only when the handler's own class directly extends a parameterized type; a raw
     * superclass makes the cast throw ClassCastException.
     */
    private static Type[] typeArguments(Object instance) {
        Type superClass = instance.getClass().getGenericSuperclass();
        if (superClass == null) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{7627, 134, 174, 191, 163, 164, 175, 235, 162, 184, 235, 165, 164, 191, 235, 187, 170, 185, 170, 166, 174, 191, 174, 185, 162, 177, 174, 175, 244, 234}));
        }
        return ((ParameterizedType) superClass).getActualTypeArguments();
    }
}
