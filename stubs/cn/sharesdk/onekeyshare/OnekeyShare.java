/*
 * Stand-in for ShareSDK's OnekeyShare (share dialog). There are no share platforms here: show()
 * keeps what would be shared (last) and says so in a toast.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
    /** The last share shown. */
    public static OnekeyShare last;
    public String title, titleUrl, text, imageUrl, site, siteUrl, url, comment;

    public void disableSSOWhenAuthorize() {
    }

    public void setDialogMode() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void show(Context context) {
        last = this;
        Toast.makeText(context, "分享: " + title, Toast.LENGTH_SHORT).show();
    }
}
