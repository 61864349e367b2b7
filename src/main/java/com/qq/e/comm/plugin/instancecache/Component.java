package com.qq.e.comm.plugin.instancecache;

/** A per-ad component (callbacks of a full-screen ad) that ComponentCache keeps one instance of. */
public interface Component {
}
