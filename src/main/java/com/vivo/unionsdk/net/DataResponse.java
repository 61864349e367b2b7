package com.vivo.unionsdk.net;

/**
 * What a DataParser made of a server reply: the reply's code and message and the parsed data
 * (a map, a list or text, as the parser chose; readers cast it).
 */
public class DataResponse {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
