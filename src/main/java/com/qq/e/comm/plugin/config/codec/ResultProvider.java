package com.qq.e.comm.plugin.config.codec;

/** An ad's report as JSON text for the given version. */
public interface ResultProvider {

    String getResult(int version);
}
