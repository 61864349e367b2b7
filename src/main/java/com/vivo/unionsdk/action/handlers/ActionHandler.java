package com.vivo.unionsdk.action.handlers;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/**
 * Runs one generic SDK call (doCall) against the client; CallHandlerFactory picks it by name.
 */
public interface ActionHandler {
    void handle(ISdkClient client, SdkCall call);
}
