// Stand-in for the ad plugin protocol's Result (com.bykv.vk.openvk.api.proto, outside code): the
// outcome of a bridge call or event.
package com.bykv.vk.openvk.api.proto;

public interface Result {
    boolean isSuccess();

    int code();

    String message();

    ValueSet values();
}
