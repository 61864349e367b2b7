/*
 * Runs APK loading on a dedicated HandlerThread that the constructor starts. Install requests run
 * on the caller's thread. loadGDTApk posts an empty message, and its handler calls
 * ApkHandler.loadApk with the listener given at construction.
 */
package com.qq.e.comm.plugin.dfa;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.common.decrypt_string;
import com.qq.e.ads.dfa.GDTApk;
import com.qq.e.ads.dfa.IGDTApkListener;
import com.qq.e.comm.pi.DFA;

public final class ApkDfaController implements DFA {
    private ApkHandler apkHandler = new ApkHandler();
    private IGDTApkListener listener;
    private Handler handler;
    private HandlerThread handlerThread;

    public ApkDfaController(final IGDTApkListener listener) {
        this.listener = listener;
        // The thread must be started before the Handler is built, because getLooper returns null
        // for a thread that was never started.
        handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{46406, 1, 2, 18, 7, 54, 45, 2, 35, 42, 35, 33, 39, 50, 35}));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message runs a load, whatever its what value is, so two loadGDTApk calls
                // in a row give two loads, handled one after the other on this thread.
                apkHandler.loadApk(listener);
                handler.removeCallbacks(null);
            }
        };
    }

    @Override
    public final void loadGDTApk() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public final void startInstall(Context context, GDTApk gdtApk) {
        if (apkHandler != null) {
            apkHandler.install(context, gdtApk, listener);
        }
    }
}
