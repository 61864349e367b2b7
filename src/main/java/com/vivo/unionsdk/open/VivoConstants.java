package com.vivo.unionsdk.open;

public class VivoConstants {
    /** The channel pages the game can open. */
    public enum JumpType {
        FORUM, SECRETARY
    }
}
