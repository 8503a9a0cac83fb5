/*
 * Fills each law-type row with two text lines from the item and a background drawable picked by
 * row position from an array the caller supplies.
 */
package com.dranonia.fabao.home.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.home.entity.LawType;
import com.dranonia.mfc.R;

import java.util.List;

public class LawTypeAdapter extends CommonAdapter<LawType> {
    private int[] backgroundResIds ;
    public LawTypeAdapter(Context context,List<LawType> items,int layoutId, int[] backgroundResIds) {
        super(context, items, layoutId);
        this.backgroundResIds = backgroundResIds ;
    }
    @Override
    public void bindView(ViewHolder holder, LawType data) {
        ImageView typeImg = holder.findView(R.id.order_type_img);
        TextView typeText1 = holder.findView(R.id.order_type_text1);
        TextView typeText2 = holder.findView(R.id.order_type_text2);
        // The array is indexed by the holder's position, so it needs at least as many entries as
        // there are rows. A shorter array throws ArrayIndexOutOfBoundsException here.
        typeImg.setBackgroundResource(backgroundResIds[holder.getPosition()]);
        typeText1.setText(data.typeText1);
        typeText2.setText(data.typeText2);
    }
}
