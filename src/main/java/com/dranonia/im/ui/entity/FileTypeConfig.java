package com.dranonia.im.ui.entity;

public class FileTypeConfig {

	/**
	 * 文档类别定义
	 */
	public static final int DOC = 1;
	public static final int XLS = 2;
	public static final int PPT = 3;
	public static final int PDF = 4;
	public static final int RAR = 5;
	public static final int ZIP = 6;
	public static final int TXT = 7;
	public static final int MP3 = 8;
	public static final int VIO = 9;
	public static final int IMAGE = 16;

	/**
	 * 类别名称
	 */
	public static final String DOC_s = "DOC";
	public static final String XLS_s = "XLS";
	public static final String PPT_s = "PPT";
	public static final String PDF_s = "PDF";
	public static final String RAR_s = "RAR";
	public static final String ZIP_s = "ZIP";
	public static final String TXT_s = "TXT";
	public static final String MP3_s = "MP3";
	public static final String VIO_s = "AVI@MPG@MPEG@RM@RMVB@WMV@MOV@MP4@3GP@RPM";
	public static final String IMAGE_s = "IMAGE@PNG@JPEG@GIF@BMP@JPG";

	/**
	 * Maps a type name to a category code. Unknown names fall back to DOC, and a null name throws.
	 * Exact names are tried first; then VIO_s and IMAGE_s are searched for whole '@'-separated names, so "MP4"
	 * gives VIO and "PNG" gives IMAGE.
	 */
	public static int getFileType(String typeName) {
		int fileType = DOC;
		if (typeName.equals(DOC_s)) {
			fileType = DOC;
		} else if (typeName.equals(MP3_s)) {
			fileType = MP3;
		} else if (typeName.equals(IMAGE_s)) {
			fileType = IMAGE;
		} else if (typeName.equals(PDF_s)) {
			fileType = PDF;
		} else if (typeName.equals(PPT_s)) {
			fileType = PPT;
		} else if (typeName.equals(RAR_s)) {
			fileType = RAR;
		} else if (typeName.equals(TXT_s)) {
			fileType = TXT;
		} else if (typeName.equals(ZIP_s)) {
			fileType = ZIP;
		} else if (typeName.equals(XLS_s)) {
			fileType = XLS;
		} else if (("@" + VIO_s + "@").contains("@" + typeName + "@")) {
			fileType = VIO;
		} else if (("@" + IMAGE_s + "@").contains("@" + typeName + "@")) {
			fileType = IMAGE;
		}
		return fileType;
	}
}
