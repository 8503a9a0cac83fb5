/*
 * Android screen where a user checks an order that is waiting for payment, rates the lawyer on
 * three five-step scales, leaves a message and confirms payment with a password. onCreate reads
 * the OrderMsg extra, stops early if it or its order id is missing, builds the views, shows the
 * case info and starts an async request for payment details. When that request succeeds, payNum is
 * filled and showOrderPaidInfo shows the amounts and builds a horizontal progress bar of order
 * states. onClick keeps three rating fields in step with the checkboxes. submitEvaluation
 * validates them and the message, then opens a password dialog whose listener calls payOrder to
 * confirm the order; payNum stays null until the detail request succeeds, so submit and the lawyer
 * link do nothing before then.
 */
package com.dranonia.fabao.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.api.callback.OrderApi2;
import com.dranonia.api.callback.OrderCallback;
import com.dranonia.config.ActivityHelper;
import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.home.view.MyPwdPayDialog;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.order.entity.OrderD;
import com.dranonia.fabao.order.entity.OrderPayNum;
import com.dranonia.fabao.order.entity.UserOrderPay;
import com.dranonia.fabao.order.fragment.OrderNewFragment;
import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.imservice.callback.OrderPushManager;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.ui.activity.UserInfoDetailActivity;
import com.dranonia.mfc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A single onClick serves the pay, cancel and details buttons, the lawyer area and all fifteen
 * rating checkboxes, telling them apart by view id.
 */
public class OrderPayIngActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView iconImage;// 信息ICON图片
    private TextView titleText;// 信息标题
    private TextView msgText;// 信息内容
    /**
     * Taken from orderMsg.caseOrderid in onCreate, which finishes the screen when it is empty. It
     * is passed to the revoke, details and result screens and is also parsed as an int for the
     * read-state push request.
     */
    private String orderId;

    private Button orderAlignButton;
    /**
     * Required Serializable extra "order"; it supplies the case title, details, icon, style, type
     * and status used throughout the screen.
     */
    private OrderMsg orderMsg;
    private TextView orderSnText; // 订单编号
    private TextView orderSumText; // 订单金额
    private TextView orderMsgText; // 订单信息
    private LinearLayout detailsImgLayout;
    /**
     * Payment details returned by getOrderPaid; null until that call succeeds, which is why
     * onClick and submitEvaluation check it before use.
     */
    OrderPayNum payNum;
    HorizontalScrollView progressScroll;
    private LinearLayout progressLayout;
    /**
     * Built fresh in submitEvaluation and completed with the password in payOrder, so payOrder
     * relies on submitEvaluation having run first.
     */
    UserOrderPay orderPay;
    private Button okButton; // 确定支付
    private Button cancelButton; // 拒绝支付
    EditText introEdit; // 留言编辑框
    // 警告提示
    TextView introTips; // 留言提示
    /**
     * Used only to compute the remaining-character count shown in introTips, e.g. 12 typed
     * characters show 38.
     */
    int maxIntroLength = 50;
    // 评价信息
    // 专业水平
    private CheckBox proOne;
    private CheckBox proTwo;
    private CheckBox proThree;
    private CheckBox proFour;
    private CheckBox proSix;
    //响应效率
    private CheckBox wordOne;
    private CheckBox wordTwo;
    private CheckBox wordThree;
    private CheckBox wordFour;
    private CheckBox wordSix;
    //服务态度
    private CheckBox serveOne;
    private CheckBox serveTwo;
    private CheckBox serveThree;
    private CheckBox serveFour;
    private CheckBox serveSix;

    private TextView proText;// 专业水平评价文字
    private TextView wordText;// 响应效率评价文字
    private TextView serveText;// 服务态度评价文字

    /**
     * Index i holds the box for rating i+1; the arrays are filled in initViews, so onClick must
     * not run before initViews.
     */
    private CheckBox[] proBoxes = new CheckBox[5];// 专业水平复选框集合
    private CheckBox[] wordBoxes = new CheckBox[5];// 响应效率复选框集合
    private CheckBox[] serveBoxes = new CheckBox[5];// 服务态度复选框集合
    /**
     * Indexed by rating minus one, e.g. rating 3 shows ratingLabels[2]; rating 0 shows empty text
     * instead.
     */
    private String[] ratingLabels = { "失望", "不满意", "一般", "满意", "非常满意" }; // 评价集合

    /**
     * Parsed from the "read" string extra; it stays 0 when the extra is missing or not a number,
     * and only a value above 0 triggers the mark-as-read steps in onCreate.
     */
    private int readState = 0;//是否为未读

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) { // 确认支付
            // Submission goes ahead only when checkPayPasswordSet returns true; otherwise nothing
            // more happens here.
            if(new MeUtils().checkPayPasswordSet(this)){
                submitEvaluation();
            }
        } else if (id == R.id.btn_cancel) { //拒绝支付，取消订单
            // Opens the revoke screen with the key "Order_id" but leaves this screen open
            // underneath.
            Intent intent  = new Intent(this,OrderRevokeActivity.class);
            intent.putExtra("Order_id", orderId);
            startActivity(intent);
        } else if (id == R.id.tv_order_align_linear) { // 查看详情
            Intent orderAlign = new Intent(this, OrderDetailsActivity.class);
            orderAlign.putExtra("OrderId", orderId);
            // The "paying" extra of 1 is passed along with the order id to the details screen.
            orderAlign.putExtra("paying", 1);
            startActivity(orderAlign);
        } else if (id == R.id.order_details_linear_img) { // 打开律师首页
            // The lawyer id comes from the payment details, so the tap is ignored until
            // getOrderPaid has succeeded.
            if (payNum == null) {
                return;
            }
            Intent lawyerHome = new Intent(this,UserInfoDetailActivity.class);
            // The lawyer uid is stored as a string and parsed here; a non-numeric value throws
            // NumberFormatException.
            lawyerHome.putExtra("USERINFO_PEERID", Integer.parseInt(payNum.orderPaidRes.orderLawyeruid));
            startActivity(lawyerHome);
        }

        // 专业水平
        else if (id == R.id.order_professional_one) {
            if (proOne.isChecked()) {
                proText.setText(ratingLabels[0]);
                proRating = 1;
            } else {
                proBoxes[1].setChecked(false);
                proBoxes[2].setChecked(false);
                proBoxes[3].setChecked(false);
                proBoxes[4].setChecked(false);
                proText.setText("");
                proRating = 0;
            }
        } else if (id == R.id.order_professional_two) {
            if (proTwo.isChecked()) {
                proBoxes[0].setChecked(true);
                proText.setText(ratingLabels[1]);
                proRating = 2;
            } else {
                proText.setText(ratingLabels[0]);
                proBoxes[2].setChecked(false);
                proBoxes[3].setChecked(false);
                proBoxes[4].setChecked(false);
                proRating = 1;
            }
        } else if (id == R.id.order_professional_three) {
            if (proThree.isChecked()) {
                proBoxes[0].setChecked(true);
                proBoxes[1].setChecked(true);
                proText.setText(ratingLabels[2]);
                proRating = 3;
            } else {
                proBoxes[3].setChecked(false);
                proBoxes[4].setChecked(false);
                proText.setText(ratingLabels[1]);
                proRating = 2;
            }
        } else if (id == R.id.order_professional_four) {
            if (proFour.isChecked()) {
                proBoxes[0].setChecked(true);
                proBoxes[1].setChecked(true);
                proBoxes[2].setChecked(true);
                proRating = 4;
                proText.setText(ratingLabels[3]);
            } else {
                proBoxes[4].setChecked(false);
                proRating = 3;
                proText.setText(ratingLabels[2]);
            }
        } else if (id == R.id.order_professional_six) {
            // The fifth box can only be checked together with all four below it, so unchecking it
            // leaves exactly four checked and rating 4.
            if (proSix.isChecked()) {
                proBoxes[0].setChecked(true);
                proBoxes[1].setChecked(true);
                proBoxes[2].setChecked(true);
                proBoxes[3].setChecked(true);
                proBoxes[4].setChecked(true);
                proRating = 5;
                proText.setText(ratingLabels[4]);
            } else {
                proRating = 4;
                proText.setText(ratingLabels[3]);
            }
        }

        // 响应效率
        else if (id == R.id.order_word_one) {
            if (wordOne.isChecked()) {
                wordText.setText(ratingLabels[0]);
                wordRating = 1;
            } else {
                wordBoxes[1].setChecked(false);
                wordBoxes[2].setChecked(false);
                wordBoxes[3].setChecked(false);
                wordBoxes[4].setChecked(false);
                wordText.setText("");
                wordRating = 0;
            }
        } else if (id == R.id.order_word_two) {
            if (wordTwo.isChecked()) {
                wordBoxes[0].setChecked(true);
                wordText.setText(ratingLabels[1]);
                wordRating = 2;
            } else {
                wordText.setText(ratingLabels[0]);
                wordBoxes[2].setChecked(false);
                wordBoxes[3].setChecked(false);
                wordBoxes[4].setChecked(false);
                wordRating = 1;
            }
        } else if (id == R.id.order_word_three) {
            if (wordThree.isChecked()) {
                wordBoxes[0].setChecked(true);
                wordBoxes[1].setChecked(true);
                wordText.setText(ratingLabels[2]);
                wordRating = 3;
            } else {
                wordText.setText(ratingLabels[1]);
                wordBoxes[3].setChecked(false);
                wordBoxes[4].setChecked(false);
                wordRating = 2;
            }
        } else if (id == R.id.order_word_four) {
            if (wordFour.isChecked()) {
                wordBoxes[0].setChecked(true);
                wordBoxes[1].setChecked(true);
                wordBoxes[2].setChecked(true);
                wordText.setText(ratingLabels[3]);
                wordRating = 4;
            } else {
                wordText.setText(ratingLabels[2]);
                wordBoxes[4].setChecked(false);
                wordRating = 3;
            }
        } else if (id == R.id.order_word_six) {
            if (wordSix.isChecked()) {
                wordBoxes[0].setChecked(true);
                wordBoxes[1].setChecked(true);
                wordBoxes[2].setChecked(true);
                wordBoxes[3].setChecked(true);
                wordBoxes[4].setChecked(true);
                wordText.setText(ratingLabels[4]);
                wordRating = 5;
            } else {
                wordText.setText(ratingLabels[3]);
                wordRating = 4;
            }
        }
        // 服务态度评论
        else if (id == R.id.order_serve_one) {
            if (serveOne.isChecked()) {
                serveText.setText(ratingLabels[0]);
                serveRating = 1;
            } else {
                serveBoxes[1].setChecked(false);
                serveBoxes[2].setChecked(false);
                serveBoxes[3].setChecked(false);
                serveBoxes[4].setChecked(false);
                serveText.setText("");
                serveRating = 0;
            }
        } else if (id == R.id.order_serve_two) {
            if (serveTwo.isChecked()) {
                serveBoxes[0].setChecked(true);
                serveText.setText(ratingLabels[1]);
                serveRating = 2;
            } else {
                serveText.setText(ratingLabels[0]);
                serveBoxes[2].setChecked(false);
                serveBoxes[3].setChecked(false);
                serveBoxes[4].setChecked(false);
                serveRating = 1;
            }
        } else if (id == R.id.order_serve_three) {
            if (serveThree.isChecked()) {
                serveBoxes[0].setChecked(true);
                serveBoxes[1].setChecked(true);
                serveText.setText(ratingLabels[2]);
                serveRating = 3;
            } else {
                serveBoxes[3].setChecked(false);
                serveBoxes[4].setChecked(false);
                serveText.setText(ratingLabels[1]);
                serveRating = 2;
            }
        } else if (id == R.id.order_serve_four) {
            if (serveFour.isChecked()) {
                serveBoxes[0].setChecked(true);
                serveBoxes[1].setChecked(true);
                serveBoxes[2].setChecked(true);
                serveText.setText(ratingLabels[3]);
                serveRating = 4;
            } else {
                serveBoxes[4].setChecked(false);
                serveText.setText(ratingLabels[2]);
                serveRating = 3;
            }
        } else if (id == R.id.order_serve_six) {
            if (serveSix.isChecked()) {
                serveBoxes[0].setChecked(true);
                serveBoxes[1].setChecked(true);
                serveBoxes[2].setChecked(true);
                serveBoxes[3].setChecked(true);
                serveBoxes[4].setChecked(true);
                serveText.setText(ratingLabels[4]);
                serveRating = 5;
            } else {
                serveText.setText(ratingLabels[3]);
                serveRating = 4;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: the layout must be set before initViews looks up views, and
        // bindCaseInfo needs the views initViews found.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orderMsg = (OrderMsg) intent.getSerializableExtra("order");
        if (orderMsg == null ) {
            ToastUtil.showReusableToast(this, "参数错误");
            // finish does not return from onCreate, so the else branches are what keep the later
            // view setup from running with no order.
            finish();
        } else{
            orderId = orderMsg.caseOrderid;
            if(TextUtils.isEmpty(orderId)){
                ToastUtil.showReusableToast(this,"没有订单ID");
                finish();
            }else{
                try {
                    // Integer.parseInt throws NumberFormatException for a null or non-numeric
                    // extra; the catch only logs it, so readState keeps 0.
                    readState = Integer.parseInt(intent.getStringExtra("read"));
                } catch (NumberFormatException e) {
                    Logger.log(OrderPayIngActivity.class, "未读状态异常"+intent.getStringExtra("read"));
                }
                setContentView(R.layout.order_pay_ing_activity);
                initViews();
                bindCaseInfo();
                // Starts an async request; the paid info and progress bar appear later, from its
                // success callback.
                requestOrderDetail();
                // For an unread order the open order list fragment, if any, is told to mark it
                // read, and a push request is sent with the logged-in user id and the order id
                // parsed as an int.
                if(readState > 0){
                    OrderNewFragment fragment = ActivityHelper.findFragment(OrderNewFragment.class);
                    if(fragment != null){
                        fragment.markOrderRead(orderId);
                    }
                    OrderPushManager.getInstance().sendOrderRequest(UserSession.getInstance().getLoginInfo().getUserId(), Integer.parseInt(orderId),0);
                }
            }
        }
    }

    /**
     * Current step in the progress bar; set by getStateLabels and used both to style the steps and
     * to compute the scroll offset.
     */
    int progressIndex = 0;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    progressScroll.smoothScrollTo(progressIndex * 400, 0);
                    break;
            }
        };
    };

    /**
     * Called from showOrderPaidInfo once payNum is set; it inflates one item per state label and
     * appends it to progressLayout.
     */
    private void buildProgressBar() {
        progressScroll = (HorizontalScrollView) findViewById(R.id.scroll_layout_pro);
        progressLayout = (LinearLayout) findViewById(R.id.order_details_pro_line);
        List<OrderPayNum.OrderTime> orderState = payNum.orderState;
        // getStateLabels must run before the loops below because it also sets progressIndex, which
        // they read.
        String[] labels = getStateLabels();
        String[] times = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // Times are matched to labels by position; labels past the end of orderState get an
            // empty time, e.g. 4 labels and 2 states leave times[2] and times[3] empty.
            if (orderState.size() != 0 && orderState.size() > i) {
                times[i] = orderState.get(i).stateTime;
            } else {
                times[i] = "";
            }
        }
        for (int i = 0; i < labels.length; i++) {
            View item = getLayoutInflater().inflate(R.layout.progress_item_layout, null);
            TextView yearText = (TextView) item.findViewById(R.id.pro_time_year);
            TextView hourText = (TextView) item.findViewById(R.id.pro_time_hour);
            ImageView oneImg = (ImageView) item.findViewById(R.id.pro_one_img);
            ImageView twoImg = (ImageView) item.findViewById(R.id.pro_two_img);
            ImageView barImg = (ImageView) item.findViewById(R.id.pro_bar_img);
            TextView buttonText = (TextView) item.findViewById(R.id.pro_button_text);
            buttonText.setText(labels[i]);
            // A non-empty stateTime is parsed as epoch milliseconds, formatted as "yyyy-MM-dd
            // HH:mm" and split on the single space into a date part and a time part.
            if (times[i].length() > 0) {
                Date date = new Date(Long.parseLong(times[i]));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String time = format.format(date);
                String y = time.split(" ")[0];// 年/月/日
                String h = time.split(" ")[1];// 小时
                yearText.setText(y);
                hourText.setText(h);
            }
            // Styles this item by its position relative to progressIndex; see the seven-argument
            // applyProgressState.
            applyProgressState(yearText, hourText, oneImg, twoImg, buttonText, progressIndex, i);
            if (i == progressIndex) {
                barImg.setVisibility(View.VISIBLE);
            }
            // The outer connector lines of the first and last items are hidden so the bar has no
            // loose ends.
            if (i == 0) {
                oneImg.setVisibility(View.INVISIBLE);
            }
            if (i == labels.length - 1) {
                twoImg.setVisibility(View.INVISIBLE);
            }
            progressLayout.addView(item);
        }
        progressScroll.setVisibility(View.VISIBLE);
        // 自动滑屏
        handler.postDelayed(new Runnable() {
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 50);
    }

    // 根据当前进度 state 设置第 index 个节点的样式
    private void applyProgressState(TextView yearText, TextView hourText, ImageView oneImg, ImageView twoImg, TextView buttonText, int state, int index) {
        if (state == 0) {
            if (index == 0) {
                yearText.setVisibility(View.VISIBLE);
                hourText.setVisibility(View.VISIBLE);
                buttonText.setTextColor(getResources().getColor(R.color.blue_order_text));
            }
        } else {
            if (index == 0) {
                applyProgressState(yearText, hourText, oneImg, twoImg, buttonText, 2);
            }
            if (state == 1) {
                if (index == 1) {
                    applyProgressState(yearText, hourText, oneImg, twoImg, buttonText, 1);
                }
            } else if (state == 2) {
                if (index == 1) {
                    applyProgressState(yearText, hourText, oneImg, twoImg, buttonText, 0);
                }
                if (index == 2) {
                    applyProgressState(yearText, hourText, oneImg, twoImg, buttonText, 1);
                }
            } else if (state == 3) {
                if (index == 1 || index == 2) {
                    applyProgressState(yearText, hourText, oneImg, twoImg, buttonText, 0);
                }
                if (index == 3) {
                    applyProgressState(yearText, hourText, oneImg, twoImg, buttonText, 1);
                }
            } else if (state == 4) {
                if (index == 1 || index == 2 || index == 3) {
                    applyProgressState(yearText, hourText, oneImg, twoImg, buttonText, 0);
                }
                if (index == 4) {
                    applyProgressState(yearText, hourText, oneImg, twoImg, buttonText, 1);
                }
            }
        }
    }

    /**
     * Style 0 colors both connector images, style 1 only oneImg, style 2 only twoImg; all three
     * show the time texts and set the title color on the label.
     */
    private void applyProgressState(TextView yearText, TextView hourText, ImageView oneImg, ImageView twoImg, TextView buttonText, int state) {
        if (state == 0) { // 已经
            oneImg.setBackgroundColor(getResources().getColor(R.color.order_pro_po_bg));
            twoImg.setBackgroundColor(getResources().getColor(R.color.order_pro_po_bg));
            yearText.setVisibility(View.VISIBLE);
            hourText.setVisibility(View.VISIBLE);
            buttonText.setTextColor(getResources().getColor(R.color.fabao_title_text_color));
        } else if (state == 1) {
            // 正在进行
            oneImg.setBackgroundColor(getResources().getColor(R.color.order_pro_po_bg));
            yearText.setVisibility(View.VISIBLE);
            hourText.setVisibility(View.VISIBLE);
            buttonText.setTextColor(getResources().getColor(R.color.fabao_title_text_color));
        } else if (state == 2) {
            twoImg.setBackgroundColor(getResources().getColor(R.color.order_pro_po_bg));
            yearText.setVisibility(View.VISIBLE);
            hourText.setVisibility(View.VISIBLE);
            buttonText.setTextColor(getResources().getColor(R.color.fabao_title_text_color));
        }
    }

    /**
     * Picks the state labels for the order kind and, as a side effect, sets progressIndex.
     * caseStyle is first read as a number; if it is not numeric but equals the given text, it is
     * treated as 10001. Examples: style 10001 gives the four entrusted labels and index 2;
     * otherwise caseType "4" or "1" gives the four labels without the confirm step, and other
     * types give all five; index is 3 for caseType "3" or "2", else 2.
     */
    private String[] getStateLabels() {
        String[] all = new String[] { "未抢", "待确定", "处理中", "待付款", "已完成" };
        String[] notCommission = new String[] { "未抢", "处理中", "待付款", "已完成" };
        String[] entrusted = new String[] { "未受理", "处理中", "待付款", "已完成" };
        String[] labels = null;
        int ordertype = 0;
        try {
            ordertype = Integer.parseInt(orderMsg.caseStyle);
        } catch (NumberFormatException e) {
            if (orderMsg.caseStyle.equals("案件委托")) {
                ordertype = 10001;
            }
        }
        if (ordertype == 10001) {
            labels = new String[entrusted.length];
            for (int i = 0; i < entrusted.length; i++) {
                labels[i] = entrusted[i];
            }
        } else if ("4".equals(orderMsg.caseType) || "1".equals(orderMsg.caseType)) {
            labels = new String[notCommission.length];
            for (int i = 0; i < notCommission.length; i++) {
                labels[i] = notCommission[i];
            }
        } else {
            labels = new String[all.length];
            for (int i = 0; i < all.length; i++) {
                labels[i] = all[i];
            }
        }
        if ("3".equals(orderMsg.caseType) || "2".equals(orderMsg.caseType)) {
            progressIndex = 3;
        } else {
            progressIndex = 2;
        }
        // The 10001 check runs after the caseType check so it wins, e.g. style 10001 with caseType
        // "2" still ends with progressIndex 2.
        if (ordertype == 10001) {
            progressIndex = 2;
        }
        return labels;
    }

    /**
     * 显示订单内容信息
     */
    final void showOrderPaidInfo() {
        // 订单编号
        orderSnText.setText(payNum.orderPaidRes.orderSn);
        // The amount is shown with the currency string resource appended.
        orderSumText.setText(payNum.orderPaidRes.paidApplypaid + getString(R.string.yuan));
        orderMsgText.setText(payNum.orderPaidRes.paidRemark);
        // When paidIsfree is 1, the amount caption is relabelled as a platform gift;
        // submitEvaluation uses the same flag for the dialog text.
        if (payNum.orderPaidRes.paidIsfree == 1) {
            TextView v = (TextView) findViewById(R.id.order_pay_text);
            v.setText("平台赠送:");
        }
        // For orderStatus "20" the refuse button and the pay tip are hidden, leaving only the
        // confirm path.
        if("20".equals(orderMsg.orderStatus)){
            cancelButton.setVisibility(View.GONE);
            findViewById(R.id.order_pay_tip_text).setVisibility(View.GONE);
        }
        // Runs last because buildProgressBar also reads payNum.
        buildProgressBar();
    }
    
    /**
     * 请求订单详情
     */
    private void requestOrderDetail(){
        // The request carries only the order id; payNum is assigned only in onSuccess below, so it
        // stays null on any other outcome.
        OrderD order=new OrderD();
        order.setOrderId(orderId);
        new OrderApi2(this).getOrderPaid(order, new OrderCallback<OrderPayNum>(this) {
            @Override
            public void onSuccess(OrderPayNum data) {
                payNum = data;
                showOrderPaidInfo();
            }
        });
    }

    /**
     * 给案件基础信息赋值
     */
    private void bindCaseInfo() {
        // getType() is passed to setImageResource, so it must return a drawable resource id.
        iconImage.setImageResource(orderMsg.getType());
        msgText.setText(orderMsg.caseDetails);
        titleText.setText(orderMsg.caseTitle);
    }

    /**
     * Must run after setContentView, since every lookup here uses findViewById, and before any
     * onClick, since it fills the three checkbox arrays.
     */
    private void initViews() {
        initTitleBar();
        iconImage = (ImageView) findViewById(R.id.iv_icon);
        titleText = (TextView) findViewById(R.id.tv_title);
        msgText = (TextView) findViewById(R.id.tv_msg);
        orderAlignButton = (Button) findViewById(R.id.tv_order_align_linear);
        // 当前订单信息
        orderSnText = (TextView) findViewById(R.id.order_sn_text);
        orderSumText = (TextView) findViewById(R.id.order_sum_text);
        orderMsgText = (TextView) findViewById(R.id.order_msg_text);
        // 律师评价
        proOne = (CheckBox) findViewById(R.id.order_professional_one);
        proTwo = (CheckBox) findViewById(R.id.order_professional_two);
        proThree = (CheckBox) findViewById(R.id.order_professional_three);
        proFour = (CheckBox) findViewById(R.id.order_professional_four);
        proSix = (CheckBox) findViewById(R.id.order_professional_six);
        wordOne = (CheckBox) findViewById(R.id.order_word_one);
        wordTwo = (CheckBox) findViewById(R.id.order_word_two);
        wordThree = (CheckBox) findViewById(R.id.order_word_three);
        wordFour = (CheckBox) findViewById(R.id.order_word_four);
        wordSix = (CheckBox) findViewById(R.id.order_word_six);
        serveOne = (CheckBox) findViewById(R.id.order_serve_one);
        serveTwo = (CheckBox) findViewById(R.id.order_serve_two);
        serveThree = (CheckBox) findViewById(R.id.order_serve_three);
        serveFour = (CheckBox) findViewById(R.id.order_serve_four);
        serveSix = (CheckBox) findViewById(R.id.order_serve_six);
        // 获取焦点
        proOne.setFocusable(true);
        proOne.setFocusableInTouchMode(true);
        // 律师信息
        detailsImgLayout = (LinearLayout) findViewById(R.id.order_details_linear_img);
        detailsImgLayout.setOnClickListener(this); // 进入个人信息界面
        // 专业水平
        proBoxes[0] = proOne;
        proBoxes[1] = proTwo;
        proBoxes[2] = proThree;
        proBoxes[3] = proFour;
        proBoxes[4] = proSix;
        proOne.setOnClickListener(this);
        proTwo.setOnClickListener(this);
        proThree.setOnClickListener(this);
        proFour.setOnClickListener(this);
        proSix.setOnClickListener(this);
        // 响应效率
        wordBoxes[0] = wordOne;
        wordBoxes[1] = wordTwo;
        wordBoxes[2] = wordThree;
        wordBoxes[3] = wordFour;
        wordBoxes[4] = wordSix;
        wordOne.setOnClickListener(this);
        wordTwo.setOnClickListener(this);
        wordThree.setOnClickListener(this);
        wordFour.setOnClickListener(this);
        wordSix.setOnClickListener(this);
        // 服务态度
        serveBoxes[0] = serveOne;
        serveBoxes[1] = serveTwo;
        serveBoxes[2] = serveThree;
        serveBoxes[3] = serveFour;
        serveBoxes[4] = serveSix;
        // 各种满意度评价
        proText = (TextView) findViewById(R.id.order_pro_text);
        wordText = (TextView) findViewById(R.id.order_word_text);
        serveText = (TextView) findViewById(R.id.order_serve_text);

        serveOne.setOnClickListener(this);
        serveTwo.setOnClickListener(this);
        serveThree.setOnClickListener(this);
        serveFour.setOnClickListener(this);
        serveSix.setOnClickListener(this);
        orderAlignButton.setOnClickListener(this);// 进入订单详情
        // 留言信息
        introEdit = (EditText) findViewById(R.id.order_introduction_edittext);
        introTips = (TextView) findViewById(R.id.order_introduction_tips);
        // 按钮
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setText("确定支付");
        cancelButton.setText("拒绝支付");
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // 评价信息初始
        introEdit.setText("");
        introEdit.setSelection(introEdit.getText().length());
        int introLength = maxIntroLength - introEdit.getText().length();
        introTips.setText(introLength + "");
        introEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            // Recomputed after every edit from the current text length, so pasting or deleting
            // updates the count as well.
            public void afterTextChanged(Editable s) {
                int maxNum = maxIntroLength - introEdit.getText().length();
                introTips.setText(maxNum + "");
            }
        });
    }

    /**
     * Sets the screen title, hides the save action and makes the back arrow finish this screen.
     */
    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.chart_title);
        title.setText("确认交易");
        ImageView goback = (ImageView) findViewById(R.id.iv_goback);
        View save = findViewById(R.id.chart_save);
        save.setVisibility(View.GONE);
        goback.setVisibility(View.VISIBLE);
        // 返回事件
        goback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { // 返回上一级
                finish();
            }
        });

    }

    /**
     * Each rating ranges 0 to 5, with 0 meaning unrated; submitEvaluation needs all three above 0.
     */
    private int proRating = 0; // 专业程度评价
    private int wordRating = 0; // 响应效率评价
    private int serveRating = 0; // 服务态度评论

    // 提交评论
    private void submitEvaluation() {
        if (payNum == null) {
            return;
        }
        orderPay = new UserOrderPay();
        orderPay.lawyerUid = payNum.orderPaidRes.orderLawyeruid;// 律师ID
        orderPay.orderId = orderId;// 订单ID
        orderPay.paidAward = payNum.orderPaidRes.paidApplypaid;
        orderPay.caseType = orderMsg.caseType;// 案件类型
        if (proRating > 0 && wordRating > 0 && serveRating > 0) {
            // 评价信息
            orderPay.evaluateLevel = new StringBuilder(String.valueOf(proRating)).toString();//专业水平评价
            orderPay.evaluateEfficiency = new StringBuilder(String.valueOf(wordRating)).toString();//响应效率评价
            orderPay.evaluateAttitude = new StringBuilder(String.valueOf(serveRating)).toString();//服务态度评价
            // The trimmed text is used, so a message of only spaces counts as empty and is
            // rejected.
            String leaveMsg = introEdit.getText().toString().trim();// 评价内容
            if (TextUtils.isEmpty(leaveMsg)) {
                ToastUtil.showReusableToast(OrderPayIngActivity.this, "请对律师留言评价");
            } else {
                orderPay.evaluateLeavemsg = leaveMsg;
                Intent passwordDialog = new Intent(OrderPayIngActivity.this, MyPwdPayDialog.class);
                // EXTRA_TYPE 1 is the value this screen passes to open the dialog in
                // password-entry mode.
                passwordDialog.putExtra(MyPwdPayDialog.EXTRA_TYPE, 1);  //密码验证框
                String detailsMsg ;
                if(payNum.orderPaidRes.paidIsfree == 1){
                    detailsMsg = "平台赠送"+orderPay.paidAward+getString(R.string.yuan);  //赠送
                }else{
                    detailsMsg = "支付" + orderPay.paidAward + getString(R.string.yuan);//支付
                }
                passwordDialog.putExtra(MyPwdPayDialog.EXTRA_MESSAGE, detailsMsg);
                // The listener is registered through a static method on the dialog class before
                // the dialog starts, and it forwards the entered password to payOrder.
                MyPwdPayDialog.setInputFinishListener(new MyPwdPayDialog.InputFinishListener() {
                    
                    @Override
                    public void onInputFinish(String pwd) {
                        payOrder(pwd);
                    }
                });
                startActivity(passwordDialog);
            }
        } else {
            ToastUtil.showReusableToast(OrderPayIngActivity.this, "请对律师作出评分");
        }

    }
    
     /**
     * 支付
     */
    final void payOrder(String paypwd){
        orderPay.payPassword = paypwd;
        new OrderApi2(this).userConfirmOrder(orderPay, new OrderCallback<String>(this){
            @Override
            public void onSuccess(String data) {
                ToastUtil.showReusableToast(OrderPayIngActivity.this, "操作成功");
                startActivity(new Intent(OrderPayIngActivity.this, POrderPayActivity.class).putExtra("Order_id", orderId));
                OrderPayIngActivity.this.finish();
            }
        });
    }
     
    @Override
    protected void onPause() {
        super.onPause();
    }
   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
