package com.bytedance.sdk.component.adexpress.timeout;

/**
 * The result a template render reports: whether it succeeded, its size in dp, the template type,
 * and the code and message of a failure.
 */
public class RenderInfo {
    private boolean success;
    private double width;
    private double height;
    private int templateType;
    private int code;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setRenderSuccess(boolean success) {
        this.success = success;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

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
}
