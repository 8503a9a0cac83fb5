/*
 * When run, it logs the activity's selected image count and starts the activity's uploadImage, so
 * an upload can be posted to run later.
 */
package com.dranonia.fabao.home.activity;

import com.dranonia.fabao.publics.logging.Logger;

class DocumentWritingUploadRunnable implements Runnable {

	DocumentWritingUploadRunnable(DocumentWritingActivity act) {
		this.activity = act;
	}

	@Override
	public void run() {
		Logger.debug("DocumentWritingActivity", "上传"
				+ this.activity.selectedImageCount);
		this.activity.uploadImage();
	}

	final DocumentWritingActivity activity;
}
