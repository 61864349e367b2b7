/*
 * Forwards the init-finished signal to the callback registered on SdkManager, if there is one. It
 * then stores the init duration in the shared stability record and logs the record.
 */
package com.vivo.unionsdk.client.loader;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

class InitFinishCallback implements SdkInitCallback {
    final ClientReadyCallback owner;
    final long startMillis;

    InitFinishCallback(ClientReadyCallback owner, long startMillis) {
        this.owner = owner;
        this.startMillis = startMillis;
    }

    @Override
    public void onInitFinished() {
        if (owner.manager.initCallback != null) {
            owner.manager.initCallback.onInitFinished();
        }

        // The start time comes from ClientReadyCallback, so the duration includes stability
        // reporting and UI-thread queueing as well as the init itself.
        owner.record.initMillis = System.currentTimeMillis() - startMillis;
        String recorderString = decrypt_string.decrypt(new int[]{59173, 76, 75, 76, 81, 5, 81, 74, 81, 68, 73, 5, 70, 74, 86, 81, 5, 81, 76, 72, 64, 24}) + owner.record;
        LOG.d(decrypt_string.decrypt(new int[]{1625, 10, 61, 50, 16, 55, 48, 45, 20, 56, 55, 56, 62, 60, 43}), recorderString);
    }
}
