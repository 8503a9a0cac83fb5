/*
 * Confirmation screen that shows the Order_id extra and offers two actions: opening the order list
 * screen, or starting a chat with the user named by the user_id extra. onCreate connects to the IM
 * service through ImEventListener and registers on the default EventBus, and onDestroy undoes
 * both. When the contact is not in the local database, a loading dialog stays up while the friend
 * manager searches. The screen then stays open until onEventMainThread receives the search result
 * event and finishes it.
 */
package com.dranonia.fabao.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.config.ActivityHelper;
import com.dranonia.fabao.home.view.LoadingDialog;
import com.dranonia.fabao.order.fragment.OrderNewFragment;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.imservice.event.SearchUserInfoEvent;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.imservice.support.IMServiceConnector;
import com.dranonia.im.session.ChatNavigator;
import com.dranonia.mfc.R;

import java.util.List;

import de.greenrobot.event.EventBus;

public class PLawOkActivity extends BaseActivity implements
        View.OnClickListener {

    IMServiceConnector imListener = new ImEventListener(this);

    IMService imService;

    private Button btnOk, btnCancel;
    private TextView tvOrderSum;

    private String orderId;

    /**
     * Starts empty so that the chat action can detect a missing id with TextUtils.isEmpty.
     * getStringExtra may later set it to null, and isEmpty also treats null as empty.
     */
    private String userId = "";

    private LoadingDialog.LoadingDialogBuilder dialogBuilder;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_law_ok_activity);

        // Connecting here and disconnecting in onDestroy ties the service binding to this
        // activity's lifetime.
        imListener.connect(this);

        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        initViews();

    }

    private void initViews() {
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOk = (Button) findViewById(R.id.btn_ok);
        tvOrderSum = (TextView) findViewById(R.id.ordcer_sum_id);

        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        btnOk.setText("我的订单");
        btnCancel.setText("发起临时会话");

        initTitleBar();

        Intent intent = this.getIntent();

        orderId = intent.getStringExtra("Order_id");

        // A missing or empty order id ends the screen with a toast. userId is read only when an
        // order id is present, so otherwise it stays empty.
        if (orderId != null && orderId.length() > 0) {

            userId = intent.getStringExtra("user_id");

            tvOrderSum.setText("订单编号:" + orderId);
        } else {
            ToastUtil.showReusableToast(this, "参数错误");
            finish();
        }

    }

    private void initTitleBar() {
        TextView back = (TextView) findViewById(R.id.chart_title);
        back.setText("确认成功");

        ImageView backImage = (ImageView) findViewById(R.id.iv_goback);
        findViewById(R.id.chart_save).setVisibility(View.GONE);
        // The back arrow is hidden, so the only ways out are the two buttons and the back key.
        backImage.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        int res = v.getId();
        if (res == R.id.btn_ok) {
            // Any OrderNewFragment screen that ActivityHelper finds is finished before a fresh one
            // is started, and then this screen closes.
            Intent i = new Intent(this, OrderNewFragment.class);
            OrderNewFragment ogf = ActivityHelper.findActivity(OrderNewFragment.class);
            if (ogf != null)
                ogf.finish();
            startActivity(i);
            finish();

        } else if (res == R.id.btn_cancel) { // 发起临时会话

            // The dialog is shown before the lookup so that a network search shows progress. On
            // the paths that need no search it is dismissed straight away, and the screen then
            // closes.
            dialogBuilder = new LoadingDialog.LoadingDialogBuilder(PLawOkActivity.this);

            loadingDialog = dialogBuilder.create();

            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();

            if (!TextUtils.isEmpty(userId)) {
                // userId is parsed to an int for the local contact lookup.
                ContactEntity2 userEntity = DBInterface.getInstance()
                        .getUserById(Integer.parseInt(userId));
                // The contact is not cached locally, so the friend manager searches for the id
                // passed as text. The dialog stays showing, which keeps the screen open for the
                // result event.
                if (userEntity == null)
                    imService.getFriendManager().searchUser(
                            new StringBuilder(String.valueOf(userId))
                                    .toString(), 1);
                else {
                    loadingDialog.dismiss();
                    ChatNavigator.startChat(this, userEntity.getSessionKey());
                }
            } else {
                loadingDialog.dismiss();
                Log.e("GradOrderOkActivity", "没有userid");
            }
            // A search still running finishes the screen when its result comes.
            if (!loadingDialog.isShowing()) finish();
        }
    }


    /**
     * Handles the search outcome on the main thread. On success, the first result is saved to the
     * local database and a chat opens with it. On a timeout, a toast is shown. Every outcome,
     * including those not listed, dismisses the loading dialog and finishes the screen.
     */
    public void onEventMainThread(SearchUserInfoEvent event) {
        switch (event) {
            case ONTIMEOUT:
                ToastUtil.showReusableToast(this, "查询超时");
                break;
            case ONSUCCESS:
                List<ContactEntity2> info = imService.getFriendManager().getSearchResults();
                // Only the first search result is used.
                DBInterface.getInstance().saveUser(info.get(0));
                ChatNavigator.startChat(this, info.get(0).getSessionKey());
                break;
            default:
                break;
        }

        loadingDialog.dismiss();
        finish();
    }

    @Override
    protected void onDestroy() {

        imListener.disconnect(this);
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

}
