/*
 * Serializable request that inherits the session fields from Wbase and keeps its file details in
 * private fields reached through accessors.
 */
package com.dranonia.fabao.home.entity;

/**
 * 文件上传/下载请求: 本地路径(上传)或服务器文件名(下载).
 */
public class UploadImg extends Wbase {
	private static final long serialVersionUID = 1L;

	/** 上传批次号, 与 AppConfig.retryCount 比较 */
	public String isUpload;
	private String filePaht;
	private String filename;
	private String fileLength;
	private String type;
	private String pointer;
	private String zoom;

	public String getFilePaht() {
		return filePaht;
	}

	public void setFilePaht(String filePaht) {
		this.filePaht = filePaht;
	}

	public String getFileName() {
		return filename;
	}

	/**
	 * setFilename and setFileName both write the same filename field, so either spelling works and
	 * getFileName reads the result.
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setFileName(String fileName) {
		this.filename = fileName;
	}

	public String getFileLength() {
		return fileLength;
	}

	public void setFileLength(String fileLength) {
		this.fileLength = fileLength;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPointer() {
		return pointer;
	}

	public void setPointer(String pointer) {
		this.pointer = pointer;
	}

	public String getZoom() {
		return zoom;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}
}
