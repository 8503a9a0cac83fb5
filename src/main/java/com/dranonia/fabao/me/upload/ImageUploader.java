package com.dranonia.fabao.me.upload;

/**
 * Image uploads of the "me" screens. The screens use only the callback type; the upload itself
 * goes through api.callback.UploadApi.
 */
public class ImageUploader {

	/** Marks a holder of upload results. */
	public interface UploadCallback {
	}
}
