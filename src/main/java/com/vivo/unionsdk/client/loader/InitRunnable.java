package com.vivo.unionsdk.client.loader;

import com.vivo.unionsdk.utils.SafetyTask;

/**
 * Main-thread step of the SDK init: the loaded client is initialised with the shared config
 * (reporting to InitFinishCallback when done) and the calls the game made meanwhile are replayed on
 * it.
 */
class InitRunnable extends SafetyTask {
    final ClientReadyCallback owner;
    final InitFinishCallback initCallback;

    InitRunnable(ClientReadyCallback owner, InitFinishCallback initCallback) {
        this.owner = owner;
        this.initCallback = initCallback;
    }

    @Override
    public void doTask() {
        owner.manager.callRecorder.init(owner.manager.client, owner.context, owner.appId, owner.manager.configMap,
                initCallback, owner.configInfo.getInitCallback());
    }
}
