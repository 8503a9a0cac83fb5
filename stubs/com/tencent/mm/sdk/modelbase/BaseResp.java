/*
 * Stand-in for the WeChat SDK's BaseResp: the answer WeChat hands back (errCode 0 = done,
 * -1 = failed, -2 = cancelled).
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
