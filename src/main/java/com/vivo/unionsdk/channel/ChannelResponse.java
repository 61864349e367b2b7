package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.net.DataResponse;

/**
 * The channel server's answer: its code, the channel it names (in the message) and whether the
 * channel is valid.
 */
public class ChannelResponse extends DataResponse {
    private boolean valid;

    public boolean isSuccess() {
        return getCode() == 200;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
