package com.qq.e.comm.constants;

/**
 * Signature of the plugin archive bundled in assets. No archive is bundled (the plugin is compiled
 * in), so there is none and the installer's default is used.
 */
public class Sig {

    public static final String ASSET_PLUGIN_SIG = null;

    private Sig() {
    }
}
