/*
 * Lists videos from the MediaStore, each with a micro thumbnail, and lets the user tick up to six
 * files under 200 MB each. onCreate inflates and caches one root view, wires the send button and
 * hands a VioLoadTask to the shared TaskExecutor. The list view is looked up lazily by whichever
 * of onCreateView or setupAdapter runs first. queryVideos turns every row of the video table into
 * a Video. The videos list is shared by position between VideoAdapter and toggleSelection, while
 * selectedVideos keys picked videos by path and selectedSize keeps their byte total.
 */
package com.dranonia.im.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseListView;
import com.dranonia.fabao.publics.logging.DateFormatter;
import com.dranonia.fabao.publics.logging.DurationFormatter;
import com.dranonia.fabao.publics.logging.FileUtil;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.fabao.publics.thread.TaskExecutor;
import com.dranonia.im.ui.entity.FileTypeConfig;
import com.dranonia.im.ui.entity.Video;
import com.dranonia.mfc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 文件-》视频选择
 * 
 */
public class FileVioFragment extends Fragment {
	/**
	 * Inflated once in onCreate and reused by every onCreateView, so selection marks survive view
	 * recreation.
	 */
	private View rootView;
	FragmentActivity activity;
	/**
	 * Stays null until onCreateView or setupAdapter looks it up; showLoading and updateEmptyState
	 * dereference it, so one of those must run first.
	 */
	private BaseListView listView;
	// 信息栏
	private View loadingView,selectInfoView,emptyView;
	TextView selectCountView;
	private View sendToView;
	private TextView selectSizeView;
	List<Video> videos;
	private VideoAdapter adapter;
	/**
	 * Keyed by video path, so picks are ordered by path and a repeated path replaces its earlier
	 * entry.
	 */
	Map<String, Video> selectedVideos = new TreeMap<String, Video>();
	@SuppressLint("HandlerLeak")
	Handler handler = new VioHandler(this);

	/**
	 * Byte total of picked videos, raised on select and lowered on deselect; 40 MB plus 15 MB
	 * shows 55 MB.
	 */
	private long selectedSize = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// attachToRoot is false so the view is left unattached and can be returned from
		// onCreateView.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_file_video_select_layout, (ViewGroup)getActivity().findViewById(R.id.viewpager), false);
		this.activity = getActivity();
		loadingView = rootView.findViewById(R.id.loding_data);
		selectInfoView = rootView.findViewById(R.id.select_info);
		emptyView = rootView.findViewById(R.id.category_empty);
		selectCountView = (TextView) rootView.findViewById(R.id.select_count);
		sendToView = rootView.findViewById(R.id.send_to);
		selectSizeView = (TextView) rootView.findViewById(R.id.tv_select_file_size);

		initListeners();
		loadVideos();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Same lookup as in setupAdapter; the null check makes it happen once whichever method
		// runs first.
		if (listView == null) {
			listView = (BaseListView) rootView.findViewById(R.id.blv_video_fill);
		}

		return rootView;
	}


	/**
	 * VideoAdapter.getCount reads videos.size(), so videos must be set before this is called.
	 */
	public void setupAdapter() {
		if (listView == null) {
			listView = (BaseListView) rootView.findViewById(R.id.blv_video_fill);
		}
		adapter = new VideoAdapter();
		listView.setAdapter(adapter);
	}

	// 刷新空数据
	final void updateEmptyState() {
		// Unlike showLoading(false), this restores the list and info bar; emptyView is only ever
		// shown here, never hidden.
		listView.setVisibility(View.VISIBLE);
		selectInfoView.setVisibility(View.VISIBLE);
		if (videos.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 正在扫描加载
	 */
	final void showLoading(boolean loading) {
		if (loading) {
			listView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			selectInfoView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			// Only the spinner is hidden; the list and info bar come back through
			// updateEmptyState.
			loadingView.setVisibility(View.GONE);
		}
	}

	private void initListeners() {
		sendToView.setOnClickListener(new VioSendListener(this));
	}

	/**
	 * 异步加载本地视频文件
	 */
	public void loadVideos() {
		TaskExecutor.getInstance().execute(new VioLoadTask(this));
	}
	
	/**
	 * 查询所有的视频信息
	 */
	public List<Video> queryVideos() {
		List<Video> listVideos = new ArrayList<Video>();
		ContentResolver resolver = activity.getContentResolver();
		String[] columns = { "_id", "mime_type", "album", "artist", "_display_name", "_data", "duration", "_size",
				"date_modified" };
		// No selection clause, so every external video row becomes an entry.
		Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cursor == null) {
			return listVideos;
		}
		int columnId = cursor.getColumnIndexOrThrow("_id");
		int columnAlbum = cursor.getColumnIndexOrThrow("album");
		int columnArtist = cursor.getColumnIndexOrThrow("artist");
		int columnDisplayName = cursor.getColumnIndexOrThrow("_display_name");
		int columnMime = cursor.getColumnIndexOrThrow("mime_type");
		int columnData = cursor.getColumnIndexOrThrow("_data");
		int columnDuration = cursor.getColumnIndexOrThrow("duration");
		int columnSize = cursor.getColumnIndexOrThrow("_size");
		int columnCreate = cursor.getColumnIndexOrThrow("date_modified");
			
		// One options object is reused for every thumbnail decode: full ARGB_8888 colour without
		// dithering.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(columnId);
				String album = cursor.getString(columnAlbum);
				String artist = cursor.getString(columnArtist);
				String displayName = cursor.getString(columnDisplayName);
				String mime = cursor.getString(columnMime);
				String data = cursor.getString(columnData);
				// Duration is read as an int and widened to long.
				long duration = cursor.getInt(columnDuration);
				long size = cursor.getLong(columnSize);
				long createDate = cursor.getLong(columnCreate);
				

				// One thumbnail request per row, so the query's cost grows with the number of
				// videos and every bitmap stays referenced by its Video.
				Bitmap videoImg = MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MICRO_KIND, opts);
				// displayName fills both name arguments.
				Video video = new Video(id, displayName, album, artist, displayName, mime, data, size, duration, createDate, videoImg, FileTypeConfig.VIO);

				listVideos.add(video);

			}
			cursor.close();
		}
		return listVideos;
	}

	/**
	 * 选择或者取消选择本地视频文件
	 */
	final void toggleSelection(Video video, ImageView iv, int position) {

		// Videos of 209,715,200 bytes (200 MB) or more are refused with a toast and leave the
		// selection untouched.
		if (video.getSize()>=200 * 1024 * 1024) {
			ToastUtil.showReusableToast(getActivity(), getActivity().getResources().getString(R.string.file_size_max_200m));
		} else {
			if (video.isSelected()) {

				// The total is lowered before the map removal; the order does not change the
				// result.
				selectedSize -= video.getSize();

				if (selectedVideos.containsKey(video.getPath())) {
					selectedVideos.remove(video.getPath());
				}

				iv.setImageResource(R.drawable.item_unselected_no);
				videos.get(position).setSelected(false);
			} else {
				// A seventh pick is refused while six are held.
				if (selectedVideos.size() >= 6) {
					ToastUtil.showReusableToast(activity, "最多选择6个文件");
				} else {
					selectedVideos.put(video.getPath(), video);
					iv.setImageResource(R.drawable.tt_album_img_selected);
					videos.get(position).setSelected(true);
					selectedSize += video.getSize();
				}

			}
			// Refreshed after both branches, including a refused pick, where the total is
			// unchanged.
			selectSizeView.setText("已选"+FileUtil.formatSize(selectedSize));
			
		}
	}
	
	/**
	 * 视频文件适配器
	 *
	 */
	class VideoAdapter extends BaseAdapter {
		/**
		 * Package-visible reference to the enclosing fragment, so code handed this adapter, such
		 * as the listener built in bindCheckListener, can reach it.
		 */
		final FileVioFragment owner = FileVioFragment.this;
		private DateFormatter dateFormatter = null;
		private DurationFormatter durationFormatter = null;

		public VideoAdapter() {
			dateFormatter = new DateFormatter();
			durationFormatter = new DurationFormatter();
		}
		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public Object getItem(int position) {
			return videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the list position rather than the MediaStore id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VideoHolder holder;
			// Recycled rows reuse the holder stored in the view's tag; new rows inflate and bind
			// one.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.fragment_file_select_layout_item, null);
				holder = new VideoHolder();
				holder.bindViews((ImageView) convertView.findViewById(R.id.checked), (ImageView) convertView.findViewById(R.id.icon),
						(TextView) convertView.findViewById(R.id.title), (TextView) convertView.findViewById(R.id.size), (TextView) convertView.findViewById(R.id.duration),
						(TextView) convertView.findViewById(R.id.create_data));
				convertView.setTag(holder);
			} else {
				holder = (VideoHolder) convertView.getTag();
			}

			Video video = videos.get(position);
			// The check view carries the current video's path as its tag, refreshed on every bind
			// since rows are recycled.
			holder.getCheckView().setTag(video.getPath());
			holder.getCheckView().setImageResource(video.isSelected() ? R.drawable.tt_album_img_selected : R.drawable.item_unselected_no);
			// Rebinding on every call keeps a recycled check view tied to its current position.
			bindCheckListener(holder.getCheckView(), position);

			// 视频名称
			holder.getTitleView().setText(video.getDisplayName());
			// 视频预览图
			holder.getIconView().setImageBitmap(video.getBitmap());
			// 视频时长
			holder.getDurationView().setText(durationFormatter.formatDuration(video.getDuration()));
			// 视频创建时间
			holder.getCreateDateView().setText(dateFormatter.format(video.getCreateData()+""));
			// 视频大小
			holder.getSizeView().setText(FileUtil.formatSize(video.getSize()));
			// 视频标题
			holder.getTitleView().setText(video.getTitle());
			// titleView is set twice above; the later video.getTitle() value is the one shown.
			return convertView;
		}

		/**
		 * The listener receives this adapter rather than the fragment, together with the row
		 * position and its check view.
		 */
		public void bindCheckListener(ImageView iv, int position) {
			iv.setOnClickListener(new VioItemClickListener(this, position, iv));
		}

	}

	/**
	 * Unlike DocumentHolder, the views are private and read through getters; all six, including
	 * duration, are filled by VideoAdapter.
	 */
	public class VideoHolder {
		private ImageView checkView, iconView;
		private TextView titleView, sizeView, durationView, createDateView;

		/**
		 * 绑定view
		 */
		public void bindViews(ImageView checkView, ImageView iconView, TextView titleView, TextView sizeView,TextView durationView,TextView createDateView) {
			this.checkView = checkView;
			this.sizeView = sizeView;
			this.iconView = iconView;
			this.titleView = titleView;
			this.durationView = durationView;
			this.createDateView = createDateView;
		}

		public ImageView getCheckView() {
			return checkView;
		}

		public ImageView getIconView() {
			return iconView;
		}

		public TextView getTitleView() {
			return titleView;
		}

		public TextView getSizeView() {
			return sizeView;
		}

		public TextView getDurationView() {
			return durationView;
		}

		public TextView getCreateDateView() {
			return createDateView;
		}
	}
	

}
