package com.valtevio.rhsdk.bean;

/**
 * An order from the SDK's order server: its content (pay page URL), order id and browser flag.
 */
public class YDOrderBean {
    private final String content;
    private final String order;
    private final String isBrowser;

    public YDOrderBean(String content, String order, String isBrowser) {
        this.content = content;
        this.order = order;
        this.isBrowser = isBrowser;
    }

    public String getOrder() {
        return order;
    }

    public String getContent() {
        return content;
    }
}
