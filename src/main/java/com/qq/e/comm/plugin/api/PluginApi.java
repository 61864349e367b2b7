package com.qq.e.comm.plugin.api;

/**
 * Type of the object the device-check plugin's class is instantiated as (its constructor takes the
 * Object[] of PluginLoader.buildConstructorArgs).
 */
public interface PluginApi {
}
