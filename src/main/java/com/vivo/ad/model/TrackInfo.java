package com.vivo.ad.model;

/**
 * The gesture track of a click for its third-party monitors: the element the gesture was made
 * on (a button of the ad, or an interaction of the interaction layer) and where the gesture
 * started and ended.
 */
public class TrackInfo {
    private final int elementType;
    private final String elementUrl;
    private String start;
    private String end;

    public TrackInfo(AdExtra button) {
        this.elementType = button == null ? 0 : button.getType();
        this.elementUrl = button == null ? null : button.getUrl();
    }

    /** "x,y" of the gesture's start. */
    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    @Override
    public String toString() {
        return elementType + ";" + (elementUrl == null ? "" : elementUrl) + ";" + (start == null ? "" : start) + ";"
                + (end == null ? "" : end);
    }
}
