/*
 * Completes an IgniteSession from a remote service's result callbacks. onError passes the message
 * straight to fail, and onSuccess reads one string field from a nested JSON object and passes it
 * to succeed. Progress, scheduling and start notifications do nothing.
 */
package com.welsavel.ignite.authenticator.callbacks;

import android.os.RemoteException;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.decorator.IgniteSession;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.logger.Logger2;
import com.welsavel.ignite.cl.aidl.IIgniteServiceCallback;

import org.json.JSONObject;

public final class ResultCallback extends IIgniteServiceCallback.Stub {
    /**
     * Receives exactly one of fail or succeed for each onError or onSuccess call.
     */
    public final IgniteSession serviceDecorator;

    public ResultCallback(IgniteSession serviceDecorator) {
        this.serviceDecorator = serviceDecorator;
    }

    @Override // com.welsavel.ignite.cl.aidl.IIgniteServiceCallback
    public final void onError(String message) throws RemoteException {
        // The message is forwarded raw, without JSON parsing.
        serviceDecorator.fail(message);
    }

    @Override // com.welsavel.ignite.cl.aidl.IIgniteServiceCallback
    public final void onSuccess(String message) throws RemoteException {
        String result = null;
        try {
            // getJSONObject and getString throw if the outer key, the inner key or valid JSON is
            // missing, or if a type does not match; the catch below handles this.
            result = new JSONObject(message).getJSONObject(decrypt_string.decrypt(new int[]{22612, 48, 53, 32, 53})).getString(decrypt_string.decrypt(new int[]{17955, 87, 76, 72, 70, 77}));
        } catch (Exception e) {
            // A parse failure is reported and logged but not turned into fail.
            EventReporter.reportError(EventType.ONE_DT_GENERAL_ERROR, e);
            Logger2.logError(decrypt_string.decrypt(new int[]{34608, 21, 67, 16, 10, 16, 66, 85, 67, 95, 92, 70, 85, 115, 92, 89, 85, 94, 68, 100, 95, 91, 85, 94, 16, 10, 16, 21, 67}), new Object[]{decrypt_string.decrypt(new int[]{48361, 160, 142, 135, 128, 157, 140, 168, 156, 157, 129, 140, 135, 157, 128, 138, 136, 157, 128, 134, 135, 170, 136, 133, 133, 139, 136, 138, 130}), e.toString()});
        }
        // Runs even after a parse failure, so succeed can receive null and must accept it.
        serviceDecorator.succeed(result);
    }

    @Override // com.welsavel.ignite.cl.aidl.IIgniteServiceCallback
    public final void onProgress(String message) throws RemoteException {
    }

    @Override // com.welsavel.ignite.cl.aidl.IIgniteServiceCallback
    public final void onScheduled(String jobId) throws RemoteException {
    }

    @Override // com.welsavel.ignite.cl.aidl.IIgniteServiceCallback
    public final void onStart(String jobId) throws RemoteException {
    }
}
