/*
 * Binds a list of ImageItem tiles into a grid and turns taps into check, uncheck or pass-through
 * actions. Taps flow through onItemTapped, which updates both the item's selected flag and
 * selectedMap, notifies the listeners and redraws; the "photograph" tile launches the camera
 * instead. getView loads thumbnails through the shared ImageLoader, and while imageHeight is 0 the
 * first one back is sent to the handler. The same handler carries the limit-reached message and
 * the redraws posted by noticeDataSetChanged.
 */
package com.dranonia.im.ui.adapter.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album grid of ImageGridActivity: a tap on a picture checks or unchecks it (at most maxImages;
 * one more sends message 0 to the handler); started for the avatar (2010) or a certificate (3), a
 * tap only tells the item click listener, a tap on the "photograph" tile opens the camera
 * (request 2). Checked pictures are kept by position. Until imageHeight is set, the first thumbnail
 * loaded is kept in the bitmap map and sent to the handler (message 0x1000) to size the grid.
 * While locked (scrolling), no new thumbnails are loaded.
 */
public class ImageGridAdapter extends BaseAdapter {

    public interface OnImageCheckListener {
        void onImageChecked(int selectedCount);
    }

    public interface OnImageClickListener {
        void onImageClicked(int sizeChange);
    }

    public interface ImageListener {
        void onCheckedChanged(boolean isChecked, ImageItem imageItem, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(ImageItem imageItem, int position);
    }

    private final Context context;
    private final List<ImageItem> items;
    private final Handler handler;
    private final int startFrom;
    /**
     * Checked pictures keyed by grid position, in the order they were checked.
     */
    private Map<Integer, ImageItem> selectedMap = new LinkedHashMap<Integer, ImageItem>();
    /**
     * Count of checked pictures as last reported to checkListener; set to selectedMap.size() after
     * every check or uncheck.
     */
    private int selectedSize = 0;
    private OnImageCheckListener checkListener;
    private OnImageClickListener clickListener;
    private ImageListener imageListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds at most one bitmap, because onThumbnailLoaded adds one only while the map is empty.
     */
    private final Map<String, Bitmap> bitmapMap = new LinkedHashMap<String, Bitmap>();
    /**
     * Volatile so a lock set on one thread is seen by getView on the UI thread.
     */
    private volatile boolean locked = false;
    /**
     * Row height in pixels, applied to each picture tile once it is above 0. While it is 0, the
     * first loaded thumbnail is reported.
     */
    public int imageHeight = 0;
    public boolean showCamera = false;
    public int maxImages = 6;

    public ImageGridAdapter(Context context, List<ImageItem> items, Handler handler) {
        // startFrom -1 matches neither 2010 nor 3, so taps check and uncheck pictures.
        this(context, items, handler, -1);
    }

    public ImageGridAdapter(Context context, List<ImageItem> items, Handler handler, int startFrom) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.startFrom = startFrom;
    }

    public void setCheckListener(OnImageCheckListener listener) {
        this.checkListener = listener;
    }

    public void setItemClickListener(OnImageClickListener listener) {
        this.clickListener = listener;
    }

    public void setImageListener(ImageListener listener) {
        this.imageListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public int getCurrentSelectedImageCount() {
        return selectedMap.size();
    }

    public void lock() {
        locked = true;
    }

    public void unLock() {
        locked = false;
    }

    /** notifyDataSetChanged from any thread: it runs on the handler's thread. */
    public void noticeDataSetChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void setGridViewLayoutParams(GridView gridView, Bitmap bitmap) {
        // Only the column width is set, taken from the bitmap's width in pixels.
        gridView.setColumnWidth(bitmap.getWidth());
    }

    public synchronized void clearBitmapMap() {
        bitmapMap.clear();
    }

    private synchronized void onThumbnailLoaded(String uri, Bitmap bitmap) {
        // Both checks must pass. With imageHeight still 0 and nothing stored, the first thumbnail
        // is kept and sent as message 0x1000. Later loads are ignored until clearBitmapMap empties
        // the map.
        if (imageHeight == 0 && bitmapMap.isEmpty()) {
            bitmapMap.put(uri, bitmap);
            handler.obtainMessage(0x1000, bitmap).sendToTarget();
        }
    }

    public Map<Integer, ImageItem> getSelectedMap() {
        // Returns the live map, so changes made by the caller affect later taps.
        return selectedMap;
    }

    public Map<Integer, ImageItem> getSelectedImages() {
        return selectedMap;
    }

    public void setSelectedMap(Map<Integer, ImageItem> map) {
        // Keeps a copy of the given map; null starts an empty selection.
        selectedMap = map == null ? new LinkedHashMap<Integer, ImageItem>() : new LinkedHashMap<Integer, ImageItem>(map);
    }

    public void setSelectedSize(int size) {
        this.selectedSize = size;
    }

    public void setChecked(int position, boolean checked) {
        // Changes only the item's flag. selectedMap and the listeners are left as they are, and
        // nothing is redrawn.
        if (position >= 0 && position < items.size()) {
            items.get(position).setSelected(checked);
        }
    }

    public void hidePopup() {
    }

    public void pauseLoading() {
        ImageLoader.getInstance().pause();
    }

    public void resumeLoading() {
        ImageLoader.getInstance().resume();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tt_image_grid_item, parent, false);
        }
        final ImageItem item = items.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        View mark = convertView.findViewById(R.id.isselected);
        if ("photograph".equals(item.getImageId())) {
            // Cancelling the pending load stops an earlier thumbnail meant for this reused view
            // from landing on the camera tile.
            ImageLoader.getInstance().cancelDisplayTask(image);
            image.setImageResource(R.drawable.fabao_add_img);
            mark.setVisibility(View.INVISIBLE);
        } else {
            if (imageHeight > 0) {
                image.getLayoutParams().height = imageHeight;
            }
            if (locked) {
                // While locked, the reused view is blanked and its load cancelled, so it does not
                // show a picture from another position.
                ImageLoader.getInstance().cancelDisplayTask(image);
                image.setImageDrawable(null);
            } else {
                ImageLoader.getInstance().displayImage("file://" + item.getThumbnailPath(), image,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                                onThumbnailLoaded(uri, bitmap);
                            }
                        });
            }
            mark.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        }
        // Set again on each bind so the reused view reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemTapped(position);
            }
        });
        return convertView;
    }

    void onItemTapped(int position) {
        ImageItem item = items.get(position);
        if ("photograph".equals(item.getImageId())) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
            }
            return;
        }
        // Told on every non-camera tap, before any check change, in every mode.
        if (onItemClickListener != null) onItemClickListener.onItemClick(item, position);
        if (startFrom == 2010 || startFrom == 3) {
            return;
        }
        // Unchecking is always allowed, but checking past the limit is refused. With maxImages 6
        // and six checked, a seventh tap sends message 0 and leaves the grid as it is. Size
        // changes go out signed: minus on uncheck, plus on check.
        if (item.isSelected()) {
            item.setSelected(false);
            selectedMap.remove(position);
            if (clickListener != null) clickListener.onImageClicked(-item.getSize());
            if (imageListener != null) imageListener.onCheckedChanged(false, item, position);
        } else if (selectedMap.size() >= maxImages) {
            handler.sendEmptyMessage(0);
            return;
        } else {
            item.setSelected(true);
            selectedMap.put(position, item);
            if (clickListener != null) clickListener.onImageClicked(item.getSize());
            if (imageListener != null) imageListener.onCheckedChanged(true, item, position);
        }
        // Reached only after a real change, so the count is reported and the marks are redrawn
        // once per change.
        selectedSize = selectedMap.size();
        if (checkListener != null) checkListener.onImageChecked(selectedSize);
        notifyDataSetChanged();
    }
}
