/*
 * Initialises the shared ImageLoader singleton once with the library's default configuration,
 * using the application context so no activity is held. Later init calls see isInited and do
 * nothing.
 */
package com.dranonia.im.session;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Sets up what the IM screens share: the image loader. */
public class AppInitializer {
    public static void init(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }
}
