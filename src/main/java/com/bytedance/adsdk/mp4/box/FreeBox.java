/*
 * Marker subclass with only a TYPE code, so Box.parse skips its full headerSize.
 */
package com.bytedance.adsdk.mp4.box;

import com.common.decrypt_string;

class FreeBox extends Box {
    static final int TYPE = typeCodeOf(decrypt_string.decrypt(new int[]{16268, 197, 201, 194, 200}));
}
