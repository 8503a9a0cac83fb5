/*
 * Shows one legal-service order and the actions allowed on it. onCreate reads the order id from
 * the intent and asks OrderApi2 for the details. showOrderDetails, which expects orderDetails to
 * be filled, then renders the case header, progress bar, photos, contact and fee rows, optional
 * map, action button, document reply and ratings. Nearly every branch is keyed on orderStatus,
 * orderType (from caseType) and the viewer's user type (0/1 for clients, 2/3 for lawyers). The
 * single action button runs whatever buttonMode initButtons or showReplyFile last set, and
 * consultations add a paged reply list whose input can be filled by speech recognition.
 */
package com.dranonia.fabao.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dranonia.api.callback.OrderApi;
import com.dranonia.api.callback.OrderApi2;
import com.dranonia.config.AppConfig;
import com.dranonia.fabao.home.entity.JsonParser;
import com.dranonia.fabao.home.entity.OrderMsg;
import com.dranonia.fabao.home.entity.UploadImg;
import com.dranonia.fabao.home.view.LoadingDialog;
import com.dranonia.fabao.home.view.LoadingDialog2;
import com.dranonia.fabao.home.view.MoneyErrorDialog;
import com.dranonia.fabao.home.view.MyImageView;
import com.dranonia.fabao.me.support.PullRefreshStyler;
import com.dranonia.fabao.order.adapter.ReplyMsgAdapter;
import com.dranonia.fabao.order.entity.GradOrder;
import com.dranonia.fabao.order.entity.OrderD;
import com.dranonia.fabao.order.entity.OrderDetails;
import com.dranonia.fabao.order.entity.SendOrderMsg;
import com.dranonia.fabao.order.entity.SendReplyMsg;
import com.dranonia.fabao.order.entity.getOrderMsg;
import com.dranonia.fabao.order.notify.OrderNotifier;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.base.OrderBaserActivity;
import com.dranonia.fabao.publics.logging.DateFormatter;
import com.dranonia.fabao.publics.logging.FileUtil;
import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.StorageManager;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.DB.entity.UserEntity;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.session.UserSession;
import com.dranonia.im.ui.activity.UserInfoDetailActivity;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.im.ui.entity.Document;
import com.dranonia.im.ui.entity.FileTypeConfig;
import com.dranonia.im.ui.widget.ActionDialog;
import com.dranonia.im.ui.widget.CustomEditView;
import com.dranonia.mfc.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面
 */
public class OrderDetailsActivity extends BaseActivity implements
		View.OnClickListener, AMapLocationListener, AMap.CancelableCallback,
		AMap.OnMapLoadedListener, AMap.OnMapTouchListener, LocationSource,
		PoiSearch.OnPoiSearchListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private static String TAG = OrderBaserActivity.class.getSimpleName();

	ImageView moreImage;

	/**
	 * Each pair below is a label and its value; showCaseExtra reuses them by case type, e.g. the
	 * "sex" pair can show the fee, the arrival time or the required practice years.
	 */
	private TextView oneTimeText;
	private TextView overTimeText;

	private TextView workOneTimeText;
	private TextView workTimeText;

	private TextView sexOneTimeText;
	private TextView sexTimeText;

	private TextView oneAddressText;
	private TextView addressText;

	private TextView oneAddressShouText;
	private TextView addressShouText;

	private TextView moneyOneText;
	private TextView moneyText;

	String orderId;// 案件订单ID
	/**
	 * Holds the server response; showOrderDetails reads it and fails with a NullPointerException
	 * if it is called before this is set.
	 */
	OrderDetails orderDetails;
	UserEntity currentUser;
	/**
	 * Parsed from details.orderStatus in showOrderDetails; values handled in this class are 1, 2,
	 * 3, 5, 10, 20, 0, -1, -2 and -3, and unlisted values fall into the default branches.
	 */
	private int orderStatus;
	View replyOneView;
	private View replyTwoView;
	TextView replyTextView;
	TextView replyTimeView;
	RelativeLayout overFileLayout;
	RelativeLayout addFileLayout;
	RelativeLayout addMsgLayout;
	View replyLineView;
	private ImageView proStarOne;
	private ImageView proStarTwo;
	private ImageView proStarThree;
	private ImageView proStarFour;
	private ImageView proStarSix;
	private ImageView wordStarOne;
	private ImageView wordStarTwo;
	private ImageView wordStarThree;
	private ImageView wordStarFour;
	private ImageView wordStarSix;
	private ImageView serveStarOne;
	private ImageView serveStarTwo;
	private ImageView serveStarThree;
	private ImageView serveStarFour;
	private ImageView serveStarSix;
	private TextView proScoreText;
	private TextView wordScoreText;
	private TextView serveScoreText;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	/**
	 * Shortcut to orderDetails.details, taken at the start of showOrderDetails so the render
	 * helpers can read it directly.
	 */
	OrderDetails.Details details;
	private ScrollView scrollView;
	/**
	 * Local copy of the reply document; FileDownloadClickListener relies on its existence check
	 * made in showReplyFile.
	 */
	File localFile;
	/**
	 * Name, URL and size of the first reply document; showReplyFile fills them, deleteReplyFile
	 * sends replyFileUrl, and onClick mode 1 overwrites replyFileName with the picked document's
	 * name.
	 */
	String replyFileName;
	String replyFileUrl;
	String replyFileLength;
	TextView replyMsgText;
	EditText replyEditText;
	TextView replyTipsText;
	TextView fileNameText;
	TextView fileSizeText;
	Button delFileButton;
	CustomEditView replyInput;
	private LinearLayout replyInputLayout;
	private Button sendButton;
	/**
	 * Set only by getCaseTypeName: caseType "1" to "4" gives 1 to 4, any other tag leaves it
	 * unchanged (0 at first).
	 */
	int orderType;
	/**
	 * Upper bound shown by the word counter: initReplyEdit starts the tips text at 50 minus the
	 * current length.
	 */
	int maxReplyLength = 50;

	/**
	 * Chooses what okButton does in onClick. initButtons sets 2, 3, 4, 5, 7, 9 or 10 and
	 * showReplyFile may switch it to 1 afterwards; other values make the button do nothing.
	 */
	int buttonMode = 0;

	/**
	 * Progress dialog created fresh by each uploadFile call; its cancel action is
	 * RecordCancelClickListener.
	 */
	LoadingDialog2 uploadDialog;
	/**
	 * Document returned by the picker in onActivityResult; mode 1 uploads it and shows a toast
	 * while it is still null.
	 */
	Document selectedDocument = null;
	SendOrderMsg sendOrderMsg = null;
	/**
	 * Request object rebuilt by each loadReplies call rather than reused.
	 */
	private getOrderMsg orderMsgRequest;
	boolean isActive = true;
	/**
	 * All three star arrays have length 5 and are filled in showEvaluation; index i is the
	 * (i+1)-th star, so a level of 3 lights indexes 0 to 2.
	 */
	private ImageView[] proStars = new ImageView[5];
	private ImageView[] wordStars = new ImageView[5];
	private ImageView[] serveStars = new ImageView[5];
	/**
	 * Listener the map hands to activate(); onLocationChanged forwards fixes only while it is
	 * non-null, and deactivate clears it.
	 */
	private LocationSource.OnLocationChangedListener locationListener = null;
	/**
	 * Counts forwarded fixes. It is only incremented, so only the first fix of this activity's
	 * lifetime reaches the map.
	 */
	private int locationCount = 0;
	/**
	 * True when the intent carried a positive "paying" extra; in button mode 5 the screen then
	 * just finishes instead of opening the payment screen.
	 */
	private boolean isPaying = false;
	/**
	 * Both flags are set together in showReplyFile: false when the reply file already exists
	 * locally, true when it still has to be downloaded.
	 */
	boolean needDownloadFile = true;
	boolean fileDownloadPending = true;
	/**
	 * Offset for reply paging: pull-up adds pageSize, pull-down resets it to 0, e.g. 0, then 10,
	 * then 20 after two pull-ups.
	 */
	int replyStartIndex = 0;

	private int pageSize = 10;

	// 语音支持
	boolean speechInputActive = false;
	private ImageView voiceLevelImage;
	private LinearLayout voiceLayout;
	private LinearLayout voiceLinear;
	private LinearLayout topLine;
	private MapView mapView;
	/**
	 * Parsed only in showCaseInfo, for caseType "3" seen by a lawyer; otherwise both stay 0 and
	 * showOrderDetails skips the map.
	 */
	double latitude;
	double longitude;
	/**
	 * Created lazily in activate() and released in deactivate(), so at most one proxy is live at a
	 * time.
	 */
	private LocationManagerProxy locationManager;
	private List<ImageItem> imageItems;
	private LoadingDialog.LoadingDialogBuilder loadingDialogBuilder;
	private AMap aMap;
	private TextView headerTitle;
	private LinearLayout progressLayout;
	HorizontalScrollView progressScroll;
	private Button topOneButton;
	private Button topTwoButton;
	PullToRefreshListView replyListView;
	List<SendReplyMsg> replies;
	ReplyMsgAdapter replyAdapter;
	LoadingDialog loadingDialog;
	LinearLayout voiceButtonLayout;
	private ImageView voiceImage;
	private Button voiceButton;

	// 语音
	protected SpeechRecognizer speechRecognizer;
	protected RecognizerDialog recognizerDialog;
	protected Toast toast;
	protected SharedPreferences prefs;
	private LinearLayout idGallery;

	ImageView[] imageViews;

	private LayoutInflater inflater;
	private LinearLayout leftImageLayout;
	private LinearLayout rightImageLayout;
	private HorizontalScrollView imgScrollView;

	/**
	 * Field listeners are built during construction, before onCreate, each holding a reference to
	 * this activity.
	 */
	protected InitListener initListener = new OrderDetailsInitListener(this);

	// 用HashMap存储听写结果
	protected HashMap<String, String> resultMap = new LinkedHashMap<String, String>();
	protected String engineType = "cloud";
	protected int errorCode = 0;

	protected RecognizerDialogListener dialogListener = new IflytekResultListener(this);

	protected RecognizerListener recognizerListener = new SpeechRecognizerListener(this);

	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener voiceTouchListener = new TouchHideListener(this);

	private CustomEditView.OnKeyDownListener keyDownListener = new EditViewListener(this);

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new ImageLoadHandler(this);

	@SuppressLint("HandlerLeak")
	Handler handler = new OrderMessageHandler(this);
	/**
	 * Tab switches and initReplyViews load the first reply page only while this is true.
	 */
	boolean firstLoad = true;

	public String getOrderId() {
		return orderId;
	}

	/**
	 * From the "msg" extra; a positive value makes initReplyViews open the reply tab at once.
	 */
	private int msgFlag = 0;
	/**
	 * From the "read" extra; stays 0 when the extra is missing or not a number.
	 */
	int readState = 0;

	/**
	 * 刷新订单详情
	 */
	public void refreshDetails() {
		// Posts RefreshTask to the message handler so the refresh runs on that handler's looper;
		// does nothing if the handler is gone.
		if (handler != null) {
			handler.post(new RefreshTask(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details_activity);
		Intent intent = getIntent();
		// Everything below depends on this id; null or empty ends the activity in the else branch.
		orderId = intent.getStringExtra("OrderId");
		msgFlag = intent.getIntExtra("msg", 0);
		// A missing "read" extra makes parseInt(null) throw NumberFormatException, which is logged
		// and leaves readState at 0.
		try {
			readState = Integer.parseInt(intent.getStringExtra("read"));
			Logger.info("orderDetailsActivity", readState + "===是否已读");
		} catch (NumberFormatException e) {
			Logger.error(OrderDetailsActivity.class,
					"未读状态异常" + intent.getStringExtra("read"));
		}

		// Any positive "paying" value sets isPaying; 0 or a missing extra leaves it false.
		if (intent.getIntExtra("paying", 0) > 0) {
			isPaying = true;
		}
		if (orderId != null && orderId.length() > 0) {

			// The order id doubles as the notification id, so it is parsed as an int here and must
			// be numeric.
			OrderNotifier.getInstance().cancelNotification(
					Integer.parseInt(orderId), IMApplication.getContext());

			currentUser = UserSession.getInstance().getLoginInfo();
			// Portrait placeholder for loading, empty URI and failure; images are cached in memory
			// but not on disk.
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.tt_default_user_portrait_corner)
					.showImageForEmptyUri(R.drawable.tt_default_user_portrait_corner)
					.showImageOnFail(R.drawable.tt_default_user_portrait_corner)
					.resetViewBeforeLoading(false).cacheInMemory(true)
					.cacheOnDisk(false).considerExifParams(false).build();

			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
			}
			// Header and views must be bound before loadOrderDetails, because the details response
			// renders straight into them.
			initHeader();
			initViews();
			mapView = (MapView) findViewById(R.id.order_details_map);
			// The MapView must get onCreate with the saved state before initMap calls getMap on
			// it.
			mapView.onCreate(savedInstanceState);
			loadOrderDetails();
		} else {
			ToastUtil.showReusableToast(OrderDetailsActivity.this,
					getString(R.string.order_null));
			// AppConfig.debug is a global flag that uploadImage sets; every exit path here clears
			// it again.
			AppConfig.debug = false;
			finish();
		}
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		// Guarded by aMap so the listeners and the case marker are installed only once, however
		// often this runs.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapTouchListener(this);
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
		// The type value is passed as it stands; the style below swaps in a custom icon and hides
		// the accuracy circle by giving it a transparent stroke and fill.
		aMap.setMyLocationType(2);
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMapTouchListener(this);
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// This later call overrides the earlier true settings, so the built-in location button
		// stays hidden.
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		// 添加点覆盖物
		addMarker();
	}

	/**
	 * 添加案件位置覆盖物
	 */
	private void addMarker() {
		// Uses the latitude and longitude set by showCaseInfo, so it must run after that method;
		// z-index 100 keeps the case marker above other overlays.
		Bitmap bMap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.amap_marker);
		Marker marker = aMap.addMarker(new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromBitmap(bMap)));
		marker.setPosition(new LatLng(latitude, longitude));
		marker.showInfoWindow();
		marker.setZIndex((float) 100.0);
	}

	private void initHeader() {
		headerTitle = (TextView) findViewById(R.id.chart_title);
		ImageView backImage = (ImageView) findViewById(R.id.iv_goback);
		findViewById(R.id.chart_save).setVisibility(View.GONE);
		// The back arrow closes through CloseClickListener rather than the key handler, so
		// isActive and AppConfig.debug are reset by the finish override.
		backImage.setOnClickListener(new CloseClickListener(this));

	}

	private void loadOrderDetails() {
		// 查询订单详情
		loadingDialogBuilder = new LoadingDialog.LoadingDialogBuilder(this);
		// The dialog cannot be closed by tapping outside; showOrderDetails dismisses it once
		// rendering has finished.
		loadingDialog = loadingDialogBuilder.build();
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		orderRequest = new OrderD();
		// The server takes the user type as a string, hence the concatenation with an empty
		// string.
		orderRequest.setUserType(currentUser.getUserType() + "");
		orderRequest.setOrderId(orderId);
		OrderApi2 orderService = new OrderApi2(this);
		orderService.getOrderDetails(orderRequest, new OrderDetailsCallback(
				this, this), handler);
	}

	/**
	 * One-button notice dialog; the finish flag is handed to OrderDetailsDialogListener with the
	 * dialog so it can close the dialog and, when asked, the screen.
	 */
	void showConfirmDialog(String msg, final boolean finish) {
		ActionDialog.Builder builder = new ActionDialog.Builder(this);
		builder.setPositiveText(getString(R.string.btn_ok));
		builder.setMessage(msg);
		final ActionDialog materialConfirmDialog = builder.build();
		materialConfirmDialog.show();
		materialConfirmDialog.setOnActionListener(new OrderDetailsDialogListener(this,
				materialConfirmDialog, finish));
	}

	private OrderD orderRequest;

	/**
	 * 获取订单状态
	 * 
	 * @return
	 */
	private String[] getProgressNames() {
		// Picks the label set for the progress bar and sets progressStep as a side effect.
		// Statuses -3 and -1 only set isOverdue and return null, which showProgress avoids by not
		// calling this then. Example: caseType "2", a case style other than "10001" and status 10
		// give the five labels and step 3, so "待付款" is the current step.
		String[] progressName = null;
		String[] progressNameFive = { "未抢", "待确定", "处理中", "待付款", "已完成" };
		String[] progressNameFiveCancel = { "未抢", "待确定", "处理中", "被撤回", "已完成" };
		String[] progressNameThree = { "未抢", "处理中", "已完成" };
		String[] progressNameFour = { "未抢", "处理中", "待付款", "已完成" };
		String[] progressNameFourCancel = { "未抢", "处理中", "被撤回", "已完成" };
		String[] progressNameLaw = { "未受理", "处理中", "待付款", "已完成" };
		String[] progressNameLawCancel = { "未受理", "处理中", "被撤回", "已完成" };
		if (-3 == orderStatus || -1 == orderStatus) {
			isOverdue = true;
		} else {
			// Case style "10001" uses the "未受理" label set; status 20 seen by a lawyer (type 2 or
			// 3) swaps the payment step for "被撤回".
			if ("10001".equals(details.caseStyle)) {
				if (20 == orderStatus
						&& (currentUser.getUserType().shortValue() == 3 || currentUser
								.getUserType().shortValue() == 2)) {
					progressName = new String[progressNameLawCancel.length];
					for (int i = 0; i < progressNameLawCancel.length; i++) {
						progressName[i] = progressNameLawCancel[i];
					}
				} else {
					// Consultations (caseType "1") get the three-step bar except at status 10,
					// where the four-step bar with the payment step is used.
					if ("1".equals(details.caseType) && 10 != orderStatus) {
						progressName = new String[progressNameThree.length];
						for (int i = 0; i < progressNameThree.length; i++) {
							progressName[i] = progressNameThree[i];
						}
					} else {
						progressName = new String[progressNameLaw.length];
						for (int i = 0; i < progressNameLaw.length; i++) {
							progressName[i] = progressNameLaw[i];
						}
					}
				}
			} else if ("4".equals(details.caseType)
					|| "1".equals(details.caseType)) {
				if (20 == orderStatus
						&& (currentUser.getUserType().shortValue() == 3 || currentUser
								.getUserType().shortValue() == 2)) {
					progressName = new String[progressNameFourCancel.length];
					for (int i = 0; i < progressNameFourCancel.length; i++) {
						progressName[i] = progressNameFourCancel[i];
					}
				} else {
					if ("1".equals(details.caseType) && 10 != orderStatus) {
						progressName = new String[progressNameThree.length];
						for (int i = 0; i < progressNameThree.length; i++) {
							progressName[i] = progressNameThree[i];
						}
					} else {
						progressName = new String[progressNameFour.length];
						for (int i = 0; i < progressNameFour.length; i++) {
							progressName[i] = progressNameFour[i];
						}
					}
				}
			} else {
				if (20 == orderStatus
						&& (currentUser.getUserType().shortValue() == 3 || currentUser
								.getUserType().shortValue() == 2)) {
					progressName = new String[progressNameFiveCancel.length];
					for (int i = 0; i < progressNameFiveCancel.length; i++) {
						progressName[i] = progressNameFiveCancel[i];
					}
				} else {
					progressName = new String[progressNameFive.length];
					for (int i = 0; i < progressNameFive.length; i++) {
						progressName[i] = progressNameFive[i];
					}
				}
			}
			isOverdue = false;
			// Maps the status to the index of the current step. Statuses not listed here, such as
			// 2, leave progressStep at its previous value, initially 0.
			if (1 == orderStatus) {
				progressStep = 0;
			} else if (3 == orderStatus) {
				progressStep = 1;
			} else if (5 == orderStatus) {
				// Lawsuit ("2") and attendance ("3") orders have the extra confirmation step, so
				// they sit one index further along unless the case style is "10001".
				if ("3".equals(details.caseType) || "2".equals(details.caseType)) {
					if ("10001".equals(details.caseStyle)) {
						progressStep = 1;
					} else {
						progressStep = 2;
					}
				} else {
					progressStep = 1;
				}
			} else if (10 == orderStatus || 20 == orderStatus) {

				if (("3".equals(details.caseType) || "2".equals(details.caseType))) {
					if ("10001".equals(details.caseStyle)) {
						progressStep = 2;
					} else {
						progressStep = 3;
					}
				} else {
					progressStep = 2;
				}

			} else if (orderStatus == 0) {// orderStatus= 0 的情况
				// Status 0 is the last step of each bar: index 4 of five, 3 of four, or 2 of the
				// three-step consultation bar.
				if ("3".equals(details.caseType) || "2".equals(details.caseType)) {
					if ("10001".equals(details.caseStyle)) {
						progressStep = 3;
					} else {
						progressStep = 4;
					}
				} else {
					if ("1".equals(details.caseType)) {
						progressStep = 2;
					} else {
						progressStep = 3;
					}
				}

			}
		}
		return progressName;
	}

	/**
	 * 进度条
	 */
	private void showProgress() {
		// Draws either the two-slot overdue bar or one inflated item per label. Times are
		// epoch-millisecond strings in details.orderState, formatted "yyyy-MM-dd HH:mm" and split
		// at the space into the date and time lines.
		findViewById(R.id.order_details_linepro).setVisibility(View.VISIBLE);
		progressScroll = (HorizontalScrollView) findViewById(R.id.scroll_layout_pro_details);
		progressLayout = (LinearLayout) findViewById(R.id.order_details_pro_line);
		// Set here again because getProgressNames, which also sets it, is not called on the
		// overdue path.
		if (-3 == orderStatus || -1 == orderStatus) {
			isOverdue = true;
		}
		List<OrderDetails.Details.OrderTime> timeList = details.orderState;
		if (isOverdue) {
			progressScroll.setVisibility(View.GONE);
			findViewById(R.id.scroll_layout_pro_two).setVisibility(
					View.VISIBLE);
			if (-3 == orderStatus) {
				((TextView) findViewById(R.id.pro_button_text_two))
						.setText("已过期");
			}
			if ("10001".equals(details.caseStyle)) {
				((TextView) findViewById(R.id.pro_button_text_one))
						.setText("未受理");
			}
			TextView timeText = null;
			// The overdue layout has only two slots: entry 0 fills the first, and each later
			// non-empty entry overwrites the second, so the last one wins. Empty times are
			// skipped.
			for (int i = 0; i < timeList.size(); i++) {
				String time = timeList.get(i).stateTime;
				if (time.length() > 0) {
					Date date = new Date(Long.parseLong(time));
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					String str = format.format(date);
					String[] arr = str.split(" ");
					if (i == 0) {
						timeText = (TextView) findViewById(R.id.pro_time_year);
						timeText.setText(arr[0]);
						timeText = (TextView) findViewById(R.id.pro_time_hour);
						timeText.setText(arr[1]);
					} else {
						timeText = (TextView) findViewById(R.id.pro_time_year_two);
						timeText.setText(arr[0]);
						timeText = (TextView) findViewById(R.id.pro_time_hour_two);
						timeText.setText(arr[1]);
					}
				}
			}
		} else {
			String[] progressName = getProgressNames();
			// Pads with "" when the server sent fewer times than there are labels, so the loop
			// below can index every step.
			String[] timeString = new String[progressName.length];
			for (int i = 0; i < progressName.length; i++) {
				if (timeList.size() != 0 && timeList.size() > i) {
					timeString[i] = timeList.get(i).stateTime;
				} else {
					timeString[i] = "";
				}
			}
			for (int i = 0; i < progressName.length; i++) {
				View itemView = inflater.inflate(
						R.layout.progress_item_layout, null);
				TextView yearText = (TextView) itemView
						.findViewById(R.id.pro_time_year);
				TextView hourText = (TextView) itemView
						.findViewById(R.id.pro_time_hour);
				ImageView oneImg = (ImageView) itemView
						.findViewById(R.id.pro_one_img);
				ImageView twoImg = (ImageView) itemView
						.findViewById(R.id.pro_two_img);
				ImageView barImg = (ImageView) itemView
						.findViewById(R.id.pro_bar_img);
				TextView stateText = (TextView) itemView
						.findViewById(R.id.pro_button_text);
				stateText.setText(progressName[i]);
				if (timeString[i].length() > 0) {
					Date date = new Date(Long.parseLong(timeString[i]));
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					String str = format.format(date);
					String[] arr = str.split(" ");
					// Times are shown only up to the current step; later steps keep their slot
					// blank even if a time exists.
					if (i <= progressStep) {
						yearText.setText(arr[0]);
						hourText.setText(arr[1]);
					}

				}
				// Colours connectors and labels for steps already reached; the lines below then
				// mark the current step and hide the outer connector halves of the first and last
				// items.
				setStepState(yearText, hourText, oneImg, twoImg, stateText,
						progressStep, i);
				if (i == progressStep) {
					barImg.setVisibility(View.VISIBLE);
				}
				if (i == 0) {
					oneImg.setVisibility(View.INVISIBLE);
				}
				if (i == progressName.length - 1) {
					twoImg.setVisibility(View.INVISIBLE);
				}
				// The three-step bar gets an extra connector view after items 0 and 1 so it spans
				// the same width; the connector is coloured once the step behind it has been
				// passed.
				if (progressName.length == 3) {
					View itemViewOne = inflater.inflate(
							R.layout.progress_item_new, null);
					ImageView proOneNew = (ImageView) itemViewOne
							.findViewById(R.id.pro_one_img_new);
					if (i == 0) {
						progressLayout.addView(itemView);
						progressLayout.addView(itemViewOne);
						if (progressStep > i) {
							proOneNew
									.setBackgroundColor(getResources()
											.getColor(
													R.color.order_pro_po_bg));
						}

					} else if (i == 1) {
						progressLayout.addView(itemView);
						progressLayout.addView(itemViewOne);
						if (progressStep > i) {
							proOneNew
									.setBackgroundColor(getResources()
											.getColor(
													R.color.order_pro_po_bg));
						}
					} else {
						progressLayout.addView(itemView);
					}
				} else {
					progressLayout.addView(itemView);

				}
			}
		}
		if (!isOverdue) {
			progressScroll.setVisibility(View.VISIBLE);
		}
		// Bars advanced past the third step post OrderDetailsMessageTask to uiHandler 50 ms later.
		if (progressStep > 2 && !isOverdue) {
			uiHandler.postDelayed(new OrderDetailsMessageTask(this),
					50L);
		}
	}

	/**
	 * Zero-based index of the current step, written by getProgressNames and read by showProgress
	 * and setStepState.
	 */
	private int progressStep = 0;

	private void setStepState(TextView yearText, TextView hourText,
			ImageView oneImg, ImageView twoImg, TextView stateText,
			int progressStep, int i) {
		// Step 0 only highlights the first label. Later steps give item 0 its right connector,
		// items between both connectors and the current item its left one. Example at step 3: item
		// 0 right, items 1 and 2 both, item 3 left, item 4 untouched.
		if (progressStep == 0) {
			if (i == 0) {
				yearText.setVisibility(View.VISIBLE);
				hourText.setVisibility(View.VISIBLE);
				stateText.setTextColor(getResources().getColor(
						R.color.blue_order_text));
			}
		} else {
			if (i == 0) {
				setStepColors(yearText, hourText, oneImg, twoImg, stateText, 2);
			}
			if (progressStep == 1) {
				if (i == 1) {
					setStepColors(yearText, hourText, oneImg, twoImg,
							stateText, 1);
				}
			} else if (progressStep == 2) {
				if (i == 1) {
					setStepColors(yearText, hourText, oneImg, twoImg,
							stateText, 0);
				}
				if (i == 2) {
					setStepColors(yearText, hourText, oneImg, twoImg,
							stateText, 1);
				}
			} else if (progressStep == 3) {
				if (i == 1 || i == 2) {
					setStepColors(yearText, hourText, oneImg, twoImg,
							stateText, 0);
				}
				if (i == 3) {
					setStepColors(yearText, hourText, oneImg, twoImg,
							stateText, 1);
				}
			} else if (progressStep == 4) {
				if (i == 1 || i == 2 || i == 3) {
					setStepColors(yearText, hourText, oneImg, twoImg,
							stateText, 0);
				}
				if (i == 4) {
					setStepColors(yearText, hourText, oneImg, twoImg,
							stateText, 1);
				}
			}
		}
	}

	/**
	 * 设置颜色
	 * 
	 * @param yearText
	 * @param hourText
	 * @param oneImg
	 * @param twoImg
	 * @param stateText
	 * @param i
	 */
	private void setStepColors(TextView yearText, TextView hourText,
			ImageView oneImg, ImageView twoImg, TextView stateText, int i) {
		// The three modes differ only in which connectors get coloured; any other value changes
		// nothing.
		if (i == 0) {// 两边连线
			oneImg.setBackgroundColor(getResources().getColor(
					R.color.order_pro_po_bg));
			twoImg.setBackgroundColor(getResources().getColor(
					R.color.order_pro_po_bg));
			yearText.setVisibility(View.VISIBLE);
			hourText.setVisibility(View.VISIBLE);
			stateText.setTextColor(getResources().getColor(
					R.color.fabao_title_text_color));
		}
		if (i == 1) {// 左边连线
			oneImg.setBackgroundColor(getResources().getColor(
					R.color.order_pro_po_bg));
			yearText.setVisibility(View.VISIBLE);
			hourText.setVisibility(View.VISIBLE);
			stateText.setTextColor(getResources().getColor(
					R.color.fabao_title_text_color));
		}
		if (i == 2) {// 右边连线
			twoImg.setBackgroundColor(getResources().getColor(
					R.color.order_pro_po_bg));
			yearText.setVisibility(View.VISIBLE);
			hourText.setVisibility(View.VISIBLE);
			stateText.setTextColor(getResources().getColor(
					R.color.fabao_title_text_color));
		}
	}

	/**
	 * 图片
	 */

	@SuppressLint("InflateParams")
	private void initViews() {
		// Binds and wires the views the render methods write into; it must run before
		// showOrderDetails.
		inflater = this.getLayoutInflater();
		leftImageLayout = (LinearLayout) findViewById(R.id.order_details_img_left);
		rightImageLayout = (LinearLayout) findViewById(R.id.order_details_img_right);
		topLine = (LinearLayout) findViewById(R.id.order_top_line);
		topOneButton = (Button) findViewById(R.id.order_btn_topone);
		topTwoButton = (Button) findViewById(R.id.order_btn_toptwo);
		topOneButton.setOnClickListener(this);
		topTwoButton.setOnClickListener(this);
		imgScrollView = (HorizontalScrollView) findViewById(R.id.order_details_scroollview);
		imgScrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView = (ScrollView) findViewById(R.id.smoothScrollView);
		lawImage = (ImageView) findViewById(R.id.order_details_lawimg);
		// The lawyer image is made focusable in touch mode.
		lawImage.setFocusable(true);
		lawImage.setFocusableInTouchMode(true);
		imgHorizontalLayout = (RelativeLayout) findViewById(R.id.order_details_img_horizontal);
		nameText = (TextView) findViewById(R.id.order_details_name);
		detailTypeText = (TextView) findViewById(R.id.order_detail_type);
		titleText = (TextView) findViewById(R.id.order_details_title);
		typeText = (TextView) findViewById(R.id.order_details_type);
		timeText = (TextView) findViewById(R.id.order_details_time);
		orderSnText = (TextView) findViewById(R.id.order_details_ordersn);
		contentText = (TextView) findViewById(R.id.order_details_text);
		moreImage = (ImageView) findViewById(R.id.order_details_more_img);

		// The expand arrow toggles the description through OrderDetailsExpandListener.
		moreImage.setOnClickListener(new OrderDetailsExpandListener(this));

		oneTimeText = (TextView) findViewById(R.id.order_details_one_time);
		overTimeText = (TextView) findViewById(R.id.order_details_over_time);

		workOneTimeText = (TextView) findViewById(R.id.order_details_work_one_time);
		workTimeText = (TextView) findViewById(R.id.order_details_work_time);

		sexOneTimeText = (TextView) findViewById(R.id.order_details_sex_one_time);
		sexTimeText = (TextView) findViewById(R.id.order_details_sex_time);

		oneAddressText = (TextView) findViewById(R.id.order_details_one_address);
		addressText = (TextView) findViewById(R.id.order_details_address);

		oneAddressShouText = (TextView) findViewById(R.id.order_details_one_address_shou);
		addressShouText = (TextView) findViewById(R.id.order_details_address_shou);

		moneyOneText = (TextView) findViewById(R.id.order_details_money_one);
		moneyText = (TextView) findViewById(R.id.order_details_money);
		replyOneView = findViewById(R.id.order_details_reply_one);
		replyTwoView = findViewById(R.id.order_details_reply_two);

		// Cancel stays hidden, since initButtons turns it off; all actions go through okButton and
		// buttonMode.
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		idGallery = (LinearLayout) findViewById(R.id.id_gallery);

		leftImageLayout.setOnClickListener(this);
		rightImageLayout.setOnClickListener(this);
	}

	/**
	 * 加载回复
	 * 
	 * @param showLoading
	 *            是否显示加载指示
	 * @param pullToRefreshBase
	 *            下拉刷新
	 * @param startIndex
	 *            起始索引
	 */
	void loadReplies(boolean showLoading,
			final PullToRefreshBase<ListView> pullToRefreshBase,
			final int startIndex) {
		// Page size and offset travel as strings; pull handlers pass their view and
		// replyStartIndex, while tab switches pass null with the current offset.
		orderMsgRequest = new getOrderMsg();
		orderMsgRequest.orderId = orderId;
		orderMsgRequest.pageSize = pageSize + "";
		orderMsgRequest.startIndex = startIndex + "";
		OrderApi orderApi = new OrderApi(this);
		orderApi.getReplyList(orderMsgRequest, new ReplyListCallback(this,
				pullToRefreshBase, startIndex), showLoading);
	}

	// 语音输入
	protected void initSpeech() {
		// Recognizer and dialog share initListener; it must run before configSpeechParams and
		// startVoiceInput, which assume all four fields exist.
		speechRecognizer = SpeechRecognizer.createRecognizer(this, initListener);

		recognizerDialog = new RecognizerDialog(this, initListener);

		// Speech settings are read from this private preferences file by configSpeechParams and
		// startVoiceInput, each key falling back to its default.
		prefs = getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);

		// One Toast is reused by showToast, so a new message replaces the one on screen instead of
		// queueing.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	}

	protected void showToast(String text) {
		toast.setText(text);
		toast.show();
	}

	protected void handleIatResult(RecognizerResult results, boolean isLast) {

		// The text comes from JsonParser while the segment number is read separately from the same
		// JSON; if that parse fails, sn stays null and the text is stored under a null key, which
		// a LinkedHashMap accepts.
		String result = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {

			e.printStackTrace();
		}

		resultMap.put(sn, result);
		StringBuffer resultBuffer = new StringBuffer();

		// Rebuilds the whole sentence from every stored segment each time, e.g. segments "你好" and
		// "世界" give "你好世界".
		for (String key : resultMap.keySet()) {

			resultBuffer.append(resultMap.get(key));
		}
		Logger.debug("OrderBase", resultBuffer.toString() + "==" + isLast);
		// Text is appended to the reply box only on the last result while speech input is active,
		// so partial results never reach the input.
		if (isLast && speechInputActive) {
			replyInput.setText(replyInput.getText() + resultBuffer.toString());
			replyInput.setSelection(replyInput.length());
		}

	}

	/**
	 * Parameters are cleared first so nothing from a previous session leaks into this one.
	 */
	protected void configSpeechParams() {
		// 清空参数
		speechRecognizer.setParameter(SpeechConstant.PARAMS, null);
		// 设置听写引擎
		speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
		// 设置返回结果格式
		speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");

		// Any language preference other than "en_us" is treated as a Chinese accent, so the
		// default "mandarin" sends zh_cn with accent mandarin.
		String lag = prefs.getString("iat_language_preference", "mandarin");
		if (lag.equals("en_us")) {
			// 设置语言
			speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			// 设置语言
			speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			speechRecognizer.setParameter(SpeechConstant.ACCENT, lag);
		}
		// 设置语音前端点:静音超时时间
		speechRecognizer.setParameter(SpeechConstant.VAD_BOS,
				prefs.getString("iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间
		speechRecognizer.setParameter(SpeechConstant.VAD_EOS,
				prefs.getString("iat_vadeos_preference", "1000"));

		// 设置标点符号
		speechRecognizer.setParameter(SpeechConstant.ASR_PTT,
				prefs.getString("iat_punc_preference", "1"));

		// 设置音频保存格式和路径
		speechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		// Audio of each session is written to msc/iat.wav under external storage.
		speechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH,
				Environment.getExternalStorageDirectory() + "/msc/iat.wav");

		// 设置听写结果是否动态修正
		speechRecognizer.setParameter(SpeechConstant.ASR_DWA, prefs.getString(
				"iat_dwa_preference", "0"));
	}

	/**
	 * Hides the keyboard and drops the previous session's segments before configuring, so old text
	 * cannot be appended again.
	 */
	protected void startVoiceInput() {

		hideSoftKeyboard();

		resultMap.clear();
		configSpeechParams();
		// At the default value true, recognition runs without the dialog through
		// recognizerListener; only when the preference is false is the dialog shown.
		boolean isShowDialog = prefs.getBoolean(
				getString(R.string.pref_key_iat_show), true);
		if (!isShowDialog) {

			recognizerDialog.setListener(dialogListener);
			recognizerDialog.show();
			showToast(getString(R.string.text_begin));
		} else {

			errorCode = speechRecognizer.startListening(recognizerListener);
			if (errorCode != ErrorCode.SUCCESS) {

				Logger.error("OrderBaser", "听写失败,错误码：" + errorCode);
			} else {

				Logger.error("OrderBaser", "开始说话了");
			}
		}
	}

	/**
	 * 设置声音lever
	 * 
	 * @param level
	 */
	public void setVoiceLevelIcon(int level) {
		// Levels -1 to 8 each pick a fixed drawable; any other value leaves the current image in
		// place.
		if (level == -1)
			voiceLevelImage.setImageResource(R.drawable.orice_null);
		else if (level == 0)
			voiceLevelImage.setImageResource(R.drawable.orice_action);
		else if (level == 1)
			voiceLevelImage.setImageResource(R.drawable.orice_one);
		else if (level == 2)
			voiceLevelImage.setImageResource(R.drawable.orice_two);
		else if (level == 3)
			voiceLevelImage.setImageResource(R.drawable.orice_three);
		else if (level == 4)
			voiceLevelImage.setImageResource(R.drawable.orice_four);
		else if (level == 5)
			voiceLevelImage.setImageResource(R.drawable.orice_five);
		else if (level == 6)
			voiceLevelImage.setImageResource(R.drawable.orice_six);
		else if (level == 7)
			voiceLevelImage.setImageResource(R.drawable.orice_sver);
		else if (level == 8) {
			voiceLevelImage.setImageResource(R.drawable.orice_night);
		}
	}

	private void initReplyViews() {
		// The speech utility is created with the app id before initSpeech creates the recognizer
		// from it.
		SpeechUtility.createUtility(this, "appid="
				+ getString(R.string.app_id));

		replyListView = (PullToRefreshListView) findViewById(R.id.order_reply_listview);

		new PullRefreshStyler(this).styleRefreshIndicator(replyListView);
		replyListView.setPullToRefreshOverScrollEnabled(true);
		replyListView.setScrollEmptyView(true);
		replyListView.setOnRefreshListener(this);
		// BOTH enables pull-down (onPullDownToRefresh, reload from 0) and pull-up
		// (onPullUpToRefresh, next page).
		replyListView.setMode(PullToRefreshBase.Mode.BOTH);

		replyInput = (CustomEditView) findViewById(R.id.reply_edit_input);
		voiceButton = (Button) findViewById(R.id.orice_button);
		voiceLevelImage = (ImageView) findViewById(R.id.orice_imgaeview);
		voiceLinear = (LinearLayout) findViewById(R.id.orice_linear);
		voiceButton.setOnClickListener(new OrderDetailsVoiceStartListener(this));
		voiceLayout = (LinearLayout) findViewById(R.id.orice_linear_img);
		voiceLayout.setOnClickListener(new OrderDetailsVoiceHideListener(this));
		initSpeech();
		replyInput.setOnTouchListener(voiceTouchListener);
		replyInput.setOnKeyDownListener(keyDownListener);
		replyInputLayout = (LinearLayout) findViewById(R.id.reply_linear_input);
		voiceImage = (ImageView) findViewById(R.id.order_details_oice);
		voiceButtonLayout = (LinearLayout) findViewById(R.id.orice_linearlayout);
		voiceImage.setOnClickListener(new OrderDetailsInputToggleListener(this));
		replyInput.setOnFocusChangeListener(new OrderDetailsFocusListener(this));
		sendButton = (Button) findViewById(R.id.reply_send_btn);

		// 加载回复
		replies = new ArrayList<SendReplyMsg>();
		// The reply input appears only at statuses 5 and 20; at other statuses the list is
		// read-only.
		if (5 == orderStatus || 20 == orderStatus) {
			replyInputLayout.setVisibility(View.VISIBLE);
		} else {
			replyInputLayout.setVisibility(View.GONE);
		}

		replyAdapter = new ReplyMsgAdapter(this,
				replies, R.layout.msg_reply_item_layout);
		replyListView.setAdapter(replyAdapter);
		sendButton.setOnClickListener(new OrderDetailsSendListener(this));
		// Opening from a message jumps straight to the reply tab, like tapping order_btn_topone,
		// though the inactive tab is styled grey with no background here.
		if (msgFlag > 0) {
			if (firstLoad) {
				loadReplies(true, null, replyStartIndex);
			}
			replyTwoView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			topTwoButton.setTextColor(getResources().getColor(
					R.color.grey_order_text));
			topTwoButton.setBackgroundResource(0);
			topOneButton.setBackgroundResource(R.drawable.fabao_order_top);
			topOneButton.setTextColor(getResources().getColor(R.color.white));

		}

	}

	/**
	 * 显示订单详情
	 */
	final void showOrderDetails() {
		// Rendering entry point once orderDetails is set; the order below matters, as traced on
		// the lines that follow.
		details = orderDetails.details;

		// A non-numeric status only shows a toast and stops rendering here, before any section is
		// drawn.
		try {
			orderStatus = Integer.parseInt(details.orderStatus);
		} catch (NumberFormatException e) {
			Logger.debug("OrderDetailsActivity", "订单状态 =" + details.orderStatus);
			ToastUtil.showReusableToast(OrderDetailsActivity.this, "获取订单失败");
			return;
		}
		// getCaseTypeName also sets orderType, which the branch just below and later helpers read,
		// so it must run first.
		headerTitle.setText(getCaseTypeName(details.caseType));
		// Only consultations (orderType 1) get the tab bar and reply views, and only when the
		// status is not 1, -3, -1 or 2.
		if (orderType == 1) {
			if (orderStatus == 1 || orderStatus == -3 || orderStatus == -1
					|| orderStatus == 2) {
				findViewById(R.id.order_details_linetop).setVisibility(
						View.GONE);
				replyTwoView.setVisibility(View.GONE);
				topLine.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
			} else {
				topLine.setVisibility(View.VISIBLE);
				replyTwoView.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				findViewById(R.id.order_details_linetop).setVisibility(
						View.VISIBLE);
				initReplyViews();
			}
		} else {
			findViewById(R.id.order_details_linetop)
					.setVisibility(View.GONE);
			replyTwoView.setVisibility(View.GONE);
			topLine.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
		// showCaseInfo sets latitude and longitude before the map check below. showReplyFile runs
		// after initButtons so it can switch buttonMode to 1: for a lawyer on a drafting order at
		// status 5 with no reply yet, initButtons picks mode 4 and showReplyFile changes it to
		// send.
		showCaseInfo();
		showProgress();
		showCaseImages();
		showCaseExtra();

		// Both coordinates must be positive, so zero, missing or negative values skip the map.
		if (latitude > 0 && longitude > 0) {
			initMap();
		}

		initButtons();
		showReplyFile();
		showEvaluation();

		loadingDialog.dismiss();

		// 用户撤单
		if ((currentUser.getUserType().shortValue() == 2 || currentUser.getUserType()
				.shortValue() == 3) && orderDetails.cancel != null) {
			handler.postDelayed(new HandlerMessage14Runnable(this),
					700);

		}

		// Clients (type 0 or 1) at status 20 get HandlerMessage15Runnable after the same 700 ms
		// delay.
		if ((currentUser.getUserType().shortValue() == 1 || currentUser.getUserType().shortValue() == 0)
				&& 20 == orderStatus) {

			handler.postDelayed(new HandlerMessage15Runnable(this),
					700);
		}

	}

	/**
	 * 评价
	 */
	private void showEvaluation() {
		// Ratings show only for completed orders (status 0) that have an evaluation and are not
		// consultations.
		if (orderStatus == 0 && orderDetails.evaluate != null
				&& !"1".equals(details.caseType)) {
			findViewById(R.id.order_details_view_msg_line).setVisibility(
					View.VISIBLE);
			findViewById(R.id.order_details_reply_three).setVisibility(
					View.VISIBLE);
			proStarOne = (ImageView) findViewById(R.id.order_professional_one);
			proStarTwo = (ImageView) findViewById(R.id.order_professional_two);
			proStarThree = (ImageView) findViewById(R.id.order_professional_three);
			proStarFour = (ImageView) findViewById(R.id.order_professional_four);
			proStarSix = (ImageView) findViewById(R.id.order_professional_six);
			wordStarOne = (ImageView) findViewById(R.id.order_word_one);
			wordStarTwo = (ImageView) findViewById(R.id.order_word_two);
			wordStarThree = (ImageView) findViewById(R.id.order_word_three);
			wordStarFour = (ImageView) findViewById(R.id.order_word_four);
			wordStarSix = (ImageView) findViewById(R.id.order_word_six);

			serveStarOne = (ImageView) findViewById(R.id.order_serve_one);
			serveStarTwo = (ImageView) findViewById(R.id.order_serve_two);
			serveStarThree = (ImageView) findViewById(R.id.order_serve_three);
			serveStarFour = (ImageView) findViewById(R.id.order_serve_four);
			serveStarSix = (ImageView) findViewById(R.id.order_serve_six);

			proStars[0] = proStarOne;
			proStars[1] = proStarTwo;
			proStars[2] = proStarThree;
			proStars[3] = proStarFour;
			proStars[4] = proStarSix;

			serveStars[0] = serveStarOne;
			serveStars[1] = serveStarTwo;
			serveStars[2] = serveStarThree;
			serveStars[3] = serveStarFour;
			serveStars[4] = serveStarSix;

			wordStars[0] = wordStarOne;
			wordStars[1] = wordStarTwo;
			wordStars[2] = wordStarThree;
			wordStars[3] = wordStarFour;
			wordStars[4] = wordStarSix;

			proScoreText = (TextView) findViewById(R.id.order_pro_text);
			wordScoreText = (TextView) findViewById(R.id.order_word_text);
			serveScoreText = (TextView) findViewById(R.id.order_serve_text);

			// Lawyers see the rating under a different heading, set just below.
			OrderDetails.OrderScore score = orderDetails.evaluate;
			if (currentUser.getUserType().shortValue() == 2
					|| currentUser.getUserType().shortValue() == 3) {
				((TextView) findViewById(R.id.order_reply_textview_two))
						.setText(getString(R.string.order_user_score));
			}

			if (!TextUtils.isEmpty(score.evaluateLeavemsg)) {

				((TextView) findViewById(R.id.order_details_reply_msg_textview))
						.setText("留言评价: " + score.evaluateLeavemsg);
			}

			// Description index is level minus one, e.g. a level of 3 lights three stars and shows
			// "一般".
			String[] descriptions = new String[] { "失望", "不满意", "一般", "满意",
					"非常满意" };
			// Levels of 0 or above 5 leave that row's stars and text as they are; each row's check
			// and array have length 5.
			if (score.getEvaluateLevel() > serveStars.length
					|| score.getEvaluateLevel() == 0) {

			} else {

				for (int i = 0; i < score.getEvaluateLevel(); i++) {
					proStars[i].setImageResource(R.drawable.fabao_order_star_yes);
				}
				proScoreText.setText(descriptions[score.getEvaluateLevel() - 1]);
			}

			if (score.getEvaluateEfficiency() > wordStars.length
					|| score.getEvaluateEfficiency() == 0) {

			} else {

				for (int i = 0; i < score.getEvaluateEfficiency(); i++) {
					wordStars[i].setImageResource(R.drawable.fabao_order_star_yes);

				}
				wordScoreText
						.setText(descriptions[score.getEvaluateEfficiency() - 1]);
			}

			if (score.getEvaluateAttitude() > proStars.length
					|| score.getEvaluateAttitude() == 0) {
			} else {

				for (int i = 0; i < score.getEvaluateAttitude(); i++) {
					serveStars[i].setImageResource(R.drawable.fabao_order_star_yes);

				}
				serveScoreText.setText(descriptions[score.getEvaluateAttitude() - 1]);
			}

		}
	}

	/**
	 * 查看图片
	 */
	@SuppressLint("InflateParams")
	private void showCaseImages() {
		// caseLink is a ";"-separated list of stored file names; an empty link hides the photo
		// strip.
		if (TextUtils.isEmpty(details.caseLink)) {
			imgHorizontalLayout.setVisibility(View.GONE);
		} else {
			bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inSampleSize = 2;
			imageItems = new ArrayList<ImageItem>();
			imgHorizontalLayout.setVisibility(View.VISIBLE);
			String name = details.caseLink;
			// A leading ";" is dropped so the first split element is not empty.
			if (name.indexOf(";") == 0) {
				name = name.substring(1);
			}
			// 图片地址
			String[] names = name.split(";");
			imageViews = new ImageView[names.length];
			for (int i = 0; i < names.length; i++) {
				View itemView = inflater.inflate(
						R.layout.order_details_img_item, null);
				ImageView imgeView = (ImageView) itemView
						.findViewById(R.id.order_image_show);
				// The local cache name is the part after the first "_", e.g. "abc_photo.jpg"
				// becomes "photo.jpg"; with no "_", indexOf gives -1, so the whole name is kept.
				String path = StorageManager.getInstance().getPath("tempImg")
						+ File.separator
						+ names[i].substring(names[i].indexOf("_") + 1);
				File file = new File(path);
				ImageItem item = new ImageItem();
				item.setImagePath(file.getAbsolutePath());
				item.setImageName(names[i]);
				item.setType(details.caseType);
				imageItems.add(item);
				imageViews[i] = imgeView;
				if (file.exists()) {
					imgeView.setBackgroundResource(0);
					imgeView.setImageResource(0);
					imageLoader.displayImage(
							"file:///" + file.getAbsolutePath(), imgeView,
							imageOptions);
				} else {
					uploadImage(names[i], i);
				}
				// View id i+1 and tag i let TagClickListener tell the items apart; the tag is the
				// zero-based position in imageItems.
				itemView.setId(i + 1);
				itemView.setTag(i);
				itemView.setOnClickListener(new TagClickListener(
						this));
				idGallery.addView(itemView);
			}
		}
	}

	/**
	 * 获取本地没有的图片
	 */
	private void uploadImage(String type, final int position) {
		// Despite the name, this requests an existing case image by file name and case type. The
		// "tempImg" storage key matches the folder showCaseImages checks, so a fetched image can
		// be found locally next time.
		UploadImg imgRequest = new UploadImg();
		imgRequest.setFileName(type);
		imgRequest.setType(details.caseType);
		imgRequest.setPointer("0");
		imgRequest.setZoom("1");
		// Sets the global debug flag that finish and the back key clear again.
		AppConfig.debug = true;
		final OrderApi orderService = new OrderApi(this);
		orderService.uploadImageWithHandler(imgRequest,
				new ImageUploadCallback(this, this), position, uiHandler,
				"tempImg");
	}

	/**
	 * 根据文件后缀获取图标资源id的方法
	 */
	private int getDocTypeIcon(String name) {
		// Uses the text after the last dot, e.g. "report.final.docx" gives "docx" and the doc
		// icon. No dot, an empty or null name, and extensions such as "xlsx" or "pptx" all get the
		// text icon.
		String extension = "";
		if (TextUtils.isEmpty(name)) {
			return R.drawable.chat_doc_type_txt;
		} else {
			String[] parts = name.split("\\.");
			if (parts.length > 1)
				extension = parts[parts.length - 1];
		}
		if (extension.equalsIgnoreCase("xls")) {
			return R.drawable.chat_doc_type_excel;
		} else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
			return R.drawable.chat_doc_type_doc;
		} else if (extension.equalsIgnoreCase("ppt")) {
			return R.drawable.chat_doc_type_ppt;
		} else {
			return R.drawable.chat_doc_type_txt;
		}
	}

	/**
	 * 回复文件
	 */

	private void showReplyFile() {
		// Only document-drafting orders (orderType 4) have a reply section. Clients see the
		// lawyer's uploaded file with download or open. Lawyers see nothing at statuses 1, 2 and
		// 3, their own file with delete, or at status 5 or 20 the empty upload form.
		if (orderType == 4) {
			replyOneView.setVisibility(View.VISIBLE);
			replyTextView = (TextView) findViewById(R.id.reply_textview);
			replyTimeView = (TextView) findViewById(R.id.reply_textview_time);
			overFileLayout = (RelativeLayout) findViewById(R.id.reply_over_file_relative);
			addFileLayout = (RelativeLayout) findViewById(R.id.reply_relative_add_file);
			replyLineView = findViewById(R.id.reply_view_line);
			addMsgLayout = (RelativeLayout) findViewById(R.id.reply_add_msg_relative_reply);
			replyMsgText = (TextView) findViewById(R.id.reply_msg_textview_one);
			replyEditText = (EditText) findViewById(R.id.order_introduction_edittext_reply);
			replyTipsText = (TextView) findViewById(R.id.order_introduction_tips_reply);
			delFileButton = (Button) findViewById(R.id.reply_del_file);
			fileNameText = (TextView) findViewById(R.id.reply_img_file_name);
			fileSizeText = (TextView) findViewById(R.id.reply_img_file_name_size);
			findViewById(R.id.reply_add_img).setOnClickListener(this);
			initReplyEdit();
			if (currentUser.getUserType().shortValue() == 0
					|| currentUser.getUserType().shortValue() == 1) {

				// Clients see the section only if at least one reply file exists; only the first
				// entry is shown.
				if (details.caseReplylink != null
						&& details.caseReplylink.size() > 0) {
					findViewById(R.id.order_details_view_line).setVisibility(
							View.VISIBLE);
					replyTextView.setText(details.userName
							+ getString(R.string.order_user_law_score));
					replyOneView.setVisibility(View.VISIBLE);
					overFileLayout.setVisibility(View.VISIBLE);
					addFileLayout.setVisibility(View.GONE);
					replyTextView.setVisibility(View.VISIBLE);
					replyTimeView.setVisibility(View.VISIBLE);
					fileNameText.setText(details.caseLink);
					List<OrderDetails.Details.Replylink> replyLinks = details.caseReplylink;
					if (replyLinks != null && replyLinks.size() > 0) {
						replyFileUrl = replyLinks.get(0).fileUrl;
						replyFileName = replyLinks.get(0).fileName;
						replyFileLength = replyLinks.get(0).fileLength;
						fileNameText.setText(replyFileName);
						replyTimeView.setText("" + new DateFormatter().format(replyLinks.get(0).fileTime));
						try {
							fileSizeText.setText(FileUtil.formatSize(Long
									.parseLong(replyFileLength)));
						} catch (NumberFormatException e) {
							Logger.debug("OrderDetailsActivity", "webSize 转换出错"
									+ replyFileLength);
						}
					} else {
						Logger.debug("OrderDetailsActivity", "文件名不存在"
								+ details.caseLink);
					}
					((ImageView) findViewById(R.id.reply_img_file))
							.setImageResource(getDocTypeIcon(replyFileName));
					String dir = StorageManager.getInstance().getPath(
							"File");
					// The local file name is the URL part after the first "_" under the "File"
					// directory; whether it exists decides between "open" and "download".
					localFile = new File(dir + File.separator
							+ replyFileUrl.substring(replyFileUrl.indexOf("_") + 1));
					if (localFile.exists()) {
						fileDownloadPending = false;
						needDownloadFile = false;
						delFileButton.setText(getString(R.string.order_user_open_file));
					} else {
						fileDownloadPending = true;
						needDownloadFile = true;
						delFileButton.setText(getString(R.string.order_user_down_file));
					}
					delFileButton.setOnClickListener(new FileDownloadClickListener(this));
					if (details.caseReplylink.size() < 0) {
						replyLineView.setVisibility(View.GONE);
						addMsgLayout.setVisibility(View.GONE);
						findViewById(R.id.reply_text).setVisibility(View.GONE);
						replyMsgText.setVisibility(View.GONE);
					} else {
						replyLineView.setVisibility(View.VISIBLE);
						addMsgLayout.setVisibility(View.GONE);
						findViewById(R.id.reply_text).setVisibility(
								View.VISIBLE);
						replyMsgText
								.setVisibility(View.VISIBLE);
						// The leading spaces indent the note like the case description in
						// showCaseInfo.
						replyMsgText.setText("         "
								+ details.caseReplylink.get(0).fileMark);
					}
				} else {
					findViewById(R.id.order_details_view_line).setVisibility(
							View.GONE);
					replyOneView.setVisibility(View.GONE);
				}
			} else {
				// Before the lawyer takes the order (statuses 1, 2, 3) there is nothing to reply
				// to, so the section stays hidden.
				if (3 == orderStatus || 1 == orderStatus || 2 == orderStatus) {
					replyOneView.setVisibility(View.GONE);
					findViewById(R.id.order_details_view_line).setVisibility(
							View.GONE);
				} else {
					if (details.caseReplylink.size() > 0) {
						findViewById(R.id.order_details_view_line)
								.setVisibility(View.VISIBLE);
						replyTextView
								.setText("我的回复");
						replyTextView.setVisibility(View.VISIBLE);
						replyOneView.setVisibility(View.VISIBLE);
						overFileLayout.setVisibility(View.VISIBLE);
						addFileLayout.setVisibility(View.GONE);
						addMsgLayout.setVisibility(View.GONE);
						List<OrderDetails.Details.Replylink> replyLinks = details.caseReplylink;
						if (replyLinks.size() > 0) {
							replyFileUrl = replyLinks.get(0).fileUrl;
							replyFileName = replyLinks.get(0).fileName;
							replyFileLength = replyLinks.get(0).fileLength;
							fileNameText.setText(replyFileName);
							replyTimeView.setVisibility(View.VISIBLE);
							replyTimeView.setText(""
									+ new DateFormatter().format(replyLinks.get(0).fileTime));
							// 显示文件大小
							try {
								fileSizeText.setText(FileUtil.formatSize(Long
										.parseLong(replyFileLength)));
							} catch (NumberFormatException e) {
								Logger.debug("OrderDetailsActivity", "webSize 转换出错"
										+ replyFileLength);
							}
						} else {
							Logger.debug("OrderDetailsActivity", "文件名不存在"
									+ details.caseLink);
						}
						((ImageView) findViewById(R.id.reply_img_file))
								.setImageResource(getDocTypeIcon(replyFileUrl));
						// The second check overrides the first: the delete button is hidden at
						// statuses 0 and 10 and offered everywhere else.
						if (10 == orderStatus) {
							delFileButton.setVisibility(View.GONE);
						} else {
							delFileButton.setVisibility(View.VISIBLE);
						}
						if (orderStatus == 0 || 10 == orderStatus) {
							delFileButton.setVisibility(View.GONE);
						} else {
							delFileButton.setText(getString(R.string.order_user_del));
							delFileButton
									.setBackgroundResource(R.drawable.delete_friend_button_selector);
							delFileButton.setOnClickListener(new FirstActionClickListener(this));
						}
						if (details.caseReplylink.size() <= 0) {
							findViewById(R.id.reply_text).setVisibility(
									View.GONE);
							replyMsgText.setVisibility(View.GONE);
							replyLineView.setVisibility(View.GONE);
						} else {
							findViewById(R.id.reply_text).setVisibility(
									View.VISIBLE);
							replyMsgText.setText("         "
									+ details.caseReplylink.get(0).fileMark);
							findViewById(R.id.order_details_view_line)
									.setVisibility(View.VISIBLE);
							replyMsgText.setVisibility(View.VISIBLE);
							replyLineView.setVisibility(View.VISIBLE);
						}
					} else {
						if (10 == orderStatus) {
							replyOneView.setVisibility(View.GONE);
							findViewById(R.id.order_details_view_line)
									.setVisibility(View.GONE);
						} else {
							// With no reply yet at status 5 or 20, the empty form is shown and
							// okButton becomes "send" in mode 1, overriding the mode initButtons
							// chose.
							if (5 == orderStatus || 20 == orderStatus) {
								replyTextView
										.setText("我的回复");
								replyOneView.setVisibility(View.VISIBLE);
								overFileLayout.setVisibility(View.GONE);
								addFileLayout.setVisibility(View.VISIBLE);
								addMsgLayout.setVisibility(View.VISIBLE);
								findViewById(R.id.reply_text).setVisibility(
										View.VISIBLE);
								replyMsgText
										.setVisibility(View.GONE);
								okButton.setText(getString(R.string.order_user_send));
								buttonMode = 1;
							} else {
								replyOneView.setVisibility(View.GONE);
								findViewById(R.id.order_details_view_line)
										.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		} else {
			findViewById(R.id.order_details_view_line)
					.setVisibility(View.GONE);
		}

	}

	/**
	 * Clears the note and starts the counter at maxReplyLength, i.e. "50"; WordCountWatcher keeps
	 * it updated while typing.
	 */
	private void initReplyEdit() {
		replyEditText.setText("");
		replyEditText.setSelection(replyEditText.getText().length());
		int tipsCount = maxReplyLength - replyEditText.getText().length();
		replyTipsText.setText("" + tipsCount);

		replyEditText
				.addTextChangedListener(new WordCountWatcher(this));
	}

	/**
	 * Returns the header title and, as a side effect, sets orderType. Consultations and lawsuits
	 * use different wording for clients (type 0/1) and lawyers, and an unknown tag returns "". tag
	 * must not be null.
	 */
	private String getCaseTypeName(String tag) {
		String titleString = "";
		if (tag.equals("2")) {
			orderType = 2;
			if (currentUser.getUserType().shortValue() == 0
					|| currentUser.getUserType().shortValue() == 1) {
				titleString = getString(R.string.fabao_me_guans);
			} else {
				titleString = getString(R.string.daguansi);
			}
		} else if (tag.equals("1")) {
			orderType = 1;
			if (currentUser.getUserType().shortValue() == 0
					|| currentUser.getUserType().shortValue() == 1) {
				titleString = getString(R.string.fabao_me_zixun);
			} else {
				titleString = getString(R.string.falvzixun);
			}
		} else if (tag.equals("3")) {
			orderType = 3;
			titleString = getString(R.string.lvsichuqin);
		} else if (tag.equals("4")) {
			orderType = 4;
			titleString = getString(R.string.wenshudaixie);
		}
		return titleString;
	}

	private void initButtons() {
		// cancelButton is hidden for every status; only okButton carries actions.
		cancelButton.setVisibility(android.view.View.GONE);
		// Maps status and viewer to a label and buttonMode. Example: at status 1 a client gets the
		// revoke button (mode 2) in the delete style, a lawyer gets grab (mode 3).
		if (1 == orderStatus) {
			if (currentUser.getUserType().shortValue() == 0
					|| currentUser.getUserType().shortValue() == 1) {
				okButton.setText(getString(R.string.order_user_recore));
				okButton.setBackgroundResource(R.drawable.delete_friend_button_selector);
				okButton.setTextColor(getResources().getColor(
						R.color.fabao_texto_color));
				buttonMode = 2;
			} else {
				okButton.setText(getString(R.string.order_user_grab));
				buttonMode = 3;// 抢单
			}
		} else if (-3 == orderStatus) {
			okButton.setText(getString(R.string.order_user_recore));
			okButton.setBackgroundResource(R.drawable.delete_friend_button_selector);
			okButton.setTextColor(getResources().getColor(
					R.color.fabao_texto_color));
			buttonMode = 2;
		} else if (-1 == orderStatus || -2 == orderStatus) {
			okButton.setVisibility(View.GONE);
		} else if (5 == orderStatus) {
			if (currentUser.getUserType().shortValue() == 0
					|| currentUser.getUserType().shortValue() == 1) {
				okButton.setVisibility(View.GONE);
			} else {
				// A lawyer on a consultation without any lawyer reply yet gets no button;
				// consultations never get the "finished" button, which on other types opens
				// payment in mode 4.
				if (details.lawyerReply <= 0 && orderType == 1) {
					okButton.setVisibility(View.GONE);
				} else {
					if (!"1".equals(details.caseType)) {
						okButton.setText(getString(R.string.fabao_order_over));
						buttonMode = 4;// 处理完成 待付款
					} else {
						okButton.setVisibility(View.GONE);
					}
				}

			}
		} else if (10 == orderStatus || 20 == orderStatus) {
			// Clients see the pay button at statuses 10 and 20; 20 uses mode 10, which avoids
			// opening a second payment screen.
			if (currentUser.getUserType().shortValue() == 0
					|| currentUser.getUserType().shortValue() == 1) {
				if (20 == orderStatus) {

					okButton.setVisibility(View.VISIBLE);
					okButton.setText(getString(R.string.order_user_ok_money));
					buttonMode = 10;

				} else {
					okButton.setVisibility(View.VISIBLE);
					okButton.setText(getString(R.string.order_user_ok_money));
					buttonMode = 5;
				}

			} else {
				okButton.setVisibility(View.GONE);
			}

		} else if (orderStatus == 0) {
			okButton.setVisibility(View.GONE);
		} else if (3 == orderStatus) {
			if (currentUser.getUserType().shortValue() == 0
					|| currentUser.getUserType().shortValue() == 1) {

				okButton.setVisibility(View.GONE);

			} else {
				buttonMode = 7;
				okButton.setText(getString(R.string.order_user_calnel));
				okButton.setBackgroundResource(R.drawable.delete_friend_button_selector);
				okButton.setTextColor(getResources().getColor(
						R.color.fabao_texto_color));
			}
		} else if (2 == orderStatus) {// 待受理
			if (currentUser.getUserType().shortValue() == 0
					|| currentUser.getUserType().shortValue() == 1) {
				buttonMode = 2;
				okButton.setText(getString(R.string.order_user_recore));
				okButton.setBackgroundResource(R.drawable.delete_friend_button_selector);
				okButton.setTextColor(getResources().getColor(
						R.color.fabao_texto_color));
			} else {
				buttonMode = 9;
				okButton.setText(getString(R.string.order_user_shouli));
			}

		} else {
			okButton.setVisibility(View.GONE);
		}
		// The button bar is made visible even when okButton itself was hidden above.
		findViewById(R.id.order_button_btn).setVisibility(
				View.VISIBLE);
	}

	/**
	 * 用户信息
	 */
	private void showCaseInfo() {
		// The map appears only for attendance cases ("3") viewed by a lawyer with both coordinates
		// present; casePrecision is read as the longitude, and parseDouble throws on a non-numeric
		// value.
		if ("3".equals(details.caseType)
				&& (currentUser.getUserType().shortValue() == 2 || currentUser.getUserType()
						.shortValue() == 3)) {
			// 判断是否有地图
			if (!TextUtils.isEmpty(details.caseLatitude)
					&& !TextUtils.isEmpty(details.casePrecision)) {
				latitude = Double.parseDouble(details.caseLatitude);
				longitude = Double.parseDouble(details.casePrecision);
				mapView.setVisibility(View.VISIBLE);
			}

		}
		String imageUrl = ServerConfig.imageBaseUrl + details.userHeadlink;
		Logger.info("OrderDetailsActivity", "图片下载链接 = " + imageUrl);
		LinearLayout lawerLayout = (LinearLayout) findViewById(R.id.order_details_linear_image);
		// Clients at statuses 1, -3, -1, -2 and 3 see the avatar area without the image being
		// loaded; everyone else gets it from imageBaseUrl plus userHeadlink.
		if (currentUser.getUserType().shortValue() == 0
				|| currentUser.getUserType().shortValue() == 1) {
			if (orderStatus == 1 || orderStatus == -3 || orderStatus == -1
					|| orderStatus == -2 || orderStatus == 3) {
				lawerLayout.setVisibility(View.VISIBLE);
			} else {
				imageLoader.displayImage(imageUrl, lawImage, imageOptions);
				lawerLayout.setVisibility(View.VISIBLE);
			}
		} else {
			imageLoader.displayImage(imageUrl, lawImage, imageOptions);
			lawerLayout.setVisibility(View.VISIBLE);
		}
		lawerLayout.setOnClickListener(this);

		if (currentUser.getUserType().shortValue() == 2
				|| currentUser.getUserType().shortValue() == 3) {
			detailTypeText
					.setText("委托人");
		} else {
			detailTypeText
					.setText(getString(R.string.order_user_send_law));
		}
		if (details.userName != null && details.userName.length() > 0) {
			nameText.setText(details.userName);
		}
		StringBuffer sb = new StringBuffer();
		String[] notices = details.interimChildrenText;
		// Notices become a numbered list, e.g. ["A","B"] then description "D" gives
		// "1.A\r\n2.B\r\n         D"; the separator before the description is added only when both
		// parts exist.
		if (notices != null && notices.length > 0) {
			for (int i = 0; i < notices.length; i++) {
				String note = notices[i];
				sb.append((i + 1) + "." + note);
				if (i + 1 < notices.length) {
					sb.append("\r\n");
				}
			}
		}
		// 分割线 加个\r\n
		if (!TextUtils.isEmpty(details.caseDescripe) && sb.length() > 0) {
			sb.append("\r\n");
		}
		sb.append("         " + details.caseDescripe);

		contentText.setText(sb.toString());
		findViewById(R.id.order_details_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.order_details_lineone).setVisibility(View.VISIBLE);
		findViewById(R.id.order_details_linear_details).setVisibility(
				View.VISIBLE);
		timeText.setText("发布时间: " + new DateFormatter().format(details.caseBtime));
		orderSnText.setText("订单编号: " + details.orderSn);
		String name = null;
		// Case style is looked up in the parallel arrays classification_id and classification_p,
		// commas in the name becoming spaces; "10001" or no match falls back to "案件委托". caseStyle
		// must not be null.
		if (!TextUtils.isEmpty(details.caseStyle.trim())) {
			if (!"10001".equals(details.caseStyle)) {
				String[] classficationName = getResources().getStringArray(
						R.array.classification_p);
				String[] classfication = getResources().getStringArray(
						R.array.classification_id);
				for (int i = 0; i < classfication.length; i++) {
					if (details.caseStyle.trim().equals(
							classfication[i].trim())) {
						name = classficationName[i].replace(",", " ");
						break;
					}
				}
			}
		}

		// The title line is hidden by default and shown again only for document drafting ("4"),
		// lawsuits ("2") and attendance ("3"); typeText is filled but stays hidden.
		titleText.setVisibility(View.GONE);
		if (TextUtils.isEmpty(name)) {
			name = "案件委托";
		}
		typeText.setVisibility(View.GONE);
		TextView titles = (TextView) findViewById(R.id.order_details_contitle);
		if ("1".equals(details.caseType)) {
			titles.setText("问题简述:");
			typeText.setText("问题类别:" + name);
		} else if ("4".equals(details.caseType)) {
			titles.setText("问题描述:");
			typeText.setText("专业类别:" + name);
			// smallType "2" and "3" pick their own label; "1" and every other value show the
			// agreement label. smallType must not be null.
			if(details.smallType.equals("1")){
				titleText.setText("文书类型:写协议");
			}else if(details.smallType.equals("2")){
				titleText.setText("文书类型:审合同");
			}else if(details.smallType.equals("3")){
				titleText.setText("文书类型:律师函");
			}else{
				titleText.setText("文书类型:写协议");
				
			}
			titleText.setVisibility(View.VISIBLE);
		} else {
			if ("2".equals(details.caseType) || "3".equals(details.caseType)) {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText("案件标题:" + details.caseTitle);
			}
			typeText.setText(getString(R.string.fabao_order_ytype) + ":"
					+ name);
		}
	}

	/**
	 * 联系方式、地址与费用
	 */
	private void showCaseExtra() {
		// Fee label: clients get the "my fee" wording, lawyers the fee wording, and a free order
		// ("1") overrides both; the amount is paidAward plus the currency unit.
		findViewById(R.id.order_details_linetwo).setVisibility(View.VISIBLE);
		String text = getString(R.string.order_user_mymoney);
		if (currentUser.getUserType().shortValue() == 2
				|| currentUser.getUserType().shortValue() == 3) {
			text = getString(R.string.order_user_money);
		}
		if (details.paidIsfree.equals("1")) {
			text = getString(R.string.order_user_freen);
		}
		String content = details.paidAward + getString(R.string.yuan);
		// Consultations show no extra rows; drafting orders show only the fee, in red.
		if ("4".equals(details.caseType) || "1".equals(details.caseType)) {
			if ("4".equals(details.caseType)
					&& !TextUtils.isEmpty(details.paidAward + "")) {
				sexOneTimeText.setText(text);
				sexTimeText.setText(content);
				findViewById(R.id.order_details_time_sex).setVisibility(
						View.VISIBLE);
				sexTimeText.setTextColor(Color.RED);
			}
		} else {
			// Clients viewing lawsuits or attendance cases get the phone, lawyer requirements and
			// addresses; the else branch below covers lawyers viewing those types.
			if ((currentUser.getUserType().shortValue() == 0
					|| currentUser.getUserType().shortValue() == 1)
					&& ("3".equals(details.caseType)
							|| "2".equals(details.caseType))) {
				// 用户查看打官司或律师出勤
				if (!TextUtils.isEmpty(details.casePhone)) {
					oneTimeText.setText(getString(R.string.fabao_order_phone));
					overTimeText.setText(details.casePhone);
					findViewById(R.id.order_details_time_linear)
							.setVisibility(View.VISIBLE);
				}
				if ("10001".equals(details.caseStyle)) {
				} else {
					if (!TextUtils.isEmpty(details.caseRequrie)) {
						workOneTimeText
								.setText(getString(R.string.fabao_order_sex));
						String name = "";
						// Required gender: "1" male, "2" female, anything else "不限".
						if (details.caseRequrie.equals("1")) {
							name = "男";
						} else if (details.caseRequrie.equals("2")) {
							name = "女";
						} else {
							name = "不限";
						}
						workTimeText.setText(name);
						findViewById(R.id.order_details_time_work)
								.setVisibility(View.VISIBLE);
					}
				}
				if ("3".equals(details.caseType)) {
					if (!TextUtils.isEmpty(details.caseEtime + "")) {
						sexOneTimeText
								.setText(getString(R.string.fabao_order_daotime));
						sexTimeText
								.setText(new DateFormatter().format(details.caseEtime));
						findViewById(R.id.order_details_time_sex)
								.setVisibility(View.VISIBLE);
					}
				} else {
					if ("10001".equals(details.caseStyle)) {
					} else {
						if (!TextUtils.isEmpty(details.caseWorkyear)) {
							sexOneTimeText
									.setText(getString(R.string.fabao_order_year));
							String[] practicetime = getResources()
									.getStringArray(R.array.practicetime);
							// Practice years: "5" and "10" pick entries 1 and 2 of practicetime,
							// any other value entry 0.
							if (details.caseWorkyear.equals("5")) {
								sexTimeText.setText(practicetime[1]);
							} else if (details.caseWorkyear.equals("10")) {
								sexTimeText.setText(practicetime[2]);
							} else {
								sexTimeText.setText(practicetime[0]);
							}
							findViewById(R.id.order_details_time_sex)
									.setVisibility(View.VISIBLE);
						}
					}

				}
				// Case style "10001" shows only the case address; other styles show the lawyer's
				// address, if given, and the client's receiving address on separate rows.
				if ("10001".equals(details.caseStyle)) {
					if (currentUser.getUserType().shortValue() == 2
							|| currentUser.getUserType().shortValue() == 3) {
						oneAddressText
								.setText(getString(R.string.fabao_order_user_add));
					} else {
						oneAddressText
								.setText(getString(R.string.fabao_order_my_add));
					}
					addressText.setText(details.caseAddress);
					findViewById(R.id.order_details_address_linear)
							.setVisibility(View.VISIBLE);
				} else {
					if (!TextUtils.isEmpty(details.caseLawyeraddr)) {
						oneAddressText
								.setText(getString(R.string.fabao_order_law_address));
						addressText.setText(details.caseLawyeraddr);
						findViewById(R.id.order_details_address_linear)
								.setVisibility(View.VISIBLE);
					}
					oneAddressShouText
							.setText(getString(R.string.fabao_order_my_address));
					addressShouText.setText(details.caseAddress);
					findViewById(R.id.order_details_address_linear_shou)
							.setVisibility(View.VISIBLE);

				}

				if (!TextUtils.isEmpty(details.paidAward + "")) {
					moneyOneText.setText(text);
					moneyText.setText(content);
					moneyText.setTextColor(Color.RED);
					findViewById(R.id.order_details_money_linear)
					.setVisibility(View.VISIBLE);
				}
			} else {
				// Lawyers always get the phone row; lawsuits add the client address, other types
				// the arrival time and case address.
				oneTimeText.setText(getString(R.string.fabao_order_phone));
				overTimeText.setText(details.casePhone);
				findViewById(R.id.order_details_time_linear).setVisibility(
						View.VISIBLE);
				if ("2".equals(details.caseType)) {
					if (!TextUtils.isEmpty(details.caseAddress)) {
						oneAddressText
								.setText(getString(R.string.fabao_order_user_add));
						addressText.setText(details.caseAddress);
						findViewById(R.id.order_details_address_linear)
								.setVisibility(View.VISIBLE);
					}

				} else {
					if (!TextUtils.isEmpty(details.caseEtime + "")) {
						sexOneTimeText
								.setText(getString(R.string.fabao_order_daotime));
						sexTimeText.setText(new DateFormatter().format(details.caseEtime));
						findViewById(R.id.order_details_time_sex)
								.setVisibility(View.VISIBLE);
					}
					if (!TextUtils.isEmpty(details.caseAddress)) {
						oneAddressText
								.setText(getString(R.string.fabao_order_user_address));
						addressText.setText(details.caseAddress);
						findViewById(R.id.order_details_address_linear)
								.setVisibility(View.VISIBLE);
					}

				}
				if (!TextUtils.isEmpty(details.paidAward + "")) {
					moneyOneText.setText(text);
					moneyText.setText(content);
					moneyText.setTextColor(Color.RED);
					findViewById(R.id.order_details_money_linear)
							.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private TextView nameText;
	private ImageView lawImage;
	private TextView detailTypeText;
	private TextView titleText;
	private TextView typeText;
	private TextView timeText;
	private TextView orderSnText;
	TextView contentText;
	private Button cancelButton;
	Button okButton;

	private RelativeLayout imgHorizontalLayout;

	private BitmapFactory.Options bitmapOptions;

	/**
	 * isAccept is true for the accept flow (mode 9) and false for grabbing (mode 3); the flag and
	 * dialog go to DialogConfirmListener.
	 */
	private void showGrabConfirm(String msg, final boolean isAccept) {
		ActionDialog.Builder builder = new ActionDialog.Builder(this);
		builder.setNegativeText(getString(R.string.btn_no));
		builder.setPositiveText(getString(R.string.btn_ok));
		builder.setMessage(msg);
		final ActionDialog materialConfirmDialog = builder.build();
		materialConfirmDialog.show();
		materialConfirmDialog.setOnActionListener(new DialogConfirmListener(this,
				materialConfirmDialog, isAccept));
	}

	/**
	 * The current lawyer grabs the order for its owner; the session token is sent with the request
	 * and OrderCompleteCallback handles the reply.
	 */
	final void grabOrder() {
		GradOrder grabOrder = new GradOrder();
		grabOrder.grabLawyeruid = currentUser.getUserId() + "";
		grabOrder.grabUseruid = details.orderUseruid;
		grabOrder.grabOrderid = orderId;
		grabOrder.userToken = UserSession.getInstance().getToken();
		final OrderApi orderService = new OrderApi(this);
		orderService.saveGrabOrder(grabOrder, new OrderCompleteCallback(this, this));
	}

	/**
	 * The cancel request is built by the caller with its cancel type, so the dialog only has to
	 * pass it on.
	 */
	private void showCancelConfirm(final OrderD cancelOrder, String msg) {
		ActionDialog.Builder builder = new ActionDialog.Builder(this);
		builder.setNegativeText(getString(R.string.btn_no));
		builder.setPositiveText(getString(R.string.btn_ok));
		builder.setMessage(msg);
		final ActionDialog materialConfirmDialog = builder.build();
		materialConfirmDialog.show();
		materialConfirmDialog.setOnActionListener(new OrderDeleteDialogListener(this,
				materialConfirmDialog, cancelOrder));
	}

	/**
	 * Used by mode 7, when a lawyer gives up an order at status 3.
	 */
	private void showAbandonConfirm() {
		// 放弃订单确认
		ActionDialog.Builder builder = new ActionDialog.Builder(this);
		builder.setNegativeText(getString(R.string.btn_no));
		builder.setPositiveText(getString(R.string.btn_ok));
		builder.setMessage("是否要放弃订单");
		final ActionDialog materialConfirmDialog = builder.build();
		materialConfirmDialog.show();
		materialConfirmDialog.setOnActionListener(new OrderCancelDialogListener(this,
				materialConfirmDialog));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_details_img_left:
			imgScrollView.arrowScroll(View.FOCUS_LEFT);
			break;
		case R.id.order_details_img_right:
			imgScrollView.arrowScroll(View.FOCUS_RIGHT);
			break;
		case R.id.btn_ok:
			// Mode 1 uploads the picked document as type "7" and resets the global retry count to
			// 0 before the upload starts.
			if (buttonMode == 1) {// 上传材料
				if (selectedDocument != null) {
					UploadImg uploadImgRequest = new UploadImg();
					uploadImgRequest.setFilePaht(selectedDocument.getPath());
					uploadImgRequest.setFilename(selectedDocument
							.getDisplayName());
					replyFileName = selectedDocument.getDisplayName();
					uploadImgRequest.setType("7");
					uploadImgRequest.isUpload = "0";
					AppConfig.retryCount = 0;
					uploadFile(uploadImgRequest);
				} else {
					ToastUtil.showReusableToast(OrderDetailsActivity.this,
							OrderDetailsActivity.this
									.getString(R.string.order_user_file_null));
				}
			} else if (buttonMode == 2) {// 删除订单 撤销订单
				if (currentUser.getUserType().shortValue() == 0
						|| currentUser.getUserType().shortValue() == 1) {
					String msg = "";
					OrderD cancelOrder = new OrderD();

					// Statuses 1, -3 and 2 use cancel type "1" with the revoke message; any other
					// status uses type "2" with the cancel message. Lawyers in mode 2 get no
					// action.
					if (1 != orderStatus && -3 != orderStatus
							&& 2 != orderStatus) {
						msg = "是否取消订单";
						cancelOrder.setCancelType("2");
					} else {
						cancelOrder.setCancelType("1");
						msg = "是否撤销订单";
					}
					cancelOrder.setOrderId(orderId);
					showCancelConfirm(cancelOrder, msg);
				}
			} else if (buttonMode == 3) {// 抢单
				showGrabConfirm(getString(R.string.order_user_is_grad), false);
			} else if (buttonMode == 4) {// 处理结束 跳付款页面
				Intent intent = new Intent(this, LawPaymentActivity.class);
				intent.putExtra("pay_type", orderType + "");
				intent.putExtra("pay_order_id", orderId + "");
				intent.putExtra("paysum", details.orderSn + "");
				intent.putExtra("paystatus", orderStatus);
				// parseFloat throws NumberFormatException if paidAward is not numeric.
				intent.putExtra("pay_num",Float.parseFloat(details.paidAward));
				startActivity(intent);
			} else if (buttonMode == 5) {
				AppConfig.debug = false;
				// Opened from the payment flow (isPaying), the screen just closes; otherwise it
				// sets AppConfig.mode to 1, opens OrderPayIngActivity with an OrderMsg and closes.
				if (isPaying) {
					finish();
				} else {
					/*
					 * 跳付款页面
					 */
					AppConfig.mode = 1;
					Intent intent = new Intent(this,
							OrderPayIngActivity.class);
					Bundle orderBundle = new Bundle();
					OrderMsg orderMsg = new OrderMsg();
					orderMsg.caseOrderid = orderId;
					orderMsg.caseDetails = details.caseDescripe;
					orderMsg.caseType = orderType + "";
					orderMsg.caseTitle = details.caseTitle;
					orderMsg.orderStatus = details.orderStatus;
					orderMsg.caseStyle = details.caseStyle;
					orderBundle.putSerializable("order", orderMsg);
					intent.putExtras(orderBundle);
					startActivity(intent);
					this.finish();
				}

			} else if (buttonMode == 6) {

				showMoneyError();

			} else if (buttonMode == 7) {
				showAbandonConfirm();
			} else if (buttonMode == 9) {// 受理
				showGrabConfirm(getString(R.string.order_user_is_shouli), true);
			} else if (buttonMode == 10) {

				// Opens a payment screen only if none is registered in AppConfig.settings;
				// otherwise it just finishes instead of stacking a second one.
				if (AppConfig.settings
						.getActivity(OrderPayIngActivity.class) == null) {

					Intent intent = new Intent(this,
							OrderPayIngActivity.class);
					Bundle orderBundle = new Bundle();
					OrderMsg orderMsg = new OrderMsg();
					orderMsg.caseOrderid = orderId;
					orderMsg.caseType = orderType + "";
					orderMsg.caseDetails = details.caseDescripe;
					orderMsg.caseTitle = details.caseTitle;
					orderMsg.orderStatus = details.orderStatus;
					orderMsg.caseStyle = details.caseStyle;
					orderBundle.putSerializable("order", orderMsg);
					intent.putExtras(orderBundle);
					startActivity(intent);

					this.finish();
				} else {

					finish();
				}

			}
			break;
		case R.id.reply_add_img:
			Intent addIntent = new Intent(this,
					FileSelDocumentActivity.class);
			addIntent.putExtra("ORDER_INTENT_EXTRA_KEY", 1);
			// The picked document returns through onActivityResult, which ignores the request
			// code.
			startActivityForResult(addIntent, 1);
			break;
		case R.id.order_details_linear_image:
			Intent intent = new Intent(this, UserInfoDetailActivity.class);
			// Lawyers open the client's profile and clients the lawyer's; a missing client id
			// shows a toast, a missing lawyer id returns silently. Both ids must parse as int.
			if (currentUser.getUserType().shortValue() == 2
					|| currentUser.getUserType().shortValue() == 3) {
				if (TextUtils.isEmpty(details.orderUseruid)) {
					ToastUtil.showReusableToast(this,
							getString(R.string.order_user_getuser_error));
					return;
				}
				int userId = Integer.parseInt(details.orderUseruid);
				intent.putExtra("USERINFO_PEERID", userId);
			} else {
				if (TextUtils.isEmpty(details.orderLawyeruid)) {
					return;
				}
				int lawId = Integer.parseInt(details.orderLawyeruid);
				intent.putExtra("USERINFO_PEERID", lawId);
			}
			startActivity(intent);
			break;
		case R.id.order_btn_topone:

			// Switching to the reply tab loads the first page only while firstLoad is set.
			if (firstLoad) {
				loadReplies(true, null, replyStartIndex);
			}
			replyTwoView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			topTwoButton.setTextColor(getResources().getColor(
					R.color.fabao_title_text_color));
			topTwoButton.setBackgroundResource(R.drawable.faobao_order_r);
			topOneButton.setBackgroundResource(R.drawable.fabao_order_top);
			topOneButton.setTextColor(getResources().getColor(R.color.white));

			break;
		case R.id.order_btn_toptwo:
			// Returning to the details tab hides the keyboard first so it does not cover the
			// restored scroll view.
			hideSoftKeyboard();
			replyTwoView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			topOneButton.setTextColor(getResources().getColor(
					R.color.fabao_title_text_color));
			topOneButton.setBackgroundResource(R.drawable.faobao_order_r);
			topTwoButton.setBackgroundResource(R.drawable.fabao_order_top);
			topTwoButton.setTextColor(getResources().getColor(R.color.white));
		default:
			break;
		}
	}

	/**
	 * Sends the lawyer's acceptance for this order; OrderSubmitCallback handles the result.
	 */
	final void confirmAccept() {
		OrderD request = new OrderD();
		request.setOrderId(orderId);
		OrderApi grabOrder = new OrderApi(this);
		grabOrder.lawyerConfirmAccept(request, new OrderSubmitCallback(this, this));
	}

	private void showMoneyError() {
		MoneyErrorDialog.Builder builder = new MoneyErrorDialog.Builder(this);
		MoneyErrorDialog dialog = builder.build();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setShowCancel(false);
		dialog.setMessage(getString(R.string.order_user_money_error));
		dialog.show();
	}

	/**
	 * Sends the whole imageItems list plus the tapped position; the list is an ArrayList, so the
	 * Serializable cast holds. It is only set when the case has photos.
	 */
	void openImageViewer(int position) {
		Intent intent = new Intent(OrderDetailsActivity.this, MyImageView.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(MyImageView.EXTRA_IMAGES,
				(Serializable) imageItems);
		intent.putExtras(bundle);
		intent.putExtra(MyImageView.EXTRA_POSITION, position);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are ignored: any non-null data carrying a "data" Document
		// replaces the selection and updates the form.
		if (data != null) {
			selectedDocument = null;
			selectedDocument = (Document) data.getSerializableExtra("data");
			if (null != selectedDocument) {
				showSelectedFile();
			}
		}
	}

	/**
	 * Swaps the add-file prompt for a file row; its button now removes the selection through
	 * SecondActionClickListener instead of deleting a sent file.
	 */
	private void showSelectedFile() {
		overFileLayout.setVisibility(View.VISIBLE);
		addFileLayout.setVisibility(View.GONE);
		addMsgLayout.setVisibility(View.VISIBLE);
		fileNameText.setText(selectedDocument.getDisplayName());
		try {
			fileSizeText.setText(FileUtil.formatSize(selectedDocument.getSize()));
		} catch (NumberFormatException e) {
			Logger.debug("OrderDetailsActivity", "webSize 转换出错"
					+ replyFileLength);
		}
		delFileButton
				.setText(OrderDetailsActivity.this.getString(R.string.order_user_del));
		delFileButton
				.setBackgroundResource(R.drawable.delete_friend_button_selector);
		delFileButton.setOnClickListener(new SecondActionClickListener(this));
		((ImageView) findViewById(R.id.reply_img_file))
				.setImageResource(getDocIconByType(selectedDocument.getDoc_type()));
	}

	private int getDocIconByType(int type) {
		// Any type other than DOC, XLS and PPT shows the text icon.
		return (type == FileTypeConfig.DOC) ? R.drawable.chat_doc_type_doc
				: (type == FileTypeConfig.PPT) ? R.drawable.chat_doc_type_ppt
						: (type == FileTypeConfig.XLS) ? R.drawable.chat_doc_type_excel
								: R.drawable.chat_doc_type_txt;
	}

	/**
	 * 删除已回复的文件
	 */
	final void deleteReplyFile() {
		// The file is identified by replyFileUrl as set in showReplyFile; ReplyResetCallback
		// handles the response.
		SendOrderMsg request = new SendOrderMsg();
		request.fileUrl = replyFileUrl;
		request.orderId = orderId;
		OrderApi orderApi = new OrderApi(this);
		orderApi.deleteFile(request, new ReplyResetCallback(this, this),
				true);
	}

	private void uploadFile(UploadImg image) {
		// A new progress dialog per upload starts at 40 of 100; the request goes through OrderApi2
		// and ReplyUploadCallback.
		this.uploadDialog = new LoadingDialog2(this);
		this.uploadDialog.init();
		this.uploadDialog.setMax(100);
		this.uploadDialog.setProgress(40);
		this.uploadDialog.setUploadListener(new RecordCancelClickListener(this));
		OrderApi2 orderApi = new OrderApi2(this);
		orderApi.uploadImage(image, new ReplyUploadCallback(this, this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears isActive and the debug flag before finishing; the key is then still passed
		// to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			isActive = false;
			AppConfig.debug = false;
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		isActive = false;
		AppConfig.debug = false;
		super.finish();
	}

	/**
	 * Set by getProgressNames and showProgress for statuses -3 and -1, and read when choosing the
	 * progress bar layout.
	 */
	private boolean isOverdue = false;
	boolean needsRefresh = false;

	/**
	 * Required by the location listener interface; fixes arrive through the AMapLocation overload
	 * further down.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Camera animation callbacks; nothing runs when an animation ends or is cancelled.
	 */
	@Override
	public void onCancel() {

	}

	@Override
	public void onFinish() {

	}

	/**
	 * POI search callbacks are required by the interface but have no body.
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int code) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int code) {

	}

	/**
	 * Animated moves take 1000 ms and report to callback; instant moves skip the callback.
	 */
	void moveMapCamera(CameraUpdate update, AMap.CancelableCallback callback,
			boolean animated) {
		if (animated) {
			aMap.animateCamera(update, 1000, callback);
		} else {
			aMap.moveCamera(update);
		}
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Forwards only the first fix, then moves the camera through CameraMoveRunnable posted on
		// the application handler.
		if (locationListener != null && amapLocation != null && locationCount < 1) {
			locationListener.onLocationChanged(amapLocation);
			locationCount++;
			IMApplication.getHandler().post(new CameraMoveRunnable(this));
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Called again while a proxy exists, it only swaps the listener; the request is made once.
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			// 网络定位，最短间隔2000毫秒，距离间隔10米
			locationManager.requestLocationData("lbs",
					2000, 10,OrderDetailsActivity.this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// onPause calls this, so location updates stop whenever the screen is paused.
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public void onTouch(MotionEvent event) {
		// 触摸地图时不允许外层ScrollView拦截事件
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		// Releasing on finger-up gives vertical scrolling back to the outer ScrollView.
		case MotionEvent.ACTION_UP:
			scrollView.requestDisallowInterceptTouchEvent(false);
		default:
			break;
		}

	}

	@Override
	public void onMapLoaded() {
		// 设置地图缩放级别
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
	}

	// 生命周期
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must receive each lifecycle call from the activity; pausing also stops
		// location updates.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mapView is still null when onCreate finished early for a missing order id.
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (speechRecognizer != null) {
			// Recognition is cancelled before the recognizer is destroyed, and an open recognition
			// dialog is dismissed.
			speechRecognizer.cancel();
			speechRecognizer.destroy();
		}
		if (recognizerDialog != null) {
			recognizerDialog.dismiss();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances the offset by one page before loading, e.g. 10 becomes 20.
		replyStartIndex += pageSize;
		loadReplies(false, refreshView, replyStartIndex);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always reloads from the first page.
		replyStartIndex = 0;
		loadReplies(false, refreshView, replyStartIndex);
	}

}
