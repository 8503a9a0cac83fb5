package com.dranonia.im;

import android.util.Base64;

import com.dranonia.im.DB.entity.MessageEntity;

import java.nio.charset.StandardCharsets;

/**
 * Reversible encoding of the password sent at login, of outgoing message text and of message rows
 * stored in the local database: each byte of the UTF-8 text is XORed with KEY and the result is
 * Base64 text (no line breaks). The server replacement (server.ImCodec) uses the same encoding.
 */
public class Security {

    private static final byte[] KEY = "fabao-im".getBytes(StandardCharsets.UTF_8);
    private static final Security instance = new Security();

    public static Security getInstance() {
        return instance;
    }

    private static byte[] xor(byte[] in) {
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            out[i] = (byte) (in[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }

    private static byte[] encode(String text) {
        if (text == null) {
            return new byte[0];
        }
        return Base64.encode(xor(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** Inverse of the encoding; text that is not in that form is returned unchanged. */
    public String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(xor(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** The password as the login request carries it. */
    public byte[] EncryptPass(String password) {
        return encode(password);
    }

    /** Message text as it is sent. */
    public byte[] EncryptMsg(String text) {
        return encode(text);
    }

    public String DecryptMsg(String text) {
        return decode(text);
    }

    /** A copy of the message with its content encoded (ENCRYPT = 1), ready to be stored. */
    public MessageEntity encrypt(MessageEntity msg) {
        if (msg == null || msg.getEncrypt() == 1 || msg.getContent() == null) {
            return msg;
        }
        MessageEntity row = msg.copy();
        row.setContent(new String(encode(msg.getContent()), StandardCharsets.UTF_8));
        row.setEncrypt(1);
        return row;
    }

    /** The stored row with its content decoded again. */
    public MessageEntity decrypt(MessageEntity row) {
        if (row == null || row.getEncrypt() != 1) {
            return row;
        }
        row.setContent(decode(row.getContent()));
        row.setEncrypt(0);
        return row;
    }
}
