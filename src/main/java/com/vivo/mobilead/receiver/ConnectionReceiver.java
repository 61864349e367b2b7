/*
 * Reacts to broadcasts by logging. On the first broadcast that finds a network type other than 0,
 * it marks itself initialized, flushes ReportManager and then starts it. Later broadcasts to the
 * same instance only log a warning and return.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.NetworkUtils;

public class ConnectionReceiver extends BroadcastReceiver {

    /**
     * Kept per receiver instance, so a newly created receiver will run the setup again.
     */
    private boolean initialized = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String tag = decrypt_string.decrypt(new int[]{52050,0,55,34,61,32,38,55,32,28,55,38,17,58,51,60,53,55,32,0,55,49,55,59,36,55,32});
        VADLog.i(tag, decrypt_string.decrypt(new int[]{30058,5,4,56,15,9,15,3,28,15,74,4,15,30,74,9,2,11,4,13,15}));
        if (initialized) {
            VADLog.w(tag, decrypt_string.decrypt(new int[]{64294,78,71,85,6,66,67,71,74,10,6,84,67,82,83,84,72}));
            return;
        }
        int netStatus = NetworkUtils.getNetworkType(VivoAdHelper.from().getContext());
        // A result of 0 leaves the flag unset, so the check is repeated on the next broadcast.
        if (netStatus != 0) {
            VADLog.i(tag, decrypt_string.decrypt(new int[]{9834,4,15,30,29,5,24,1,74,9,5,4,4,15,9,30,15,14}));
            initialized = true;
            ReportManager.getInstance().flush();
            ReportManager.getInstance().start();
        }
    }
}
