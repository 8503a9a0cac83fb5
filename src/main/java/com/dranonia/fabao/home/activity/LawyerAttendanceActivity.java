/*
 * Collects an order with a title, description, area, appointment time, address, phone, reward, sex
 * requirement and up to six images; pickers are launched from onClick and their results are
 * applied in onActivityResult. Choosing an area or class reloads the price. Submitting while
 * logged out starts a login that onResume follows up. Otherwise submitOrder checks the fields in
 * turn and fills an OrderForm, then either posts it at once or hands downloadTask to a background
 * HandlerThread, which uploads images by uploadIndex and then posts the form on the UI thread. A
 * LoadingDialog2 shows progress and offers cancel and retry.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonia.config.AppConfig;
import com.dranonia.core.http.BaseCallBack;
import com.dranonia.api.callback.OrderApi2;
import com.dranonia.fabao.home.adapter.ImageItemAdapter;
import com.dranonia.fabao.home.entity.FabaoNewActivity;
import com.dranonia.fabao.home.entity.FreeOrder;
import com.dranonia.fabao.home.entity.OrderForm;
import com.dranonia.fabao.home.entity.OrderMoney;
import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.home.view.LoadingDialog2;
import com.dranonia.fabao.home.widget.GridViewInScrollView;
import com.dranonia.fabao.publics.base.OrderBaserActivity;
import com.dranonia.fabao.publics.logging.FileUtil2;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.imservice.callback.LoginManager;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.ui.activity.ImageGridActivity;
import com.dranonia.im.ui.activity.PositionShareActivity;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.im.ui.entity.MapDataEntity;
import com.dranonia.mfc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Request codes tie each launched picker to its branch in onActivityResult: 113 images, 114 map
 * position, 10 time, 11 area, 12 class.
 */
public class LawyerAttendanceActivity extends OrderBaserActivity implements OnClickListener
{
	private EditText phoneEdit;
	private RelativeLayout classLayout;
	private ImageView locationIcon;
	private RelativeLayout timeLayout;
	private RelativeLayout areaLayout;
	private GridViewInScrollView imageGrid;
	private RelativeLayout myAddLayout;

	com.dranonia.im.DB.entity.UserEntity userInfo;
	private OrderApi2 orderHttpClient;
	OrderForm urgentForm;
	private TextView rechargeText;
	private TextView timeText;
	private ImageView manIcon;
	private ImageView womanIcon;
	private ImageView unlimitedIcon;
	EditText moneyEdit;
	TextView balanceText;
	private TextView areaText;
	private TextView addressText;
	ImageItemAdapter adapter;
	Handler uploadHandler;
	EditText titleEdit;
	EditText contentEdit;
	ImageView tipIcon;
	String extraText;
	ImageView voiceIcon;
	String pendingTag;
	private TextView classText;
	private boolean[] sexSelected=new boolean[3];
	// index 1: man, 2: woman, 0: unlimited
	ImageView[] sexIcons=new ImageView[3];
	/**
	 * Index of the chosen sex requirement, sent as the case requirement; it stays 0 (unlimited)
	 * unless another option is tapped.
	 */
	int requireCount=0;
	List<ImageItem> imageItems=null;
	boolean imagesDirty = false;
	/**
	 * Number of real images picked, capped at six; downloadTask keeps uploading while uploadIndex
	 * is below it.
	 */
	int imageCount=0;
	int progressStep = 0;
	int uploadIndex = 0;
	StringBuffer textBuffer = null;
	private double longitude,latitude;
	/**
	 * Comma-separated codes from the area picker. While it is empty, split yields one part, so the
	 * price loads and the province, city and area fields are skipped.
	 */
	private String areaCode="";
	boolean uploadStarted = true;
	/**
	 * Lower bound checked against the entered reward in submitOrder; it starts at 0.
	 */
	int minMoney = 0;
	boolean titleInvalid = false;
	/**
	 * Set when submit forces a login, so that onResume refreshes the user data once the login has
	 * completed.
	 */
	private boolean pendingLogin = false;
	/**
	 * Maps either the label or the icon of an option to its index, then repaints all three icons
	 * so that only that one shows as selected. Tapping the woman label, for example, gives index 2
	 * and sets requireCount to 2.
	 */
	OnClickListener sexClickListener = new OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			int index = 0;
			switch(id){
			case R.id.tv_sex_man:
			case R.id.iv_sex_man:
				index = 1;
				break;
			case R.id.tv_sex_woman:
			case R.id.iv_sex_woman:
				index = 2;
				break;
			case R.id.tv_sex_nlimited:
			case R.id.iv_sex_nlimited:
				index = 0;
				break;
			}
			ImageView icon ;
			for(int i=0; i<sexIcons.length; i++){
				sexSelected[i]=false;
				icon = sexIcons[i];
				if(i==index){
					icon.setImageResource(R.drawable.selected_btn);
					requireCount = i;
				}
				else icon.setImageResource(R.drawable.select_btn);
			}
		}
	};
	LoadingDialog2 loadingDialog;
	
	/**
	 * Uploads the selected images one by one, then submits the order.
	 */
	Runnable downloadTask = new Runnable() {
		// Runs on the upload thread. While uploadIndex is below imageCount it uploads one image
		// per call; otherwise it hops to the UI thread to send the order, which happens at once
		// when there are no images.
		public void run() {
			if(uploadIndex < imageCount){
				uploadCount ++;
				uploadImage();
			}
			else {
				runOnUiThread(new Runnable(){
					public void run(){
						postOrderForm();
					}
				});
			}
		}
	};
	/**
	 * Incremented on each submit and on each upload call; its value travels with every upload and
	 * is copied to AppConfig.retryCount.
	 */
	int uploadCount = 0;
	boolean imageRemoved = false;

	@Override
	protected void onCreate(Bundle bundle) {
		// Views must be found before listeners are bound and before initAdapter attaches the grid
		// adapter. Because initAdapter runs after addPlaceholder and replaces the list, the grid
		// starts with the single add_img entry.
		super.onCreate(bundle);
		type = 3;
		setContentView(R.layout.activity_order_two_layout);
		userInfo = UserSession.getInstance().getLoginInfo();
		orderHttpClient = new OrderApi2(this);
		initSexSelection();
		initViews(bundle);
		initInputViews();
		bindListeners();
		addPlaceholder();
		initAdapter();
		if(!LoginManager.getInstance().isLoggedIn()){
			Logger.log(DocumentWritingActivity.class, "\u672a\u767b\u5f55");
		}
		this.initSpeech();
		voiceIcon=(ImageView) findViewById(R.id.info_order_titile_oice);
		View inner=findViewById(R.id.info_order_titile_oice_two);
		// Voice input: the inner icon dictates into the content, the title icon into the title.
		inner.setOnClickListener(new LawyerFirstTabClickListener(this));
		voiceIcon.setOnClickListener(new LawyerSecondTabClickListener(this));
	}
	private void initAdapter() {
		imageItems=new ArrayList<ImageItem>();
		// The add_img entry is the tile that opens the image picker through the grid's item click
		// handler.
		ImageItem back = new ImageItem();
		back.setImageId("add_img");
		ImageItem del = new ImageItem();
		del.setImageId("del_img");
		imageItems.add(back);
		adapter=new ImageItemAdapter(this, imageItems, R.layout.gridview_item_image_grid);
		imageGrid.setAdapter(adapter);
	}
	private void initInputViews() {
		titleEdit = (EditText) findViewById(R.id.et_info_title_content);
		contentEdit = (EditText) findViewById(R.id.add_content);

		phoneEdit = (EditText)findViewById(R.id.et_condition_number_phone);
		// When the login info has no phone, the field stays empty for the user to fill in.
		if(userInfo.getPhone()!=null){
			phoneEdit.setText(userInfo.getPhone()+"");
		}
		moneyEdit = (EditText)findViewById(R.id.ev_condition_money);
		imageItems = new ArrayList<ImageItem>();
		
		tipIcon = (ImageView) findViewById(R.id.info_order_titile_tip);
		tipIcon.setOnClickListener(this);
		titleEdit.addTextChangedListener(new LawyerInputWatcher(this));
		contentEdit.addTextChangedListener(new LawyerSecondInputWatcher(this));
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Acts only after a login started by submitOrder: it reloads the user data, the free-order
		// info and the price. The order itself is not resent until submit is pressed again.
		if(LoginManager.getInstance().isLoggedIn() && pendingLogin){
			userInfo = UserSession.getInstance().getLoginInfo();
			loadFreeOrder();
			loadOrderMoney();
			pendingLogin = false;
		}
	}
	/**
	 * Loads the free order activity info.
	 */
	private void loadFreeOrder(){
		FreeOrder order = new FreeOrder();
		order.orderType="3";
		orderHttpClient.getFreeMakeOrder(order, new LawyerFreeOrderCallback(this, this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Quitting the looper ends the upload HandlerThread so it does not outlive the activity.
		// AppConfig.retryCount is shared with the uploads and is reset here.
		if(uploadHandler != null) uploadHandler.getLooper().quit();
		AppConfig.retryCount = 0;
	}
	protected void initSexSelection() {
		// Unlimited (index 0) starts selected, which matches the icon set in initViews and the
		// default of requireCount.
		sexSelected[0]=true;
		sexSelected[2]=false;
		sexSelected[1]=false;
	}
	protected void initViews(Bundle bundle) {
		initTitleBar();
		manIcon = (ImageView) findViewById(R.id.iv_sex_man);
		womanIcon = (ImageView) findViewById(R.id.iv_sex_woman);
		unlimitedIcon = (ImageView) findViewById(R.id.iv_sex_nlimited);
		imageGrid=(GridViewInScrollView) findViewById(R.id.gv_attach_picture_firsts);
		sexIcons[1]=manIcon;
		sexIcons[2]=womanIcon;
		sexIcons[0]=unlimitedIcon;
		unlimitedIcon.setImageResource(R.drawable.selected_btn);
		classLayout = (RelativeLayout) findViewById(R.id.relativeLayout_title1);
		classText=(TextView)findViewById(R.id.tv_class_text);
		classText.setText(getString(R.string.fabao_order_sel_work));
		locationIcon = (ImageView) findViewById(R.id.iv_location);
		timeText= (TextView) findViewById(R.id.tv_time_text_lawyer_attendance);
		timeText.setText(getString(R.string.fabao_order_sel_time));
		timeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_title6);
		areaText = (TextView) findViewById(R.id.tv_area_text);
		areaText.setText(getString(R.string.fabao_order_sel_add));
		balanceText = (TextView) findViewById(R.id.legaladvice_fabi_text);
		// Concatenating with "" turns a null balance into the text null, which buildBalanceText
		// then shows as 0.
		balanceText.setText(buildBalanceText(balanceText,userInfo.getBalance()+""));
		areaLayout = (RelativeLayout) findViewById(R.id.relativeLayout_title7);
		myAddLayout = (RelativeLayout) findViewById(R.id.relativeLayout_myadd);
		rechargeText = (TextView) findViewById(R.id.tv_recharge);
		addressText =(TextView) findViewById(R.id.et_condition_address_content);
		addressText.setText(getString(R.string.fabao_order_addmy));
		rechargeText.setText(Html.fromHtml("<u>"+getString(R.string.fabao_order_price)+ "</u>"));
		TextView arguBtn = (TextView) findViewById(R.id.agreement_text);
		arguBtn.setText(Html.fromHtml("<u>"+getString(R.string.fabao_agreement)+ "</u>"));
		arguBtn.setOnClickListener(this);
	}
	protected void bindListeners() {
		areaLayout.setOnClickListener(this);
		myAddLayout.setOnClickListener(this);
		classLayout.setOnClickListener(this);
		locationIcon.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		findViewById(R.id.tv_sex_man).setOnClickListener(sexClickListener);
		findViewById(R.id.tv_sex_woman).setOnClickListener(sexClickListener);
		findViewById(R.id.tv_sex_nlimited).setOnClickListener(sexClickListener);
		findViewById(R.id.iv_sex_man).setOnClickListener(sexClickListener);
		findViewById(R.id.iv_sex_woman).setOnClickListener(sexClickListener);
		findViewById(R.id.iv_sex_nlimited).setOnClickListener(sexClickListener);
		rechargeText.setOnClickListener(this);
		// The cancel button is hidden, so the btn_cancel case in onClick only fires if the button
		// is shown again.
		findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		Button submitBtn = (Button)findViewById(R.id.btn_ok);
		submitBtn.setOnClickListener(this);
		submitBtn.setText(getString(R.string.submit_fabao));
		imageGrid.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ImageItem item = (ImageItem) parent.getItemAtPosition(position);
				// Only the add tile reacts; taps on picked images or on other entries do nothing
				// here.
				if(item.getImageId().equals("add_img")){
					Intent intent = new Intent(LawyerAttendanceActivity.this, ImageGridActivity.class);
					intent.putExtra("where_start_from", 110);
					startActivityForResult(intent, 113);
				}
			}
		});
	}
	protected SpannableStringBuilder buildBalanceText(TextView text, String balance)
	{
		// Empty input, or the literal text null, is shown as 0.
		if(TextUtils.isEmpty(balance) || balance.equals("null")) balance="0";
		String unit = getString(R.string.yuan);
		String message = "\u5269\u4f59" + balance + unit;
		int length = balance.length();
		SpannableStringBuilder sp = new SpannableStringBuilder(message);
		ForegroundColorSpan textSpan = new ForegroundColorSpan(
				Color.RED);
		// The span starts after the two-character prefix and covers only the balance digits. For a
		// balance of 35 it spans indices 2 to 4 and leaves the unit uncolored.
		sp.setSpan(textSpan, 2, length + 2,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return sp;
	}
	/**
	 * Handles clicks on the views of this activity.
	 */
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btn_ok:
			submitOrder();
			break;
		case R.id.btn_cancel:
			confirmExit();
			break;
		case R.id.relativeLayout_title7:
			Intent areaintent = new Intent(LawyerAttendanceActivity.this, AreaDetailActivity.class);
			areaintent.putExtra("goback_title", "");
			areaintent.putExtra("isShowDis", 1);
			startActivityForResult(areaintent, 11);
			break;
		case R.id.relativeLayout_title6:
			Intent intent = new Intent(LawyerAttendanceActivity.this, SelecetDateActivity.class);
			intent.putExtra("goback_title", "");
			intent.putExtra("title_bar", getString(R.string.fabao_order_daotime));
			startActivityForResult(intent, 10);
			break;
		case R.id.relativeLayout_myadd:
			Intent mapIntent = new Intent(LawyerAttendanceActivity.this, PositionShareActivity.class);
			mapIntent.putExtra("mapType", 1);
			startActivityForResult(mapIntent, 114);
			break;
		case R.id.tv_recharge:
			Intent priceIntent = new Intent(LawyerAttendanceActivity.this, FabaoNewActivity.class);
			priceIntent.putExtra("url", lawyerPriceUrl);
			startActivity(priceIntent);
			break;
		case R.id.agreement_text:
			Intent agreementIntent = new Intent(LawyerAttendanceActivity.this, FabaoNewActivity.class);
			agreementIntent.putExtra("url", "http://api.orderservice.example/protocol.html");
			startActivity(agreementIntent);
			break;
		case R.id.relativeLayout_title1:
			Intent keyword = new Intent(LawyerAttendanceActivity.this, ClassificationActivity.class);
			keyword.putExtra("goback_title", "");
			keyword.putExtra("isSix", 1);
			keyword.putExtra("title_bar", getString(R.string.fabao_order_type));
			startActivityForResult(keyword, 12);
			break;
		case R.id.info_order_titile_tip:
			ToastUtil.showReusableToast(this, getString(R.string.order_title_tip));
			break;
		default:break;
		}
	}
	private void submitOrder(){
		// When not logged in, this starts the login flow and stops; pendingLogin makes onResume
		// reload the data afterwards.
		if(!LoginManager.getInstance().isLoggedIn()){
			LoginManager.getInstance().login(this);
			pendingLogin = true;
		}
		else {
			pendingLogin = false;

			if(textBuffer==null)
				textBuffer = new StringBuffer();
			urgentForm = new OrderForm();
			
			// Checks run in screen order and stop at the first failure with a toast. The trimmed
			// title must be 6 to 12 characters: a 5-character title is rejected, and the tip icon
			// is shown in place of the voice icon.
			String title = titleEdit.getText().toString().trim();
			if(title==null || title.length()<=0){
				titleInvalid = true;
				tipIcon.setVisibility(View.VISIBLE);
				voiceIcon.setVisibility(View.GONE);
				ToastUtil.showReusableToast(LawyerAttendanceActivity.this, getString(R.string.order_title_null));
				return;
			}
			else if(title.length()<6 || title.length()>12){
				titleInvalid = true;
				tipIcon.setVisibility(View.VISIBLE);
				voiceIcon.setVisibility(View.GONE);
				ToastUtil.showReusableToast(LawyerAttendanceActivity.this, getString(R.string.order_title_tip));
				return;
			}
			String msgEditStr = contentEdit.getText().toString().trim();
			if(msgEditStr == null || msgEditStr.length() <= 0){
				ToastUtil.showReusableToast(LawyerAttendanceActivity.this, getString(R.string.fabao_order_msg_null));
				return;
			}
			// The trimmed content must be 20 to 300 characters long.
			if (msgEditStr.length() < 20 || msgEditStr.length() > 300){
				ToastUtil.showReusableToast(LawyerAttendanceActivity.this, getString(R.string.fabao_order_msg_size));
				return;
			}				
			// If the area or address text still holds its placeholder string, nothing has been
			// picked.
			if(areaText.getText().length()==0 || areaText.getText().equals(getString(R.string.fabao_order_sel_add))) {
				ToastUtil.showReusableToast(LawyerAttendanceActivity.this, getString(R.string.fabao_order_sel_add));
				return;
			}
			String phone  = phoneEdit.getText().toString().trim();
			if(phone==null || phone.length()<=0){
				ToastUtil.showReusableToast(LawyerAttendanceActivity.this, getString(R.string.fabao_order_phone_null));
				return;
			}
			// Only the length is checked: at least six characters after trimming.
			if(phone.length()<6){
				ToastUtil.showReusableToast(LawyerAttendanceActivity.this, getString(R.string.fabao_order_phone_error));
				return;
			}
			Date date = null;
			String time = timeText.getText().toString();
			// The placeholder text means no time was picked. Otherwise the picked text must parse
			// in the pattern below, or the time-error toast is shown.
			if(getString(R.string.fabao_order_sel_time).equals(time)){
				ToastUtil.showReusableToast(LawyerAttendanceActivity.this, getString(R.string.fabao_order_sel_time));
				return;
			}
				
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
			try {
				date = sdf.parse(time);
				// A time exactly one hour ahead passes, because the check is strictly less-than:
				// at 14:00, 15:00 is accepted and 14:59 is rejected.
				Date _now = new Date(System.currentTimeMillis());
				// the appointment must be at least one hour ahead
				if(date.getTime()<_now.getTime()+3600*1000){
					ToastUtil.showReusableToast(LawyerAttendanceActivity.this, getString(R.string.fabao_order_time_new));
					return;
				}
					
			} catch (ParseException e) {
				Logger.debug("LegalAdviceActivity", timeText.getText().toString());
				ToastUtil.showReusableToast(LawyerAttendanceActivity.this, getString(R.string.fabao_order_time_error));
				return;
			}
			
			if(addressText.getText().length()==0 || addressText.getText().equals(getString(R.string.fabao_order_addmy))){
				ToastUtil.showReusableToast(LawyerAttendanceActivity.this, getString(R.string.fabao_order_addmy));
				return;
			}
				
			
			// An empty reward is rejected, and so is text that is not a number or a value below
			// minMoney: with minMoney 50, 49.5 fails and 50 passes. The raw text, not the parsed
			// number, is stored in the form.
			String ismoney = moneyEdit.getText().toString().trim();
			if(ismoney != null && ismoney.length() > 0){
				double money = 0;
				try
				{
					money = Double.parseDouble(ismoney);
					if(money<minMoney){
						ToastUtil.showReusableToast(LawyerAttendanceActivity.this, getString(R.string.fabao_order_money_min)+minMoney+getString(R.string.yuan));
						return;
					}
				}
				catch (NumberFormatException e)
				{
					ToastUtil.showReusableToast(LawyerAttendanceActivity.this, getString(R.string.fabao_order_money_error));
					return;
				}
			}
			else{
				ToastUtil.showReusableToast(LawyerAttendanceActivity.this, getString(R.string.fabao_order_ismoney_null));
				return;
			}
			// "0" marks a paid order
			urgentForm.setPaidIsfree("0");
			CheckBox agreementBox = (CheckBox) findViewById(R.id.legaladvice_agreement);
			boolean agreed = agreementBox.isChecked();
			if(!agreed){
				ToastUtil.showReusableToast(LawyerAttendanceActivity.this,getString(R.string.fabao_order_fabao_xy));
				return;
			}
			urgentForm.setCaseDescripe(msgEditStr);
			// The appointment is sent as epoch milliseconds in string form.
			urgentForm.setCaseEtime(date.getTime()+"");
			urgentForm.setPaidAward(ismoney);
			urgentForm.setCaseTitle(title);
			urgentForm.setCaseType("3");
			urgentForm.setCaseLawyeraddr(areaText.getText().toString());
			// Latitude goes to the latitude field and longitude to the precision field; both stay
			// 0.0 until a map position is picked.
			urgentForm.setCaseLatitude(latitude+"");
			urgentForm.setCasePrecision(longitude+"");
			urgentForm.setCaseAddress(addressText.getText().toString());
			urgentForm.setImglist(imageItems);
			urgentForm.setCasePhone(phone);
			urgentForm.setCaseStyle("1");
			urgentForm.setCaseRequrie(requireCount+"");
			// The area codes fill province, city and area only when there are at least three
			// comma-separated parts.
			String s[] = areaCode.split(",");
			if(2<s.length){
				urgentForm.setProvince(s[0]);
				urgentForm.setCity(s[1]);
				urgentForm.setArea(s[2]);
			}
			uploadCount ++ ;

			Logger.log(getClass(), imageCount+" \u9009\u62e9\u56fe\u7247\u5927\u5c0f");
			uploadStarted = true;
			// With no images, the form is posted directly from this thread and the dialog starts
			// at 40 percent. Otherwise the dialog starts at 10 and the uploads run on a background
			// thread.
			if(imageCount <= 0){
				loadingDialog = new LoadingDialog2(LawyerAttendanceActivity.this);
				loadingDialog.show();
				loadingDialog.setMax(100);
				loadingDialog.setProgress(40);
				progressStep = 60;
				postOrderForm();
			}
			else{
				// The HandlerThread is created once and reused by later submits and retries;
				// onDestroy quits it.
				if(uploadHandler == null) {
					HandlerThread handlerThread = new HandlerThread("download");
					handlerThread.start();
					uploadHandler = new Handler(handlerThread.getLooper());
				}
				loadingDialog = new LoadingDialog2(LawyerAttendanceActivity.this);
				loadingDialog.show();
				loadingDialog.setMax(100);
				loadingDialog.setProgress(10);
				// Integer division spreads 90 percent over the images plus the final order post: 3
				// images give 90 / 4 = 22.
				progressStep = 90 / (imageCount + 1);
				uploadHandler.post(downloadTask);
			}
			// Cancel only dismisses the dialog and clears uploadStarted; it does not remove work
			// already posted to the upload thread.
			loadingDialog.setOnCancelClickListener(new OnClickListener(){
				public void onClick(View v){
					loadingDialog.dismiss();
					uploadStarted = false;
				}
			});
			// Retry reposts downloadTask, which resumes at the current uploadIndex, or posts the
			// form directly when no upload thread exists.
			loadingDialog.setOnRetryClickListener(new OnClickListener(){
				public void onClick(View v){
					loadingDialog.show();
					loadingDialog.setMax(100);
					loadingDialog.setProgress(10);
					uploadStarted = true;
					if(uploadHandler != null) uploadHandler.post(downloadTask);
					else postOrderForm();
				}
			});
		}
	}

	final void uploadImage(){
		// Called from downloadTask on the upload thread. It reads the item at uploadIndex, which
		// must be below imageCount, and tags the request with type 3 and the current uploadCount.
		UploadImg uploadImg=new UploadImg();
		uploadImg.setFilePaht(imageItems.get(uploadIndex).getImagePath());
		uploadImg.setFilename(FileUtil2.getFileName(imageItems.get(uploadIndex).getImagePath()));
		uploadImg.setType("3");
		uploadImg.isUpload=uploadCount+"";
		AppConfig.retryCount = uploadCount;
		Logger.info("LawyerAttendanceActivity", "\u6587\u4ef6\u8def\u5f84"+imageItems.get(uploadIndex).getImagePath()+"--\u6587\u4ef6\u540d\u79f0"+FileUtil2.getFileName(imageItems.get(uploadIndex).getImagePath()));
		new OrderApi2(this).uploadImage(uploadImg, new LawyerUploadCallback(this, this));
	}
	
	final void postOrderForm(){
		OrderApi2 orderApi2 = new OrderApi2(this);
		// The urgentForm built in submitOrder must exist before this runs; the server's answer
		// goes to LawyerPayCallback.
		orderApi2.saveInterimOrder(urgentForm, "", new LawyerPayCallback(this,this));
	}
	private void addPlaceholder(){
		// The null entry goes into whichever list imageItems refers to at call time; in onCreate,
		// initAdapter replaces that list afterwards.
		if(imageItems==null || imageItems.size()<6) {
			imageItems.add(null);
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode==113){
			if(intent == null)
				return;
			// Picked images are prepended so the add tile stays last, and uploadIndex restarts at
			// 0 so every image is uploaded on the next submit.
			List<ImageItem> picked = (List<ImageItem>)intent.getSerializableExtra("itemList");
			uploadIndex = 0;
			if(picked.size()>0) {
				boolean showAddBtn;
				// showAddBtn is true only when nothing was held before this pick, so the del_img
				// entry is appended only on the first pick.
				if(imageCount>0)showAddBtn=false;
				else showAddBtn = true;
				// at most six images
				if(imageCount + picked.size() > 6){
					// Extra picks are cut off: with 4 images held and 3 picked, only the first 2
					// are added and imageCount becomes 6.
					imageItems.addAll(0, picked.subList(0, 6-imageCount));
					imageCount = 6;
				}
				else{
					imageCount += picked.size();
					imageItems.addAll(0, picked);
				}
				int delIndex=-1;
				for(int i=0; i<imageItems.size(); i++) {
					// Once six images are held, the add tile is found and removed so that no more
					// images can be picked.
					if(imageCount == 6 && imageItems.get(i).getImageId().equals("add_img")) {
						delIndex = i;
					}
					imageItems.get(i).setSelected(false);
					imagesDirty = false;
				}
				if(delIndex>=0) {
					imageRemoved = true;
					imageItems.remove(delIndex);
				}
				if(showAddBtn) {
					ImageItem item = new ImageItem();
					item.setImageId("del_img");
					imageItems.add(item);
				}
				// edited is true while at least one image is held.
				edited = imageCount > 0;
				adapter.notifyDataSetInvalidated();
			}
		}
		else if(requestCode==114){
			if(intent == null)
				return;
			MapDataEntity data = (MapDataEntity) intent.getSerializableExtra("mapData");
			Logger.log(LawsuitActivity.class, data.Longitude+"== "+data.Latitude+"   "+data.Snippet);
			// The map result sets the coordinates sent with the order and the address shown on
			// screen.
			longitude = data.Longitude;
			latitude = data.Latitude;
			addressText.setText(data.Snippet);
		}
		else if(requestCode==10){
			if(intent == null)
				return;
			String date = intent.getStringExtra("selecet_date");
			timeText.setText(date);
		}
		else if(requestCode == 11){
			if(intent==null)
				return;
			// A new area changes the price, so it is reloaded: the full price when logged in, the
			// lowest value otherwise.
			areaCode = intent.getStringExtra("area_string_id");
			areaText.setText(intent.getStringExtra("area_string"));
			if(LoginManager.getInstance().isLoggedIn())loadOrderMoney();
			else loadOrderMoneyFallback();
		}
		else if(requestCode == 12){
			if(intent==null)
				return;
			classText.setText(intent.getStringExtra("classificationIndex"));
			// The class id is kept as the view's tag, next to the class name shown in the text.
			classText.setTag(intent.getStringExtra("classificationIndexid"));
			if(LoginManager.getInstance().isLoggedIn())loadOrderMoney();
			else loadOrderMoneyFallback();
		}
	}
	/**
	 * Loads the order price for the selected region.
	 */
	private void loadOrderMoney(){
		// Needs at least three comma-separated parts and sends the second one, the part
		// submitOrder stores as the city, as regionId. An empty areaCode sends no request.
		String s[] = areaCode.split(",");
		if(2<s.length){
			OrderMoney money = new OrderMoney();
			money.caseType="3";
			money.caseStyle="1";
			money.regionId=s[1];
			orderHttpClient.getFreeMoney(money, false, new LawyerMoneyLoadCallback(this, this));
		}
	}
	/**
	 * Loads the lowest order price for the selected region when not logged in.
	 */
	private void loadOrderMoneyFallback(){
		// Uses the same region logic as loadOrderMoney, but asks for the lowest value through
		// getLowerValue and hands the result to a different callback.
		String s[] = areaCode.split(",");
		if(2<s.length){
			OrderMoney money = new OrderMoney();
			money.caseType="3";
			money.caseStyle="1";
			money.regionId=s[1];
			orderHttpClient.getLowerValue(money, false, new LawyerMoneyRefreshCallback(this, this));
		}
	}
	@Override
	public void finish(){
		super.finish();
	}
}
