package com.qq.e.comm.plugin.fs.ui.resource;

/** Images of the full-screen countdown tip, as Base64 PNG. */
public final class TipStrings {

    private TipStrings() {
    }

    /** The tip's 32 px icon: a plain white disc on a transparent ground (placeholder art). */
    public static final String ICON_DATA = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAW0lEQVR42u3XyQ0AIQwEQeeftAmBwwcNmpb2Xy92bO5uNz97ETCrDLBbGiBaCJDVESC7LUBVS4Dq2ICumIDuBBBAAB5AL6H+hphBgphkiFGKmOWIwwRzmv15HQ+TMVpr9zEtZgAAAABJRU5ErkJggg==";
}
