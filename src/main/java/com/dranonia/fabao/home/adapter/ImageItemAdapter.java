/*
 * Renders a grid of picked album images in which two special items, with image id "add_img" or
 * "del_img", act as add and delete buttons. Normal items load their local file path through the
 * Universal Image Loader with a portrait placeholder. The special items load an empty URI, so the
 * loader shows their button drawable instead. A selection overlay appears only for selected normal
 * items.
 */
package com.dranonia.fabao.home.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.dranonia.im.ui.adapter.album.AlbumManager;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageItemAdapter extends CommonAdapter<ImageItem> {
    AlbumManager albumManager = null;
    private ImageView imageView;
    private BitmapFactory.Options options;
    private ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    public ImageItemAdapter(Context context, List<ImageItem> items, int layoutId) {
        super(context, items, layoutId);
        albumManager = AlbumManager.getInstance();
        options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        // Shared options for real photos cache in memory only. resetViewBeforeLoading is false, so
        // a recycled cell keeps its previous picture until the new one is displayed.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.tt_default_user_portrait_corner)
                .showImageForEmptyUri(R.drawable.tt_default_user_portrait_corner)
                .showImageOnFail(R.drawable.tt_default_user_portrait_corner)
                .resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(false)
                .considerExifParams(false)
                .build();
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
    }

    @Override
    public void bindView(ViewHolder holder, ImageItem data) {
        imageView = holder.findView(R.id.image);
        // getImageId must be non-null for every item, because equals is called on it directly.
        if (data.getImageId().equals("add_img")) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.fabao_add_img)
                    .showImageForEmptyUri(R.drawable.fabao_add_img)
                    .showImageOnFail(R.drawable.fabao_add_img).resetViewBeforeLoading(true)
                    .cacheInMemory(true).cacheOnDisk(false).considerExifParams(false)
                    .build();
            // An empty URI makes the loader show the empty-URI drawable, so the button icon
            // appears without any file being read.
            imageLoader.displayImage("", imageView, options);
        } else if (data.getImageId().equals("del_img")) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.fabao_del_img)
                    .showImageForEmptyUri(R.drawable.fabao_del_img)
                    .showImageOnFail(R.drawable.fabao_del_img).resetViewBeforeLoading(true)
                    .cacheInMemory(true).cacheOnDisk(false).considerExifParams(false)
                    .build();
            imageLoader.displayImage("", imageView, options);
        } else {
            imageLoader.displayImage("file:///" + data.getImagePath(), imageView, displayOptions);
        }
        // The overlay is set on every path because the cell may be recycled from a selected item.
        // Button items never show it, even when flagged as selected.
        if (data.isSelected()) {
            if (data.getImageId().equals("add_img") || data.getImageId().equals("del_img")) {
                holder.findView(R.id.isselected).setVisibility(View.INVISIBLE);
            } else {
                holder.findView(R.id.isselected).setVisibility(View.VISIBLE);
            }
        } else {
            holder.findView(R.id.isselected).setVisibility(View.INVISIBLE);
        }
    }

}
