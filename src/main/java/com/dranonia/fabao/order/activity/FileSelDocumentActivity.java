/*
 * Android screen that lets the user pick office and text documents from shared storage, grouped by
 * type in an expandable list. loadDocuments hands a DocumentLoadCallback to TaskExecutor.
 * queryDocuments reads MediaStore rows into Document objects, and classifyDocuments splits them
 * into four lists that groupedDocs holds in DOC, XLS, PPT, TXT order. DocumentExpandAdapter
 * renders groupedDocs by position against the category names, and toggleSelection keeps each row's
 * selected flag and the selectedDocs map in step, up to a maximum the caller supplies. A
 * RefreshEvent from EventBus shows the loading state and reloads, while setLoading and
 * updateEmptyState switch between the loading, list and empty views.
 */
package com.dranonia.fabao.order.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.DateFormatter;
import com.dranonia.fabao.publics.logging.FileUtil;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.fabao.publics.thread.TaskExecutor;
import com.dranonia.im.imservice.event.RefreshEvent;
import com.dranonia.im.ui.entity.Document;
import com.dranonia.im.ui.entity.FileTypeConfig;
import com.dranonia.mfc.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FileSelDocumentActivity extends BaseActivity {

	private ExpandableListView expandableList;
	private View selectInfoView;
	private View loadingView;
	private View emptyView;
	TextView selectCountView;
	private TextView sendButton;
	private TextView selectedSizeView;
	
	/**
	 * Created by setupAdapter and null until then, so anything that reads it must run after that
	 * call.
	 */
	private DocumentExpandAdapter adapter;

	/**
	 * Group titles from the doc_class_name array, indexed by the same group positions as
	 * groupedDocs.
	 */
	private String[] categoryNames;

	/**
	 * The same object as this, set in onCreate; queryDocuments and the adapter use it as their
	 * Context.
	 */
	FileSelDocumentActivity activity;

	/**
	 * Per-type buckets refilled by classifyDocuments; the same list objects are reused across
	 * reloads and added to groupedDocs each time.
	 */
	private List<Document> docList = new ArrayList<Document>();
	private List<Document> excelList = new ArrayList<Document>();
	private List<Document> pptList = new ArrayList<Document>();
	private List<Document> txtList = new ArrayList<Document>();

	int orderIntentValue;

	/**
	 * The outer index is the adapter's group position: 0 DOC, 1 XLS, 2 PPT, 3 TXT, as added in
	 * classifyDocuments.
	 */
	List<List<Document>> groupedDocs = new ArrayList<List<Document>>();
	/**
	 * Selected documents keyed by file path, so a path is counted once and entries iterate in path
	 * order; toggleSelection compares its size with the limit.
	 */
	Map<String, Document> selectedDocs = new TreeMap<String, Document>();

	/**
	 * Built during construction and given this activity; the annotation only silences the lint
	 * warning about non-static handlers.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new DocumentLoadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The guard avoids a second registration, which EventBus rejects with an exception;
		// onDestroy unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		setContentView(R.layout.file_sel_document_activity);

		// Read before any adapter exists, because getGroupCount and the group titles index this
		// array.
		categoryNames = getResources().getStringArray(R.array.doc_class_name);

		activity = this;

		// On a fresh create the field is null; the default indicator is removed because
		// getGroupView draws its own open and closed icon.
		if (expandableList == null) {
			expandableList = (ExpandableListView) findViewById(R.id.expendlist);
			expandableList.setGroupIndicator(null);
			expandableList.setDivider(null);
		}

		selectInfoView = findViewById(R.id.select_info);
		loadingView = findViewById(R.id.loding_data);
		emptyView = findViewById(R.id.category_empty);
		selectCountView = (TextView) findViewById(R.id.select_count);

		sendButton = (TextView) findViewById(R.id.send_to);
		sendButton.setText(getString(R.string.btn_ok));

		// Falls back to -1 when the launching Intent carries no such extra.
		orderIntentValue = activity.getIntent().getIntExtra("ORDER_INTENT_EXTRA_KEY", -1);

		selectedSizeView = (TextView) findViewById(R.id.tv_select_file_size);
		// Listeners and the title are wired before loadDocuments, so the screen is usable while
		// the background load runs.
		bindSendButton();
		initViews();
		loadDocuments();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.chart_title);
		title.setText("选择文件");
		ImageView back = (ImageView) findViewById(R.id.iv_goback);
		View save = findViewById(R.id.chart_save);
		save.setVisibility(View.GONE);

		back.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * Makes the bar and list visible, and shows emptyView only when every group has zero entries.
	 * It never hides emptyView and relies on setLoading(true) to have made it invisible first;
	 * with no groups at all the screen also counts as empty.
	 */
	final void updateEmptyState() {

		selectInfoView.setVisibility(View.VISIBLE);
		expandableList.setVisibility(View.VISIBLE);
		boolean isEmpty = true;
		for (int i = 0; i < groupedDocs.size(); i++) {
			if (groupedDocs.get(i).size() > 0) {
				isEmpty = false;
				break;
			}
		}

		if (isEmpty) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * true hides the bar, list and empty view and shows the spinner; false only removes the
	 * spinner and leaves updateEmptyState to reveal the content.
	 */
	final void setLoading(boolean loading) {

		if (loading) {
			selectInfoView.setVisibility(View.INVISIBLE);
			expandableList.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	private void bindSendButton() {

		sendButton.setOnClickListener(new SendClickListener(this));
	}

	/**
	 * Replaces any previous adapter, so expanded groups and scroll position from an earlier load
	 * are lost.
	 */
	public void setupAdapter() {

		adapter = new DocumentExpandAdapter(activity);
		expandableList.setAdapter(adapter);
	}

	/**
	 * Returns at once; the work runs through the callback handed to TaskExecutor.
	 */
	public void loadDocuments() {

		TaskExecutor.getInstance().execute(new DocumentLoadCallback(this));
	}

	// 按文档类型分组：doc、xls、ppt、txt
	final void classifyDocuments(List<Document> docs) {

		// Clearing first keeps a reload from appending to the old results or adding the four lists
		// to groupedDocs twice.
		clearLists();

		for (int i = 0; i < docs.size(); i++) {

			Document doc = docs.get(i);
			switch (doc.getDoc_type()) {

			case FileTypeConfig.DOC: {
				docList.add(doc);
				break;
			}
			case FileTypeConfig.XLS: {
				excelList.add(doc);
				break;
			}
			case FileTypeConfig.PPT: {
				pptList.add(doc);
				break;
			}
			// Types other than DOC, XLS, PPT and TXT are dropped and appear in no group.
			case FileTypeConfig.TXT: {
				txtList.add(doc);
			}
			}
		}

		// This order fixes the group positions that the adapter and categoryNames rely on.
		groupedDocs.add(docList);
		groupedDocs.add(excelList);
		groupedDocs.add(pptList);
		groupedDocs.add(txtList);
	}

	/**
	 * Empties the same list objects rather than replacing them, so groupedDocs and the adapter
	 * keep pointing at the current data.
	 */
	private void clearLists() {

		docList.clear();
		excelList.clear();
		txtList.clear();
		pptList.clear();

		groupedDocs.clear();
	}

	/**
	 * EventBus delivers this on the main thread, so views can be touched directly; event values
	 * other than REFRESH are ignored.
	 */
	public void onEventMainThread(RefreshEvent event) {
		switch (event) {

		case REFRESH:
			setLoading(true);
			loadDocuments();
			break;
		}
	}

	/**
	 * Blocking ContentResolver query; returns an empty list when the provider gives no cursor.
	 */
	public List<Document> queryDocuments() {

		String[] projection = { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE,
				MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED,
				MediaStore.Files.FileColumns.DATA };

		// SQLite LIKE ignores ASCII case, so uppercase extensions match here; xlsx and pptx have
		// no clause and are not returned.
		String select = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.doc' or "
				+ MediaStore.Files.FileColumns.DATA + " LIKE '%.docx' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.xls'"
				+" or "+ MediaStore.Files.FileColumns.DATA+ " LIKE '%.ppt' or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.txt')";

		List<Document> result = new ArrayList<Document>();

		// No sort order is given, so rows arrive in provider order and each group keeps that
		// order.
		Cursor c = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, select,
				null, null);

		if (c != null) {
			// getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks a
			// column.
			int idIndex = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
			int mimeTypeIndex = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
			int pathIndex = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
			int sizeIndex = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
			int dateIndex = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);

			while (c.moveToNext()) {

				// Rows whose path has no dot are skipped entirely.
				int type = -1;
				String path = c.getString(pathIndex);
				int pos = path.lastIndexOf(".");
				if (pos != -1) {
					// The suffix test uses contains and is case-sensitive. "docx" maps to DOC,
					// while a path ending in ".DOC" that passed the LIKE filter is skipped by the
					// continue below.
					String suffix = path.substring(pos + 1, path.length());
					// For /sdcard/a.docx the suffix is "docx", which contains "doc", so the type
					// is DOC; the order of these tests decides any suffix that contains two of the
					// keys.
					if (suffix.contains("doc")) {
						type = FileTypeConfig.DOC;
					} else if (suffix.contains("xls")) {
						type = FileTypeConfig.XLS;
					} else if (suffix.contains("ppt")) {
						type = FileTypeConfig.PPT;
					} else if (suffix.contains("txt")) {
						type = FileTypeConfig.TXT;
					} else {
						continue;
					}
					
					// Rows whose path has no separator are dropped; otherwise the display name is
					// the part after the last separator, "a.docx" in the example above.
					pos = path.lastIndexOf(File.separator);
					if (pos != -1) {

						String name = path.substring(pos + 1, path.length());
						int doc_id = c.getInt(idIndex);
						String mimeType = c.getString(mimeTypeIndex);
						long size = c.getLong(sizeIndex);
						// MediaStore gives DATE_MODIFIED in seconds since the epoch; it is stored
						// unchanged as the document's date.
						long createData = c.getLong(dateIndex);
						Document doc = new Document(doc_id, name, mimeType, path, size, createData, type);
						// Each freshly queried document starts unselected, so a reload clears the
						// check marks while selectedDocs keeps its entries.
						doc.setSelected(false);
						result.add(doc);
					}
				}
			}
			c.close();
		}

		return result;
	}

	@SuppressLint("InflateParams")
	class DocumentExpandAdapter extends BaseExpandableListAdapter {

		final FileSelDocumentActivity fileActivity = FileSelDocumentActivity.this;
		private DateFormatter dateFormatter = null;

		/**
		 * Used only to inflate group rows; child rows inflate with the activity.
		 */
		private Context context;

		public DocumentExpandAdapter(Context context) {

			this.context = context;
			dateFormatter = new DateFormatter();
		}

		@Override
		public int getGroupCount() {
			// The group count comes from the string array while child counts come from
			// groupedDocs, so both must have the same number of entries.
			return categoryNames.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groupedDocs.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return categoryNames[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groupedDocs.get(groupPosition).get(childPosition);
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
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			GroupViewHolder holder = null;
			if (convertView == null) {
				getLayoutInflater();
				// Inflated with no parent, so the layout params of the group layout's root are not
				// applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.doc_expendlist_group_item, null);
				holder = new GroupViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.group_title);
				holder.iconView = (ImageView) convertView.findViewById(R.id.group_icon_img);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			// The icon is set on every bind because a reused view may still show another group's
			// state.
			if (isExpanded) {
				holder.iconView.setImageResource(R.drawable.chat_doc_open);
			} else {
				holder.iconView.setImageResource(R.drawable.chat_doc_close);
			}

			// A group holding 3 documents shows its name followed by " (3)".
			holder.titleView.setText(categoryNames[groupPosition] + " (" + groupedDocs.get(groupPosition).size() + ")");
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ChildViewHolder holder = null;

			if (null == convertView) {
				convertView = View.inflate(activity, R.layout.fragment_file_select_layout_item, null);
				// Hidden once at inflate; reused rows keep it hidden.
				convertView.findViewById(R.id.duration).setVisibility(View.GONE);
				holder = new ChildViewHolder();
				holder.checkedView = (ImageView) convertView.findViewById(R.id.checked);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
				holder.sizeView = (TextView) convertView.findViewById(R.id.size);
				holder.createDateView = (TextView) convertView.findViewById(R.id.create_data);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}

			Document doc = groupedDocs.get(groupPosition).get(childPosition);
			holder.titleView.setText(doc.getDisplayName());
			// The date is turned into a string before DateFormatter formats it.
			holder.createDateView.setText(dateFormatter.formatDate(doc.getCreateData() + ""));
			holder.sizeView.setText(FileUtil.formatSize(doc.getSize()));

			if (doc.isSelected()) {
				holder.checkedView.setImageResource(R.drawable.tt_album_img_selected);
			} else {
				holder.checkedView.setImageResource(R.drawable.item_unselected_no);
			}

			// Rebound on every bind so a recycled row's check icon acts on its current group and
			// child positions.
			bindCheckListener(holder.checkedView, groupPosition, childPosition);

			switch (doc.getDoc_type()) {
			case FileTypeConfig.DOC:
				holder.iconView.setImageResource(R.drawable.chat_doc_type_doc);
				break;
			case FileTypeConfig.XLS:
				holder.iconView.setImageResource(R.drawable.chat_doc_type_excel);
				break;
			case FileTypeConfig.PPT:
				holder.iconView.setImageResource(R.drawable.chat_doc_type_ppt);
				break;
			case FileTypeConfig.TXT:
				holder.iconView.setImageResource(R.drawable.chat_doc_type_txt);
				break;
			// Unknown types fall back to the DOC icon.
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

		private void bindCheckListener(ImageView v, int groupPosition, int childPosition) {

			v.setOnClickListener(new DocumentClickListener(this, groupPosition, childPosition, v));
		}

	}

	class GroupViewHolder {
		public TextView titleView;
		public ImageView iconView;
	}

	public class ChildViewHolder {
		ImageView checkedView;
		ImageView iconView;
		TextView titleView;
		TextView sizeView;
		TextView createDateView;
	}

	/**
	 * A click on a selected row always unselects it and removes its path from selectedDocs.
	 * Selecting is refused with a toast once selectedDocs already holds maxCount entries: with
	 * maxCount 5 and five paths chosen, the sixth click changes nothing. On success the row flag,
	 * map and check icon change together, and selectedSizeView shows the size of the document just
	 * chosen, not a total.
	 */
	final void toggleSelection(int maxCount, Document doc, ImageView imageView, int groupPosition, int childPosition) {

		if (doc.isSelected()) {
			selectedDocs.remove(doc.getPath());
			imageView.setImageResource(R.drawable.item_unselected_no);
			groupedDocs.get(groupPosition).get(childPosition).setSelected(false);
		} else {
			if (selectedDocs.size() >= maxCount) {
				ToastUtil.showReusableToast(activity, "最多选择" + maxCount + "个文件");
				return;
			} else {
				groupedDocs.get(groupPosition).get(childPosition).setSelected(true);
				selectedDocs.put(doc.getPath(), doc);
				selectedSizeView.setText(FileUtil.formatSize(doc.getSize()));
				imageView.setImageResource(R.drawable.tt_album_img_selected);
			}
		}

	}

	/**
	 * Unregisters before the base teardown so no further RefreshEvent reaches a destroyed
	 * activity.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
