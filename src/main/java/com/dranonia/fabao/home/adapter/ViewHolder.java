/*
 * Keeps a row's inflated view and its looked-up child views so that list adapters avoid repeated
 * inflation and findViewById calls. get either builds a holder that inflates the layout and stores
 * itself as the root's tag, or takes that holder back from a recycled view's tag and updates its
 * position. findView fills the id cache lazily.
 */
package com.dranonia.fabao.home.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private final SparseArray<View> views; // child views
    private final SparseArray<View> childViews;
    private View convertView;
    private int position;// The cell in the listview position
    private ViewGroup parent;

    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position) {
        this.position = position;
        this.parent = parent;
        views = new SparseArray<View>();
        childViews = new SparseArray<View>();
        // The parent supplies layout params, but attachToRoot is false because the list view
        // attaches the row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId,
                parent, false);
        convertView.setTag(this);
    }


    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // Every convertView passed in must have been created here, since its tag has to be a
            // ViewHolder. On this path layoutId and context are not used.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public View getRootView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // The first lookup of an id searches the view tree and later lookups come from the
            // cache. The cache stays valid because a holder's root view never changes.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }


    public int getPosition() {
        return position;
    }
}
