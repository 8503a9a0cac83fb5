package com.dranonia.im.ui.helper;

import android.media.MediaPlayer;

import java.io.IOException;

/** Plays one voice message at a time; getPlayingPath() is the file playing now, or null. */
public class AudioPlayManager {
    private static final AudioPlayManager instance = new AudioPlayManager();
    private MediaPlayer player;
    private String playingPath;

    public static AudioPlayManager getInstance() {
        return instance;
    }

    public String getPlayingPath() {
        return playingPath;
    }

    /** Plays path, or stops it when it is the one playing. */
    public void toggle(String path) {
        boolean same = path != null && path.equals(playingPath);
        stop();
        if (same || path == null) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.start();
            playingPath = path;
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingPath = null;
    }
}
