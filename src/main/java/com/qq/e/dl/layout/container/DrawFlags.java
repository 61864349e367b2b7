package com.qq.e.dl.layout.container;

/**
 * Whether containers draw for their children (trails and decorations drawn by the nodes): they do.
 */
class DrawFlags {

    static boolean isEnabled() {
        return true;
    }
}
