package com.bytedance.u.f.upload;

/**
 * The crash report uploader's network settings: whether the device's special vendor class was found.
 */
public class NetworkClient {
    public static volatile boolean specialClassFound;
}
