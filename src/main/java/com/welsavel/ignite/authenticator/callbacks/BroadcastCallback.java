/*
 * Relays a remote service's job results to every registered AuthListener. onSuccess and onError
 * each write a log line and then pass the job id or error JSON to every listener in insertion
 * order, while progress, scheduling and start notifications are ignored. Callbacks arrive through
 * the AIDL stub, so they may run on binder threads.
 */
package com.welsavel.ignite.authenticator.callbacks;

import android.os.RemoteException;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.listeners.internal.AuthListener;
import com.welsavel.ignite.authenticator.logger.Logger2;
import com.welsavel.ignite.cl.aidl.IIgniteServiceCallback;

import java.util.ArrayList;
import java.util.Iterator;

public final class BroadcastCallback extends IIgniteServiceCallback.Stub {
    /**
     * Public and raw: each element is cast to AuthListener only when a callback fires, so an
     * element of any other type fails with ClassCastException at that point.
     */
    public final ArrayList listeners = new ArrayList();

    /**
     * A null listener is stored as is and fails with NullPointerException when the first result is
     * dispatched.
     */
    public BroadcastCallback(AuthListener listener) {
        this.listeners.add(listener);
    }

    @Override // com.welsavel.ignite.cl.aidl.IIgniteServiceCallback
    public final void onSuccess(String jobId) throws RemoteException {
        Logger2.log(decrypt_string.decrypt(new int[]{50434, 39, 113, 34, 56, 34, 114, 112, 109, 114, 103, 112, 118, 123, 34, 112, 103, 118, 112, 107, 103, 116, 103, 102}), new Object[]{decrypt_string.decrypt(new int[]{40351, 214, 248, 241, 246, 235, 250, 207, 237, 240, 239, 250, 237, 235, 230, 220, 254, 243, 243, 253, 254, 252, 244})});
        // If one listener throws, the listeners after it are not called.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((AuthListener) it.next()).onSuccess(jobId);
        }
    }

    @Override // com.welsavel.ignite.cl.aidl.IIgniteServiceCallback
    public final void onError(String errorJson) throws RemoteException {
        // Unlike onSuccess, the log line includes the error JSON itself.
        Logger2.log(decrypt_string.decrypt(new int[]{55605, 16, 70, 21, 15, 21, 64, 91, 84, 87, 89, 80, 21, 65, 90, 21, 71, 80, 65, 71, 92, 80, 67, 80, 21, 69, 71, 90, 69, 80, 71, 65, 76, 15, 21, 16, 70}), new Object[]{decrypt_string.decrypt(new int[]{21100, 37, 11, 2, 5, 24, 9, 60, 30, 3, 28, 9, 30, 24, 21, 47, 13, 0, 0, 14, 13, 15, 7}), errorJson});
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((AuthListener) it.next()).onError(errorJson);
        }
    }

    /**
     * Progress, scheduling and start notifications are accepted and dropped.
     */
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
