package com.vivo.mobilead.unified.base.view.dialog.model;

/** Where a dialog was tapped, in the tapped view's coordinates. */
public class DialogClickInfo {
    private final int x;
    private final int y;

    public DialogClickInfo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
