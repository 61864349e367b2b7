package com.vivounion.ic.channelreader;

// Stand-in for the channel reader library's V1ChannelReader (outside code, not in this project; the
// method spelling is the library's). The channel block format is the library's own, so this
// stand-in finds none: the result says so and the caller's fallback runs.

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class V1ChannelReader {

    public static ChannalInfo readChannel(File apk, String packageName) {
        return ChannelReaderUtil.notFound(apk);
    }
}
