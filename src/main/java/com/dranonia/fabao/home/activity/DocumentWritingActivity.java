/*
 * Drives the document-drafting order screen. The user picks one of three document types, writes a
 * 20–300 character description, chooses a free or paid reward, accepts the agreement and submits.
 * onCreate builds the views, then asks for the order amount settings through a logged-in or
 * offline request; callback classes built with this activity receive the answers. On submit,
 * submitOrder checks the input and fills an OrderForm. startUpload then shows a progress dialog
 * and either saves the order at once or posts uploadTask to a background HandlerThread, while
 * uploadImage sends the picture at uploadIndex. Pictures picked on another screen are merged into
 * imageItems, up to six.
 */
package com.dranonia.fabao.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.api.callback.OrderApi2;
import com.dranonia.config.AppConfig;
import com.dranonia.fabao.home.adapter.ImageItemAdapter;
import com.dranonia.fabao.home.entity.FabaoNewActivity;
import com.dranonia.fabao.home.entity.OrderForm;
import com.dranonia.fabao.home.entity.OrderMoney;
import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.home.view.LoadingDialog2;
import com.dranonia.fabao.home.widget.GridViewInScrollView;
import com.dranonia.fabao.publics.base.OrderBaserActivity;
import com.dranonia.fabao.publics.logging.FileUtil2;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.mfc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文书起草
 * 
 * @类名称 DocumentWritingActivity
 */
public class DocumentWritingActivity extends OrderBaserActivity
        implements
            View.OnClickListener {
    /**
     * Shared client for the amount queries and the free-order save; uploadImage and
     * submitOrderDirect each create their own OrderApi2 instead.
     */
    private OrderApi2 apiClient;

    private GridViewInScrollView imageGridView;// 图片选择列表
    private RelativeLayout docTypeLayout;
    private RadioButton typeRadio1, typeRadio2, typeRadio3;
    private RelativeLayout areaLayout;// 区域布局
    private TextView areaText; // 设置区域显示
    private RelativeLayout classLayout;// 类别布局
    private TextView classText; // 设置类别显现
    EditText titleEdit, descriptionEdit, moneyEdit; // 问题标题，问题描述，悬赏金额
    private RelativeLayout timeLayout;// 时间布局
    private TextView timeText;// 设置时间显现
    TextView balanceText; // 剩余发包余额
    private TextView rechargeText; // 充值事件
    private RelativeLayout freeLayout, paidLayout; // 免费布局、悬赏布局
    private ImageView freeRadio, paidRadio; // 免费单选按钮、付费单选按钮
    TextView freeText;
    private TextView conditionMoneyText;
    ProgressBar progressBar;
    UserEntity userAccount; // 用户信息
    /**
     * Holds the picked pictures first, then the marker items whose ids are "add_img" and
     * "del_img". The grid adapter and the submitted OrderForm both use this same list.
     */
    List<ImageItem> imageItems = null;
    ImageItemAdapter imageAdapter;

    boolean imageFlag = false;
    /**
     * Count of real pictures, not markers, capped at 6 in onActivityResult. startUpload uses it to
     * choose the upload path and the progress step size.
     */
    int selectedImageCount = 0; // 选择的图片张数

    /**
     * Percentage added to the loading dialog per step: 60 with no pictures, or 90 / (pictures + 1)
     * with pictures.
     */
    int progressStep = 0;
    /**
     * Index into imageItems of the picture uploadImage sends next; reset to 0 whenever new
     * pictures arrive.
     */
    int uploadIndex = 0; // 当前上传图片的下标
    /**
     * Handler on a background HandlerThread, created on the first upload that has pictures and
     * reused afterwards; onDestroy quits its looper.
     */
    Handler downloadHandler; // 后台上传线程
    StringBuffer contentBuffer = new StringBuffer();
    LoadingDialog2 loadingDialog;
    OrderForm orderForm;
    boolean submitting = true;
    /**
     * Free mode can only be turned on while this is above 0; both onClick and setFreeMode check
     * it.
     */
    int freeCount = 0; // 大于0时可选择免费
    /**
     * Lowest paid reward allowed: submitOrder compares the parsed amount with it, and setFreeMode
     * shows it in the hint.
     */
    int minMoney; // 服务商最低（支付）悬赏金额
    /**
     * Sent as the reward amount when the order is free, and shown in the free label when above 0.
     */
    int freeValue; // 免费时，传值
    boolean freeChecked = false; // 免费时，设置真，悬赏设置假
    private String statusText = "";
    /**
     * Set when a submit was sent to the login screen instead of building an order; cleared on the
     * next submit made while logged in.
     */
    private boolean loginPending = false;
    boolean uploadDone = false;
    /**
     * Raised by one on each startUpload call; uploadImage copies it into the upload request and
     * AppConfig.retryCount.
     */
    int uploadCount = 0;
    /**
     * Set once the "add_img" marker has been removed because six pictures were chosen.
     */
    boolean addImgRemoved = false;
    /**
     * Runnable posted to downloadHandler when the order has pictures; it is built with this
     * activity so it can reach its state.
     */
    Runnable uploadTask = new DocumentWritingUploadRunnable(this);
    ImageView tipImage;
    ImageView voiceImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initViews, which shows this user's balance.
        userAccount = UserSession.getInstance().getLoginInfo(); // 在此初始化用户信息
        // Uses the same value as the case type "4" sent with the order and with the amount
        // queries.
        super.type = 4;
        apiClient = new OrderApi2(this);
        setContentView(R.layout.activity_order_one_layout);
        // initViews must run first: it assigns imageGridView and the layouts that
        // bindClickListeners and initImageGrid use.
        initViews(savedInstanceState);
        bindClickListeners();
        initImageGrid();
        // Login state picks the endpoint for amount settings; onActivityResult makes the same
        // choice after a class change.
        if (LoginManager.getInstance().isLoggedIn()) {
            // 已登录：获取订单金额设置
            fetchOrderMoney();
        } else {
            // 未登录
            fetchOrderMoneyOffline();
            Logger.info(DocumentWritingActivity.class, "未登录");
        }
        initSpeech();

        voiceImage = (ImageView) findViewById(R.id.info_order_titile_oice);
        // The two voice icons get separate listener classes, each built with this activity.
        findViewById(R.id.info_order_titile_oice_two)
                .setOnClickListener(new DraftTabClickListener(this));
        voiceImage.setOnClickListener(new OtherTabClickListener(this));
    }

    /**
     * 初始化图片列表
     */
    private void initImageGrid() {
        // The list starts with only the add marker. A delete marker is appended in
        // onActivityResult when the first pictures arrive.
        imageItems = new ArrayList<ImageItem>();
        ImageItem addItem = new ImageItem();
        addItem.setImageId("add_img");
        ImageItem objdelete = new ImageItem();
        objdelete.setImageId("del_img");
        imageItems.add(addItem);
        // The adapter keeps this same list instance, so later changes to imageItems appear after
        // notifyDataSetInvalidated.
        imageAdapter = new ImageItemAdapter(this, imageItems,
                R.layout.gridview_item_image_grid);
        imageGridView.setAdapter(imageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the upload HandlerThread's loop so the thread ends with the activity; it is null
        // if no picture upload ever started.
        if (downloadHandler != null) {
            downloadHandler.getLooper().quit();
        }
        // Resets the shared attempt counter that uploadImage sets from uploadCount.
        AppConfig.retryCount = 0;
    }

    /**
     * 初始化界面元素
     * 
     * @param savedInstanceState
     * @方法名 initViews
     * @返回类型 void
     */
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        classLayout = (RelativeLayout) findViewById(R.id.relativeLayout_title1);
        // The second title row and its divider are not used on this screen.
        findViewById(R.id.relativeLayout_title2).setVisibility(View.GONE);
        findViewById(R.id.view2_title2).setVisibility(View.GONE);
        TextView typetext = (TextView) findViewById(R.id.tv_info_classification);
        typetext.setText("专业类别");

        docTypeLayout = (RelativeLayout) findViewById(R.id.docu_type_relative);
        docTypeLayout.setVisibility(View.VISIBLE);

        typeRadio1 = (RadioButton) findViewById(R.id.donc_check1);
        typeRadio2 = (RadioButton) findViewById(R.id.donc_check2);
        typeRadio3 = (RadioButton) findViewById(R.id.donc_check3);

        areaLayout = (RelativeLayout) findViewById(R.id.relativeLayout_title7); // 设置区域布局
        areaText = (TextView) findViewById(R.id.tv_area_text); // 设置区域显示
        areaText.setText(getString(R.string.fabao_order_sel_add));

        classText = (TextView) findViewById(R.id.tv_class_text); // 类别显示
        classText.setText(getString(R.string.fabao_order_sel_doc_work));

        titleEdit = (EditText) findViewById(R.id.et_info_title_content);
        descriptionEdit = (EditText) findViewById(R.id.add_content); // 问题描述
        descriptionEdit
                .setHint("请简述您的问题，以便律师掌握初步情况，最少20个字，最多300个字；");
        TextView detailtext = (TextView) findViewById(R.id.tv_info_detail);
        detailtext.setText("问题简述");
        moneyEdit = (EditText) findViewById(R.id.ev_condition_money); // 悬赏金额
        timeText = (TextView) findViewById(R.id.tv_time_text_document); // 时间显现
        timeText.setText(getString(R.string.fabao_order_sel_time));

        timeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_title4); // 时间布局

        balanceText = (TextView) findViewById(R.id.tv_balance_fabao); // 发包余额
        // The balance is turned into text by concatenation; buildBalanceText shows an empty value
        // or the text "null" as 0.
        SpannableStringBuilder style = buildBalanceText(balanceText, userAccount
                .getBalance() + "");
        balanceText.setText(style);

        TextView argeementText = (TextView) findViewById(R.id.agreement_text);
        // Html.fromHtml with a <u> tag draws the agreement text underlined, so it looks like a
        // link.
        argeementText.setText(Html.fromHtml("<u>"
                + getString(R.string.fabao_agreement) + "</u>"));
        argeementText.setOnClickListener(this);
        rechargeText = (TextView) findViewById(R.id.tv_recharge); // 充值事件
        rechargeText.setText(Html.fromHtml("<u>"
                + getString(R.string.fabao_order_price) + "</u>"));

        freeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_title8);
        paidLayout = (RelativeLayout) findViewById(R.id.relativeLayout_titletow);
        freeLayout.setOnClickListener(this);
        paidLayout.setOnClickListener(this);

        freeRadio = (ImageView) findViewById(R.id.legaladvice_radiobutton);
        freeText = (TextView) findViewById(R.id.legaladvice_text_one);

        paidRadio = (ImageView) findViewById(R.id.legaladvice_check_img);
        conditionMoneyText = (TextView) findViewById(R.id.tv_condition_money);// 设置支付金额

        progressBar = (ProgressBar) findViewById(R.id.order_id_modul_pro); // 进度条
        imageGridView = (GridViewInScrollView) findViewById(R.id.gv_attach_picture_firsts);
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        Button sendButton = (Button) findViewById(R.id.btn_ok);
        sendButton.setOnClickListener(this);
        sendButton.setText(getString(R.string.submit_fabao));
        tipImage = (ImageView) findViewById(R.id.info_order_titile_tip);
        tipImage.setOnClickListener(this);
        // Watchers for title length and description content, each built with this activity.
        titleEdit.addTextChangedListener(new InputLengthWatcher(this));
        descriptionEdit.addTextChangedListener(new NonEmptyTextWatcher(this));
    }

    /**
     * 绑定监听
     * 
     * @方法名 bindClickListeners
     * @返回类型 void
     */
    protected void bindClickListeners() {
        classLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        imageGridView.setOnItemClickListener(new ImageGridItemClickListener(
                this));
    }

    /**
     * 校验输入，开始上传文件
     * 
     * @方法名 submitOrder
     * @返回类型 void
     */
    private void submitOrder() {
        // 需要登录
        if (!LoginManager.getInstance().isLoggedIn()) {
            // When not logged in, the login screen opens and no OrderForm is built; the user must
            // press submit again.
            LoginManager.getInstance().showLogin(this);
            loginPending = true;
            return;
        }
        loginPending = false;
        orderForm = new OrderForm();
        // The document type goes out as "1", "2" or "3" from the checked radio button; with none
        // checked the submit stops.
        if (typeRadio1.isChecked()) {
            orderForm.smallType = "1"; // 文书类别
        } else if (typeRadio2.isChecked()) {
            orderForm.smallType = "2";
        } else if (typeRadio3.isChecked()) {
            orderForm.smallType = "3";
        } else {
            ToastUtil.showReusableToast(this, "请选择文书类型");
            return;
        }
        String caseDesc = descriptionEdit.getText().toString().trim(); // 问题简述
        if (caseDesc != null && caseDesc.length() > 0) {
            // Length is counted after trim, so 19 characters are rejected and 20 to 300 are
            // accepted; a rejected length ends the method after the toast.
            if (caseDesc.length() < 20 || caseDesc.length() > 300) {
                ToastUtil.showReusableToast(this, "问题简述必须是20-300个字");
            } else {
                String paidAward = moneyEdit.getText().toString().trim(); // 支付报酬
                // For a paid order the text must be present and at least minMoney. For example,
                // with minMoney 50, "49.5" is rejected, "50" passes, and "abc" fails parsing and
                // shows the format error.
                if (!freeChecked) { // 设置支付报酬
                    // 不得低于官方设置最低额度
                    if (paidAward == null || paidAward.length() <= 0) {
                        ToastUtil.showReusableToast(this, getString(
                                R.string.fabao_order_ismoney_null));
                        return;
                    } else {
                        try {
                            double value = Double.parseDouble(paidAward);
                            if (value < minMoney) {
                                ToastUtil.showReusableToast(this,
                                        getString(R.string.fabao_order_money_min)
                                                + minMoney
                                                + getString(R.string.yuan));
                                return;
                            }
                        } catch (NumberFormatException e) {
                            ToastUtil.showReusableToast(this,
                                    getString(R.string.fabao_order_money_error));
                            return;
                        }
                    }
                    orderForm.setPaidIsfree("0"); // 付费
                } else { // 设置为免费
                    // A free order sends freeValue as the reward, e.g. 30 becomes "30", and is
                    // flagged with "1".
                    paidAward = freeValue + "";
                    orderForm.setPaidIsfree("1");
                }
                CheckBox checkBox = (CheckBox) findViewById(R.id.legaladvice_agreement);
                // 协议
                if (!checkBox.isChecked()) {
                    ToastUtil.showReusableToast(this,
                            getString(R.string.fabao_order_fabao_xy));
                    return;
                }
                orderForm.setCaseDescripe(caseDesc);
                orderForm.setPaidAward(paidAward);
                // 取问题简述前15个字作为标题
                orderForm.setCaseTitle(caseDesc.trim().substring(0, 15));
                orderForm.setCaseType("4");
                // The whole list is attached, marker items included.
                orderForm.setImglist(imageItems);
                orderForm.setCaseStyle("1");
                // 开始上传文件
                Logger.info(getClass(), selectedImageCount + " 选择图片大小");
                startUpload();
            }
        } else {
            ToastUtil.showReusableToast(this, "问题简述不能为空");
        }
    }

    /**
     * 文件开始上传，同时弹出加载框
     * 
     * @方法名 startUpload
     * @返回类型 void
     */
    private void startUpload() {
        // Each attempt gets a new number, which uploadImage sends with every picture.
        uploadCount++;
        submitting = true;
        // With no pictures the dialog starts at 40 and one step of 60 reaches 100. The order is
        // saved right away: free orders by submitForm, paid ones by submitOrderDirect.
        if (selectedImageCount <= 0) {
            // 不带文件上传
            loadingDialog = new LoadingDialog2(this);
            loadingDialog.show();
            loadingDialog.setMax(100);
            loadingDialog.setProgress(40);
            progressStep = 60;
            if (freeChecked) {
                submitForm();
            } else {
                submitOrderDirect();
            }
        } else {
            // 带文件上传
            if (downloadHandler == null) {
                HandlerThread downloadThread = new HandlerThread("download");
                downloadThread.start();
                downloadHandler = new Handler(downloadThread.getLooper());
            }
            loadingDialog = new LoadingDialog2(this);
            loadingDialog.show();
            loadingDialog.setMax(100);
            loadingDialog.setProgress(10);
            // 根据文件进度计步
            progressStep = 90 / (selectedImageCount + 1);
            downloadHandler.post(uploadTask);
        }
        // The cancel and resend listeners go onto whichever dialog was just created, on both
        // paths.
        loadingDialog.setCancelClickListener(new CancelSendClickListener(this));
        loadingDialog.setResendClickListener(new ResendClickListener(this));
    }

    /**
     * 上传文件，需要文件路径，名称等参数
     * 
     * @方法名 uploadImage
     * @返回类型 void
     */
    final void uploadImage() {
        UploadImg uploadImg = new UploadImg();
        // Path and file name both come from the item at uploadIndex; this method does not change
        // uploadIndex.
        uploadImg.setFilePaht(imageItems.get(uploadIndex).getImagePath());
        uploadImg.setFilename(FileUtil2.getFileName(imageItems.get(uploadIndex)
                .getImagePath()));
        // Same type code "4" as the order's case type.
        uploadImg.setType("4");
        uploadImg.isUpload = uploadCount + "";
        // Copies the attempt number into a shared config field; onDestroy sets it back to 0.
        AppConfig.retryCount = uploadCount;
        Logger.debug("DocumentWritingActivity", "文件路径" + imageItems.get(uploadIndex).getImagePath()
                + "--文件名称"
                + FileUtil2.getFileName(imageItems
                        .get(uploadIndex).getImagePath()));
        Logger.debug("DocumentWritingActivity", "上传参数设置");
        // The callback gets this activity twice, once for each of its constructor parameters.
        new OrderApi2(this).uploadImage(uploadImg,
                new DocumentUploadCallback(this, this));
    }

    /**
     * 提交免费订单
     * 
     * @方法名 submitForm
     * @返回类型 void
     */
    final void submitForm() {
        Logger.debug("DocumentWritingActivity", "提交订单");
        // The free order is saved in one call with an empty second argument; OrderSubmitCallback
        // handles the reply.
        apiClient.saveOrder(orderForm, "",
                new OrderSubmitCallback(this, this));
    }

    /**
     * 提交付费订单
     * 
     * @方法名 submitOrderDirect
     * @返回类型 void
     */
    final void submitOrderDirect() {
        // The paid order goes through saveInterimOrder instead of saveOrder; OrderCreateCallback
        // handles the reply.
        new OrderApi2(this).saveInterimOrder(orderForm,
                "", new OrderCreateCallback(this, this));
    }

    /**
     * 事件监听
     * 
     * @param v 事件源
     * @复写说明 android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok : // 发包，提交订单事件
                submitOrder();
                break;
            case R.id.btn_cancel : // 取消编辑
                confirmExit();
                break;
            case R.id.relativeLayout_title4 : // 选择时间
                Intent selectDateIntent = new Intent(this,
                        SelecetDateActivity.class);
                selectDateIntent.putExtra("goback_title", "");
                selectDateIntent.putExtra("title_bar",
                        getString(R.string.fabao_order_time));
                // Request code 10 is handled in onActivityResult, which shows the chosen date in
                // timeText.
                startActivityForResult(selectDateIntent, 10);
                break;
            case R.id.relativeLayout_title7 : // 区域
                Intent areaIntent = new Intent(this, AreaDetailActivity.class);
                areaIntent.putExtra("goback_title", "");
                areaIntent.putExtra("isShowDis", 1);
                startActivityForResult(areaIntent, 11);
                break;
            case R.id.relativeLayout_title8 : // 免费布局
                // Taps on the free option are ignored until the amount settings have set freeCount
                // above 0.
                if (freeCount > 0) {
                    setFreeMode(true);
                }
                break;
            case R.id.relativeLayout_titletow : // 悬赏付费布局
                setFreeMode(false);
                break;
            case R.id.tv_recharge : // 充值布局
                Intent fabaoIntent = new Intent(this, FabaoNewActivity.class);
                // lawyerPriceUrl comes from the base activity.
                fabaoIntent.putExtra("url", lawyerPriceUrl);
                startActivity(fabaoIntent);
                break;
            case R.id.agreement_text :
                Intent xyIntent = new Intent(this, FabaoNewActivity.class);
                xyIntent.putExtra("url", "http://api.service.example/protocol.html");
                startActivity(xyIntent);
                break;
            case R.id.relativeLayout_title1 : // 设置类别
                Intent classificationIntent = new Intent(this,
                        ClassificationActivity.class);
                classificationIntent.putExtra("goback_title", "");
                classificationIntent.putExtra("isSix", 1);
                classificationIntent.putExtra("title_bar",
                        getString(R.string.fabao_order_type));
                // Request code 12 sets the class text and tag, then loads the amount settings
                // again.
                startActivityForResult(classificationIntent, 12);
                break;
            case R.id.info_order_titile_tip :
                ToastUtil.showReusableToast(this,
                        getString(R.string.order_title_tip));
                break;
            default :
                break;
        }
    }

    /**
     * 设置是否免费
     * 
     * @param isFree true为免费，false为付费
     * @方法名 setFreeMode
     * @返回类型 void
     */
    private void setFreeMode(boolean isFree) {
        // With freeCount at 0 or below, nothing changes, whichever mode is asked for.
        if (freeCount > 0) {
            if (isFree) {
                // In free mode the reward field is disabled and cleared, so no amount typed
                // earlier stays on screen.
                moneyEdit.setEnabled(false);
                freeChecked = true;
                freeText.setTextColor(getResources().getColor(
                        R.color.black_order_text));
                conditionMoneyText.setTextColor(getResources().getColor(
                        R.color.grey_order_text));
                moneyEdit.setHint("");
                moneyEdit.setText("");
                freeText.setText(getString(R.string.fabao_order_freetext));
                // For example, freeValue 30 makes the label read the free text plus "(价值30", the
                // yuan string and ")".
                if (freeValue > 0) {
                    freeText.setText(getString(R.string.fabao_order_freetext)
                            + "(价值" + freeValue
                            + getString(R.string.yuan) + ")");
                }
                freeRadio.setImageResource(R.drawable.selected_btn);
                paidRadio.setImageResource(R.drawable.unselected_btn);
            } else {
                moneyEdit.setEnabled(true);
                freeChecked = false;
                conditionMoneyText.setTextColor(getResources().getColor(
                        R.color.black_order_text));
                freeText.setTextColor(getResources().getColor(
                        R.color.grey_order_text));
                // The minimum hint is shown only when minMoney is positive; otherwise the field
                // keeps its current hint.
                if (minMoney > 0) {
                    moneyEdit
                            .setHint(getString(R.string.fabao_order_zhifu_min)
                                    + minMoney + getString(R.string.yuan));
                }
                freeRadio.setImageResource(R.drawable.unselected_btn);
                paidRadio.setImageResource(R.drawable.selected_btn);
                freeText.setText(getString(R.string.fabao_order_freetext));
            }
        }
    }

    /**
     * 创建账户余额文本
     * 
     * @param tv 账户余额控件
     * @param money 金额
     * @方法名 buildBalanceText
     * @返回类型 SpannableStringBuilder
     */
    protected SpannableStringBuilder buildBalanceText(TextView tv, String money) {
        // An empty balance, or the text "null", is shown as 0.
        if (TextUtils.isEmpty(money) || money.equals("null")) {
            money = "0";
        }
        String message = "剩余" + money + getString(R.string.yuan);
        int moneyLen = money.length();

        SpannableStringBuilder style = new SpannableStringBuilder(message);
        // The red span starts at index 2 because the prefix "剩余" is two characters. For example,
        // money "12.5" colours indices 2 to 6, covering just the amount.
        style.setSpan(new ForegroundColorSpan(Color.RED), 2, moneyLen + 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * 选择类别、日期、图片界面返回结果设置
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 113 brings back pictures in the "itemList" extra; they are inserted in front of
        // the marker items.
        if (requestCode == 113) {
            if (data != null) {
                List<ImageItem> items = (List<ImageItem>) data
                        .getSerializableExtra("itemList");
                uploadIndex = 0;
                if (items.size() > 0) {
                    // flag is true only when there were no pictures before, so the delete marker
                    // is appended once.
                    boolean flag = false;
                    if (selectedImageCount > 0) {
                        flag = false;
                    } else {
                        flag = true;
                    }

                    // The total is capped at six. For example, 4 existing plus 5 new keeps only
                    // the first 2 new pictures and sets the count to 6.
                    if ((selectedImageCount + items.size()) > 6) {
                        imageItems
                                .addAll(0,
                                        items.subList(0,
                                                6 - selectedImageCount));
                        selectedImageCount = 6;
                    } else {
                        selectedImageCount = selectedImageCount
                                + items.size();
                        imageItems.addAll(0, items);
                    }

                    int tag = -1;
                    for (int i = 0; i < imageItems.size(); i++) {
                        // At exactly six pictures the add marker is found so it can be removed,
                        // and every item is deselected.
                        if (selectedImageCount == 6) {
                            if (imageItems.get(i).getImageId()
                                    .equals("add_img")) {
                                tag = i;
                            }
                        }
                        imageItems.get(i).setSelected(false);
                        imageFlag = false;
                    }
                    if (tag >= 0) {
                        addImgRemoved = true;
                        imageItems.remove(tag);
                    }
                    if (flag) {
                        ImageItem deleteItem = new ImageItem();
                        deleteItem.setImageId("del_img");
                        imageItems.add(deleteItem);
                    }
                    // edited comes from the base class and is true whenever at least one picture
                    // is attached.
                    if (selectedImageCount > 0) {
                        edited = true;
                    } else {
                        edited = false;
                    }
                    // The adapter reads the same list, so invalidating it redraws the grid with
                    // the merged pictures and markers.
                    imageAdapter.notifyDataSetInvalidated();
                }
            }
        } else if (requestCode == 10) {
            if (data != null) {
                String time = data.getStringExtra("selecet_date");
                timeText.setText(time);
            }
        } else if (requestCode == 12) {
            if (data != null) {
                // The class tag stores the id, and the visible text stores the name.
                classText.setText(data.getStringExtra("classificationIndex"));
                classText.setTag(data.getStringExtra("classificationIndexid"));
                // A new class can change the amount settings, so they are fetched again.
                if (LoginManager.getInstance().isLoggedIn()) {
                    fetchOrderMoney();
                } else {
                    fetchOrderMoneyOffline();
                }
            }
        }
    }

    /**
     * 获取订单金额（已登录）
     * 
     * @方法名 fetchOrderMoney
     * @返回类型 void
     */
    private void fetchOrderMoney() {
        OrderMoney orderMoney = new OrderMoney();
        // Fixed query: case type "4", style "1" and region "77", the same in both fetch methods.
        orderMoney.caseType = "4";
        orderMoney.caseStyle = "1";
        orderMoney.regionId = "77";
        // The progress bar appears only when an earlier result has already set freeCount above 0.
        if (freeCount > 0)
            progressBar.setVisibility(View.VISIBLE);
        // The logged-in query uses getFreeMoney, and the offline one uses getLowerValue with a
        // simpler callback.
        apiClient.getFreeMoney(orderMoney, false,
                new OrderMoneyCallback(this, this));
    }

    /**
     * 获取订单金额（未登录）
     * 
     * @方法名 fetchOrderMoneyOffline
     * @返回类型 void
     */
    private void fetchOrderMoneyOffline() {
        OrderMoney orderMoney = new OrderMoney();
        orderMoney.caseType = "4";
        orderMoney.caseStyle = "1";
        orderMoney.regionId = "77";
        if (freeCount > 0)
            progressBar.setVisibility(View.VISIBLE);
        apiClient.getLowerValue(orderMoney, false,
                new SimpleOrderMoneyCallback(this, this));
    }

    @Override
    public void finish() {
        super.finish();
    }
}
