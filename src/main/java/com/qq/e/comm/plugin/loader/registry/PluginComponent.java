package com.qq.e.comm.plugin.loader.registry;

/**
 * Base of the objects PluginRegistry keeps per key for the life of the process; each kind is built
 * by the registry through its public no-argument constructor.
 */
public abstract class PluginComponent {
}
