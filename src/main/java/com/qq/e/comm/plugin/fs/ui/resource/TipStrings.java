package com.qq.e.comm.plugin.fs.ui.resource;

/** Images of the full-screen countdown tip, as Base64 PNG. */
public final class TipStrings {

    private TipStrings() {
    }

    /** The tip's 32 px icon: a white clock face on a transparent ground. */
    public static final String ICON_DATA = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAMAAABEpIrGAAAABlBMVEUAAAD///+l2Z/dAAAAAXRSTlMAQObYZgAAAGRJREFUeNrFk0ESwCAIA+H/n/biWAOEaA8tJ4irjEMwuwhf0Z/WjHtPBCkR9Y2y2pKHwDyr8BqkswjdoPMRgB8Ihf8DbKN4BcSBfANwopwFAaiNrSGYpaQpiaJsrxdHr55eXhYDawIBJa4hqKgAAAAASUVORK5CYII=";
}
