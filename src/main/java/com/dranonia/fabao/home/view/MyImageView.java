package com.dranonia.fabao.home.view;

import com.dranonia.fabao.home.activity.PictureItemActivity;

/**
 * The image pager under the name its callers start it by; PictureItemActivity does the work. With
 * EXTRA_POSITION -1 it shows the intro pages of EXTRA_IMAGE_LIST, otherwise EXTRA_IMAGES from that
 * position.
 */
public class MyImageView extends PictureItemActivity {
	public static final String EXTRA_IMAGE_LIST = "image_list";
	public static final String EXTRA_IMAGES = "images";
	public static final String EXTRA_POSITION = "position";
}
