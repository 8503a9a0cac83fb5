/*
 * Lists PDF, ZIP, RAR and MP3 files found through the MediaStore and lets the user tick up to six
 * of them, each under 200 MB. onCreate inflates and caches one root view, wires the send button
 * and hands an SDcardLoadTask built with this fragment to the shared TaskExecutor. onCreateView
 * only detaches that cached view from any old parent before returning it. queryDocuments builds
 * Document entries from two content queries. The documents list is shared by position between
 * DocumentAdapter and toggleSelection, while selectedDocuments keys picked entries by file path
 * and selectedSize keeps their byte total. No method here assigns documents, so it must be set
 * before initAdapter or updateEmptyState runs.
 */
package com.dranonia.im.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseListView;
import com.dranonia.fabao.publics.logging.DateFormatter;
import com.dranonia.fabao.publics.logging.FileUtil;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.fabao.publics.thread.TaskExecutor;
import com.dranonia.im.ui.entity.Document;
import com.dranonia.im.ui.entity.FileTypeConfig;
import com.dranonia.mfc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 文件-》文档选择
 * 
 */
@SuppressLint("InlinedApi")
public class FileSDcardFragment extends Fragment {
	/**
	 * Built once in onCreate and returned again by every onCreateView, so list state and selection
	 * marks survive view recreation.
	 */
	private View rootView;
	FragmentActivity activity;
	private BaseListView listView;
	// 信息栏
	private View selectInfoView;
	private View emptyView;
	private ProgressBar progressBar;
	TextView selectCountView;
	private View sendToView;
	private TextView selectSizeView;
	List<Document> documents;
	private DocumentAdapter adapter;
	/**
	 * Keyed by Document path, so entries are ordered by path and a second pick with the same path
	 * replaces the first entry instead of adding one.
	 */
	Map<String, Document> selectedDocuments = new TreeMap<String, Document>();
	/**
	 * Created during field initialization, before onCreate has run, with a reference to this
	 * fragment.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new SDcardHandler(this);

	/**
	 * Running byte total of picked documents, added on select and subtracted on deselect; picking
	 * a 3 MB and a 5 MB file gives 8 MB, shown through FileUtil.formatSize.
	 */
	private long selectedSize = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The viewpager is passed only as the parent for layout parameters; attachToRoot is false
		// so the view stays unattached and can be handed back from onCreateView.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_file_orther_layout, (ViewGroup)getActivity().findViewById(R.id.viewpager), false);

		this.activity = getActivity();
		listView = (BaseListView) rootView.findViewById(R.id.other_listview);
		selectInfoView = rootView.findViewById(R.id.select_info);
		emptyView = rootView.findViewById(R.id.category_empty);
		progressBar = (ProgressBar) rootView.findViewById(R.id.loding_data);
		selectCountView = (TextView) rootView.findViewById(R.id.select_count);
		sendToView = rootView.findViewById(R.id.send_to);
		selectSizeView = (TextView) rootView.findViewById(R.id.tv_select_file_size);
		
		initListeners();
		// Loading starts here rather than in onCreateView, so it runs once per fragment instance
		// and not on each view recreation.
		loadDocuments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	/**
	 * 异步加载本地文件
	 */
	public void loadDocuments() {
		TaskExecutor.getInstance().execute(new SDcardLoadTask(this));
	}

	/**
	 * getCount reads documents.size(), so documents must be non-null before the list asks for
	 * rows.
	 */
	public void initAdapter() {
		adapter = new DocumentAdapter();
		listView.setAdapter(adapter);
	}

	// 刷新空数据
	final void updateEmptyState() {
		// The empty view is only ever made visible here, never hidden; showLoading(true) is what
		// hides it again.
		selectInfoView.setVisibility(View.VISIBLE);
		if (documents.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 正在扫描加载
	 */
	final void showLoading(boolean loading) {
		if (loading) {
			selectInfoView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
		} else {
			// Showing the list does not touch emptyView; updateEmptyState decides whether it
			// appears.
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			selectInfoView.setVisibility(View.VISIBLE);
		}
	}

	private void initListeners() {
		sendToView.setOnClickListener(new SDcardSendListener(this));
	}

	/**
	 * 查询所有的文档音频信息
	 */
	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public List<Document> queryDocuments() {
		List<Document> documentList = new ArrayList<Document>();
		ContentResolver resolver = activity.getContentResolver();

		// 在SD卡中，取得pdf、zip、rar的全部文件
		String[] columns = { "_id", "mime_type", "_size", "date_modified", "_data" };

		// The query narrows rows by file suffix; the extension test in the loop below decides the
		// final type.
		String where = "(_data LIKE '%.pdf' or _data LIKE '%.zip' or _data LIKE '%.rar')";
		Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), columns, where, null, null);
		// A null cursor returns an empty list, and the MP3 query is skipped as well.
		if (cursor == null) {
			return documentList;
		}

		// getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks one of these
		// columns.
		int columnId = cursor.getColumnIndexOrThrow("_id");
		int columnMime = cursor.getColumnIndexOrThrow("mime_type");
		int columnData = cursor.getColumnIndexOrThrow("_data");
		int columnSize = cursor.getColumnIndexOrThrow("_size");
		int columnCreate = cursor.getColumnIndexOrThrow("date_modified");
		String data;
		int offset = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				data = cursor.getString(columnData);
				// For "/sdcard/dl/report.pdf" the last dot gives the extension "pdf"; paths
				// without any dot are skipped.
				offset = data.lastIndexOf(".");
				if (offset == -1) {
					continue;
				}
				String video = data.substring(offset + 1, data.length());
				int doc_type = 0;
				// This is a case-sensitive substring test on the text after the last dot, so
				// "a.pdf" becomes PDF while "A.PDF" is skipped. The adapter picks icons by these
				// types.
				if (video.contains("rar")) {
					doc_type = FileTypeConfig.RAR;
				} else if (video.contains("zip")) {
					doc_type = FileTypeConfig.ZIP;
				} else if (video.contains("pdf")) {
					doc_type = FileTypeConfig.PDF;
				} else {
					continue;
				}
				// Continuing the example, the text after the last separator gives the display name
				// "report.pdf".
				int index = data.lastIndexOf(File.separator);
				if (index == -1) {
					continue;
				}
				String name = data.substring(index + 1, data.length());

				int id = cursor.getInt(columnId);
				String mime = cursor.getString(columnMime);
				long size = cursor.getLong(columnSize);
				long createDate = cursor.getLong(columnCreate);

				Document document = new Document(id, name, mime, data, size, createDate, doc_type);
				document.setSelected(false);
				// Rows keep provider order, with all PDF, ZIP and RAR entries placed before any
				// MP3 entry from the second query.
				documentList.add(document);
			}
			cursor.close();
		}

		// 在sd卡中，取得以mp3结尾的全部文件
		String[] columns1 = { "_id", "mime_type", "_size", "date_modified", "_data" };
		// This query has no filter. Every audio row is read, and only those whose extension
		// contains "mp3" are kept, as MP3.
		Cursor cursor1 = resolver.query(MediaStore.Audio.Media.getContentUri("external"), columns1, null, null, null);
		// If the audio cursor is null, the entries already gathered from the first query are still
		// returned.
		if (cursor1 == null) {
			return documentList;
		}
		int columnId1 = cursor1.getColumnIndexOrThrow("_id");
		int columnMime1 = cursor1.getColumnIndexOrThrow("mime_type");
		int columnData1 = cursor1.getColumnIndexOrThrow("_data");
		int columnSize1 = cursor1.getColumnIndexOrThrow("_size");
		int columnCreate1 = cursor1.getColumnIndexOrThrow("date_modified");

		while (cursor1.moveToNext()) {
			data = cursor1.getString(columnData1);
			offset = data.lastIndexOf(".");
			if (offset == -1) {
				continue;
			}
			String audio = data.substring(offset + 1, data.length());
			if (audio.contains("mp3") == false) {
				continue;
			}
			int doc_type = FileTypeConfig.MP3;
			int index = data.lastIndexOf(File.separator);
			if (index == -1) {
				continue;
			}
			String name = data.substring(index + 1, data.length());

			int id = cursor1.getInt(columnId1);
			String mime = cursor1.getString(columnMime1);
			long size = cursor1.getLong(columnSize1);
			long createDate = cursor1.getLong(columnCreate1);

			Document document = new Document(id, name, mime, data, size, createDate, doc_type);
			document.setSelected(false);
			documentList.add(document);

		}
		cursor1.close();
		return documentList;
	}

	private void bindCheckListener(ImageView iv, int position) {
		iv.setOnClickListener(new SDcardItemClickListener(this, position, iv));
	}

	/**
	 * 选择或者取消选择本地文件
	 */
	final void toggleSelection(Document document, ImageView iv, int position) {
		// The limit is 200 * 1024 * 1024 = 209,715,200 bytes; a file of exactly that size is
		// refused, and the selection and size label stay unchanged.
		if (document.getSize() >= 200 * 1024 * 1024) {
			ToastUtil.showReusableToast(getActivity(), getActivity().getResources().getString(R.string.file_size_max_200m));
		} else {
			// The flag is read from the document argument but written to documents.get(position),
			// so callers must pass the entry at that position for both to agree.
			if (document.isSelected()) {
				if (selectedDocuments.containsKey(document.getPath())) {
					selectedDocuments.remove(document.getPath());
				}
				iv.setImageResource(R.drawable.item_unselected_no);
				documents.get(position).setSelected(false);
				selectedSize -= document.getSize();
			} else {
				// With six files already picked, a seventh is refused; deselecting one frees a
				// slot.
				if (selectedDocuments.size() >= 6) {
					ToastUtil.showReusableToast(activity, "最多选择6个文件");
				} else {
					selectedDocuments.put(document.getPath(), document);
					iv.setImageResource(R.drawable.tt_album_img_selected);
					documents.get(position).setSelected(true);
					selectedSize += document.getSize();

				}

			}
			// Redrawn on every call outside the size check, including a refused seventh pick,
			// where the total is unchanged.
			selectSizeView.setText("已选"+FileUtil.formatSize(selectedSize));
			
		}
	}

	/** 文档文件适配器 */
	public class DocumentAdapter extends BaseAdapter {
		/**
		 * One formatter per adapter, reused for every row's date.
		 */
		DateFormatter dateFormatter = null;

		public DocumentAdapter() {
			dateFormatter = new DateFormatter();
		}

		@Override
		public int getCount() {
			return documents.size();
		}

		@Override
		public Object getItem(int position) {
			return documents.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the list position, not the MediaStore id held by the Document.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DocumentHolder holder;
			// Row views are recycled; the holder is built once per inflated view and stored in its
			// tag.
			if (convertView == null) {
				holder = new DocumentHolder();
				convertView = View.inflate(activity, R.layout.fragment_file_select_layout_item, null);
				holder.bindViews((ImageView) convertView.findViewById(R.id.checked), (ImageView) convertView.findViewById(R.id.icon),
						(TextView) convertView.findViewById(R.id.title), (TextView) convertView.findViewById(R.id.size),(TextView) convertView.findViewById(R.id.duration), (TextView) convertView.findViewById(R.id.create_data));
				convertView.setTag(holder);
			} else {
				holder = (DocumentHolder) convertView.getTag();
			}

			Document document = documents.get(position);

			// Both states are set because a recycled row still shows the previous row's check
			// image.
			if (document.isSelected()) {
				holder.checkView.setImageResource(R.drawable.tt_album_img_selected);
			} else {
				holder.checkView.setImageResource(R.drawable.item_unselected_no);
			}
			switch (documents.get(position).getDoc_type()) {
			case FileTypeConfig.MP3:
				holder.iconView.setImageResource(R.drawable.chat_doc_type_mp3);
				break;
			case FileTypeConfig.PDF:
				holder.iconView.setImageResource(R.drawable.chat_doc_type_pdf);
				break;
			case FileTypeConfig.RAR:
				holder.iconView.setImageResource(R.drawable.chat_doc_type_rar);
				break;
			case FileTypeConfig.ZIP:
				holder.iconView.setImageResource(R.drawable.chat_doc_type_zip);
				break;
			// Any other type leaves the icon image unchanged.
			default:
				break;
			}

			holder.titleView.setText(document.getDisplayName());
			// The date_modified value is turned into a decimal string before being passed to the
			// formatter.
			holder.createDateView.setText(dateFormatter.format(document.getCreateData()+""));
			holder.sizeView.setText(FileUtil.formatSize(document.getSize()));

			// The listener is rebound on each call so a recycled check view acts on its current
			// position.
			bindCheckListener(holder.checkView, position);

			return convertView;
		}

	}

	/**
	 * durationView is bound but DocumentAdapter never fills it.
	 */
	public class DocumentHolder {
		ImageView checkView, iconView;
		TextView titleView, sizeView,durationView,createDateView;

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
	}
}
