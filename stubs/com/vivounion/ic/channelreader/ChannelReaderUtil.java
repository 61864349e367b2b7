package com.vivounion.ic.channelreader;

// Stand-in for the channel reader library's entry (outside code, not in this project). The
// library's channel block format isn't known here, so every read reports "no channel" with the
// reason, and the caller's fallback runs.

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReaderUtil {

    /** The signing scheme the reader would use: 0, none known. */
    public static int getMode(File apk, String packageName) {
        return 0;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return notFound(apk);
    }

    static ChannalInfo notFound(File apk) {
        return new ChannalInfo(null, false, new Exception("no channel block in " + apk));
    }
}
