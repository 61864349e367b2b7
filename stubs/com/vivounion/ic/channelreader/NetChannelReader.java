package com.vivounion.ic.channelreader;

// Stand-in for the channel reader library's network lookup (outside code, not in this project).
// The channel server isn't part of this build: the answer is "no channel" (null), on the caller's
// thread.

import android.content.Context;

public class NetChannelReader {
    public interface Callback {
        void onReadResult(String channel);
    }

    public static void getChannelInfo(Context context, String packageName, Callback callback) {
        callback.onReadResult(null);
    }
}
