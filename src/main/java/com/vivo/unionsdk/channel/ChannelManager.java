/*
 * Keeps the process-wide channel for the app and answers ChannelInfoCallback listeners once that
 * channel has been checked with the server. init takes the channel from AccountManager's cache or,
 * when nothing is cached, starts ChannelLoader, whose result arrives in onReadResult. onReadResult
 * stores and caches the channel, sends it to the command server, and calls
 * requestChannelFromServer if listeners are waiting. Listeners are only ever answered through
 * notifyCallbacks on the main looper, which removes each listener it has served. init must run
 * first, because the other paths use the context it stores.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.ClientInfo;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelManager implements ChannelInfoCallback {
    /**
     * Receives the server's verdict: 1 for a valid channel, 0 when the response says it is not
     * valid, and negative values for failures, together with the server message when there is one.
     */
    public interface ResultCallback {
        void onResult(int state, String pendingChannel);
    }

    /**
     * loaded marks that a channel value is available, either from the cache or from a read.
     * loading marks a NetChannelReader fetch in progress, so fetchChannelInfo does not start a
     * second one.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * 0 means unknown or failed, 1 means confirmed valid by the server (and persisted), and 2
     * means reported not valid. See requestChannelFromServer.
     */
    private int channelState = 0;
    private String channel;
    private Context context;
    private String pendingChannel = null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners waiting for a result. A Vector is used because listeners are added from callers'
     * threads and drained on the main thread.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<>();

    private ChannelManager() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * guarantees it is constructed once, thread-safely.
     */
    private static class InstanceHolder {
        private static final ChannelManager instance = new ChannelManager();
    }

    public static ChannelManager getInstance() {
        return InstanceHolder.instance;
    }

    public String getChannel() {
        return this.channel;
    }

    /**
     * Starts a new fetch only when no channel is known, init has set a context, and no fetch is
     * already running.
     */
    public void fetchChannelInfo() {
        if (!TextUtils.isEmpty(channel)) {
            return;
        }

        if (context == null) {
            return;
        }

        if (loading.get()) {
            return;
        }

        // Clearing loaded lets the coming onReadResult pass its compareAndSet and apply the
        // fetched value.
        loaded.set(false);
        loading.set(true);
        // 通过net_channel_reader获取渠道+包名
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this::onReadResult);
    }

    public void init(Context context) {
        // The application context is kept so that the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        channel = AccountManager.getInstance(this.context).getCachedChannel();
        if (TextUtils.isEmpty(channel)) {
            // The loader calls back into onReadResult with either the channel it read or its
            // fallback.
            ChannelLoader.readChannelAsync(this.context, this);
        } else {
            LOG.d(decrypt_string.decrypt(new int[]{20353, 194, 233, 224, 239, 239, 228, 237, 200, 239, 231, 238, 204,
                    224, 239, 224, 230, 228, 243}),
                    decrypt_string.decrypt(new int[]{54261, 156, 155, 156, 129, 217, 213, 157, 148, 134, 213, 144, 131,
                    144, 135, 213, 134, 144, 129, 213, 150, 157, 148, 155, 155, 144, 153, 213, 156, 155, 147, 154, 219,
                    219}));
            loaded.set(true);
            // Restoring the persisted state means a channel confirmed earlier (state 1) is
            // answered without a new server request.
            channelState = AccountManager.getInstance(this.context).getChannelState();
        }
    }

    public void addCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);

        // With state 1, a new listener is answered right away with the stored channel. With state
        // 0 or 2, a fresh server check runs. Before loading has finished, the listener waits in
        // the list and onReadResult starts the check.
        if (loaded.get()) {
            if (channelState == 1) {
                notifyCallbacks(pendingChannel);
            } else {
                requestChannelFromServer();
            }
        } else {
            LOG.d(decrypt_string.decrypt(new int[]{28328, 235, 192, 201, 198, 198, 205, 196, 225, 198, 206, 199, 229,
                    201, 198, 201, 207, 205, 218}),
                    decrypt_string.decrypt(new int[]{36614, 97, 99, 114, 69, 118, 69, 110, 103, 104, 104, 99, 106, 79,
                    104, 96, 105, 42, 38, 113, 103, 111, 114, 38, 96, 105, 116, 38, 101, 110, 103, 104, 104, 99, 106,
                    38, 116, 99, 103, 98, 38, 116, 99, 117, 115, 106, 114}));
        }
    }

    private void sendChannelInfo() {
        // Sent only when a channel is present and ClientInfo reports that it is not ready.
        if (!TextUtils.isEmpty(this.channel) && !ClientInfo.getInstance().isReady()) {
            SendChannelInfoCommand cmd = new SendChannelInfoCommand();
            cmd.setParams(this.channel);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), cmd);
            LOG.d(decrypt_string.decrypt(new int[]{46500, 231, 204, 197, 202, 202, 193, 200, 237, 202, 194, 203, 233,
                    197, 202, 197, 195, 193, 214}),
                    decrypt_string.decrypt(new int[]{55569, 114, 112, 125, 125, 115, 112, 114, 122, 69, 126, 80, 97,
                    122, 61, 49, 114, 121, 112, 127, 127, 116, 125, 88, 127, 119, 126, 44}) + this.channel);
        }
    }

    private void notifyCallbacks(final String channel) {
        // With no listeners there is nothing to post.
        if (callbacks.size() == 0) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String result = channel;
                StringBuilder builder;
                // A null result, for example from an empty channel or a failed request, is
                // replaced by a fixed string so listeners receive a string here instead of null.
                if (result == null) {
                    result = decrypt_string.decrypt(new int[]{42468});
                }
                // a channel in state 1 is reported as the locally read one
                if (channelState == 1) {
                    result = ChannelManager.this.channel;
                }

                // The count is taken before the loop so that only the listeners served here are
                // removed. Any listener added from another thread in the meantime stays in the
                // list for the next notification.
                int count = callbacks.size();
                for (int i = 0; i < count; i++) {
                    callbacks.get(i).onReadResult(result);
                }
                callbacks.subList(0, count).clear();

                builder = new StringBuilder();
                LOG.d(decrypt_string.decrypt(new int[]{57377, 98, 73, 64, 79, 79, 68, 77, 104, 79, 71, 78, 108, 64, 79,
                        64, 70, 68, 83}),
                        builder.append(decrypt_string.decrypt(new int[]{40963, 96, 98, 111, 111, 97, 98, 96, 104, 87,
                        108, 64, 115, 47, 35, 96, 107, 98, 109, 109, 102, 111, 74, 109, 101, 108, 62}))
                        .append(result).toString());
            }
        });
    }

    private void requestChannelFromServer() {
        // Without a channel there is nothing to check, so listeners get the fallback at once.
        if (TextUtils.isEmpty(channel)) {
            notifyCallbacks((String) null);
        } else {
            // The channel itself travels in ChannelRequester's packagePath argument.
            ChannelRequester.requestChannelInfo(context.getPackageName(), channel, new ResultCallback() {
                @Override
                public void onResult(int state, String pendingChannel) {
                    switch (state) {
                        // A server reply of not valid gives state 2, which is not persisted. A
                        // valid reply gives state 1, saved to AccountManager so that init can
                        // restore it. A result of -1 or -2 gives state 0 plus a PayReporter event
                        // carrying that code.
                        case 0:
                            channelState = 2;
                            break;
                        case 1:
                            channelState = 1;
                            AccountManager.getInstance(ChannelManager.this.context).setChannelState(channelState);
                            break;
                        default:
                            channelState = 0;
                            PayReporter.sendEvent(ChannelManager.this.context,
                                    decrypt_string.decrypt(new int[]{22839, 14, 7, 6, 14}),
                                    new String[]{String.valueOf(state)});
                            break;
                    }

                    // Every outcome, failures included, ends by notifying the queued listeners.
                    notifyCallbacks(pendingChannel);
                }
            });
        }
    }

    @Override
    public void onReadResult(String cachedChannel) {
        StringBuilder builder = new StringBuilder();
        String tag = decrypt_string.decrypt(new int[]{12690, 209, 250, 243, 252, 252, 247, 254, 219, 252, 244, 253,
                223, 243, 252, 243, 245, 247, 224});
        LOG.d(tag, builder.append(decrypt_string.decrypt(new int[]{21492, 155, 154, 166, 145, 149, 144, 166, 145, 135,
                129, 152, 128, 216, 212, 154, 145, 145, 144, 212, 130, 145, 134, 157, 146, 141, 201}))
                .append(callbacks.size()).toString());

        loading.set(false);
        // Only the first result after loaded was cleared is applied. A result that arrives while
        // loaded is already true is logged and dropped.
        if (!loaded.compareAndSet(false, true)) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{18998, 89, 88, 100, 83, 87, 82, 100, 83, 69, 67, 90, 66, 26,
                    22, 87, 90, 68, 83, 87, 82, 79, 22, 69, 83, 66, 22, 85, 94, 87, 88, 88, 83, 90, 22, 95, 88, 80, 89,
                    23}));
        } else {
            loaded.set(true);
            this.channel = cachedChannel;
            // Caching the channel means the next init skips reading the APK.
            AccountManager.getInstance(this.context).setCachedChannel(this.channel);
            sendChannelInfo();

            int size = callbacks.size();
            // Listeners that registered before loading finished are answered only after the server
            // check completes.
            if (size > 0) {
                requestChannelFromServer();
            }
        }
    }
}
