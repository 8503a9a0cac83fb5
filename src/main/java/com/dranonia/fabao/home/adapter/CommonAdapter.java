/*
 * Base list adapter that holds a data list and one row layout id. It turns each getView call into
 * a ViewHolder lookup followed by a subclass bindView call. The holder recycles convertView
 * through its tag, so subclasses only have to find child views and fill them, and setItems swaps
 * the list and tells the list view to redraw.
 */
package com.dranonia.fabao.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected final int layoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.items = data;
        this.layoutId = layoutId;
    }

    public void setItems(List<T> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown. The list view only asks getItem for
        // positions below this count.
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than item identity across
        // setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This either inflates a new row or reuses the holder tagged on convertView, then binds
        // the item. The returned root is the view that the holder wraps.
        ViewHolder holder = createViewHolder(position, convertView, parent);
        bindView(holder,getItem(position));
        return holder.getRootView();
    }

    private ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, layoutId, position);
    }

    public abstract void bindView(ViewHolder holder, T data);

}
