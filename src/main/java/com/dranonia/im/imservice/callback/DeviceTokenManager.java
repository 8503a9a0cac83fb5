package com.dranonia.im.imservice.callback;

/** Hands the push service's device token to the IM server once the user is logged in. */
public class DeviceTokenManager {
    private static final DeviceTokenManager instance = new DeviceTokenManager();
    private String deviceToken;

    public static DeviceTokenManager getInstance() {
        return instance;
    }

    public void setDeviceToken(String token) {
        this.deviceToken = token;
        if (token != null && LoginManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().requestDeviceToken(token);
        }
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
