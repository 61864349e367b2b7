package com.welsavel.ignite.encryption;

/**
 * Present once EncryptionManager holds a key, as the sign that decrypt may run; the work itself is
 * in CipherUtils.
 */
public final class Decryptor {
}
