package com.efs.sdk.base.core.model;

import java.io.File;

/**
 * One cached log to upload: its type, protocol, compression and encryption marks, and its body,
 * held in memory (body type 0) or in a file (body type 1).
 */
public class LogDto {
    private final String logType;
    private byte logProtocol;
    private String cp = "";
    private String de = "";
    private int logBodyType;
    private byte[] data;
    private File file;
    private boolean limitByFlow = true;

    public LogDto(String logType, File file) {
        this.logType = logType;
        this.file = file;
        this.logBodyType = 1;
    }

    public String getLogType() {
        return logType;
    }

    public byte getLogProtocol() {
        return logProtocol;
    }

    public String getCp() {
        return cp;
    }

    public String getDe() {
        return de;
    }

    public int getLogBodyType() {
        return logBodyType;
    }

    public byte[] getData() {
        return data;
    }

    public File getFile() {
        return file;
    }

    public long getBodySize() {
        return logBodyType == 0 ? (data == null ? 0 : data.length) : (file == null ? 0 : file.length());
    }

    public boolean isLimitByFlow() {
        return limitByFlow;
    }
}
