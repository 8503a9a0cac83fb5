/*
 * Pages through a list of album images in a ViewPager, with one ViewpagerItem view per page. The
 * list is copied into an array at construction. Pages built for a position are kept in a cache
 * map, so revisiting a position refreshes its cached view, and setItemView reaches a page through
 * the same cache. All pages share one ImageView array sized to the image count, along with the
 * editable flag.
 */
package com.dranonia.fabao.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranonia.fabao.home.view.ViewpagerItem;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.ui.adapter.album.ImageItem;

import java.util.HashMap;
import java.util.List;

public class MyImageViewAdapter extends PagerAdapter {
    private Context context;
    private List<ImageItem> images;
    private ImageItem[] imageArray;
    private HashMap<Integer, ViewpagerItem> viewCache;
    private ViewpagerItem currentView;
    private ImageView[] imageViews;
    private boolean editable = true;

    public MyImageViewAdapter(List<ImageItem> imgs, Context context, boolean editable) {
        this.context = context;
        this.editable = editable;
        images = imgs;
        imageArray = new ImageItem[imgs.size()];
        for (int i = 0; i < imgs.size(); i++) {
            imageArray[i] = imgs.get(i);
        }
        viewCache = new HashMap<Integer, ViewpagerItem>();
        imageViews = new ImageView[imgs.size()];
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, since instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.debug("dev", String.valueOf(position) + "---" + imageArray.length);
        // A cached page is refreshed rather than added again, so each page is added to the
        // container only once, when it is first built.
        if (viewCache.containsKey(position) && imageArray.length != position) {
            currentView = viewCache.get(position);
            currentView.refresh(position);
        } else {
            currentView = new ViewpagerItem(context, imageViews, editable);
            ImageItem image = imageArray[position];
            currentView.bind(image, position);
            viewCache.put(position, currentView);
            ((ViewPager) container).addView(currentView);
        }
        return currentView;
    }

    /**
     * The page is released but stays in the cache and the container, so a later instantiateItem
     * for this position takes the refresh path.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewpagerItem) object).release();
    }

    /**
     * This works only for positions already instantiated. For a position never shown, the cache
     * returns null and setView throws NullPointerException.
     */
    public void setItemView(boolean show, int item) {
        ViewpagerItem page = viewCache.get(item);
        page.setView(show);
    }
}
