/*
 * Holds a channel type and its value. Only type 0 gets a fixed string value; every other type
 * leaves the value null. enabled starts false, and no shown code changes it. toString joins all
 * three fields into one line.
 */
package com.vivo.unionsdk.net;

import com.common.decrypt_string;

public class ChannelInfo {
    private boolean enabled = false;
    /**
     * A type of -1 marks "unset", although the only shown constructor always overwrites it.
     */
    private int type = -1;
    private String value = null;

    public ChannelInfo(int type) {
        this.type = type;
        if (type == 0) {
            this.value = decrypt_string.decrypt(new int[]{48988,79019,120732,121017,114701,115072,122186,116049,125778,126673,78985});
        }
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{32090,30,59,46,59,22,53,59,62,31,40,40,53,40,33,55,31,40,40,53,40,15,42,61,40,59,62,63,103}) +
                enabled +
                decrypt_string.decrypt(new int[]{41478,42,38,107,84,99,117,115,106,114,69,105,98,99,59}) + type +
                decrypt_string.decrypt(new int[]{38237,113,125,48,15,56,46,40,49,41,16,56,46,46,60,58,56,96,122}) + value +
                "'}";
    }
}
