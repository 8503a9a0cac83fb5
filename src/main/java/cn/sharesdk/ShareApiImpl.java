/*
 * Builds and opens a share dialog for a titled link with text and an image: it initialises
 * ShareSDK with the context, fills a OnekeyShare, and shows it. titleUrl is reused as the title
 * link, site link and share URL, and text also serves as the comment.
 */
package cn.sharesdk;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dranonia.mfc.R;

public class ShareApiImpl {
	public void showShare(Context context, String title, String titleUrl, String text, String imageUrl) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setDialogMode();
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(titleUrl);
		// text是分享文本
		oks.setText(text);
		// 分享网络图片
		oks.setImageUrl(imageUrl);
		// site使用应用名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl与url都使用标题链接
		oks.setSiteUrl(titleUrl);
		oks.setUrl(titleUrl);
		// comment使用分享文本
		oks.setComment(text);
		// 启动分享GUI
		oks.show(context);
	}
}
