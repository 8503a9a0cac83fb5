package com.dranonia.im.ui.adapter.album;

/** Holds the pictures picked in the album screens for the current pick. */
public class AlbumManager {
    private static AlbumManager instance;

    public static synchronized AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }
}
