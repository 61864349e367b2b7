package com.vivounion.ic.channelunit.item;

// Stand-in for the channel reader library's result type (outside code, not in this project;
// the spelling is the library's).

/** A channel read from an APK: the channel, whether the read was sound, and why not. */
public class ChannalInfo {
    public Exception mException;
    private final String channel;
    private final boolean right;

    public ChannalInfo(String channel, boolean right, Exception exception) {
        this.channel = channel;
        this.right = right;
        this.mException = exception;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isRight() {
        return right;
    }
}
