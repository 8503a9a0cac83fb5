/*
 * Builds and submits a legal-question order. The user writes a 20–300 character description, picks
 * a category, ticks the agreement and may attach up to six images. Submitting first checks login
 * through LoginManager. With no images it submits a free or an interim paid order right away,
 * depending on isFreeMode. With images it posts uploadTask to a background HandlerThread, and
 * uploadImage sends the image at uploadIndex. The grid list imageItems keeps the picked images in
 * front of the add_img and del_img tiles, and selectedImageCount counts only the picked images.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.config.AppConfig;
import com.dranonia.api.callback.OrderApi2;
import com.dranonia.fabao.home.adapter.ImageItemAdapter;
import com.dranonia.fabao.home.entity.FabaoNewActivity;
import com.dranonia.fabao.home.entity.OrderForm;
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
 * Fields are shared between the UI thread and the upload listener and callback objects, which get
 * this activity as a constructor argument.
 */
public class LegalAdviceActivity extends OrderBaserActivity implements View.OnClickListener {

    private RelativeLayout titleRelative;
    ImageView infoTipImage;

    private RelativeLayout titleLayout2;
    private RelativeLayout timeLayout;
    private RelativeLayout areaLayout;
    private RelativeLayout freeLayout;
    private RelativeLayout payLayout;

    private Button submitButton;
    private Button cancelButton;

    private TextView timeText;
    private TextView areaText;
    private TextView rechargeText;
    private CheckBox agreementCheckBox;
    private TextView classificationText;
    private EditText moneyEdit;

    private ImageView freeRadio;
    private ImageView payCheckImage;
    private TextView freeText;
    private TextView payText;
    ImageView tipIcon;
    private TextView balanceText;
    private LinearLayout titleLinear;
    private GridViewInScrollView imageGrid;

    OrderForm orderForm;
    ImageItemAdapter imageAdapter;
    List<ImageItem> imageItems = null;

    EditText titleEdit;
    EditText contentEdit;

    private UserEntity userEntity;

    private OrderApi2 apiClient;
    LoadingDialog2 progressDialog;
    private ProgressBar progressBar;

    /**
     * Set to false each time the image picker returns.
     */
    boolean isUploading = false;
    /**
     * Number of real images in imageItems, capped at 6; the add_img and del_img tiles are not
     * counted.
     */
    int selectedImageCount = 0;
    /**
     * Progress added per finished step: 60 when there are no images, otherwise 90 / (images + 1).
     */
    int progressStep = 0;
    /**
     * Index into imageItems of the image that uploadImage sends next; picked images sit at the
     * front of the list, so valid values run from 0 to selectedImageCount - 1.
     */
    int uploadIndex = 0;
    StringBuffer uploadLog = new StringBuffer();

    /**
     * The free-mode tile and setPayMode only act when this is above zero.
     */
    private int priceLimit = 0;
    /**
     * When above zero, the free label gets a value suffix in setPayMode.
     */
    private int freeAmount;
    private String tempValue = "";
    boolean uploadReady = true;
    /**
     * When above zero, it becomes part of the money field's hint in paid mode.
     */
    private int minPayAmount = 0;
    /**
     * Chooses saveOrder (free) or saveInterimOrder (paid) when the order is submitted.
     */
    boolean isFreeMode = true;
    /**
     * True after submitOrder had to start a login instead of submitting.
     */
    private boolean waitingLogin = false;
    boolean hasPendingUpload = false;

    /**
     * Incremented on every startUpload; uploadImage copies it into UploadImg.isUpload and
     * AppConfig.retryCount.
     */
    int uploadCount = 0;

    /**
     * Posted to uploadHandler when the order has images attached.
     */
    Runnable uploadTask = new LegalAdviceUploadRunnable(this);

    /**
     * Set once the add_img tile has been taken out because six images are already picked.
     */
    boolean addImageRemoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_three_layout);

        // 获取用户信息
        userEntity = UserSession.getInstance().getLoginInfo();
        // Sets the inherited type field to 1 before any views or requests are set up.
        this.type = 1;

        this.apiClient = new OrderApi2(this);

        this.initViews(savedInstanceState);
        // initViews must run first, because bindListeners and initImageGrid use the views it
        // assigns, such as imageGrid and timeLayout.
        this.bindListeners();
        this.initImageGrid();
        this.initSpeech();

        infoTipImage = (ImageView) findViewById(R.id.info_order_titile_oice);
        findViewById(R.id.info_order_titile_oice_two).setOnClickListener(
                new LegalAdviceContentClickListener(this));
        infoTipImage.setOnClickListener(new LegalAdviceTitleClickListener(this));
    }

    /**
     * The grid starts with only the add_img tile; onActivityResult appends a del_img tile after
     * the first images are picked.
     */
    private void initImageGrid() {
        imageItems = new ArrayList<ImageItem>();
        ImageItem imageItem = new ImageItem();
        imageItem.setImageId("add_img");
        ImageItem imageItemDel = new ImageItem();
        imageItemDel.setImageId("del_img");
        imageItems.add(imageItem);
        imageAdapter = new ImageItemAdapter(this, imageItems,
                R.layout.gridview_item_image_grid);
        imageGrid.setAdapter(imageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the global AppConfig.retryCount, which uploadImage sets to uploadCount.
        AppConfig.retryCount = 0;
        if (uploadHandler != null) {
            // Stops the background looper, which ends the HandlerThread; uploadHandler stays null
            // when no images were ever uploaded.
            uploadHandler.getLooper().quit();
        }
    }

    /**
     * Reuses a shared order layout and hides the rows this order type does not use: second title,
     * area, deadline, image header, module section and cancel button.
     */
    protected void initViews(Bundle savedInstanceState) {

        this.initTitleBar();

        titleRelative = (RelativeLayout) this.findViewById(R.id.et_info_title_relative);
        titleLinear = (LinearLayout) this
                .findViewById(R.id.et_info_title_linear);

        titleLayout2 = (RelativeLayout) this
                .findViewById(R.id.relativeLayout_title2);
        titleLayout2.setVisibility(View.GONE);

        View titleView2 = findViewById(R.id.view2_title2);
        titleView2.setVisibility(View.GONE);

        // 所在地区
        areaLayout = (RelativeLayout) this
                .findViewById(R.id.relativeLayout_title7);
        areaLayout.setVisibility(View.GONE);

        // 问题类别
        TextView classificationLabel = (TextView) findViewById(R.id.tv_info_classification);
        classificationLabel.setText("问题类别");
        classificationText = (TextView) this.findViewById(R.id.tv_class_text);
        classificationText.setText(getString(R.string.fabao_order_sel_new_work));

        // 问题标题
        titleEdit = ((EditText) this.findViewById(R.id.et_info_title_content));

        // 法宝金额
        freeLayout = (RelativeLayout) this.findViewById(R.id.relativeLayout_title8);
        payLayout = (RelativeLayout) this.findViewById(R.id.relativeLayout_titletow);
        freeLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        this.freeRadio = ((ImageView) this.findViewById(R.id.legaladvice_radiobutton));
        this.freeText = ((TextView) this.findViewById(R.id.legaladvice_text_one));

        this.payCheckImage = ((ImageView) this.findViewById(R.id.legaladvice_check_img));
        this.payText = ((TextView) this.findViewById(R.id.legaladvice_radiobutton2));

        contentEdit = ((EditText) this.findViewById(R.id.add_content));
        moneyEdit = ((EditText) this.findViewById(R.id.ev_condition_money));
        contentEdit.setHint("请简述您的问题，以便律师掌握初步情况，最少20个字，最多300个字；");

        TextView detailLabel = (TextView) this.findViewById(R.id.tv_info_detail);
        detailLabel.setText("问题简述");
        tipIcon = (ImageView) this.findViewById(R.id.info_order_titile_tip);
        tipIcon.setOnClickListener(this);

        // 维权截止时间
        timeLayout = (RelativeLayout) this.findViewById(R.id.relativeLayout_title4);
        timeLayout.setVisibility(View.GONE);

        timeText = ((TextView) this.findViewById(R.id.tv_time_text_lawyer));
        timeText.setText(getString(R.string.fabao_order_sel_time));

        areaText = ((TextView) this.findViewById(R.id.tv_area_text));
        areaText.setText(getString(R.string.fabao_order_sel_add));

        // 充值
        balanceText = ((TextView) this.findViewById(R.id.legaladvice_fabi_text));

        // The balance goes through string concatenation; buildBalanceText shows an empty value or
        // the literal "null" as 0.
        balanceText.setText(buildBalanceText(balanceText, userEntity.getBalance() + ""));

        this.rechargeText = ((TextView) this.findViewById(R.id.tv_recharge));
        this.rechargeText.setText(Html.fromHtml("<u>" + getString(R.string.fabao_order_price) + "</u>"));

        TextView agreementText = (TextView) findViewById(R.id.agreement_text);
        agreementText.setText(Html.fromHtml("<u>" + getString(R.string.fabao_agreement) + "</u>"));
        agreementText.setOnClickListener(this);

        // 添加相关图片
        imageGrid = (GridViewInScrollView) this.findViewById(R.id.gv_attach_picture_firsts);
        findViewById(R.id.relativeLayout_title_addimg).setVisibility(
                View.GONE);
        findViewById(R.id.info_modul_layout).setVisibility(View.GONE);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        cancelButton.setVisibility(View.GONE);
        submitButton = (Button) this.findViewById(R.id.btn_ok);
        submitButton.setText(getString(R.string.submit_fabao));

        findViewById(R.id.relativeLayout_title1).setOnClickListener(this);
        agreementCheckBox = (CheckBox) findViewById(R.id.legaladvice_checkbox);

        progressBar = ((ProgressBar) this.findViewById(R.id.order_id_modul_pro));

        // The watchers are set up last, after titleEdit and contentEdit have been assigned.
        titleEdit.addTextChangedListener(new LegalAdviceTextWatcherVisibility(this));
        contentEdit.addTextChangedListener(new LegalAdviceTextWatcherEnable(this));
    }

    protected void bindListeners() {
        this.titleLayout2.setOnClickListener(this);
        this.areaLayout.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.timeLayout.setOnClickListener(this);
        this.rechargeText.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        this.imageGrid.setOnItemClickListener(new LegalAdviceImageItemClickListener(this));
    }

    /**
     * Request codes 10, 11 and 12 used here are matched in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                submitOrder();
                break;

            case R.id.btn_cancel:
                confirmExit();
                break;
            case R.id.info_order_titile_tip:
                ToastUtil.showReusableToast(this,getString(R.string.order_title_tip));
                break;


            case R.id.relativeLayout_title4:
                Intent intent = new Intent(this, SelecetDateActivity.class);
                intent.putExtra("goback_title", "");
                intent.putExtra("title_bar",
                        getString(R.string.fabao_order_endtime));
                startActivityForResult(intent, 10);
                break;

            case R.id.relativeLayout_title7:
                Intent areaIntent = new Intent(this, AreaDetailActivity.class);
                areaIntent.putExtra("goback_title", "");
                areaIntent.putExtra("isShowDis", 1);
                startActivityForResult(areaIntent, 11);
                break;

            case R.id.relativeLayout_title8:
                // The free tile does nothing unless priceLimit is positive.
                if (priceLimit > 0) {
                    this.setPayMode(true);
                }
                break;
            case R.id.relativeLayout_titletow:
                this.setPayMode(false);
                break;

            case R.id.tv_recharge:
                Intent priceIntent = new Intent(LegalAdviceActivity.this, FabaoNewActivity.class);
                priceIntent.putExtra("url", lawyerPriceUrl);
                startActivity(priceIntent);
                break;

            case R.id.agreement_text:
                Intent agreementIntent = new Intent(LegalAdviceActivity.this, FabaoNewActivity.class);
                agreementIntent.putExtra("url", "http://api.advice.example/protocol.html");
                startActivity(agreementIntent);
                break;

            case R.id.relativeLayout_title1:
                hideSoftKeyboard();
                Intent classificationIntent = new Intent(this, ClassificationActivity.class);
                classificationIntent.putExtra("goback_title", "");
                classificationIntent.putExtra("title_bar", "问题类别");
                classificationIntent.putExtra("isSix", 1);
                // A category is narrowed to its sub-types in BranchActivity.
                classificationIntent.putExtra("branch", 1);
                startActivityForResult(classificationIntent, 12);
                break;
        }
    }

    /**
     * Nothing changes when priceLimit is not positive. Free mode disables and clears the money
     * field. Paid mode enables it and shows the minimum in the hint. For example, with freeAmount
     * 50 the free label becomes the free text followed by "(价值50" plus the yuan string and ")".
     */
    private void setPayMode(boolean isFree) {
        if (priceLimit > 0)
            if (isFree) {
                moneyEdit.setEnabled(false);
                isFreeMode = true;
                freeText.setTextColor(getResources().getColor(R.color.black_order_text));
                payText.setTextColor(getResources().getColor(R.color.grey_order_text));
                moneyEdit.setHint("");
                moneyEdit.setText("");
                freeText.setText(getString(R.string.fabao_order_freetext));
                if (freeAmount > 0) {
                    freeText.setText(getString(R.string.fabao_order_freetext) + "(价值" + freeAmount + getString(R.string.yuan) + ")");
                }
                freeRadio.setImageResource(R.drawable.selected_btn);
                payCheckImage.setImageResource(R.drawable.unselected_btn);
            } else {
                moneyEdit.setEnabled(true);
                isFreeMode = false;
                payText.setTextColor(getResources().getColor(R.color.black_order_text));
                freeText.setTextColor(getResources().getColor(R.color.grey_order_text));
                if (minPayAmount > 0) {
                    moneyEdit.setHint(getString(R.string.fabao_order_zhifu_min) + minPayAmount + getString(R.string.yuan));
                }
                freeRadio.setImageResource(R.drawable.unselected_btn);
                payCheckImage.setImageResource(R.drawable.selected_btn);
                freeText.setText(getString(R.string.fabao_order_freetext));
            }
    }

    /**
     * Checks run in this order: login, then description length, then the agreement checkbox; only
     * when all pass is the form filled and startUpload called.
     */
    private void submitOrder() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().login(this);
            waitingLogin = true;
        } else {
            waitingLogin = false;
            orderForm = new OrderForm();
            String title = contentEdit
                    .getText().toString().trim();

            String content = contentEdit.getText().toString().trim();
            if (content == null || content.length() <= 0) {
                ToastUtil.showReusableToast(this, "请输入问题简述");
            } else if (content.length() < 20 || content.length() > 300) {
                ToastUtil.showReusableToast(this, "问题简述必须是20-300个字");
            } else {
                // paidIsfree is set to "1" here whatever isFreeMode is.
                orderForm.setPaidIsfree("1");
                CheckBox legaladviceCheckBox = (CheckBox) findViewById(R.id.legaladvice_agreement);
                if (!legaladviceCheckBox.isChecked()) {
                    ToastUtil.showReusableToast(this, getString(R.string.fabao_order_fabao_xy));
                } else {
                    orderForm.setCaseDescripe(content);
                    // The title is the first 15 characters of the description; the 20-character
                    // minimum checked above keeps substring(0, 15) in range.
                    orderForm.setCaseTitle(content.trim().substring(0, 15));
                    orderForm.setCaseType("1");
                    orderForm.setCaseStyle("1");
                    Logger.info(getClass(), selectedImageCount + " 选择图片大小");
                    this.startUpload();
                }
            }
        }
    }

    /**
     * Each call counts one more attempt in uploadCount. With no images the dialog starts at 40 and
     * one step of 60 reaches 100. With images it starts at 10 and the step is 90 / (n + 1) in
     * integer math; for 3 images the step is 22, so four steps reach 98.
     */
    private void startUpload() {

        uploadReady = true;
        uploadCount++;
        if (selectedImageCount <= 0) {
            progressDialog = new LoadingDialog2(this);
            progressDialog.show();

            progressDialog.setMax(100);
            progressDialog.setProgress(40);
            progressStep = 60;
            if (this.isFreeMode) {
                submitFreeOrder();
            } else {
                submitPaidOrder();
            }
        } else {
            // 有图片的情况下
            if (uploadHandler == null) {
                // The thread is created only once and reused by later attempts until onDestroy
                // quits its looper.
                HandlerThread uploadThread = new HandlerThread("download");
                uploadThread.start();
                uploadHandler = new Handler(uploadThread.getLooper());
            }
            progressDialog = new LoadingDialog2(this);
            progressDialog.show();
            progressDialog.setMax(100);
            progressDialog.setProgress(10);
            progressStep = 90 / (selectedImageCount + 1);
            uploadHandler.post(uploadTask);
        }
        // The cancel and resend listeners are attached in both branches, after progressDialog has
        // been created.
        progressDialog.setOnCancelListener(new LegalAdviceCancelSendClickListener(this));
        progressDialog.setOnResendListener(new LegalAdviceResendClickListener(this));
    }

    Handler uploadHandler;


    /**
     * Sends the free order through a new OrderApi2; LegalAdviceSubmitCallback gets this activity
     * as the context and as the owner.
     */
    final void submitFreeOrder() {
        new OrderApi2(this).saveOrder(orderForm, "", new LegalAdviceSubmitCallback(this, this));
    }

    /**
     * Sends an interim paid order instead, with its result going to LegalAdviceOrderCallback.
     */
    final void submitPaidOrder() {
        new OrderApi2(this).saveInterimOrder(orderForm, "", new LegalAdviceOrderCallback(this, this));
    }

    /**
     * Builds one upload request from imageItems.get(uploadIndex), using the file path, the file
     * name from FileUtil2 and type "1", and tags it with the current attempt count.
     */
    final void uploadImage() {
        UploadImg uploadImg = new UploadImg();
        uploadImg.isUpload = uploadCount + "";
        AppConfig.retryCount = uploadCount;
        uploadImg.setFilePaht(imageItems.get(uploadIndex).getImagePath());
        String filename = FileUtil2.getFileName(imageItems.get(uploadIndex).getImagePath());
        uploadImg.setFilename(filename);
        uploadImg.setType("1");
        Logger.debug("LegalAdviceActivity", "文件路径" + imageItems.get(uploadIndex).getImagePath() + "--文件名称" + filename);
        Logger.debug("LegalAdviceActivity", "上传参数设置");
        new OrderApi2(this).uploadImage(uploadImg, new LegalAdviceUploadCallback(this, this));
    }

    /**
     * Red-colours only the balance digits inside "剩余" + balance + the yuan string. The span starts
     * at 2 because the prefix has two characters. For example, "12.5" gives a span from 2 to 6.
     */
    protected SpannableStringBuilder buildBalanceText(TextView rechargeText, String balance) {

        if (TextUtils.isEmpty(balance) || balance.equals("null")) {
            balance = "0";
        }
        String balanceStr = "剩余" + balance + getString(R.string.yuan);
        int nLen = balance.length();
        SpannableStringBuilder style = new SpannableStringBuilder(balanceStr);
        style.setSpan(new ForegroundColorSpan(Color.RED), 2, nLen + 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return style;
    }

    /**
     * Request 113 returns picked images in the "itemList" extra. New items are put at the front so
     * the tiles stay last. If the total would go over 6, only the first 6 - selectedImageCount are
     * kept; with 4 already picked and 3 returned, 2 are added and the count becomes 6.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent returnedData) {
        super.onActivityResult(requestCode, resultCode, returnedData);
        if (requestCode == 113 && returnedData != null) {
            List<ImageItem> items = (List<ImageItem>) returnedData
                    .getSerializableExtra("itemList");
            if (items.size() > 0) {
                boolean addNewDelImage = selectedImageCount <= 0; // 是否添加删除图标

                if (selectedImageCount + items.size() > 6) {
                    imageItems.addAll(0, items.subList(0, 6
                            - selectedImageCount));
                    selectedImageCount = 6;
                } else {
                    selectedImageCount += items.size();
                    imageItems.addAll(0, items);
                }

                int matchIndex = -1;
                // At six images the add_img tile is found so it can be removed; every item is also
                // unselected.
                for (int i = 0; i < imageItems.size(); i++) {// 选中6个时不能再选择图片
                    if (selectedImageCount == 6
                            && imageItems.get(i).getImageId().equals(
                            "add_img")) {
                        matchIndex = i;
                    }
                    imageItems.get(i).setSelected(false);
                    isUploading = false;
                }
                if (matchIndex >= 0) {
                    addImageRemoved = true;
                    imageItems.remove(matchIndex);
                }

                // The del_img tile is appended only when the grid had no images before this pick.
                if (addNewDelImage) {
                    ImageItem item = new ImageItem();
                    item.setImageId("del_img");
                    imageItems.add(item);
                }

                // The inherited edited flag tracks whether any image is attached.
                if (selectedImageCount > 0) {
                    edited = true;
                } else {
                    edited = false;
                }
                imageAdapter.notifyDataSetInvalidated();
            }
        } else if (requestCode == 10) {

        } else if (requestCode == 11) {

        } else if (requestCode == 12) {
            // The chosen category name is shown as text and its id is kept in the view's tag.
            if (returnedData != null) {
                classificationText.setText(returnedData.getStringExtra("classificationIndex"));
                classificationText.setTag(returnedData.getStringExtra("classificationIndexid"));
            }
        }
    }
}
