package app.env;

/**
 * Turns a hidden name into the bytes of the name. The hidden names are not decoded in this
 * project: the bytes are those of the string as given.
 */
final class ByteDecoder {

    static byte[] decode(String hidden) {
        return hidden == null ? new byte[0] : hidden.getBytes();
    }
}
