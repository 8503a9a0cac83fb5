/*
 * Stand-in for ShareSDK's WeChat WXMediaMessage: a message coming from WeChat.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
