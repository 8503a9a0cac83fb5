/*
 * Renders Branch items as list rows. Each row shows the item's sort number and text joined by a
 * separator, and a marker image appears only for items flagged isShow. Rows come from
 * CommonAdapter's ViewHolder recycling, and the public columnCount field, set by the caller, picks
 * the text color for unflagged rows.
 */
package com.dranonia.fabao.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.home.entity.Branch;
import com.dranonia.mfc.R;

import java.util.List;

public class BranchAdapter extends CommonAdapter<Branch> {
    /**
     * Read on every bind. At 3 or more, unflagged rows get grey text; below 3 they get black. It
     * starts at 0, so black applies until a caller sets it.
     */
    public int columnCount;

    public BranchAdapter(Context context, List<Branch> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, Branch data) {
        ImageView imageView = holder.findView(R.id.branch_item_img);
        TextView textView = holder.findView(R.id.branch_item_msg);
        // For example, childrenSort 2 and childrenText "Intro" give "2、Intro".
        textView.setText(data.childrenSort + "、" + data.childrenText);
        // Both branches set the image visibility and the text color, because a recycled row may
        // still carry the state of the item it showed before.
        if (columnCount >= 3) {
            if (data.isShow) {
                textView.setTextColor(mContext.getResources().getColor(R.color.blue_order_text));
                imageView.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.grey_order_text));
                imageView.setVisibility(View.GONE);
            }
        } else {
            if (data.isShow) {
                imageView.setVisibility(View.VISIBLE);
                textView.setTextColor(mContext.getResources().getColor(R.color.blue_order_text));
            } else {
                imageView.setVisibility(View.GONE);
                textView.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }
    }
}
