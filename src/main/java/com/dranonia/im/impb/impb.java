/*
 * Declares the native request and response calls for IM traffic and hands out one shared instance.
 */
package com.dranonia.im.impb;

/**
 * im业务需要使用的jni
 */
public class impb {

	public native int IMReq(int pdu_id, int seq_num, String json, byte[] token);

	/**
	 * 服务器返回上来的数据
	 * 
	 * @param body
	 *            byte
	 * @return String
	 */
	public native String IMRsp(byte[] body);

	private static Object lock = new Object();
	private static impb instance = null;

	/**
	 * The instance is created under a private lock, so concurrent first calls still get the same
	 * instance.
	 */
	public static impb getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new impb();
			}
			return instance;
		}
	}

}
