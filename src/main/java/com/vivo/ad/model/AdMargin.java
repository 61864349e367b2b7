package com.vivo.ad.model;

/**
 * Margins of a template view: left, top, right and bottom in the unit the template wrote them in.
 */
public class AdMargin {
    private float left;
    private float top;
    private float right;
    private float bottom;
    private String unit;

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
