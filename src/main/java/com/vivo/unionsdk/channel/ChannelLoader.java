/*
 * Reads the app's channel from its own installed APK on a worker thread and hands it to a
 * ChannelInfoCallback. readChannelAsync wraps the context, the package name and the callback in a
 * ReadTask and queues it. doTask finds the APK through the package manager and picks a reader by
 * the mode that ChannelReaderUtil reports. It then delivers either the channel it read or a fixed
 * fallback string. On every path that gets past the null check, including a thrown exception, the
 * callback receives a value.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.account.ShortcutManager2;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelLoader {

    /**
     * Holds everything doTask needs so the read can run away from the calling thread. The callback
     * is invoked on whatever thread ThreadUtils uses to run the task.
     */
    private static class ReadTask extends SafetyTask {
        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // Fallback value passed to the callback whenever a usable channel cannot be delivered.
            String cachedChannel = decrypt_string.decrypt(new int[]{64908});
            final String TAG = decrypt_string.decrypt(new int[]{57334, 181, 158, 151, 152, 152, 147, 154, 191, 152,
                    144, 153, 163, 130, 159, 154, 133});
            // Without a callback there is nowhere to deliver a result, so the APK is not read at
            // all.
            if (callback == null) {
                return;
            }

            StringBuilder stringBuilder;
            try {
                // sourceDir is the path of the installed base APK. For an unknown package,
                // getApplicationInfo throws NameNotFoundException, which lands in the catch below
                // and yields the fallback.
                File apkFile = new File(
                        this.context.getPackageManager().getApplicationInfo(this.packageName, 0).sourceDir);
                int mMode = ChannelReaderUtil.getMode(apkFile, this.packageName);
                // The generic read is kept for any mode other than 1 or 2. For those two modes it
                // is replaced by the result of the scheme-specific reader.
                ChannalInfo mChannalInfo = ChannelReaderUtil.readChannel(apkFile, this.packageName);
                // the signing scheme decides which reader is used
                switch (mMode) {
                    case 1:
                        mChannalInfo = V1ChannelReader.readChannel(apkFile, this.packageName);
                        break;
                    case 2:
                        mChannalInfo = V2ChannelReader.readChannl(apkFile, this.packageName);
                        break;
                    default:
                        break;
                }

                // The read channel is passed on when the reader marks it right, or when
                // ShortcutManager2 is disabled. In the second case even an unvalidated channel is
                // delivered.
                if (mChannalInfo.isRight() || !ShortcutManager2.getInstance().isEnabled()) {
                    String channel = mChannalInfo.getChannel();
                    stringBuilder = new StringBuilder();
                    LOG.i(TAG, stringBuilder.append(decrypt_string.decrypt(new int[]{7131, 184, 179, 186, 181, 181,
                            190, 183, 146, 181, 189, 180, 136, 175, 169, 251, 230, 251})).append(channel).toString());
                    callback.onReadResult(channel);
                    return;
                }

                // Past this point only the log message differs, depending on whether the reader
                // recorded an exception. Both branches end by delivering the fallback.
                if (mChannalInfo.mException != null) {
                    LOG.i(TAG, decrypt_string.decrypt(new int[]{6291, 208, 251, 242, 253, 253, 246, 255, 179, 250,
                            253, 245, 252, 179, 225, 246, 242, 247, 179, 246, 235, 240, 246, 227, 231, 250, 252,
                            253, 189}), mChannalInfo.mException);
                } else {
                    LOG.i(TAG, decrypt_string.decrypt(new int[]{65096, 11, 32, 41, 38, 38, 45, 36, 104, 33, 38, 46,
                            39, 104, 58, 45, 41, 44, 104, 63, 58, 39, 38, 47, 100, 104, 42, 61, 60, 104, 43, 41, 38,
                            111, 60, 104, 36, 39, 41, 44, 104, 45, 48, 43, 45, 56, 60, 33, 39, 38, 102}));
                }
                callback.onReadResult(cachedChannel);
            } catch (Exception e) {
                // Any failure, such as a missing package or an error inside a reader, is logged
                // and still answered with the fallback, so the caller gets a result.
                LOG.e(TAG, decrypt_string.decrypt(new int[]{8191, 173, 154, 158, 155, 171, 158, 140, 148, 211, 223,
                        158, 143, 148, 223, 153, 150, 147, 154, 223, 141, 154, 158, 155, 223, 154, 135, 156, 154, 143,
                        139, 150, 144, 145, 209}), e);
                callback.onReadResult(cachedChannel);
            }
        }
    }

    /**
     * Returns at once. The context must be non-null because its package name is read here, on the
     * calling thread.
     */
    public static void readChannelAsync(Context context, ChannelInfoCallback callback) {
        ReadTask readTask = new ReadTask(context, context.getPackageName(), callback);
        ThreadUtils.runOnWorkerThread(readTask);
    }
}
