/*
 * Server replacement: the reversible text encoding the app's com.dranonia.im.Security uses for the
 * login password and message text (UTF-8 bytes XOR "fabao-im", then Base64 without line breaks).
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class ImCodec {
    private static final byte[] KEY = "fabao-im".getBytes(StandardCharsets.UTF_8);

    private ImCodec() {
    }

    private static byte[] xor(byte[] in) {
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) out[i] = (byte) (in[i] ^ KEY[i % KEY.length]);
        return out;
    }

    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(xor(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The text behind an encoded value; a value not in that form comes back unchanged. */
    public static String decode(String text) {
        if (text == null) return null;
        try {
            return new String(xor(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
