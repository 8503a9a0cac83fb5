/*
 * Builds image display settings with disk caching only, exact stretching, a 100 ms fade-in and a
 * fallback drawable when loading fails.
 */
package com.dranonia.fabao.me.wallet;

import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageOptionsProvider
{

	public DisplayImageOptions createImageOptions()
	{

		// Unlike MeUtils.fadeOptions, no placeholder is set for an empty URI.
		return new DisplayImageOptions.Builder().showImageOnFail(R.drawable.tt_default_message_image)
				.cacheInMemory(false).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new FadeInBitmapDisplayer(100))
				.build();
	}
}
