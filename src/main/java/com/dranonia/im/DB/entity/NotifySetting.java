/*
 * Holds one login's notification preferences as nullable Integers, so that "never set" (null) can
 * be told apart from a stored 0. The int getters fold null into a default value, so callers never
 * have to unbox a null themselves.
 */
package com.dranonia.im.DB.entity;


/**
 * Notification settings of one login (sound, vibrate, notify, preview; null = unset).
 */
public class NotifySetting {
    /**
     * Plain int, so it is 0 until set.
     */
    protected int loginId;
    protected Integer soundSetting;
    protected Integer vibrateSetting;
    protected Integer notifySetting;
    protected Integer previewSetting;

    public int getLoginId() {
        return loginId;
    }
    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }
    public Integer getSoundSetting() {
        return soundSetting;
    }
    public void setSoundSetting(Integer soundSetting) {
        this.soundSetting = soundSetting;
    }
    public Integer getVibrateSetting() {
        return vibrateSetting;
    }
    public void setVibrateSetting(Integer vibrateSetting) {
        this.vibrateSetting = vibrateSetting;
    }
    public Integer getNotifySetting() {
        return notifySetting;
    }
    public void setNotifySetting(Integer notifySetting) {
        this.notifySetting = notifySetting;
    }
    public Integer getPreviewSetting() {
        return previewSetting;
    }
    public void setPreviewSetting(Integer previewSetting) {
        this.previewSetting = previewSetting;
    }

    /** 0 = off; unset (null) counts as -1, on. */
    public int getSound() {
        return soundSetting == null ? -1 : soundSetting;
    }

    /**
     * Follows the same rule as getSound: null gives -1 and any stored value is returned as it is,
     * so 0 stays 0.
     */
    public int getVibrate() {
        return vibrateSetting == null ? -1 : vibrateSetting;
    }

    /** Non-zero when notifications are switched off (notify setting 0). */
    public int getSilent() {
        // Only a stored 0 gives 1; null and every other value give 0. The null test runs first,
        // and && stops there, so the Integer is never unboxed when it is unset.
        return notifySetting != null && notifySetting == 0 ? 1 : 0;
    }
}
