// Stand-in for the ad plugin protocol's EventListener (com.bykv.vk.openvk.api.proto, outside
// code): receives the SDK's events and may answer with values.
package com.bykv.vk.openvk.api.proto;

public interface EventListener {
    ValueSet onEvent(int id, Result result);
}
