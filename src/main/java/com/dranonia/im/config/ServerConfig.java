/*
 * Holds server addresses as public static, non-final strings that callers read when they need
 * them. Reassigning a field affects every later read but not values that were already copied
 * elsewhere. Several fields start with the same file-server address, yet each is independent, so
 * assigning one does not change the others.
 */
package com.dranonia.im.config;

/**
 * 服务器地址配置. Not final: the addresses can be pointed at another server at run time.
 */
public class ServerConfig {
	/** 文件服务器地址(上传) */
	public static String serverAddress = "https://file.backend.example/";
	/** 文件服务器地址(下载)，头像等相对地址的前缀 */
	public static String baseUrl = "https://file.backend.example/";
	public static String BASE_URL = "https://file.backend.example/";
	public static String serverUrl = "https://file.backend.example/";
	public static String imageUrl = "https://file.backend.example/";
	public static String imageBaseUrl = "https://file.backend.example/";
	public static String IMAGE_BASE_URL = "https://file.backend.example/";
	public static String IMAGE_URL_PREFIX = "https://file.backend.example/";
	public static String AVATAR_BASE_URL = "https://file.backend.example/";
	/**
	 * A relative path. The base addresses above end in a slash, so plain concatenation gives a
	 * single separator.
	 */
	public static String qrCodePath = "qrcode/";
	/** IM服务器地址请求 */
	public static String serverAddrsUrl = "https://im.backend.example/msg_server";
	/** 新闻门户地址(首页新闻列表) */
	public static String newsHost = "http://m.newsportal.example/";
	public static String headlinkPrior = "";
	public static String msfsBackup = "";
}
