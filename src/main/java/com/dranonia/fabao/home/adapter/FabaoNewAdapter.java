/*
 * Shows news entries as list rows. Each row gets the entry's title and view count as text, and its
 * type_img URL is loaded asynchronously into an image view through the shared Universal Image
 * Loader instance. One set of display options, built in the constructor, is reused for every row.
 */
package com.dranonia.fabao.home.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.home.entity.FabaoNew;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FabaoNewAdapter extends CommonAdapter<FabaoNew.fNew> {
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions ;
    public FabaoNewAdapter(Context context, List<FabaoNew.fNew> items,int layoutId) {
        super(context, items, layoutId);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        // A single placeholder drawable covers loading, an empty URI and failure.
        // resetViewBeforeLoading clears a recycled row's old picture before the new one arrives,
        // and images are cached on disk but not in memory.
        displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.fabao_new_null)
            .showImageForEmptyUri(R.drawable.fabao_new_null)
            .showImageOnFail(R.drawable.fabao_new_null)
            .resetViewBeforeLoading(true)
            .cacheInMemory(false).cacheOnDisk(true) .considerExifParams(false)
            .build();
    }
    @Override
    public void bindView(ViewHolder holder, FabaoNew.fNew data) {
        TextView title = holder.findView(R.id.fabao_fragment_faxin_view_listview_item_titile);
        TextView views = holder.findView(R.id.fabao_fragment_faxin_view_listview_item_hits);
        ImageView type_img = holder.findView(R.id.fabao_fragment_faxin_view_listview_item_picture);
        title.setText(data.title);
        views.setText(data.views);
        Log.i("dev",data.type_img+"图片url");
        // The loader sets the image view later on its own, so bindView returns without waiting for
        // the download.
        imageLoader.displayImage(
                data.type_img, type_img, displayOptions);
    }
}
