/*
 * Lists document files found on external storage, grouped by type in an expandable list, and lets
 * the user pick up to six to send. onCreate inflates the view once, wires the send button and
 * starts loadDocuments. loadDocuments runs queryDocuments on TaskExecutor and hands the result to
 * handler as message 0x1000. The handler sorts the documents into the four group lists and builds
 * a fresh DocumentExpandableAdapter, which reads lists and groupNames directly. Ticking a row goes
 * through toggleSelection, which keeps selectDocs, selectedSize and the row's selected flag in
 * step.
 */
package com.dranonia.im.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.publics.logging.DateFormatter;
import com.dranonia.fabao.publics.logging.FileUtil;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.fabao.publics.thread.TaskExecutor;
import com.dranonia.im.ui.entity.Document;
import com.dranonia.im.ui.entity.FileTypeConfig;
import com.dranonia.mfc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FileDocumentFragment extends Fragment {

	/**
	 * Inflated once in onCreate and returned by every onCreateView, so its views and listeners
	 * outlive each recreation of the fragment's view.
	 */
	private View contentView;
	private ExpandableListView expandList;
	private DocumentExpandableAdapter docAdapter;

	private View selectInfoView;
	private View loadingView;
	private View emptyView;
	/**
	 * Group titles matched to lists by position; the adapter reports one group per name, so this
	 * array can hold at most the four groups that lists holds.
	 */
	private String[] groupNames;

	/**
	 * Set in onCreate before loadDocuments, because queryDocuments reads its ContentResolver on
	 * the worker thread.
	 */
	FragmentActivity activity;
	private TextView selectSizeView;
	/**
	 * 按文档类型分组保存查询到的文件
	 */
	private List<Document> imgList = new ArrayList<Document>();
	private List<Document> xlsList = new ArrayList<Document>();
	private List<Document> pptList = new ArrayList<Document>();
	private List<Document> txtList = new ArrayList<Document>();
	/**
	 * The four groups in display order: imgList, xlsList, pptList, txtList. classifyDocuments
	 * empties and refills them on each load.
	 */
	List<List<Document>> lists = new ArrayList<List<Document>>();
	/**
	 * Selected documents keyed by path, so one file cannot be held twice; the TreeMap keeps them
	 * in path order, which is the order they go into the send event.
	 */
	Map<String, Document> selectDocs = new TreeMap<String, Document>();
	/**
	 * Receives the query result on the looper that was current when the fragment was built; the
	 * message object is a map whose DocList entry holds the documents.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message message) {
			// The load can finish after the fragment has lost its activity or while the activity
			// is closing; the result is then dropped and no view is touched.
			if (getActivity() == null || activity.isFinishing()) {
				Log.i(FileDocumentFragment.this.toString(),
						"onLoadFinished, but activity is null, will return;");
				return;
			}
			switch (message.what) {
			case 0x1000: {
				Log.i(FileDocumentFragment.this.toString(),
						"onLoadFinished:message.what=0x1000;");
				Map<String, Object> resultMap = (Map<String, Object>) message
						.obj;
				List<Document> data = (List<Document>) resultMap.get("DocList");
				int docCount = 0;
				// queryDocuments always returns a list, possibly empty, so this branch runs for
				// every finished load.
				if (data != null) {
					docCount = data.size();
					showLoading(false);

					classifyDocuments(data);
					initAdapter();
					// With no documents, only the empty view is made visible; the list and the
					// select bar are left as they were.
					if (docCount > 0) {
						updateEmptyState();
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			}
				break;
			}
		}
	};
	/**
	 * Running byte total of the selected documents, raised and lowered by toggleSelection and
	 * shown in selectSizeView.
	 */
	private long selectedSize = 0;
	TextView selectCountView;
	private View sendToView;

	/**
	 * The views are looked up before setupSendListener and loadDocuments because the listener and
	 * the load result both update them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated against the view pager for its layout parameters but not attached to it.
		contentView = getActivity().getLayoutInflater().inflate(
				R.layout.chat_document_fragment_layout,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		groupNames = getResources().getStringArray(R.array.doc_class_name);
		this.activity = getActivity();
		if (expandList == null) {
			expandList = (ExpandableListView) contentView
					.findViewById(R.id.expendlist);
			expandList.setGroupIndicator(null);
			expandList.setDivider(null);
		}
		selectInfoView = contentView.findViewById(R.id.select_info);
		loadingView = contentView.findViewById(R.id.loding_data);
		emptyView = contentView.findViewById(R.id.category_empty);
		selectCountView = (TextView) contentView.findViewById(R.id.select_count);
		sendToView = contentView.findViewById(R.id.send_to);
		selectSizeView = (TextView) contentView
				.findViewById(R.id.tv_select_file_size);
		setupSendListener();
		loadDocuments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the reused view is detached from its previous parent
		// before it is returned again.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		return contentView;
	}

	/**
	 * Shows the select bar and the list, and shows the empty view as well when every group list is
	 * empty; it never hides the empty view.
	 */
	final void updateEmptyState() {
		selectInfoView.setVisibility(View.VISIBLE);
		expandList.setVisibility(View.VISIBLE);
		boolean needEmptyView = true;
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).size() > 0) {
				needEmptyView = false;
				break;
			}
		}
		if (needEmptyView)
			emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * True hides the content and shows the loading view; false only hides the loading view and
	 * leaves the other views to the caller.
	 */
	private void showLoading(boolean loading) {
		if (loading) {
			selectInfoView.setVisibility(View.INVISIBLE);
			expandList.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	private void setupSendListener() {
		sendToView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sending needs at least one selection and no send still pending in FileManager;
				// otherwise a toast is shown and the selection is kept.
				if (selectDocs.isEmpty()) {
					ToastUtil.showReusableToast(getActivity(), getString(R.string.file_select_null));
				} else if (com.dranonia.im.imservice.callback.FileManager.getInstance().hasPendingSend()) {
					ToastUtil.showReusableToast(getActivity(), getString(R.string.file_sending));
				} else {
					com.dranonia.im.imservice.event.MessageListEvent event = new com.dranonia.im.imservice.event.MessageListEvent();
					for (Document doc : selectDocs.values()) {
						event.addItem(doc);
					}
					// The activity is asked to finish before the event is posted, so subscribers
					// receive the selection after the picker has been told to close.
					activity.finish();
					de.greenrobot.event.EventBus.getDefault().post(event);
				}
			}
		});
	}

	/**
	 * A new adapter is made for every load; it holds no data of its own and reads lists and
	 * groupNames each time the list view asks.
	 */
	public void initAdapter() {
		docAdapter = new DocumentExpandableAdapter(activity);
		expandList.setAdapter(docAdapter);
	}

	/**
	 * The query runs off the UI thread; only classification and view updates run in the handler.
	 */
	public void loadDocuments() {
		TaskExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> result = new HashMap<String, Object>();
				List<Document> docs = queryDocuments();
				result.put("DocList", docs);
				Message msg = handler.obtainMessage(0x1000, result);
				msg.sendToTarget();
			}
		});
	}

	/**
	 * DOC goes to imgList (group 0), XLS to group 1, PPT to group 2 and TXT to group 3; other
	 * types are dropped. For example, three .doc files and one .txt file give group sizes 3, 0, 0,
	 * 1.
	 */
	private void classifyDocuments(List<Document> docs) {
		clearLists();
		for (int i = 0; i < docs.size(); i++) {
			Document doc = docs.get(i);
			int type = doc.getDoc_type();
			switch (type) {
			case FileTypeConfig.DOC:
				imgList.add(doc);
				break;
			case FileTypeConfig.XLS:
				xlsList.add(doc);
				break;
			case FileTypeConfig.PPT:
				pptList.add(doc);
				break;
			case FileTypeConfig.TXT:
				txtList.add(doc);
				break;
			default:
				break;
			}
		}
		lists.add(imgList);
		lists.add(xlsList);
		lists.add(pptList);
		lists.add(txtList);
	}

	/**
	 * Also empties the list of groups, so a reload does not add the four groups a second time.
	 */
	private void clearLists() {
		imgList.clear();
		xlsList.clear();
		txtList.clear();
		pptList.clear();
		lists.clear();
	}

	/**
	 * Builds one unselected Document per MediaStore external file whose path ends in doc, docx,
	 * xls, xlsx, ppt, pptx or txt. Rows with no dot or separator in the path, or with an extension
	 * outside the four families, are skipped.
	 */
	@SuppressLint("InlinedApi")
	public List<Document> queryDocuments() {
		final String[] columns = {MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.MIME_TYPE,
				MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.DATE_MODIFIED,
				MediaStore.Files.FileColumns.DATA };
		List<Document> docList = new ArrayList<Document>();
		Cursor cursorDocList;
		ContentResolver cr = this.activity.getContentResolver();
		Uri uri = MediaStore.Files.getContentUri("external");
		String selections = "(_data LIKE '%.doc' or _data LIKE '%.docx' or _data LIKE '%.xls' or _data LIKE '%.xlsx' or _data LIKE '%.ppt' or _data LIKE '%.pptx' or _data LIKE '%.txt')";
		cursorDocList = cr.query(uri, columns, selections, null, null);
		// A null cursor gives an empty list, so callers never receive null.
		if (cursorDocList == null) {
			return docList;
		}
		int data_index = cursorDocList
				.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
		int mimeTypeCoulumnIndex = cursorDocList
				.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
		int path_idnex = cursorDocList
				.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
		int sizeColumnIndex = cursorDocList
				.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
		int dateModifiedColomnIndex = cursorDocList
				.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
		while (cursorDocList.moveToNext()) {
			int doc_type;
			String path = cursorDocList.getString(path_idnex);
			// The extension is the text after the last dot: /sdcard/Download/report.docx gives
			// docx, which contains doc and is typed DOC.
			int pointIndex = path.lastIndexOf(".");
			if (pointIndex == -1)
				continue;
			String fileType = path.substring(pointIndex + 1, path.length());
			// contains, not equals, lets docx, xlsx and pptx share the type of doc, xls and ppt.
			if (fileType.contains("doc")) {
				doc_type = FileTypeConfig.DOC;
			} else if (fileType.contains("xls")) {
				doc_type = FileTypeConfig.XLS;
			} else if (fileType.contains("ppt")) {
				doc_type = FileTypeConfig.PPT;
			} else if (fileType.contains("txt")) {
				doc_type = FileTypeConfig.TXT;
			} else {
				continue;
			}
			// The display name is the last path segment, report.docx in the example above.
			int beginIndex = path.lastIndexOf(File.separator);
			if (beginIndex == -1)
				continue;
			String displayName = path
					.substring(beginIndex + 1, path.length());
			int id = cursorDocList.getInt(data_index);
			String mimeType = cursorDocList
					.getString(mimeTypeCoulumnIndex);
			long size = cursorDocList.getLong(sizeColumnIndex);
			// The modified date column becomes the document's createData, which the adapter shows
			// as its date.
			long createData = cursorDocList
					.getLong(dateModifiedColomnIndex);
			Document doc = new Document(id, displayName, mimeType, path,
					size, createData, doc_type);
			doc.setSelected(false);
			docList.add(doc);
		}
		cursorDocList.close();
		return docList;
	}

	/**
	 * Groups come from groupNames and children are the Documents at the same index in lists, read
	 * anew on every call.
	 */
	@SuppressLint("InflateParams")
	class DocumentExpandableAdapter extends BaseExpandableListAdapter {
		private Context context;
		private DateFormatter df = null;

		public DocumentExpandableAdapter(Context context) {
			this.context = context;
			df = new DateFormatter();
		}

		@Override
		public int getGroupCount() {
			return groupNames.length;
		}

		/**
		 * Relies on classifyDocuments having filled all four groups before this adapter is set.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return lists.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupNames[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return lists.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			// Inflates the row and looks up its views once, then reuses them through the tag when
			// the list recycles the row.
			if (convertView == null) {
				getActivity().getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.doc_expendlist_group_item, null);
				holder = new GroupViewHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.group_title);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.group_icon_img);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			// The icon follows the expanded state, and the title appends the child count, so a
			// group with three documents reads as its name followed by (3).
			if (isExpanded) {
				holder.iconView.setImageResource(R.drawable.chat_doc_open);
			} else {
				holder.iconView.setImageResource(R.drawable.chat_doc_close);
			}
			holder.titleView.setText(groupNames[groupPosition] + " ("
					+ lists.get(groupPosition).size() + ")");
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.fragment_file_select_layout_item, null);
				// Hidden once at inflation; recycled rows keep it hidden.
				convertView.findViewById(R.id.duration).setVisibility(View.GONE);
				holder = new ChildViewHolder();
				holder.checkedView = (ImageView) convertView
						.findViewById(R.id.checked);
				holder.sizeView = (TextView) convertView.findViewById(R.id.size);
				holder.createDateView = (TextView) convertView
						.findViewById(R.id.create_data);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			Document doc = lists.get(groupPosition).get(childPosition);

			holder.titleView.setText(doc.getDisplayName());
			// The modified time is passed to DateFormatter as the decimal string of its number.
			holder.createDateView.setText(df.formatTime(""
					+ doc.getCreateData()));
			holder.sizeView.setText(FileUtil.formatSize(doc.getSize()));
			// The check mark is taken from the document's own flag, so a recycled row shows the
			// state of the document now bound to it.
			if (doc.isSelected())
				holder.checkedView
				.setImageResource(R.drawable.tt_album_img_selected);
			else
				holder.checkedView
				.setImageResource(R.drawable.item_unselected_no);
			// The listener is set again on every bind, so a recycled row acts on its current
			// positions.
			setCheckListener(holder.checkedView, groupPosition, childPosition);
			// Any type other than the four listed falls back to the doc icon.
			switch (doc.getDoc_type()) {
			case FileTypeConfig.DOC:
				holder.iconView.setImageResource(R.drawable.chat_doc_type_doc);
				break;
			case FileTypeConfig.TXT:
				holder.iconView.setImageResource(R.drawable.chat_doc_type_txt);
				break;
			case FileTypeConfig.XLS:
				holder.iconView.setImageResource(R.drawable.chat_doc_type_excel);
				break;
			case FileTypeConfig.PPT:
				holder.iconView.setImageResource(R.drawable.chat_doc_type_ppt);
				break;
			default:
				holder.iconView.setImageResource(R.drawable.chat_doc_type_doc);
				break;
			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private void setCheckListener(final ImageView checkBoxIcon,
				final int groupPosition, final int childPosition) {
			checkBoxIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The document is looked up again from lists at click time rather than
					// captured at bind time.
					Document doc = lists.get(groupPosition).get(childPosition);
					toggleSelection(doc, checkBoxIcon, groupPosition,
							childPosition);
				}
			});
		}
	}

	/**
	 * Refuses any document of 200 MB or more (1024 * 1024 * 200 = 209,715,200 bytes) before
	 * anything else, even for deselecting. A selected document is removed and its size subtracted;
	 * an unselected one is added only while fewer than six are selected.
	 */
	final void toggleSelection(Document doc, ImageView checkBoxIcon,
			int groupPosition, int childPosition) {
		if (doc.getSize() >= (1024 * 1024 * 200)) {
			ToastUtil.showReusableToast(
					getActivity(),
					getActivity().getResources().getString(
							R.string.file_size_max_200m));
			return;
		}
		if (doc.isSelected()) {
			selectDocs.remove(doc.getPath());
			checkBoxIcon.setImageResource(R.drawable.item_unselected_no);
			lists.get(groupPosition).get(childPosition).setSelected(false);
			selectedSize -= doc.getSize();
		} else if (selectDocs.size() >= 6) {
			// Six are already selected, so the flag, the map and the total stay as they are.
			ToastUtil.showReusableToast(getActivity(), "最多选择6个文件");
		} else {
			lists.get(groupPosition).get(childPosition).setSelected(true);
			selectDocs.put(doc.getPath(), doc);
			checkBoxIcon.setImageResource(R.drawable.tt_album_img_selected);
			selectedSize += doc.getSize();
		}
		// Both labels are refreshed even when a toast refused the change; selecting files of 1,000
		// and 2,000 bytes gives a total of 3,000 bytes before formatting.
		selectSizeView.setText("已选" + FileUtil.formatSize(selectedSize));
		selectCountView.setText(String.valueOf(selectDocs.size()));
	}

	/**
	 * Caches the title and icon views of one group row.
	 */
	class GroupViewHolder {

		public TextView titleView;
		public ImageView iconView;
	}

	/**
	 * Caches the views of one document row so getChildView avoids repeated lookups.
	 */
	public class ChildViewHolder {

		ImageView checkedView;
		TextView sizeView;
		TextView createDateView;
		TextView titleView;
		ImageView iconView;
	}
}
