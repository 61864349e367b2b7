package com.valtevio.smarttask.report;

/**
 * Answer of the report server, with the HTTP code and message filled in by the client.
 */
public class SmartResponse {
    private int code;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
