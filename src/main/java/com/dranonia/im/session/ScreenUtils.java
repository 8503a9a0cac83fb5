package com.dranonia.im.session;

import android.content.Context;

import com.dranonia.im.application.IMApplication;

import java.io.File;

/** Sizes of chat items and the audio file helpers. */
public class ScreenUtils {
    /** Big-endian 4-byte int (the length prefix of audio data). */
    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }

    /** Audio bubble width for a clip of seconds: grows with the length, at most 60% of the screen. */
    public static int getAudioBubbleWidth(int seconds, Context context) {
        int max = (int) (DensityUtils.getInstance(context).getScreenWidth() * 0.6f);
        int width = DensityUtils.getInstance(context).dpToPx(45 + 4 * seconds);
        return Math.min(width, max);
    }

    /** A new file path for audio received from user id. */
    public static String buildFilePath(int userId) {
        File dir = new File(IMApplication.getContext().getFilesDir(), "audio");
        dir.mkdirs();
        return new File(dir, userId + "_" + System.currentTimeMillis() + ".spx").getPath();
    }
}
