/*
 * Builds a bridge dispatcher from a BridgeBuilder, then lets callers send events and register
 * handlers or task factories until start() is called. The constructor picks the bridge, binds it
 * to the builder and an optional parent config, and sets the static Logger2 and ErrorUtils flags.
 * Those flags are process-wide, so the most recently built instance decides them for every
 * instance. After start(), the bridge is released and the release callbacks run. Later put or
 * register calls throw only when logging is enabled; otherwise they still reach the released
 * bridge.
 */
package com.bytedance.sdk.component.core;

import com.bytedance.sdk.component.webview.WebViewHost;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class Dispatcher2 {
  /**
   * Static and shared by all instances; it is read only in strict mode to look up a parent
   * DomainConfig by builder.ownName.
   */
  static BridgeRegistry sharedRegistry;
  private final BridgeBuilder config;
  private final BaseBridge bridge;
  private final List<ReleaseListener> callbacks = new ArrayList<>();
  private final WebViewHost webViewHost;
  private RegistryListener listener;
  /**
   * Volatile so that a start() on one thread is seen by checkNotStarted on another; it is set to
   * true only after bridge.release() returns.
   */
  private volatile boolean released = false;

  public static BridgeBuilder builder(WebViewHost webViewHost) {
    return new BridgeBuilder(webViewHost);
  }

  Dispatcher2(BridgeBuilder builder) {
    config = builder;
    DomainConfig parent = null;
    // The parent stays null unless strict mode is on and a shared registry exists.
    if (builder.strictMode && sharedRegistry != null) {
      parent = sharedRegistry.getController(builder.ownName);
    }
    // With a web view host, the bridge defaults to WebViewBridge. Without one, builder.bridge is used
    // as given and must not be null for bind below.
    if (builder.webViewHost != null) {
      bridge = builder.bridge == null ? new WebViewBridge() : builder.bridge;
    } else {
      bridge = builder.bridge;
    }
    bridge.bind(builder, parent);
    webViewHost = builder.webViewHost;
    // The listener is added even when it is null; start() skips null entries.
    callbacks.add(builder.releaseListener);
    Logger2.setEnabled(builder.enabled);
    ErrorUtils.setDebugMode(builder.keepAlive);
  }

  public <T> void put(String event, T payload) {
    checkNotStarted();
    bridge.sendEvent(event, payload);
  }

  public Dispatcher2 register(String handlerName, Handler2<?, ?> handler) {
    return register(handlerName, null, handler);
  }

  public Dispatcher2 register(
      String handlerName, String group, Handler2<?, ?> handler) {
    checkNotStarted();
    bridge.controller.registerHandler(handlerName, handler);
    // The listener is optional and is told only the handler name.
    if (listener != null) {
      listener.onRegistered(handlerName);
    }
    return this;
  }

  public Dispatcher2 register(String handlerName,
      Task.TaskFactory factory) {
    return register(handlerName, null, factory);
  }

  public Dispatcher2 register(String handlerName, String group,
      Task.TaskFactory factory) {
    checkNotStarted();
    bridge.controller.registerTaskFactory(handlerName, factory);
    if (listener != null) {
      listener.onRegistered(handlerName);
    }
    return this;
  }

  /**
   * Runs at most once: a second call returns at once, so the bridge is released and listeners are
   * notified a single time.
   */
  public void start() {
    if (released) {
      return;
    }
    bridge.release();
    released = true;
    for (ReleaseListener cb : callbacks) {
      // builder.releaseListener is added without a null check, so nulls are skipped here.
      if (cb != null) {
        cb.onRelease();
      }
    }
  }

  /**
   * Acts only after start(), and even then it throws only when Logger2 is enabled; otherwise it
   * returns and the caller carries on.
   */
  private void checkNotStarted() {
    if (released) {
      Logger2.throwIfEnabled(
          new IllegalStateException(
              decrypt_string.decrypt(
                  new int[] { 5522, 216, 225, 208, 224, 251, 246, 245, 247, 160, 178, 251, 225, 178, 243, 254, 224, 247,
                      243, 246, 235, 178, 224, 247, 254, 247, 243, 225, 247, 246, 179, 179, 179 })));
    }
  }
}
