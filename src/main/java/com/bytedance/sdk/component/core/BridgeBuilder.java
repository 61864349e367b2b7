/*
 * Collects the settings for a bridge through chained setters, checks them in build and then hands
 * itself to Dispatcher2. Its package-private fields are read directly by BaseBridge.bind and
 * WebViewBridge: the context, serializer, reporter, host, bridgeName, ownName and synchronous. The
 * two constructors differ in whether a host is present, and validate decides whether the resulting
 * combination is usable.
 */
package com.bytedance.sdk.component.core;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.webview.WebViewHost;
import com.common.decrypt_string;

import java.util.LinkedHashSet;
import java.util.Set;

public class BridgeBuilder {

    BaseBridge bridge;
    JsonCodec serializer;

    String bridgeName;
    String ownName;

    WebViewHost webViewHost;
    Monitor reporter;

    /**
     * LinkedHashSet keeps names in insertion order and drops duplicates.
     */
    final Set<String> allowedNames = new LinkedHashSet<>();
    final Set<String> blockedNames = new LinkedHashSet<>();

    Context context;
    ReleaseListener releaseListener;
    Hooks.UrlInterceptor interceptor;
    boolean strictMode;

    boolean forceSync;
    boolean enabled;
    boolean keepAlive;
    boolean synchronous;

    /**
     * Both constructors set default bridgeName and ownName values. Only this constructor sets the
     * web view host.
     */
    BridgeBuilder(WebViewHost webViewHost) {
        this.bridgeName = decrypt_string.decrypt(new int[]{1727, 246, 250, 236, 245, 236, 253, 205, 214, 219, 216, 218});
        this.ownName = decrypt_string.decrypt(new int[]{24726, 254, 249, 229, 226});
        this.webViewHost = webViewHost;
    }

    BridgeBuilder() {
        this.bridgeName = decrypt_string.decrypt(new int[]{31481, 176, 188, 170, 179, 170, 187, 139, 144, 157, 158, 156});
        this.ownName = decrypt_string.decrypt(new int[]{14483, 251, 252, 224, 231});
    }

    public BridgeBuilder setBridge(BaseBridge bridge) {
        this.bridge = bridge;
        return this;
    }

    public BridgeBuilder setBridgeName(String bridgeName) {
        this.bridgeName = bridgeName;
        return this;
    }

    /**
     * Wraps the Serializer in a JsonCodec. Without this call serializer stays null and build fails
     * validation.
     */
    public BridgeBuilder setSerializer(Serializer request) {
        this.serializer = JsonCodec.create(request);
        return this;
    }

    public BridgeBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public BridgeBuilder setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    /**
     * One-way switch; nothing here sets forceSync back to false.
     */
    public BridgeBuilder enableForceSync() {
        this.forceSync = true;
        return this;
    }

    /**
     * validate throws IllegalArgumentException before any Dispatcher2 is created.
     */
    public Dispatcher2 build() {
        validate();
        return new Dispatcher2(this);
    }

    /**
     * May be null. WebViewBridge.getContext then falls back to the host's views.
     */
    public Context getContext() {
        return context;
    }

    private void validate() {
        // Three rules are enforced. There must be a web view host, synchronous mode or a bridge.
        // When a web view host exists, bridgeName must be non-empty because it is the script interface
        // name. A serializer is always required.
        if ((webViewHost == null && !synchronous && bridge == null)
                || (TextUtils.isEmpty(bridgeName) && webViewHost != null) || serializer == null) {
            // For example, a builder from the no-argument constructor that has a serializer, no
            // bridge and synchronous false fails the first rule and ends up here.
            throw new IllegalArgumentException(
                    decrypt_string.decrypt(new int[]{5861, 183, 128, 148, 144, 128, 150, 145,
                            128, 129, 197, 132, 151, 130, 144, 136, 128, 139, 145,
                            150, 197, 132, 151, 128, 139, 194, 145, 197, 150,
                            128, 145, 197, 149, 151, 138, 149, 128, 151, 137,
                            156, 197, 146, 141, 128, 139, 197, 135, 144, 140, 137,
                            129, 140, 139, 130, 197, 175, 150, 167, 151, 140, 129,
                            130, 128, 203}));
        }
    }
}
