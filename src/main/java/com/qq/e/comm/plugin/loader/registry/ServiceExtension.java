package com.qq.e.comm.plugin.loader.registry;

/**
 * A registry component kind with its own key prefix in PluginRegistry; it carries no state of
 * its own.
 */
public class ServiceExtension extends PluginComponent {
}
