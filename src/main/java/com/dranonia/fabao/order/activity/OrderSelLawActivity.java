/*
 * Lets the user choose one lawyer for an order from the list returned by getGraborderLawyer.
 * onCreate reads the order from the "order" extra, cancels its notification, fills the header from
 * it and calls loadLaws. A pull-down refresh repeats the same request with a LawListCallback and
 * the last flag set to false instead of true, and a pull-up does nothing. lawList, adapter and
 * selectedPos are shared with the callbacks and listeners in this package. selectLaw keeps one
 * item selected at a time by tracking its index in selectedPos.
 */
package com.dranonia.fabao.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.api.callback.OrderApi2;
import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.order.adapter.SelLawAdapter;
import com.dranonia.fabao.order.entity.OrderDelLaw;
import com.dranonia.fabao.order.entity.OrderLaw;
import com.dranonia.fabao.order.notify.OrderNotifier;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.ui.widget.ActionDialog;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderSelLawActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener2<ListView> {
    List<OrderLaw.SelLaw> lawList;
    private ImageView ivIcon;
    private TextView tvTitle, tvMsg;

    private PullToRefreshListView listView;
    SelLawAdapter adapter;
    OrderLaw orderLaw;
    String orderId;
    private Button btnOk, btnAlign;

    OrderApi2 netRequest;

    OrderLaw.SelLaw selectedLaw;
    /**
     * Index in lawList of the selected lawyer, or -1 when none is selected.
     */
    int selectedPos = -1;

    /**
     * Set to true as each lawyer request is sent.
     */
    boolean loading = false;

    /**
     * Read state parsed from the "read" extra. It stays 0 when the extra is missing or is not a
     * number, because parseInt throws NumberFormatException in both cases.
     */
    int readState = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new SelLawHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_sel_law_activity);

        // One OrderApi2 instance serves both the first load and every pull-down refresh.
        netRequest = new OrderApi2(this);

        // Views must exist before the intent is read, because the order fields below are written
        // into ivIcon, tvMsg and tvTitle.
        initViews();

        Intent intent = this.getIntent();

        OrderMsg order = (OrderMsg) intent.getSerializableExtra("order");

        // The order id comes from the serialized OrderMsg, not from a separate extra.
        orderId = order.caseOrderid;

        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showReusableToast(this, "没有订单ID");
            finish();
        } else {
            // The order id doubles as the notification id, so the string is parsed to an int here.
            OrderNotifier.getInstance().cancelNotification(
                    Integer.parseInt(orderId),
                    IMApplication.getContext());// 取消此订单的notification
            try {
                readState = Integer.parseInt(intent.getStringExtra("read"));
            } catch (NumberFormatException e) {
                Logger.error(OrderSelLawActivity.class,
                        "未读状态异常" + intent.getStringExtra("read"));
            }

            // getType() on the order supplies the drawable resource for the icon.
            ivIcon.setImageResource(order.getType());
            tvMsg.setText(order.caseDetails);
            tvTitle.setText(order.caseTitle);

            this.loadLaws();
        }
    }

    private void initTitleBar() {
        ImageView back = (ImageView) findViewById(R.id.iv_goback);
        findViewById(R.id.chart_save).setVisibility(View.GONE);
        TextView titleText = (TextView) findViewById(R.id.chart_title);
        titleText.setText("选择律师");
        back.setOnClickListener(new SelLawBackListener(this));

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        OrderDelLaw orderDelLaw = new OrderDelLaw();
        orderDelLaw.orderId = orderId;
        loading = true;
        // Same request as loadLaws, except that the callback also gets the refresh view and the
        // last flag is false rather than true.
        netRequest.getGraborderLawyer(orderDelLaw,
                new LawListCallback(this, this, refreshView), false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up is a no-op, so only a pull-down reloads the lawyers.
        return;
    }

    private void initViews() {

        this.initTitleBar();

        // Created before the adapter, which receives this list below.
        lawList = new ArrayList<OrderLaw.SelLaw>();
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        listView = (PullToRefreshListView) findViewById(R.id.order_sel_law_listview);
        listView.setPullToRefreshOverScrollEnabled(true);
        listView.setScrollEmptyView(true);
        listView.setOnRefreshListener(this);

        adapter = new SelLawAdapter(this, lawList, R.layout.order_sellaw_listitem);

        btnOk = (Button) findViewById(R.id.btn_ok);
        btnAlign = (Button) findViewById(R.id.tv_order_align_linear);
        btnAlign.setOnClickListener(new AlignClickListener(this));

        btnOk.setOnClickListener(new ConfirmLawClickListener(this));

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new LawItemClickListener(this));
    }

    final void loadLaws() {
        OrderDelLaw orderDelLaw = new OrderDelLaw();
        orderDelLaw.orderId = orderId;
        loading = true;

        netRequest.getGraborderLawyer(orderDelLaw, new LawLoadCallback(this, this), true);
    }

    final void showConfirmDialog(String msg) {
        final ActionDialog.CustomDialogBuilder builder = new ActionDialog.CustomDialogBuilder(this);
        builder.setPositiveText(this.getString(R.string.btn_ok));
        builder.setMessage(msg);
        final ActionDialog acDialog = builder.create();
        acDialog.show();
        acDialog.setActionListener(new LawDialogListener(this, acDialog));
    }

    /**
     * 设置 listitem have all
     */
    public void setItemAll(int position, boolean isAll) {
        // Stores isAll on the item at position through setAll, then redraws the list. The position
        // must be a valid index into lawList.
        lawList.get(position).setAll(isAll);
        adapter.notifyDataSetChanged();
    }

    /**
     * With cancel set, the tapped item and the previously selected one are both cleared, and
     * selectedPos goes back to -1. Otherwise the tapped item is marked, the prior selection is
     * cleared if it is a different item, and selectedPos moves. For example, selecting 2 while 0
     * is selected unmarks 0 and sets selectedPos to 2, while selecting 2 again leaves it marked.
     */
    public void selectLaw(int position, boolean cancel) {
        if (cancel) {
            lawList.get(position).setSel(false);
            lawList.get(selectedPos).setSel(false);
            selectedPos = -1;
        } else {
            lawList.get(position).setSel(true);
            if (selectedPos > -1 && selectedPos != position) {
                lawList.get(selectedPos).setSel(false);
            }
            selectedPos = position;
        }
        adapter.notifyDataSetChanged();
    }

}
