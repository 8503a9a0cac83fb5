/*
 * Holds one shared set of avatar image options with memory and disk caching on, built once, and
 * returns that same instance on every call.
 */
package com.dranonia.im.session;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Image loader options for avatars. */
public class DisplayOptions {
    private static final DisplayOptions instance = new DisplayOptions();
    private final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static DisplayOptions getInstance() {
        return instance;
    }

    public DisplayImageOptions getAvatarOptions() {
        return avatarOptions;
    }
}
