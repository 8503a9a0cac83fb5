/*
 * Lists orders in rows that show the user's avatar (the server base URL plus the item's head-image
 * path), user id, case title, paid amount and delivery time. A type code given at construction
 * controls which parts are visible: type 1 hides the time and the alignment block, type 4 hides
 * only the time, and other types show both. formatTime turns a millisecond timestamp string into
 * readable text for the time field.
 */
package com.dranonia.fabao.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderMsgAdapter extends CommonAdapter<OrderMsg> {
    /**
     * Set once in the constructor. bindView checks it against 1 and 4.
     */
    private int type;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    public OrderMsgAdapter(Context context, List<OrderMsg> items, int layoutId, int type) {
        super(context, items, layoutId);
        this.type = type;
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
    /**
     * The string is treated as epoch milliseconds and formatted in the device's default time zone
     * and locale. Empty or non-numeric input yields an empty string, and a non-numeric value is
     * logged.
     */
    private String formatTime(String time) {
        String date = "";
        if (!TextUtils.isEmpty(time)) {
            try {
                Long millis = Long.parseLong(time);
                Date d = new Date(millis);
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(d);
            } catch (NumberFormatException e) {
                Logger.error(OrderMsgAdapter.class,
                        " 时间格式错误" + time);
            }
        }
        return date;
    }
    @Override
    public void bindView(ViewHolder holder, OrderMsg data) {
        ImageView getImg = holder.findView(R.id.iv_icon_grad);
        TextView getTitle = holder.findView(R.id.tv_title_grad);
        TextView getTime = holder.findView(R.id.tv_time_grad);
        TextView getMoney = holder.findView(R.id.grad_tv_money);
        TextView getPhone = holder.findView(R.id.grad_tv_nine);
        // userHeadlink is appended directly to ServerConfig.baseUrl, so it must be a path relative
        // to that base.
        imageLoader.displayImage(ServerConfig.baseUrl
                + data.userHeadlink, getImg, displayOptions);
        getPhone.setText(data.orderUseruid);
        getTitle.setText(data.caseTitle);
        // The amount gets a fixed currency suffix and the time gets a fixed label prefix.
        getMoney.setText(data.paidAward + "元");
        getTime.setText("交付时间:" + formatTime(data.caseEtime));
        // Both visibility blocks run in order, so the second decides the time field's final state.
        // For type 1 both blocks hide it. For type 4 only the second one does, which leaves the
        // alignment block visible.
        if (type == 1) {
            getTime.setVisibility(View.GONE);
            holder.findView(R.id.tv_order_align_linear).setVisibility(View.INVISIBLE);
        } else {
            getTime.setVisibility(View.VISIBLE);
            holder.findView(R.id.tv_order_align_linear).setVisibility(View.VISIBLE);
        }
        if (type == 4 || type == 1) {
            getTime.setVisibility(View.GONE);
        } else {
            getTime.setVisibility(View.VISIBLE);
        }
    }
}
