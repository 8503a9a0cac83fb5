/*
 * Backs a ListView of bank cards held as maps, in one of two modes fixed at construction. Mode 1
 * inflates a chooser row showing the name and the resource id stored under "bank_logo". Any other
 * mode inflates a card row, looks up the logo by bank name, shows the tail of "bankBkcode" and
 * wires the delete area to a DeleteClickListener for that position. Rows are recycled through a
 * ViewHolder kept as the view's tag. The delete callback set with setOnDeleteListener is held in
 * itemListener.
 */
package com.dranonia.fabao.me.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.mfc.R;

import java.util.List;
import java.util.Map;

/**
 * 银行卡list adapter
 */
public class BankCardAdapter extends BaseAdapter {
    private Context context;
    private final int itemType = 1;

    /**
     * Stays null until setOnDeleteListener is called.
     */
    DeleteListener itemListener = null;

    /**
     * Receives the clicked view and the row's list position.
     */
    public interface DeleteListener {
        public void onDeleteClick(View view, int index);
    }

    LayoutInflater inflater;
    /**
     * The caller's list is kept by reference. Each map needs "bank_name", plus an Integer under
     * "bank_logo" in mode 1 or a "bankBkcode" value in the other mode.
     */
    private List<Map<String, Object>> items;
    private int selectedIndex = 0;
    /**
     * 1 selects the chooser layout; any other value selects the card layout with number and delete
     * button.
     */
    private int mode = 0;

    public BankCardAdapter(Context context, List<Map<String, Object>> items, int type) {
        super();
        this.context = context;
        this.items = items;
        this.mode = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a card.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // In mode 1, number, deleteButton and leftLayout stay null, which is why the binding below
        // touches them only outside mode 1. Mode cannot change after construction, so every
        // recycled view comes from the same layout.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (mode == 1) {
                convertView = inflater.inflate(R.layout.me_chose_bank_list_item, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.me_mybanckcard_list_item, parent, false);
                viewHolder.number = (TextView) convertView.findViewById(R.id.bank_card_NO);
                viewHolder.deleteButton = (RelativeLayout) convertView.findViewById(R.id.delete);
                viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_layout);
            }
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.bank_logo);
            viewHolder.name = (TextView) convertView.findViewById(R.id.bank_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String tempName = (String) items.get(position).get("bank_name");
        viewHolder.name.setText(tempName);
        if (mode == 1) {
            viewHolder.logo.setImageResource((Integer) items.get(position).get("bank_logo"));
        } else {
            String number = "";
            viewHolder.logo.setImageResource(MeUtils.getBankLogoId(context, tempName));
            // toString accepts the code whether it is stored as a number or a string.
            number = items.get(position).get("bankBkcode").toString();
            // A code shorter than four characters is shown whole; "12345678" shows "5678".
            if(number.length()<4){
                viewHolder.number.setText("尾号：" + number);
            }else{
                viewHolder.number.setText("尾号：" + number.substring(number.length() - 4));
            }
            
            // A fresh listener is set on every bind, so a recycled row reports its current
            // position.
            viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView number;
        ImageView logo;
        RelativeLayout deleteButton;
        RelativeLayout leftLayout;
    }

    /**
     * Replaces any earlier listener; null clears it.
     */
    public void setOnDeleteListener(DeleteListener listener) {
        this.itemListener = listener;
    }

}
