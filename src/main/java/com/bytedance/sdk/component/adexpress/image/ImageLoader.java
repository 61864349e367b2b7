package com.bytedance.sdk.component.adexpress.image;

/** Loads a template page's resources. */
public class ImageLoader {
    /** A requested resource as the page asked for it. */
    public interface Response {
        /** The MIME type it is served with. */
        String getType();
    }
}
