// Stand-in for the ad plugin protocol's ValueSet (com.bykv.vk.openvk.api.proto, outside code):
// values of a bridge call, by integer key.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    boolean booleanValue(int key);

    int intValue(int key);

    String stringValue(int key);

    <T> T objectValue(int key, Class<T> type);

    <T> T arrayValue(int key, Class<T> type);
}
