/*
 * On a click, opens the file message's local file with FileOpener, or shows the im_file_no_exist
 * string as a toast when no file is at the path. Any exception from building or opening the file
 * is caught and only logged under the MessageAdapter class name, so a failed open leaves the
 * screen as it was.
 */
package com.dranonia.im.ui.adapter;

import android.view.View;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.ToastUtil;
import com.dranonia.im.imservice.entity.FileMessage;
import com.dranonia.im.session.FileOpener;
import com.dranonia.mfc.R;

import java.io.File;

class FileOpenListener implements View.OnClickListener {

	final MessageAdapter adapter;

	private final FileMessage message;

	FileOpenListener(MessageAdapter adapter, FileMessage message) {
		super();
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		try {
			File file = new File(message.getPath());
			if (file.exists()) {// openFile
				new FileOpener().open(file, adapter.context);
			} else {
				ToastUtil.showReusableToast(adapter.context, adapter.context.getResources().getString(
						R.string.im_file_no_exist));
			}
		} catch (Exception e) {
			Logger.d(MessageAdapter.class.toString(), "\u6587\u4ef6\u6253\u5f00\u5931\u8d25");
		}
	}

}
