/*
 * Holds one shared Charset whose name is decoded at class load.
 */
package com.qq.e.comm.plugin.charset;

import com.common.decrypt_string;

import java.nio.charset.Charset;

public interface CharsetConstants {
    Charset charset = Charset.forName(decrypt_string.decrypt(new int[]{472, 141, 140, 158, 245, 224}));
}
