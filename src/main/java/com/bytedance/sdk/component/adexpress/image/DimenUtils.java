package com.bytedance.sdk.component.adexpress.image;

import java.util.Locale;

/** Tells a web page's resource type from its URL (the file extension of its path). */
public class DimenUtils {

    /** A resource type and the MIME type it is served with. */
    public enum ResourceType {
        HTML("text/html"),
        CSS("text/css"),
        JS("application/x-javascript"),
        IMAGE("image/*"),
        OTHER("");

        private final String type;

        ResourceType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** The query and fragment are ignored; an unknown or missing extension is OTHER. */
    public static ResourceType getResourceType(String url) {
        if (url == null) {
            return ResourceType.OTHER;
        }
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        path = path.toLowerCase(Locale.ROOT);
        if (path.endsWith(".html") || path.endsWith(".htm")) {
            return ResourceType.HTML;
        }
        if (path.endsWith(".css")) {
            return ResourceType.CSS;
        }
        if (path.endsWith(".js")) {
            return ResourceType.JS;
        }
        if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".gif")
                || path.endsWith(".webp") || path.endsWith(".bmp")) {
            return ResourceType.IMAGE;
        }
        return ResourceType.OTHER;
    }
}
