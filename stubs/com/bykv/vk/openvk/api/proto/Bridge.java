// Stand-in for the ad plugin protocol's Bridge (com.bykv.vk.openvk.api.proto, outside code): a
// call channel between the plugin host and the SDK, addressed by call id with a ValueSet of
// arguments.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int id, ValueSet values, Class<T> type);

    ValueSet values();
}
