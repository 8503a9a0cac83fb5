/*
 * Shows local album images in a grid and lets the user pick several to send as one
 * MessageListEvent. onCreate connects to IMService; once connected, FilePicLoadTask reads the
 * image list on TaskExecutor and tells mainHandler whether any were found. When images exist,
 * mainHandler runs initViews and then setupAdapter, which builds an ImageGridAdapter over images
 * and reports selection changes to the count and size views. The adapter is locked while the grid
 * scrolls or is touched and unlocked when scrolling stops.
 */
package com.dranonia.im.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranonia.fabao.publics.logging.FileUtil;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.fabao.publics.thread.TaskExecutor;
import com.dranonia.im.imservice.callback.FileManager;
import com.dranonia.im.imservice.event.MessageListEvent;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.imservice.support.IMServiceConnector;
import com.dranonia.im.ui.adapter.album.ImageGridAdapter;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.mfc.R;

import java.util.List;

import de.greenrobot.event.EventBus;

public class FilePicFragment extends Fragment implements View.OnTouchListener {

	private View rootView;
	FragmentActivity activity;
	/**
	 * Null until the service connection calls back; FilePicLoadTask and the idle-scroll branch
	 * both dereference it.
	 */
	IMService imService;

	String TAG = FilePicFragment.class.toString();

	/**
	 * Replaced by each FilePicLoadTask on the executor thread and read by setupAdapter on the main
	 * thread after message 1.
	 */
	List<ImageItem> images = null;
	private GridView gridView = null;
	private TextView titleView = null;
	/**
	 * Holds the view of this instance's most recent initViews call.
	 */
	private TextView finishButton = null;
	private TextView previewView = null;
	private TextView selectCountView = null;
	/**
	 * Each connection callback starts a new load task.
	 */
	IMServiceConnector serviceConnector = new IMServiceConnector() {
		public void onServiceDisconnected() {
		}

		public void onIMServiceConnected() {
			imService = getIMService();
			TaskExecutor.getInstance().execute(new FilePicLoadTask());
		}
	};

	/**
	 * Given to the adapter in setupAdapter; for message 0x1000 carrying a Bitmap, it sizes the
	 * grid from that bitmap and records its height, and it ignores any other object.
	 */
	@SuppressLint("HandlerLeak")
	private Handler imageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x1000:
				Object obj = msg.obj;
				if (obj instanceof Bitmap) {
					Bitmap bitmap = (Bitmap) obj;
					imageAdapter.setGridViewLayoutParams(gridView, bitmap);
					// Discards every other queued message, so bitmaps already waiting are dropped
					// and only this one sizes the grid.
					imageHandler.removeCallbacksAndMessages(null);
					imageAdapter.imageHeight = bitmap.getHeight();
					imageAdapter.clearBitmapMap();
				}
				break;

			default:
				break;
			}
		}
	};

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view,
				final int scrollState) {
			// Runs on the executor, not the UI thread, and needs imService connected.
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					// Touch scroll and fling lock the adapter; idle unlocks and refreshes it only
					// when getLoadImageState() is false, so otherwise it stays locked after
					// scrolling ends.
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						if (!imService.getConfigSp().getLoadImageState()) {
							imageAdapter.unLock();
							imageAdapter.noticeDataSetChanged();// 通知适配器更新
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						imageAdapter.lock();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						imageAdapter.lock();
						break;
					default:
						break;
					}
				}
			});
		}
	};

	/**
	 * Running total of the sizeInMb values of checked images.
	 */
	private long selectedSize = 0;
	/**
	 * Belongs to this instance. The most recent setupAdapter call wins.
	 */
	ImageGridAdapter imageAdapter = null;

	/**
	 * Needs initViews first, because it sets the adapter on gridView and its callbacks write to
	 * previewView and selectCountView.
	 */
	final void setupAdapter() {
		imageAdapter = new ImageGridAdapter(activity,
				images, imageHandler);
		imageAdapter.setImageListener(new ImageGridAdapter.ImageListener() {
			@Override
			public void onCheckedChanged(boolean isChecked,
					ImageItem imageItem, int position) {
				// updateSelectedSize below writes to this same view afterwards, so the size total
				// replaces this n/6 text.
				previewView.setText(imageAdapter
						.getCurrentSelectedImageCount() + "/6");
				updateSelectCount(imageAdapter.getCurrentSelectedImageCount());
				// Checking adds the image's sizeInMb and unchecking subtracts it: checking 3 and
				// then 5 gives 8, and unchecking the 3 leaves 5.
				if (isChecked) {
					updateSelectedSize(imageItem.sizeInMb);
				} else {
					updateSelectedSize(0 - imageItem.sizeInMb);
				}
			}
		});
		imageAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ImageItem imageItem, int position) {
				previewView.setText(imageAdapter
						.getCurrentSelectedImageCount() + "/6");
			}
		});
		gridView.setAdapter(imageAdapter);
		gridView.setOnScrollListener(scrollListener);

	}

	/**
	 * Runs on every successful load, so each listener is replaced rather than added again.
	 */
	final void initViews() {
		gridView = (GridView) rootView.findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		titleView = (TextView) rootView.findViewById(R.id.chart_title);
		titleView.setText(getResources().getString(R.string.take_photo_btn_text));
		finishButton = (TextView) rootView.findViewById(R.id.finish);
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the picked pictures are sent as the documents page sends its files
				if (imageAdapter.getSelectedImages().isEmpty()) {
					// Refused with a toast when nothing is picked or a send is still pending;
					// otherwise all picked items go into one event, posted after the activity is
					// told to finish.
					ToastUtil.showReusableToast(activity, getString(R.string.need_choose_images));
				} else if (FileManager.getInstance().hasPendingSend()) {
					ToastUtil.showReusableToast(activity, getString(R.string.file_sending));
				} else {
					MessageListEvent event = new MessageListEvent();
					for (ImageItem item : imageAdapter.getSelectedImages().values()) {
						event.addItem(item);
					}
					activity.finish();
					EventBus.getDefault().post(event);
				}
			}
		});
		previewView = (TextView) rootView.findViewById(R.id.preview);
		selectCountView = (TextView) rootView.findViewById(R.id.select_count);
	}

	public void updateSelectCount(int count) {
		selectCountView.setText(count + "");
	}

	/**
	 * Takes a signed delta, negative when an image is unchecked, and shows the formatted total.
	 */
	public void updateSelectedSize(int fileSize) {
		// 加
		selectedSize += fileSize;
		previewView.setText("已选" + FileUtil.formatSize(selectedSize));
	}

	/**
	 * Needs a connected imService; posts 0 to mainHandler when no images are found and 1
	 * otherwise.
	 */
	class FilePicLoadTask implements Runnable {

		@Override
		public void run() {
			images = imService.getAlbumService().getImageItems();

			if (images.size() < 1) {
				mainHandler.sendEmptyMessage(0);
			} else {
				mainHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Needs imageAdapter to exist; returning false leaves the touch to be handled further.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			imageAdapter.lock();
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Bound to the main looper explicitly, so messages from the executor are handled on the UI
	 * thread; message 1 rebuilds the views and a new adapter.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(activity, "没有发现本地图片", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				initViews();
				setupAdapter();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first load task starts once the connection has set imService.
		serviceConnector.connect(getActivity());

		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.tt_activity_image_grid,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// setupAdapter, the empty-result toast and onDestroy all use this field.
		this.activity = getActivity();
		rootView.findViewById(R.id.title).setVisibility(View.GONE);
		// Runs each time a view is created again, reloading images and rebuilding the grid.
		if (imService != null) {
			TaskExecutor.getInstance().execute(new FilePicLoadTask());
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Uses the activity field set in onCreateView.
		serviceConnector.disconnect(activity);
		super.onDestroy();
	}

	/**
	 * These lifecycle overrides only call through to the superclass.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
