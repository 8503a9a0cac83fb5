/*
 * Posts and removes order notifications through NotificationManager, using one shared, stateless
 * instance. showOrderNotification fills a custom layout with a title, content and the current
 * time. It wraps the caller's intent in a PendingIntent keyed by notifyId and may add the default
 * sound based on stored settings. cancelNotification removes whatever was posted under an id.
 */
package com.dranonia.fabao.order.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.NotifySetting;
import com.dranonia.im.session.TimeUtils;
import com.dranonia.mfc.R;

public class OrderNotifier {
	
	private static OrderNotifier instance = new OrderNotifier();
	
	public static OrderNotifier getInstance() {
		return instance;
	}

    /**
     * 取消notification
     */
    public void cancelNotification(int notifyId,Context ctx) {
        NotificationManager notifyManager = (NotificationManager)ctx
                .           getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by id with no tag, which matches notifications posted by showOrderNotification,
        // because notify there also uses no tag.
        notifyManager.cancel(notifyId);
    }
	
	/**
	 * 展示订单notification
	 * @param ctx
	 * @param notifyId
	 * @param confirm
     * @param title
     * @param Content
     * @param JpushAction
	 */
	public void showOrderNotification(Context ctx,int notifyId,Intent confirm,String title,String Content,int JpushAction){
		
		NotificationManager notifyManager = (NotificationManager)ctx.
				getSystemService(Context.NOTIFICATION_SERVICE);
		
		// intent and confirm are the same object, so the new-task flag is set on the caller's own
		// Intent and carries into the PendingIntent built from confirm.
		Intent intent=confirm;
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		//布局对象，将控件及布局文件关联
		RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(), R.layout.order_notify_custom_layout);
		//设置控件
		remoteViews.setImageViewResource(R.id.iv_order_custom_icon,R.drawable.icon);
		remoteViews.setTextViewText(R.id.tv_order_notify_title,title);
		remoteViews.setTextViewText(R.id.tv_order_notify_content,Content);
		int ct = (int) (System.currentTimeMillis()/1000);
		remoteViews.setTextViewText(R.id.tv_order_notify_time,TimeUtils.formatTime(ct));

		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);

		// Using notifyId as the request code keeps one PendingIntent per id. FLAG_UPDATE_CURRENT
		// refreshes its extras, and FLAG_IMMUTABLE stops whoever sends it from changing the
		// intent.
		PendingIntent pintent = PendingIntent.getActivity(ctx, notifyId, confirm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		builder.setContent(remoteViews)
		.setContentIntent(pintent)
		.setWhen(System.currentTimeMillis())
				.setTicker("新消息")
		.setOngoing(false)
		.setSmallIcon(R.drawable.icon);
		
		// settings, getSoundSetting() and getVibrateSetting() must all be non-null, or the check below throws
		// NullPointerException.
		NotifySetting settings = DBInterface.getInstance().getSettings();
		
		//仅在声音开启、震动关闭且JpushAction小于0时播放默认提示音
		if(settings.getSoundSetting().intValue()!=0
				&&
				settings.getVibrateSetting().intValue()==0
				&&
				JpushAction<0){
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		
		Notification nf = builder.getNotification();
		nf.contentView = remoteViews;
		// Assigning the flags rather than OR-ing them replaces any flags the builder produced,
		// leaving only auto-cancel, so a tap removes the notification.
		nf.flags = Notification.FLAG_AUTO_CANCEL;
		
		notifyManager.notify(notifyId, nf);
	}
}
