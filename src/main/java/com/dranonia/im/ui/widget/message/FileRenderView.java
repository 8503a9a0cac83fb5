/*
 * Holds the views of a file-transfer message row: name, size, type icon, send-state text and a
 * numeric progress bar, plus its own references to the portrait, failure icon and spinner. create
 * only inflates the own-side or other-side layout. It sets neither mine nor parentView, and the
 * class adds no bind, so callers fill in the content through the getters.
 */
package com.dranonia.im.ui.widget.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranonia.fabao.publics.widget.NumberProgressBar;
import com.dranonia.im.ui.widget.IMBaseImageView;
import com.dranonia.mfc.R;

public class FileRenderView extends BaseMsgRenderView {

	private TextView fileSizeView;
	private NumberProgressBar fileProgressBar;
	private ImageView stateFailedIcon;
	private ProgressBar progressBar;
	private String path;
	private IMBaseImageView portrait2;
	
	private TextView fileNameView;
	private TextView sendStateView;
	
	private ImageView fileTypeIcon;
	
	/**
	 * Returns a plain View that callers must cast. mine keeps its default of false, since this
	 * class has no setter for it.
	 */
	public static View create(Context context, 
			ViewGroup parent, boolean isMine){
		int resource = isMine ? R.layout.tt_mine_file_message_item
                : R.layout.tt_other_file_message_item;
		FileRenderView view = (FileRenderView) LayoutInflater.from(context).inflate(resource,
				parent, false);
		return view;
	}
	
	public FileRenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * These lookups use the same ids the base also looks up, hence the lint suppression; both sets
	 * of references point at the same child views.
	 */
	@SuppressLint("CutPasteId")
	@Override
	protected void onFinishInflate() {
		portrait2 = (IMBaseImageView) this.findViewById(R.id.user_portrait);
		stateFailedIcon = (ImageView) findViewById(R.id.message_state_failed);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		fileNameView = (TextView) this.findViewById(R.id.tv_file_name);
		sendStateView = (TextView) this.findViewById(R.id.tv_send_state);
		fileProgressBar = (NumberProgressBar) findViewById(R.id.file_progressbar);
		// Progress starts at 0 each time a row is inflated.
		fileProgressBar.setProgress(0L);
		
		fileTypeIcon = (ImageView) findViewById(R.id.file_type_icon);
		fileSizeView = (TextView) findViewById(R.id.file_size);
		// super runs after this class's lookups; the order does not matter, since both only read
		// ids.
		super.onFinishInflate();
	}

	public TextView getSendState() {
		return sendStateView;
	}

	public ImageView getMessageStateFailed() {
		return stateFailedIcon;
	}

	public String getPath() {
		return path;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public IMBaseImageView getUserPortrait() {
		return portrait2;
	}

	public ImageView getFileTypeImage() {
		return fileTypeIcon;
	}

	public NumberProgressBar getFileProgressBar() {
		return fileProgressBar;
	}

	/**
	 * Replaces only this class's reference; the base's messageFailed, used by showFailed and the
	 * other status methods, still points at the inflated view.
	 */
	public void setmMessageStateFailed(ImageView mMessageStateFailed) {
		this.stateFailedIcon = mMessageStateFailed;
	}

	/**
	 * Likewise, only this class's progressBar changes, not the base's loadingProgress.
	 */
	public void setProgressBar1(ProgressBar mProgressBar) {
		this.progressBar = mProgressBar;
	}

	public void setmTvFileName(TextView mTvFileName) {
		this.fileNameView = mTvFileName;
	}
	
	public TextView getmTvFileName() {
		return fileNameView;
	}

	public void setmTvSendState(TextView mTvSendState) {
		this.sendStateView = mTvSendState;
	}

	public TextView getmTvFileSize() {
		return fileSizeView;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}
	
}
