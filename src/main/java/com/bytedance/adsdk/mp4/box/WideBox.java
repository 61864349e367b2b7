/*
 * Marker subclass with only a TYPE code, so Box.parse skips its full headerSize.
 */
package com.bytedance.adsdk.mp4.box;

import com.common.decrypt_string;

class WideBox extends Box {
    static final int TYPE = typeCodeOf(decrypt_string.decrypt(new int[]{6249, 32, 45, 40, 61}));
}
