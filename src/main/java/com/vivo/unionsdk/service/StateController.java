/*
 * Tracks a session state and picks the connection handler behind it. start() sets state 2 and
 * calls initHandler(true), which releases any previous handler, reads an installed package's
 * version code and uses it with channelType to build either a RemoteServiceClient or a
 * LegacySessionHandler, then calls connect(). The handler reports back through onStateChanged,
 * registered as this object. updateState pushes each new state to SdkController, may show a toast
 * and flush the EventCache, then reports the state through PayReporter. initHandler(false) skips
 * the handler and records state 5 directly.
 */
package com.vivo.unionsdk.service;

import android.content.Context;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.unionsdk.GlobalConfig;
import com.vivo.unionsdk.account.AuthConfig;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.cache2.EventCache;
import com.vivo.unionsdk.component.SdkStartupChecker;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class StateController implements DownloadCallback.DownloadEventListener {
    private int channelType;
    private Context appContext;
    private String appId;
    private DownloadCallback handler;
    private boolean useNewChannel = false;
    /**
     * Starts at 1; start() sets 2, initHandler(false) sets 5, and other values arrive from the
     * handler through onStateChanged.
     */
    private int state = 1;

    public StateController(Context context, String appId, int channelType) {
        appContext = context.getApplicationContext();
        this.appId = appId;
        this.channelType = channelType;
    }

    public int getState() {
        return state;
    }

    public DownloadCallback getHandler() {
        return handler;
    }

    /**
     * Only state 2 blocks a call, so start() can run again from any other state and builds a fresh
     * handler each time.
     */
    public void start() {
        if (state == 2) {
            LOG.w(decrypt_string.decrypt(new int[]{
                    51064, 49, 22, 14, 23, 19, 29, 10, 53, 25, 22, 25, 31, 29, 10
            }), decrypt_string.decrypt(new int[]{
                    36377, 112, 119, 112, 109, 57, 107, 124, 109, 108, 107, 119, 57, 127, 118, 107, 57, 106,
                    125, 114, 57, 112, 119, 112, 109, 112, 119, 126, 56
            }));
            return;
        } else {
            state = 2;
            initHandler(true);
        }
    }

    /**
     * The state is stored and passed to SdkController before any toast or report, so both see the
     * new value.
     */
    private void updateState(int st) {
        state = st;

        SdkController.getInstance().initSession(state);

        // The toast and the EventCache flush happen only for states 3 and 4, and only when
        // Helpers.isVivoMobile() is false.
        if (((st == 3) || (st == 4)) && Helpers.isVivoMobile() == false) {
            Toast.makeText(appContext,
                    GlobalConfig.resolveText(decrypt_string.decrypt(new int[]{
                            35173, 64, 0, 93, 64, 4, 3, 64, 7, 82, 64, 0, 80, 64, 92, 6, 64, 4, 93, 64, 0, 83, 64,
                            92, 1, 64, 93, 86, 64, 0, 92, 64, 92, 92, 64, 92, 85, 64, 0, 82, 64, 4, 0, 64, 4, 84, 64,
                            0, 82, 64, 92, 85, 64, 93, 83, 64, 0, 81, 64, 7, 93, 64, 4, 1, 64, 0, 83, 64, 93, 92, 64,
                            92, 86, 64, 0, 80, 64, 7, 6, 64, 93, 85, 64, 0, 87, 64, 93, 85, 64, 92, 6, 19, 12, 19,
                            10, 64, 0, 83, 64, 92, 6, 64, 93, 1, 64, 0, 80, 64, 93, 4, 64, 4, 84, 64, 0, 80, 64, 4,
                            0, 64, 93, 92, 64, 0, 80, 64, 93, 80, 64, 4, 93, 64, 0, 83, 64, 93, 3, 64, 92, 87, 64, 0,
                            81, 64, 7, 7, 64, 7, 83, 64, 0, 87, 64, 93, 85, 64, 92, 1, 64, 0, 80, 64, 93, 80, 64, 7,
                            86, 64, 0, 93, 64, 93, 84, 64, 92, 81, 64, 0, 80, 64, 92, 85, 64, 4, 3, 64, 0, 80, 64,
                            93, 4, 64, 4, 93, 64, 0, 83, 64, 92, 1, 64, 93, 86, 64, 0, 92, 64, 92, 92, 64, 92, 85,
                            64, 0, 80, 64, 93, 3, 64, 93, 4, 64, 0, 80, 64, 93, 80, 64, 7, 83, 64, 0, 81, 64, 7, 7,
                            64, 92, 83, 64, 0, 80, 64, 7, 3, 64, 93, 80, 64, 0, 93, 64, 4, 83, 64, 93, 84, 64, 0, 83,
                            64, 92, 1, 64, 93, 86, 64, 0, 92, 64, 92, 92, 64, 92, 85
                    })), Toast.LENGTH_SHORT).show();
            EventCache.flush(true, appContext);
        }

        // The report carries one fixed key and value plus the state as a decimal string, for
        // example "3".
        HashMap<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{
                22570, 65, 79, 83
        }), decrypt_string.decrypt(new int[]{
                457, 248, 253, 251
        }));
        params.put(decrypt_string.decrypt(new int[]{
                5546, 220, 203, 198, 223, 207
        }), String.valueOf(state));
        PayReporter.reportBasic(params, appContext, channelType, appContext.getPackageName(), null);
    }

    public void initHandler(boolean ok) {
        LOG.i(decrypt_string.decrypt(new int[]{
                63869, 52, 19, 11, 18, 22, 24, 15, 48, 28, 19, 28, 26, 24, 15
        }), decrypt_string.decrypt(new int[]{
                64852, 59, 58, 6, 49, 39, 59, 33, 38, 55, 49, 29, 58, 39, 32, 53, 56, 56, 49, 48, 120
                , 116, 39, 33, 55, 55, 49, 39, 39, 116, 105, 116
        }) + ok);

        if (ok == false) {
            updateState(5);
        } else {
            // The old handler is released before the field is replaced, so that only one handler
            // stays connected.
            if (handler != null) {
                handler.release();
            }

            int versionCode = Helpers.getAppVersionCode(appContext, decrypt_string.decrypt(new int[]{
                    16553, 202, 198, 196, 135, 223, 192, 223, 198, 135, 218, 205, 194, 217, 197, 220, 206, 192, 199
            }));
            // A negative version code always selects the legacy handler, whatever the channelType.
            if (versionCode < 0) {
                useNewChannel = false;
            } else {
                // minimum installed version required per channel type
                if (channelType == 0) {
                    // Example: channelType 0 with version 8 stays legacy, while 9 or above
                    // switches to the new channel; channelType 2 needs 600, so 599 stays legacy.
                    if (versionCode < 9) {
                        useNewChannel = false;
                    } else {
                        useNewChannel = true;
                    }
                } else if (channelType == 2) {
                    if (versionCode < 600) {
                        useNewChannel = false;
                    } else {
                        useNewChannel = true;
                    }
                } else {
                    // Any other channelType uses the new channel whenever the version code is zero
                    // or more.
                    useNewChannel = true;
                }
            }
            // This check runs after the channel rules and can only force legacy: when the app's
            // own package matches a fixed name and the version is below 600, it overrides the
            // channelType result.
            if (appContext.getPackageName().equals(decrypt_string.decrypt(new int[]{
                    5719, 52, 56, 58, 121, 33, 36, 45, 56, 57, 50, 121, 54, 37, 50, 57, 54, 121, 33, 62, 33, 56
            })) && versionCode < 600) {
                useNewChannel = false;
            }

            // Both branches start the same startup check and pass the same arguments, with this
            // object as listener; only the handler class differs.
            if (useNewChannel) {
                handler = new RemoteServiceClient(appContext, appId, channelType, versionCode, this);
                SdkStartupChecker.startCheckIfNeeded(appContext);
            } else {
                handler = new LegacySessionHandler(appContext, appId, channelType, versionCode, this);
                SdkStartupChecker.startCheckIfNeeded(appContext);
            }

            // connect() is called last, after the field is set, so callbacks arriving through
            // onStateChanged find the new handler in place.
            handler.connect();
        }
    }

    @Override
    public void onStateChanged(int st) {
        // Any nonzero state drops the handler reference, so getHandler() returns null and a later
        // initHandler has nothing to release; state 0 keeps the handler.
        if (st != 0) {
            handler = null;
            AuthConfig.getInstance().reportStart();
        }
        updateState(st);
    }
}
