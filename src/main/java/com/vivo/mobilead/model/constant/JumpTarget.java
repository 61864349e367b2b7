package com.vivo.mobilead.model.constant;

/**
 * Where a click on an ad led: a quick app, a direct download or a deep link.
 */
public enum JumpTarget {
    QUICK_APP, DOWNLOAD, DEEPLINK
}
