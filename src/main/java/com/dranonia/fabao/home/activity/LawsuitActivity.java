/*
 * Drives an order form screen in two layouts. With no positive order type extra it shows the open
 * form, with type forced to 2, a free-quota choice, area, practice years and sex preference;
 * otherwise it shows a form aimed at one lawyer for types 1 to 4. onCreate picks the layout from
 * isFreeMode and wires views and listeners, and server replies for quota and minimum price fill
 * freeCount, freeWorth and minPay, which the submit checks later read. Submitting validates fields
 * into an OrderForm, then either saves it at once or first uploads each picked image in a chain of
 * uploadImage callbacks that ends in submitForm.
 */
package com.dranonia.fabao.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.api.callback.APIRequestListener;
import com.dranonia.api.callback.OrderApi2;
import com.dranonia.config.AppConfig;
import com.dranonia.fabao.home.adapter.ImageItemAdapter;
import com.dranonia.fabao.home.entity.BaseForm;
import com.dranonia.fabao.home.entity.FabaoNewActivity;
import com.dranonia.fabao.home.entity.FreeOrder;
import com.dranonia.fabao.home.entity.LowValue;
import com.dranonia.fabao.home.entity.OrderForm;
import com.dranonia.fabao.home.entity.OrderMoney;
import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.order.entity.UploadWeb;
import com.dranonia.fabao.home.view.LoadingDialog2;
import com.dranonia.fabao.home.view.OnDialogCancelListener;
import com.dranonia.fabao.home.view.OnDialogCompleteListener;
import com.dranonia.fabao.home.widget.GridViewInScrollView;
import com.dranonia.fabao.publics.base.OrderBaserActivity;
import com.dranonia.fabao.publics.logging.FileUtil2;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.ui.activity.ImageGridActivity;
import com.dranonia.im.ui.activity.PositionShareActivity;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.im.ui.widget.ActionDialog;
import com.dranonia.im.ui.entity.MapDataEntity;
import com.dranonia.mfc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Extends OrderBaserActivity and uses type, inputEdit, edited, lawyerPriceUrl, initTitleBar,
 * initSpeech, startVoiceInput and confirmExit, none of which is declared in this class.
 */
public class LawsuitActivity extends OrderBaserActivity implements OnClickListener {
	private RelativeLayout myAddLayout;
	private RelativeLayout myAddAddLayout;
	private TextView addressAddText;
	EditText titleEdit;
	EditText contentEdit;
	EditText moneyEdit;
	private TextView practiceTimeText;
	TextView balanceText;
	private TextView areaText;
	private TextView rechargeText;
	private EditText phoneEdit;
	private ImageView manImage;
	private ImageView womanImage;
	private ImageView unlimitedImage;
	private GridViewInScrollView imageGrid;
	ImageItemAdapter imageAdapter;
	Handler workerHandler;
	UserEntity currentUser;
	ImageView tipImage;
	private RelativeLayout dateLayout;
	private TextView dateText;
	private TextView paidRadioText;
	private OrderApi2 requestClient;
	OrderForm orderForm;
	LoadingDialog2 progressDialog;
	/**
	 * Collects each uploaded image URL followed by a comma, so two uploads give "u1,u2,"; the
	 * whole string becomes the case link. It is rebuilt on every submit that has images.
	 */
	StringBuffer uploadedPaths;
	ProgressBar loadingBar;
	private TextView addressText;
	/**
	 * Free order value from the quota reply or a price refresh; when freeSelected is true at
	 * submit, this number replaces the typed amount as the award.
	 */
	int freeWorth;
	private String pageTitle;
	private String lawyerId;
	private double longitude;
	private double latitude;
	RelativeLayout freeLayout;
	private RelativeLayout titleTwoLayout;
	private ImageView freeRadioImage;
	TextView freeText;
	private ImageView paidCheckImage;
	ImageView titleIcon;

	private TextView classText;
	private RelativeLayout classLayout;
	private RelativeLayout areaLayout;
	private RelativeLayout titleLayout7;
	/**
	 * Index 0 is the no-preference image, 1 the man and 2 the woman, matching sexChecked and the
	 * requireLevel values 0, 1 and 2; it is filled only in free mode.
	 */
	ImageView[] sexImages = new ImageView[3];
	private boolean[] sexChecked = new boolean[3];
	/**
	 * Sex preference sent as the case requirement: 0 no preference, 1 man, 2 woman, set by
	 * sexClickListener.
	 */
	int requireLevel = 0;

	/**
	 * Picked images followed by placeholder items with ids "add_img" and "del_img"; picked images
	 * are always inserted at the front, ahead of the placeholders.
	 */
	List<ImageItem> images = null;
	boolean imageFlag = false;
	/**
	 * Count of real picked images only, never above 6; placeholders are not counted.
	 */
	int selectedImageCount = 0;
	/**
	 * Progress added per finished step; with images it is 90 / (count + 1), without them 60.
	 */
	int progressStep = 0;
	/**
	 * Position in images of the next upload; reset to 0 on each submit and each time the picker
	 * returns.
	 */
	int imageIndex = 0;
	/**
	 * Remaining free orders from the quota reply; the free option reacts to taps and price
	 * refreshes only while this is positive.
	 */
	int freeCount = 0;
	/**
	 * Comma-separated ids from the area picker; price refresh and the free-mode submit use it only
	 * when it splits into at least three parts.
	 */
	private String areaIdText = "";
	/**
	 * Cleared by the progress dialog's cancel so that the next uploadTask run does nothing and the
	 * upload chain stops.
	 */
	boolean uploadFlag = true;
	/**
	 * True unless the ordertype extra is positive; decides layout, listeners, validation path and
	 * result dialog behaviour.
	 */
	private boolean isFreeMode = true;
	/**
	 * Lowest allowed amount from the server; 0 until a reply arrives, so any number passes the
	 * minimum check before then.
	 */
	int minPay = 0;
	/**
	 * Set when the title check fails; the next edit to title or content clears it and swaps the
	 * tip icon back for the voice icon.
	 */
	boolean showTip = false;
	/**
	 * Set when submit sends an unlogged free-mode user to login; onResume uses it to reload user,
	 * quota and price once login succeeds.
	 */
	private boolean pendingSubmit = false;
	/**
	 * Whether the free option is chosen; set by the quota reply and setFreeMode, read at submit to
	 * pick the award amount.
	 */
	boolean freeSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUser = UserSession.getInstance().getLoginInfo();
		Intent intent = getIntent();
		type = intent.getIntExtra("ordertype", 0);
		lawyerId = intent.getStringExtra("lawId");
		Logger.log(LawsuitActivity.class, "受理订单类型 " + type + "   受理律师id = " + lawyerId);
		// A positive ordertype selects the lawyer-directed form with that type; zero or a missing
		// extra keeps the open form and sends type 2.
		if (type > 0) {
			isFreeMode = false;
		} else {
			type = 2;
		}
		requestClient = new OrderApi2(this);
		if (isFreeMode) {
			setContentView(R.layout.activity_four_layout);
		} else {
			setContentView(R.layout.activity_modul_layout);
		}
		// initViews must run before bindListeners and initImageGrid, since both use view fields
		// that initViews looks up.
		initSexState();
		initViews();
		bindListeners();
		initImageGrid();
		// The open form starts with the paid option selected and the amount editable; a later
		// quota reply can switch it to free.
		if (isFreeMode) {
			moneyEdit.setEnabled(true);
			// 免费文字变灰色
			freeText.setTextColor(getResources().getColor(R.color.grey_order_text));
			freeText.setText(getString(R.string.fabao_order_free_text));
			freeRadioImage.setImageResource(R.drawable.unselected_btn);
			paidCheckImage.setImageResource(R.drawable.selected_btn);
			if (!LoginManager.getInstance().isLogin()) {
				Logger.log(LawsuitActivity.class, "未登录");
			}
		} else {
			findViewById(R.id.relativeLayout_title_addimg).setVisibility(View.GONE);
			findViewById(R.id.info_modul_layout).setVisibility(View.GONE);
			// Directed mode fetches the minimum pay for this lawyer and type at once, because it
			// has no area choice to trigger a refresh.
			sendOrderMoney();
		}
		// 语音输入
		initSpeech();

		// Each voice icon points inputEdit at its own field before startVoiceInput, so the title
		// icon fills the title and the second icon fills the content.
		titleIcon = (ImageView) findViewById(R.id.info_order_titile_oice);
		findViewById(R.id.info_order_titile_oice_two).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 语音输入
				inputEdit = contentEdit;
				startVoiceInput();
			}
		});
		titleIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 语音输入
				inputEdit = titleEdit;
				startVoiceInput();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only after submit sent the user to login in free mode and login has succeeded; the
		// user still has to tap submit again, since no submit happens here.
		if (LoginManager.getInstance().isLogin() && pendingSubmit && isFreeMode) {
			// 已经登录
			currentUser = UserSession.getInstance().getLoginInfo();
			// 获取免费额度
			sendFreeOrder();
			refreshPrice();
			pendingSubmit = false;
		}
	}

	// 获取免费额度
	private void sendFreeOrder() {
		// Asks for remaining free orders of type "2". A positive freeRemainder preselects the free
		// option, disables the amount and sets freeSelected; for example, a remainder of 2 with
		// maxFreeWorth 50 shows the free label with value 50.
		FreeOrder freeOrder = new FreeOrder();
		freeOrder.orderType = "2";
		requestClient.getFreeMakeOrder(freeOrder, new APIRequestListener(this) {

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				FreeOrder result = (FreeOrder) data;
				freeCount = result.freeRemainder;
				freeWorth = result.maxFreeWorth;
				if (freeCount > 0) {
					// 设置价值文字信息
					// 设置免费按钮可监听
					if (isFreeMode) {
						freeText.setTextColor(getResources().getColor(R.color.black_order_text));
						freeText.setText(getString(R.string.fabao_order_freetext) + "(价值" + freeWorth + getString(R.string.yuan) + ")");
						freeRadioImage.setImageResource(R.drawable.selected_btn);
						paidCheckImage.setImageResource(R.drawable.unselected_btn);
						paidRadioText.setTextColor(getResources().getColor(R.color.grey_order_text));
						moneyEdit.setEnabled(false);
						moneyEdit.setHint("");
						freeSelected = true;
					}
				}
				Logger.log(LawsuitActivity.class, "###获取免费额度:" + result.freeRemainder + " 免费价值:" + result.maxFreeWorth);
			}
		});
	}

	// 获取免费价值
	private void sendOrderMoney() {
		// Builds the price request for directed mode from the order type, style "10001", an empty
		// region and the chosen lawyer; the reply only sets minPay and the amount hint.
		OrderMoney orderMoney = new OrderMoney();
		orderMoney.caseType = new StringBuilder(String.valueOf(type)).toString();
		orderMoney.caseStyle = "10001";
		orderMoney.regionId = "";
		orderMoney.lawyerUid = lawyerId;
		requestClient.getLowerValue(orderMoney, true, new APIRequestListener(this) {
			@Override
			public void onSuccess(Object data) {
				LowValue lowValue = LowValue.of((OrderMoney) data);
				minPay = lowValue.minPay;
				moneyEdit.setHint(getString(R.string.fabao_order_zhifu_min) + minPay + getString(R.string.yuan));
				Logger.log(LawsuitActivity.class,
						"刷新价值:" + lowValue.priceValue + " 免费价值:" + lowValue.freeWorth + "最小支付:" + lowValue.minPay + "内容价值:" + lowValue.contentWorth);
			}
		});
	}

	/**
	 * The grid starts with just the "add_img" placeholder; picked images and the "del_img" item
	 * are added when the picker returns.
	 */
	private void initImageGrid() {
		images = new ArrayList<ImageItem>();
		ImageItem addImageItem = new ImageItem();
		addImageItem.setImageId("add_img");
		ImageItem delImageItem = new ImageItem();
		delImageItem.setImageId("del_img");
		images.add(addImageItem);
		imageAdapter = new ImageItemAdapter(this, images, R.layout.gridview_item_image_grid);
		imageGrid.setAdapter(imageAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The worker thread is created lazily on the first submit with images, so the handler is
		// null if no upload ever ran; quitting its looper ends the thread.
		if (workerHandler != null) {
			workerHandler.getLooper().quit();
		}
		// 重置上传计数
		AppConfig.retryCount = 0;
	}

	/**
	 * The default is no preference, index 0, which matches requireLevel 0 and the no-preference
	 * image initViews preselects.
	 */
	protected void initSexState() {
		sexChecked[0] = true;
		sexChecked[2] = sexChecked[1] = false;
	}

	/**
	 * Looks up shared views, then mode-specific ones. Fields such as areaText, freeText and
	 * paidRadioText are set only in free mode, and dateText and addressAddText only in directed
	 * mode, so every later use must sit behind the matching mode.
	 */
	protected void initViews() {
		initTitleBar();
		classLayout = (RelativeLayout) findViewById(R.id.relativeLayout_title1);
		classText = (TextView) findViewById(R.id.tv_class_text);
		classText.setText(getString(R.string.fabao_order_sel_work));
		titleLayout7 = (RelativeLayout) findViewById(R.id.relativeLayout_title7);
		myAddLayout = (RelativeLayout) findViewById(R.id.relativeLayout_myadd);
		myAddAddLayout = (RelativeLayout) findViewById(R.id.relativeLayout_myadd_add);
		balanceText = (TextView) findViewById(R.id.legaladvice_fabi_text);
		// currentUser is dereferenced here, so the screen needs a login info object from
		// UserSession even before login.
		balanceText.setText(buildBalanceText(balanceText, currentUser.getBalance() + ""));
		TextView agreementText = (TextView) findViewById(R.id.agreement_text);
		agreementText.setText(Html.fromHtml("<u>" + getString(R.string.fabao_agreement) + "</u>"));
		agreementText.setOnClickListener(this);
		rechargeText = (TextView) findViewById(R.id.tv_recharge);
		rechargeText.setText(Html.fromHtml("<u>" + getString(R.string.fabao_order_price) + "</u>"));
		titleEdit = (EditText) findViewById(R.id.et_info_title_content);
		contentEdit = (EditText) findViewById(R.id.add_content);
		moneyEdit = (EditText) findViewById(R.id.ev_condition_money);
		addressText = (TextView) findViewById(R.id.et_condition_address_content);
		addressText.setText(getString(R.string.fabao_order_sel_add));
		imageGrid = (GridViewInScrollView) findViewById(R.id.gv_attach_picture_firsts);
		phoneEdit = (EditText) findViewById(R.id.et_condition_phone_law);
		if (currentUser.getPhone() != null)
			phoneEdit.setText(currentUser.getPhone() + "");
		tipImage = (ImageView) findViewById(R.id.info_order_titile_tip);
		tipImage.setOnClickListener(this);
		// Directed mode hides the class row and turns addressText into the map-address prompt,
		// with addressAddText as a separate address row.
		if (!isFreeMode) {
			addressAddText = (TextView) findViewById(R.id.et_condition_address_content_add);
			addressAddText.setText(getString(R.string.fabao_order_sel_add));
			addressText.setText(getString(R.string.fabao_order_addmy));
			classLayout.setVisibility(View.GONE);
			dateLayout = (RelativeLayout) findViewById(R.id.relativeLayout_title4);
			dateText = (TextView) findViewById(R.id.tv_time_text_document);
			dateText.setText(getString(R.string.fabao_order_sel_time));

			myAddLayout = (RelativeLayout) findViewById(R.id.relativeLayout_myadd);

			// Type 2 hides the map address and date rows, type 3 keeps date and map address and
			// retitles the condition row, types 4 and 1 hide both address rows, and type 1 also
			// shows the publish option.
			if (2 == type) {// 官司
				pageTitle = getString(R.string.fabao_me_guans);
				findViewById(R.id.view5).setVisibility(View.GONE);
				myAddLayout.setVisibility(View.GONE);
				findViewById(R.id.view3).setVisibility(View.GONE);
				dateLayout.setVisibility(View.GONE);
			} else if (3 == type) {// 律师出勤
				pageTitle = getString(R.string.lvsichuqin);
				((TextView) findViewById(R.id.tv_condition_title)).setText(getString(R.string.fabao_order_daotime));
				findViewById(R.id.view5_my).setVisibility(View.GONE);
				myAddAddLayout.setVisibility(View.GONE);
			} else if (4 == type) { // 文书代写
				pageTitle = getString(R.string.wenshudaixie);
				findViewById(R.id.view5_my).setVisibility(View.GONE);
				myAddAddLayout.setVisibility(View.GONE);
				findViewById(R.id.view5).setVisibility(View.GONE);
				myAddLayout.setVisibility(View.GONE);
				findViewById(R.id.view3).setVisibility(View.GONE);
				findViewById(R.id.relativeLayout_title5).setVisibility(View.GONE);
			} else if (1 == type) { // 咨询
				pageTitle = getString(R.string.fabao_me_zixun);
				findViewById(R.id.view5_my).setVisibility(View.GONE);
				myAddAddLayout.setVisibility(View.GONE);
				findViewById(R.id.view5).setVisibility(View.GONE);
				myAddLayout.setVisibility(View.GONE);
				findViewById(R.id.view3).setVisibility(View.GONE);
				findViewById(R.id.relativeLayout_title5).setVisibility(View.GONE);
				// 显示是否发布的选项
				findViewById(R.id.relativeLayout_title10).setVisibility(View.VISIBLE);
				findViewById(R.id.view8).setVisibility(View.VISIBLE);
			}
			((TextView) findViewById(R.id.chart_title)).setText(pageTitle);

		} else {
			areaText = (TextView) findViewById(R.id.tv_area_text);
			areaText.setText(getString(R.string.fabao_order_sel_add));
			areaLayout = (RelativeLayout) findViewById(R.id.relativeLayout_title6);
			practiceTimeText = (TextView) findViewById(R.id.tv_pracitcetime_text);
			practiceTimeText.setText(getString(R.string.fabao_order_sel_year));
			manImage = (ImageView) findViewById(R.id.iv_sex_man);
			womanImage = (ImageView) findViewById(R.id.iv_sex_woman);
			unlimitedImage = (ImageView) findViewById(R.id.iv_sex_nlimited);
			// The array order here matches sexChecked: no preference at 0, man at 1, woman at 2.
			sexImages[1] = manImage;
			sexImages[2] = womanImage;
			sexImages[0] = unlimitedImage;
			paidRadioText = (TextView) findViewById(R.id.legaladvice_radiobutton2);
			// 免费模式不显示免费额度布局
			freeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_title8);
			freeLayout.setVisibility(View.GONE);
			titleTwoLayout = (RelativeLayout) findViewById(R.id.relativeLayout_titletow);
			freeLayout.setOnClickListener(this);
			titleTwoLayout.setOnClickListener(this);
			freeRadioImage = (ImageView) findViewById(R.id.legaladvice_radiobutton);
			freeText = (TextView) findViewById(R.id.legaladvice_text_one);
			paidCheckImage = (ImageView) findViewById(R.id.legaladvice_check_img);
			// Preselecting the no-preference image keeps the UI in step with initSexState and
			// requireLevel 0.
			unlimitedImage.setImageResource(R.drawable.selected_btn);
			loadingBar = (ProgressBar) findViewById(R.id.order_id_modul_pro);

		}

		// Both watchers act only after a failed title check has shown the tip; any edit to title
		// or content hides the tip and brings back the voice icon.
		titleEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (showTip) {
					showTip = false;
					tipImage.setVisibility(View.GONE);
					titleIcon.setVisibility(View.VISIBLE);
				}
			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (showTip) {
					showTip = false;
					tipImage.setVisibility(View.GONE);
					titleIcon.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	protected void bindListeners() {
		// Bound in both modes, but onClick sends this row to the area picker in free mode and to
		// the map picker in directed mode.
		myAddLayout.setOnClickListener(this);
		if (isFreeMode) {
			// These rows and the sex images exist only in the free layout, so they are bound only
			// here.
			classLayout.setOnClickListener(this);
			areaLayout.setOnClickListener(this);
			titleLayout7.setOnClickListener(this);
			manImage.setOnClickListener(sexClickListener);
			womanImage.setOnClickListener(sexClickListener);
			unlimitedImage.setOnClickListener(sexClickListener);
			findViewById(R.id.tv_sex_man).setOnClickListener(sexClickListener);
			findViewById(R.id.tv_sex_woman).setOnClickListener(sexClickListener);
			findViewById(R.id.tv_sex_nlimited).setOnClickListener(sexClickListener);
			findViewById(R.id.iv_sex_man).setOnClickListener(sexClickListener);
			findViewById(R.id.iv_sex_woman).setOnClickListener(sexClickListener);
			findViewById(R.id.iv_sex_nlimited).setOnClickListener(sexClickListener);

		} else {
			myAddAddLayout.setOnClickListener(this);
			dateLayout.setOnClickListener(this);
		}
		findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		Button submitFBtn = (Button) findViewById(R.id.btn_ok);
		submitFBtn.setOnClickListener(this);
		submitFBtn.setText(getString(R.string.submit_fabao));
		rechargeText.setOnClickListener(this);
		// Each tile's state is read from the text of its tv_grid_item_del view: "add_img",
		// "del_img" or "true_del_img". The last tile either opens the picker or removes that
		// entry, and other tiles toggle between selected for delete and not.
		imageGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView title = (TextView) view.findViewById(R.id.tv_grid_item_del);
				// At the last position a non-add tile removes that entry from images, then flips
				// between "del_img" and "true_del_img"; an add tile opens the picker only while
				// fewer than 6 images are chosen.
				if (position == images.size() - 1) {
					if (!"add_img".equals(title.getText())) {
						images.remove(position);
						if (title.getText().equals("del_img")) {
							((ImageView) view.findViewById(R.id.iv_grid_item_pic)).setImageResource(R.drawable.delect_btn);
							title.setText("true_del_img");
						} else {
							((ImageView) view.findViewById(R.id.iv_grid_item_pic)).setImageBitmap(null);
							title.setText("del_img");
						}
						imageAdapter.notifyDataSetInvalidated();
					} else {
						// 判断是否达到最大图片上传数量
						if (selectedImageCount < 6) {
							Intent intent = new Intent(LawsuitActivity.this, ImageGridActivity.class);
							// The picker is asked for at most 3 per trip; onActivityResult still
							// caps the total at 6.
							intent.putExtra("MAXIMG", 3);
							intent.putExtra("where_start_from", 110);
							startActivityForResult(intent, 113);

						} else {
							ToastUtil.showReusableToast(LawsuitActivity.this, getString(R.string.max_img));
						}
					}
				} else {
					// "del_img" marks only this entry as selected and shows the delete icon;
					// "true_del_img" clears every selection and restores the tile.
					if ("del_img".equals(title.getText())) {
						for (int i = 0; i < images.size(); i++) {
							images.get(i).setSelected(false);
						}
						images.get(position).setSelected(true);
						((ImageView) view.findViewById(R.id.iv_grid_item_pic)).setImageResource(R.drawable.delect_btn);
						imageFlag = true;
						title.setText("true_del_img");
						imageAdapter.notifyDataSetInvalidated();
					} else if ("true_del_img".equals(title.getText())) {
						for (int i = 0; i < images.size(); i++) {
							images.get(i).setSelected(false);
						}
						imageFlag = false;
						title.setText("del_img");
						((ImageView) view.findViewById(R.id.iv_grid_item_pic)).setImageBitmap(null);
						imageAdapter.notifyDataSetInvalidated();
					} else if ("add_img".equals(title.getText())) {
						Intent intent = new Intent(LawsuitActivity.this, ImageGridActivity.class);
						intent.putExtra("MAXIMG", 3);
						intent.putExtra("where_start_from", 110);
						startActivityForResult(intent, 113);
					}

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Request codes are matched in onActivityResult: 10 date, 11 lawyer area, 12 class, 13
		// address, 14 extra address, 15 practice years, 113 images, 114 map point.
		switch (v.getId()) {
		case R.id.btn_ok:
			validateAndSubmit();
			break;
		case R.id.btn_cancel:
			confirmExit();
			break;
		case R.id.relativeLayout_title4:
			Intent selectDateIntent = new Intent(LawsuitActivity.this, SelecetDateActivity.class);
			startActivityForResult(selectDateIntent, 10);
			break;
		case R.id.relativeLayout_title7:
			Intent areaIntent = new Intent(LawsuitActivity.this, AreaDetailActivity.class);
			areaIntent.putExtra("isShowDis", 1);
			startActivityForResult(areaIntent, 11);
			break;
		case R.id.relativeLayout_title6:
			Intent practiceTimeIntent = new Intent(LawsuitActivity.this, PracticeTimeActivity.class);
			startActivityForResult(practiceTimeIntent, 15);
			break;
		case R.id.relativeLayout_myadd:
			if (isFreeMode) {
				// 位置选择
				Intent addressIntent = new Intent(LawsuitActivity.this, AreaDetailActivity.class);
				startActivityForResult(addressIntent, 13);
			} else {
				// 地图选点
				Intent mapIntent = new Intent(LawsuitActivity.this, PositionShareActivity.class);
				mapIntent.putExtra("mapType", 1);
				startActivityForResult(mapIntent, 114);
			}
			break;
		case R.id.relativeLayout_title8:
			// The free choice reacts only when quota remains; the paid choice always goes to
			// setFreeMode, which itself does nothing without quota.
			if (freeCount > 0)
				setFreeMode(true);
			break;
		case R.id.relativeLayout_titletow:
			setFreeMode(false);
			break;
		case R.id.tv_recharge:
			intent = new Intent(this, FabaoNewActivity.class);
			intent.putExtra("url", lawyerPriceUrl);
			startActivity(intent);
			break;
		case R.id.agreement_text:
			intent = new Intent(this, FabaoNewActivity.class);
			intent.putExtra("url", "http://service.example/protocol.html");
			startActivity(intent);
			break;
		case R.id.relativeLayout_myadd_add:
			intent = new Intent(LawsuitActivity.this, AreaDetailActivity.class);
			startActivityForResult(intent, 14);
			break;
		case R.id.relativeLayout_title1:
			intent = new Intent(LawsuitActivity.this, ClassificationActivity.class);
			intent.putExtra("isSix", 1);
			intent.putExtra("title_bar", getString(R.string.fabao_order_type));
			startActivityForResult(intent, 12);
			break;
		case R.id.info_order_titile_tip:
			ToastUtil.showReusableToast(this, getString(R.string.order_title_tip));
			break;
		default:
			break;
		}
	}

	/**
	 * 设置免费模式
	 */
	private void setFreeMode(boolean free) {
		// freeSelected, set here and by the quota's reply, decides at submit time whether the entered
		// amount or freeWorth is sent as the award. Without quota both branches are skipped.
		if (freeCount > 0) {
			// Choosing free disables the amount and adds the value text only when freeWorth is
			// positive; choosing paid re-enables input and restores the minimum hint only when
			// minPay is positive.
			if (free) {
				moneyEdit.setEnabled(false);// 设置不可输入
				freeSelected = true;
				freeText.setTextColor(getResources().getColor(R.color.black_order_text));
				paidRadioText.setTextColor(getResources().getColor(R.color.grey_order_text));
				moneyEdit.setHint("");
				freeText.setText(getString(R.string.fabao_order_freetext));
				if (freeWorth > 0) {
					freeText.setText(getString(R.string.fabao_order_freetext) + "(价值" + freeWorth + getString(R.string.yuan) + ")");
				}
				freeRadioImage.setImageResource(R.drawable.selected_btn);
				paidCheckImage.setImageResource(R.drawable.unselected_btn);
			} else {
				moneyEdit.setEnabled(true);// 设置可以输入
				freeSelected = false;
				paidRadioText.setTextColor(getResources().getColor(R.color.black_order_text));
				freeText.setTextColor(getResources().getColor(R.color.grey_order_text));
				if (minPay > 0) {
					moneyEdit.setHint(getString(R.string.fabao_order_zhifu_min) + minPay + getString(R.string.yuan));
				}
				freeRadioImage.setImageResource(R.drawable.unselected_btn);
				paidCheckImage.setImageResource(R.drawable.selected_btn);
				freeText.setText(getString(R.string.fabao_order_freetext));
			}
		}
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure with a toast, so the order
	 * decides which message the user sees. A fresh OrderForm is built each time, so values from an
	 * earlier failed attempt are discarded.
	 */
	private void validateAndSubmit() {
		// Only the open form needs login; directed mode goes straight to the checks.
		if (!LoginManager.getInstance().isLogin() && isFreeMode) {
			// 未登录
			LoginManager.getInstance().toLogin(this);// 跳转到登录界面
			pendingSubmit = true;
			return;
		}
		pendingSubmit = false;
		orderForm = new OrderForm();
		String title = titleEdit.getText().toString().trim();
		// The title is trimmed first and must then be 6 to 12 characters inclusive; for example, 5
		// or 13 characters show the tip and return.
		if (title == null || title.length() <= 0) {
			showTip = true;
			tipImage.setVisibility(View.VISIBLE);
			titleIcon.setVisibility(View.GONE);
			ToastUtil.showReusableToast(this, getString(R.string.order_title_null));
			return;
		}
		if (title.length() < 6 || title.length() > 12) {
			showTip = true;
			tipImage.setVisibility(View.VISIBLE);
			titleIcon.setVisibility(View.GONE);
			ToastUtil.showReusableToast(this, getString(R.string.order_title_tip));
			return;
		}
		String content = contentEdit.getText().toString().trim();
		if (content == null || content.length() <= 0) {
			ToastUtil.showReusableToast(this, getString(R.string.fabao_order_msg_null));
			return;
		}
		// The content must be 20 to 300 trimmed characters inclusive.
		if (content.length() < 20 || content.length() > 300) {
			ToastUtil.showReusableToast(this, getString(R.string.fabao_order_msg_size));
			return;
		}
		String money = moneyEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		if (!isFreeMode) {// 通过律师发布
			orderForm.lawyerUid = lawyerId;
			orderForm.setCaseStyle("10001");
			orderForm.setPaidIsfree("0");
			orderForm.setCaseType(new StringBuilder(String.valueOf(type)).toString());
			// Type 2 needs the extra address chosen, meaning the text is neither empty nor the
			// picker prompt; other types need a date instead.
			if (2 == type) {
				if (addressAddText.getText().length() == 0 || addressAddText.getText().equals(getString(R.string.fabao_order_sel_add))) {
					ToastUtil.showReusableToast(this, getString(R.string.fabao_order_sel_add));
					return;
				}
			} else {
				String time = dateText.getText().toString();
				if (getString(R.string.fabao_order_sel_time).equals(time)) {
					ToastUtil.showReusableToast(this, getString(R.string.fabao_order_sel_time));
					return;
				} else {
					// The picked text must parse as "yyyy-MM-dd HH:mm" and lie at least 3,600,000
					// ms ahead: at 10:00:00 a choice of 10:59 fails and 11:00 passes.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
					Date date;
					try {
						date = sdf.parse(time);
						if (date.getTime() < (new Date(System.currentTimeMillis())).getTime() + (3600 * 1000)) {
							ToastUtil.showReusableToast(this, getString(R.string.fabao_order_time_new));
							return;
						}
					} catch (ParseException e) {
						Logger.error("LegalAdviceActivity", dateText.getText().toString());
						ToastUtil.showReusableToast(this, getString(R.string.fabao_order_time_error));
						return;
					}
					// The start time is sent as epoch milliseconds in text form.
					orderForm.setCaseEtime(date.getTime() + "");
					if (3 == type
							&& addressText.getText().equals(getString(R.string.fabao_order_addmy))) {
						ToastUtil.showReusableToast(this, getString(R.string.fabao_order_addmy));
						return;
					}
				}
			}
			// Types 2 and 3 need a phone of at least 6 characters and an address; type 3 sends the
			// map coordinates and map address, type 2 the extra address.
			if (1 != type && 4 != type) {
				orderForm.setCaseRequrie(requireLevel + "");
				if (phone == null || phone.length() <= 0) {
					ToastUtil.showReusableToast(this, getString(R.string.fabao_order_phone_null));
					return;
				}
				if (phone.length() < 6) {
					ToastUtil.showReusableToast(this, getString(R.string.fabao_order_phone_error));
					return;
				}
				if (3 == type) {
					if (addressText.getText().equals(getString(R.string.fabao_order_addmy))) {
						ToastUtil.showReusableToast(this, getString(R.string.fabao_order_addmy));
						return;
					}
					orderForm.setCaseLatitude(latitude + "");// 纬度
					orderForm.setCasePrecision(longitude + "");// 经度
					orderForm.setCaseAddress(addressText.getText().toString());
				} else {
					orderForm.setCaseAddress(addressAddText.getText().toString());
				}
				orderForm.setCasePhone(phone);
			} else if (1 == type) {
				// 是否发布
				if (((CheckBox) findViewById(R.id.legaladvice_checkbox)).isChecked()) {
					orderForm.setCaseIspublish("1");
				} else {
					orderForm.setCaseIspublish("0");
				}
			} else {
				orderForm.setCaseIspublish("0"); // 0不发布，1发布
			}
			// In directed mode an amount is always required; it is parsed as a double, so "abc"
			// gives the format message, and a value below minPay, such as 8 with minPay 10, is
			// rejected.
			if (money == null || money.length() <= 0) {
				ToastUtil.showReusableToast(this, getString(R.string.fabao_order_ismoney_null));
				return;
			}
			try {
				if (Double.parseDouble(money) < minPay) {
					ToastUtil.showReusableToast(this, "悬赏金额至少要" + minPay + getString(R.string.yuan));
					return;
				}
			} catch (NumberFormatException e) {
				ToastUtil.showReusableToast(this, getString(R.string.fabao_order_money_error));
				return;
			}
		} else {
			// Open form checks run in this order: area, practice years, phone, address, then
			// amount unless free is chosen.
			if (areaText.getText().length() == 0 || areaText.getText().equals(getString(R.string.fabao_order_sel_add))) {
				ToastUtil.showReusableToast(this, getString(R.string.fabao_order_sel_add));
				return;
			}
			String workTime = practiceTimeText.getText().toString();
			if (getString(R.string.fabao_order_sel_year).equals(workTime)) {
				ToastUtil.showReusableToast(this, getString(R.string.fabao_order_sel_year));
				return;
			}
			if (phone == null || phone.length() <= 0) {
				ToastUtil.showReusableToast(this, getString(R.string.fabao_order_phone_null));
				return;
			}
			if (phone.length() < 6) {
				ToastUtil.showReusableToast(this, getString(R.string.fabao_order_phone_error));
				return;
			}
			if (addressText.getText().equals(getString(R.string.fabao_order_sel_add))) {
				ToastUtil.showReusableToast(this, getString(R.string.fabao_order_sel_add));
				return;
			}
			if (!freeSelected) {
				if (money == null || money.length() <= 0) {
					ToastUtil.showReusableToast(this, getString(R.string.fabao_order_ismoney_null));
					return;
				}
				try {
					if (Double.parseDouble(money) < minPay) {
						ToastUtil.showReusableToast(this, "最低支付" + minPay + getString(R.string.yuan));
						return;
					}
				} catch (NumberFormatException e) {
					ToastUtil.showReusableToast(this, getString(R.string.fabao_order_money_error));
					return;
				}
				orderForm.setPaidIsfree("0");
			} else {
				// With free chosen the typed amount is ignored and freeWorth is sent instead; for
				// example, freeWorth 50 gives the award "50" and paidIsfree "1".
				money = new StringBuilder(String.valueOf(freeWorth)).toString();
				orderForm.setPaidIsfree("1");
			}

			// Maps the picked practice years text to a number: the first entry of the practicetime
			// array gives "0", the second "5", any other text "10".
			if (getResources().getStringArray(R.array.practicetime)[0].equals(workTime)) {
				orderForm.setCaseWorkyear("0");
			} else if (getResources().getStringArray(R.array.practicetime)[1].equals(workTime)) {
				orderForm.setCaseWorkyear("5");
			} else {
				orderForm.setCaseWorkyear("10");
			}
			orderForm.setCaseRequrie(requireLevel + "");
			// Province, city and area are set only when the area ids split into at least three
			// parts; "a,b,c" gives province a, city b and area c.
			String[] strs = areaIdText.split(",");
			if (strs.length > 2) {
				orderForm.setProvince(strs[0]);
				orderForm.setCity(strs[1]);
				orderForm.setArea(strs[2]);
			}
			if (isFreeMode) {
				orderForm.setCaseLawyeraddr(areaText.getText().toString());
				orderForm.setCaseAddress(addressText.getText().toString());
			} else if (3 == type) {
				orderForm.setCaseAddress(addressText.getText().toString());
			} else if (2 == type) {
				orderForm.setCaseAddress(addressAddText.getText().toString());
			}
			// Open form orders are always sent as type "2", style "1" and not published.
			orderForm.setCaseType("2");
			orderForm.setCaseStyle("1");
			orderForm.setCasePhone(phone);
			orderForm.setCaseIspublish("0"); // 0不发布，1发布
		}
		// The agreement box is checked last, after every field check on both paths.
		CheckBox checkbox = (CheckBox) findViewById(R.id.legaladvice_agreement);
		if (!checkbox.isChecked()) {
			ToastUtil.showReusableToast(this, getString(R.string.fabao_order_fabao_xy));
			return;
		}
		orderForm.setCaseDescripe(content);
		orderForm.setPaidAward(money);
		orderForm.setCaseTitle(title);
		orderForm.setImglist(images);
		Logger.log(LawsuitActivity.class, selectedImageCount + " 选择图片大小");
		// 判断是否免费使用
		if (freeRadioImage != null) {
			if (freeSelected) {
				Logger.log(LawsuitActivity.class, "使用免费直接支付");
				uploadImagesAndSubmit();
			} else {
				uploadImagesAndSubmit();
			}

		} else {
			uploadImagesAndSubmit();
		}

	}

	/**
	 * Each submit raises uploadCount, which is sent with each upload and copied to
	 * AppConfig.retryCount; a successful first-attempt upload resets both.
	 */
	private void uploadImagesAndSubmit() {
		uploadCount++;
		uploadFlag = true;
		// Without images the dialog jumps to 40 and the order is saved at once on this thread.
		if (selectedImageCount <= 0) {// 没有图片时直接提交订单
			progressDialog = new LoadingDialog2(this);
			progressDialog.showLoading();
			progressDialog.setMax(100);
			progressDialog.setProgress(40);
			progressStep = 60;
			submitForm();
		} else { // 有图片时先在后台线程逐张上传
			// One worker thread is made on the first submit with images and reused; onDestroy
			// quits it.
			if (workerHandler == null) {
				HandlerThread handlerThread = new HandlerThread("download");
				handlerThread.start();
				workerHandler = new Handler(handlerThread.getLooper());
			}
			uploadedPaths = new StringBuffer();
			imageIndex = 0;
			progressDialog = new LoadingDialog2(this);
			progressDialog.showLoading();
			progressDialog.setMax(100);
			progressDialog.setProgress(10);
			// For example, 2 images give a step of 90 / 3 = 30, so progress goes 10, 40, 70 and
			// then 100 when the save replies; integer division makes 4 images give 18.
			progressStep = 90 / (selectedImageCount + 1);
			workerHandler.post(uploadTask);
		}
		// Clearing uploadFlag makes later uploadTask runs do nothing, so the chain stops before
		// the next image.
		progressDialog.setCancelListener(new OnDialogCancelListener() {
			@Override
			public void onCancel() {
				uploadFlag = false;
			}
		});
		progressDialog.setCompleteListener(new OnDialogCompleteListener() {

			@Override
			public void onFinish(BaseForm result) {
				ToastUtil.showReusableToast(LawsuitActivity.this, "取消成功");
			}
		});
	}

	int uploadCount = 0;

	/**
	 * The first run is posted to the worker looper; each later run is called directly from the
	 * previous upload's success callback.
	 */
	Runnable uploadTask = new Runnable() {
		@Override
		public void run() {
			if (uploadFlag) {
				uploadImage();
			}
		}
	};

	final void uploadImage() {
		UploadImg uploadPicture = new UploadImg();
		// imageIndex walks images from 0. It is reset on each submit and each time the picker returns.
		uploadPicture.setFilePaht(images.get(imageIndex).getImagePath());
		uploadPicture.setFilename(FileUtil2.getFileName(images.get(imageIndex).getImagePath()));
		// Directed mode tags uploads with its order type; the open form always uses "2".
		if (!isFreeMode) {
			uploadPicture.setType(type + "");
		} else {
			uploadPicture.setType("2");
		}
		AppConfig.retryCount = uploadCount;
		uploadPicture.isUpload = uploadCount + "";
		Logger.info("LawsuitActivity", "上传参数设置");

		new OrderApi2(LawsuitActivity.this).uploadImage(uploadPicture, new APIRequestListener<UploadWeb.Upload>(this) {
			@Override
			public void onSuccess(UploadWeb.Upload upload) {
				// A reply without a URL is treated like a failure: the dialog closes and no
				// further images are sent.
				if (upload.url != null) {
					Logger.info("LawsuitActivity", imageIndex + " 上传图片" + upload.url);
					uploadedPaths.append(upload.url).append(",");
					imageIndex++;
					// While images remain, the next upload starts before progress is updated;
					// after the last one the joined URLs become the case link and the order is
					// saved.
					if (imageIndex < selectedImageCount) {
						uploadTask.run();
						// Progress starts at 10 and grows by progressStep per uploaded image.
						progressDialog.setProgress(imageIndex * progressStep + 10);
					} else {
						progressDialog.setProgress(selectedImageCount * progressStep + 10);
						orderForm.setCaseLink(uploadedPaths.toString());
						submitForm();
					}
				} else {
					progressDialog.dismiss();
					ToastUtil.showReusableToast(LawsuitActivity.this, "上传图片失败");
				}
				// The counters are reset only when the upload was the first attempt (isUpload 1).
				if (upload.url != null && 1 == upload.isUpload) {
					// 复原
					uploadCount = 0;
					AppConfig.retryCount = 0;
				}
			}

			@Override
			public void onFailure(String message) {
				progressDialog.dismiss();
				ToastUtil.showReusableToast(LawsuitActivity.this, "上传图片失败");
			}
		});
	}

	/**
	 * Saves orderForm; success and failure both go through onReply, success with code 1 and a
	 * message that ends in the returned order number.
	 */
	final void submitForm() {
		Logger.info("LawsuitActivity", "提交订单");
		requestClient.saveOrder(orderForm, "", new APIRequestListener<String>(this) {
			@Override
			public void onSuccess(String orderSn) {
				BaseForm reply = new BaseForm();
				reply.code = 1;
				reply.msg = getString(R.string.order_submit_ok_text) + "\n" + getString(R.string.order_submit_ok_number) + orderSn;
				onReply(reply);
			}

			@Override
			public void onFailure(String message) {
				BaseForm reply = new BaseForm();
				reply.msg = message;
				onReply(reply);
			}

			private void onReply(BaseForm reply) {
				progressDialog.setProgress(100);
				progressDialog.dismiss();
				// A positive code shows the result dialog; any other code shows a confirm dialog
				// with the message.
				if (reply.code > 0) {
					progressDialog.showResult(reply.msg, isFreeMode);
				} else {
					String confirmPrompt = reply.msg;
					if (!isFreeMode) {
						int result = -1;
						// In directed mode a failure text in exactly three "|"-separated parts
						// with a positive third part is rewritten; for example, "msg|30|1" becomes
						// "msg" plus a line with price 30. Any other shape is shown unchanged.
						String[] parts = confirmPrompt.split("\\|");
						if (parts.length == 3) {
							try {
								result = Integer.parseInt(parts[2]);
							} catch (NumberFormatException nme) {
								result = -1;
							}
							if (result > 0) {
								confirmPrompt = parts[0] + "\n" + "成功价格:" + parts[1] + "元";
							} else {
								confirmPrompt = reply.msg;
							}
						}
					}
					showConfirmDialog(confirmPrompt, isFreeMode);
				}
			}
		});
	}

	/**
	 * Confirming dismisses the dialog and finishes the activity only when finish is true, which is
	 * the open form; cancelling only dismisses.
	 */
	private void showConfirmDialog(String msg, final boolean finish) {
		ActionDialog.Builder builder = new ActionDialog.Builder(this);
		builder.setPositiveText(getString(R.string.btn_ok));
		builder.setMessage(msg);
		final ActionDialog confirmDialog = builder.build();
		confirmDialog.show();
		confirmDialog.setOnActionListener(new ActionDialog.DialogButtonListener() {
			@Override
			public void onConfirm(ActionDialog dialog) {
				confirmDialog.dismiss();
				if (finish) {
					finish();
				}
			}

			@Override
			public void onCancel(ActionDialog dialog) {
				confirmDialog.dismiss();
			}
		});
	}

	/**
	 * An empty or "null" balance is shown as "0". The red span starts after the two-character
	 * prefix and covers the balance; for example, "12.5" colours characters 2 to 6.
	 */
	protected SpannableStringBuilder buildBalanceText(TextView view, String balance) {
		if (TextUtils.isEmpty(balance) || balance.equals("null"))
			balance = "0";
		String text = "剩余" + balance + getString(R.string.yuan);
		int length = balance.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new ForegroundColorSpan(Color.RED), 2, length + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 113) {
			if (data != null) {
				// Resetting imageIndex keeps the next upload chain starting at the front of
				// images, where new picks are inserted.
				List<ImageItem> sels = (List<ImageItem>) data.getSerializableExtra("itemList");
				imageIndex = 0;
				if (sels.size() > 0) {
					// The "del_img" placeholder is appended only on the first pick, when no images
					// were chosen before.
					boolean addItem = selectedImageCount > 0 ? false : true;
					// The total is capped at 6: with 4 chosen and 3 newly picked, only the first 2
					// are inserted and the count becomes 6.
					if (selectedImageCount + sels.size() > 6) {
						images.addAll(0, sels.subList(0, 6 - selectedImageCount));
						selectedImageCount = 6;
					} else {
						selectedImageCount += sels.size();
						images.addAll(0, sels);
					}
					int delIndex = -1;
					// Once 6 images are chosen, the entry whose type is "add_img" is found and
					// removed so no add tile remains; every selection is also cleared.
					for (int i = 0; i < images.size(); i++) {
						if (selectedImageCount == 6) {
							if (images.get(i).getType().equals("add_img")) {
								delIndex = i;
							}
						}
						images.get(i).setSelected(false);
						imageFlag = false;
					}
					if (delIndex >= 0) {
						removeAddFlag = true;
						images.remove(delIndex);
					}
					if (addItem) {
						ImageItem delImageItem = new ImageItem();
						delImageItem.setImageId("del_img");
						images.add(delImageItem);
					}
					if (selectedImageCount > 0)
						edited = true;
					else
						edited = false;
					imageAdapter.notifyDataSetInvalidated();
				}
			}
		} else if (requestCode == 114) { // 定位成功后
			if (data != null) {
				// The map pick stores the coordinates sent for type 3 and replaces the address
				// prompt, which lets the type 3 address check pass.
				MapDataEntity mapData = (MapDataEntity) data.getSerializableExtra("mapData");
				Logger.log(LawsuitActivity.class, mapData.Longitude + "== " + mapData.Latitude + "   " + mapData.Snippet);
				longitude = mapData.Longitude;
				latitude = mapData.Latitude;
				addressText.setText(mapData.Snippet);
			}
		} else if (requestCode == 10) { // 选择时间
			if (data != null) {
				dateText.setText(data.getStringExtra("selecet_date"));
			}
		} else if (requestCode == 11) {
			// A new lawyer area refreshes the price with the request that matches the current
			// login state.
			if (data != null) {
				areaIdText = data.getStringExtra("area_string_id");
				areaText.setText(data.getStringExtra("area_string"));
				if (LoginManager.getInstance().isLogin()) {
					refreshPrice();
				} else {
					refreshPriceOffline();
				}
			}
		} else if (requestCode == 12) { // 选择类别
			if (data != null) {
				classText.setText(data.getStringExtra("classificationIndex"));
				classText.setTag(data.getStringExtra("classificationIndexid"));
				if (LoginManager.getInstance().isLogin()) {
					refreshPrice();
				} else {
					refreshPriceOffline();
				}
			}
		} else if (requestCode == 13) {
			if (data != null) {
				addressText.setText(data.getStringExtra("area_string"));
			}
		} else if (requestCode == 14) {
			if (data != null) {
				addressAddText.setText(data.getStringExtra("area_string"));
			}
		} else if (requestCode == 15) {
			if (data != null) {
				practiceTimeText.setText(data.getStringExtra("practiceTimeIndex"));
			}
		}
	}

	/**
	 * 实时变换价格
	 */
	private void refreshPrice() {
		// Works only when the area ids have at least three parts; the second part is sent as the
		// region, so "a,b,c" sends "b".
		String[] strs = areaIdText.split(",");
		if (strs.length > 2) {
			OrderMoney orderMoney = new OrderMoney();
			orderMoney.caseType = "2";
			orderMoney.caseStyle = "1";
			orderMoney.regionId = strs[1];
			// The loading bar is shown and hidden only while quota remains, which is also the only
			// case in which a missing lawyer greys the options.
			if (freeCount > 0) {
				loadingBar.setVisibility(View.VISIBLE);
			}
			requestClient.getLowerValue(orderMoney, false, new APIRequestListener(this) {
				@Override
				public void onSuccess(Object data) {
					super.onSuccess(data);
					LowValue lowValue = LowValue.of((OrderMoney) data);
					Logger.log(LawsuitActivity.class, "刷新价值:" + lowValue.priceValue + " 免费价值:" + lowValue.freeWorth + "最小支付:"
							+ lowValue.minPay + "内容价值:" + lowValue.contentWorth);
					freeWorth = lowValue.freeWorth;
					minPay = lowValue.minPay;
					if (freeCount > 0) {
						loadingBar.setVisibility(View.GONE);
						// 找不到合适的律师
						if (lowValue.priceValue == 0) {
							freeText.setTextColor(getResources().getColor(R.color.grey_order_text));
							paidRadioText.setTextColor(getResources().getColor(R.color.grey_order_text));
							paidCheckImage.setImageResource(R.drawable.unselected_btn);
							moneyEdit.setEnabled(false);
							moneyEdit.setText("");
							moneyEdit.setHint("");
							freeText.setText(getString(R.string.fabao_order_no_lawyer));
						}
					}
					// The amount hint is reset when the paid option is active or no lawyer was
					// found: the generic hint when minPay is 0 or less, otherwise the minimum.
					if (!freeSelected || lowValue.priceValue == 0) {
						if (lowValue.minPay <= 0)
							moneyEdit.setHint(getString(R.string.fabao_order_zhifu));
						else {
							moneyEdit.setHint(getString(R.string.fabao_order_zhifu_min) + minPay + getString(R.string.yuan));
						}
					}
				}
			});
		}
	}

	/**
	 * 未登录时实时变换价格
	 */
	private void refreshPriceOffline() {
		// Sends the same request as refreshPrice and applies the reply the same way, without
		// logging it.
		String[] strs = areaIdText.split(",");
		if (strs.length > 2) {
			OrderMoney orderMoney = new OrderMoney();
			orderMoney.caseType = "2";
			orderMoney.caseStyle = "1";
			orderMoney.regionId = strs[1];
			if (freeCount > 0) {
				loadingBar.setVisibility(View.VISIBLE);
			}
			requestClient.getLowerValue(orderMoney, false, new APIRequestListener(this) {
				@Override
				public void onSuccess(Object data) {
					super.onSuccess(data);
					LowValue lowValue = LowValue.of((OrderMoney) data);
					freeWorth = lowValue.freeWorth;
					minPay = lowValue.minPay;
					if (freeCount > 0) {
						loadingBar.setVisibility(View.GONE);
						// 找不到合适的律师
						if (lowValue.priceValue == 0) {
							freeText.setTextColor(getResources().getColor(R.color.grey_order_text));
							paidRadioText.setTextColor(getResources().getColor(R.color.grey_order_text));
							paidCheckImage.setImageResource(R.drawable.unselected_btn);
							moneyEdit.setEnabled(false);
							moneyEdit.setText("");
							moneyEdit.setHint("");
							freeText.setText(getString(R.string.fabao_order_no_lawyer));
						}
					}
					if (!freeSelected || lowValue.priceValue == 0) {
						if (lowValue.minPay <= 0)
							moneyEdit.setHint(getString(R.string.fabao_order_zhifu));
						else
							moneyEdit.setHint(getString(R.string.fabao_order_zhifu_min) + lowValue.minPay + getString(R.string.yuan));
					}
				}
			});
		}
	}

	/**
	 * Only the three image ids are handled; each handled tap sets exactly one flag, sets
	 * requireLevel to 0, 1 or 2 and updates all three images.
	 */
	OnClickListener sexClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iv_sex_man) {
				sexChecked[0] = sexChecked[2] = false;
				sexChecked[1] = true;
				requireLevel = 1;
				manImage.setImageResource(R.drawable.selected_btn);
				womanImage.setImageResource(R.drawable.uncheck);
				unlimitedImage.setImageResource(R.drawable.uncheck);
			} else if (v.getId() == R.id.iv_sex_woman) {
				sexChecked[1] = sexChecked[0] = false;
				sexChecked[2] = true;
				requireLevel = 2;
				womanImage.setImageResource(R.drawable.selected_btn);
				manImage.setImageResource(R.drawable.uncheck);
				unlimitedImage.setImageResource(R.drawable.uncheck);
			} else if (v.getId() == R.id.iv_sex_nlimited) {
				sexChecked[0] = true;
				sexChecked[1] = sexChecked[2] = false;
				requireLevel = 0;
				unlimitedImage.setImageResource(R.drawable.selected_btn);
				manImage.setImageResource(R.drawable.uncheck);
				womanImage.setImageResource(R.drawable.uncheck);
			}
		}
	};
	/**
	 * Set when 6 images are chosen and the add placeholder is removed from images.
	 */
	boolean removeAddFlag = false;

	@Override
	public void finish() {
		super.finish();
	}
}
