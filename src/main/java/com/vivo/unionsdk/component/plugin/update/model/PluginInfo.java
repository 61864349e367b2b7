package com.vivo.unionsdk.component.plugin.update.model;

import com.vivo.unionsdk.net.DataResponse;

/**
 * The server's answer to a plugin update check: whether an update is available, its name,
 * version, download address and checksum.
 */
public class PluginInfo extends DataResponse {
    public boolean available;
    public String name;
    public int version;
    public String downloadUrl;
    public String checksum;
}
