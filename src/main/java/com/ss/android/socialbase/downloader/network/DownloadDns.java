package com.ss.android.socialbase.downloader.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/** A host name resolver the host app may supply. */
public interface DownloadDns {
    List<InetAddress> lookup(String host) throws UnknownHostException;
}
