package com.dranonia.im.ui.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The chat's emoji: a text message whose whole text is an emoji name ("[emo_01]" … ) is shown as
 * the GIF of that name in res/raw.
 */
public class EmojiHelper {
    public static final int COUNT = 8;
    private static EmojiHelper instance;
    private final Context context;

    private EmojiHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EmojiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiHelper(context);
        }
        return instance;
    }

    /** The name sent for the emoji at index (0-based). */
    public String getName(int index) {
        return String.format("[emo_%02d]", index + 1);
    }

    public boolean isEmoji(String text) {
        return text != null && text.matches("\\[emo_\\d\\d\\]") && getResIdByName(text) != 0;
    }

    /** The raw resource of the emoji name, 0 if there is none. */
    public int getResIdByName(String name) {
        if (name == null || !name.startsWith("[") || !name.endsWith("]")) {
            return 0;
        }
        return context.getResources().getIdentifier(name.substring(1, name.length() - 1), "raw",
                context.getPackageName());
    }

    /** The GIF bytes of the emoji name, null if there is none. */
    public byte[] getBytes(String name) {
        int id = getResIdByName(name);
        if (id == 0) {
            return null;
        }
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int count;
            while ((count = in.read(buf)) > 0) {
                out.write(buf, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
