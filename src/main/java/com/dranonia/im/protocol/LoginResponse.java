package com.dranonia.im.protocol;

import com.dranonia.im.DB.entity.ContactEntity2;

/** Reply to the IM login request (0,0), as LoginParser reads it. */
public class LoginResponse {
    /** 0 ok, 6 wrong user or password, 7 client must update, else failure. */
    public int resultCode;
    public String resultString;
    public int serverTime;
    public int onlineStatus;
    /** Session token the SOAP calls then carry. */
    public String userToken;
    public String versionMax;
    public String versionDownload;
    public String versionFilesize;
    /** The logged-in user. */
    public ContactEntity2 userInfo;
    public int userIsCheck;
}
