/*
 * Shows and removes the IM part's system notifications about friend requests. onStart registers a
 * notification channel on Android 8 and later, and notifyFriendRequests posts into that channel.
 * Every friend-request notification uses one id, so a newer one replaces the one on screen, and
 * cleanup or reset removes it.
 */
package com.dranonia.im.imservice.callback;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dranonia.im.DB.entity.FriendRequest;
import com.dranonia.mfc.R;

import java.util.List;

/** System notifications of the IM part (new friend requests). */
public class NotificationManager2 extends BaseManager {

    /**
     * All friend-request notifications share this id: each notify replaces the one before, and
     * cancelling this id removes it.
     */
    public static final int NOTIFY_ID_FRIEND_REQUEST = 120;
    private static final String CHANNEL = "im";
    private static final NotificationManager2 instance = new NotificationManager2();

    public static NotificationManager2 getInstance() {
        return instance;
    }

    @Override
    public void onStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            system().createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    private NotificationManager system() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void onLoginOk() {
    }

    public void reset() {
        cleanup();
    }

    /** Removes the notifications of this part. */
    public void cleanup() {
        if (context != null) {
            system().cancel(NOTIFY_ID_FRIEND_REQUEST);
        }
    }

    public void cancelNotification(int id) {
        if (context != null) {
            system().cancel(id);
        }
    }

    public void notifyFriendRequests(List<FriendRequest> requests) {
        // A context is needed; nothing is shown for a null or empty list.
        if (context == null || requests == null || requests.isEmpty()) {
            return;
        }
        // Only the newest request is shown: with three requests, the third one's nickname and
        // extra info fill the text.
        FriendRequest last = requests.get(requests.size() - 1);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(last.getNickname() + ": " + (last.getExtraInfo() == null ? "" : last.getExtraInfo()))
                .setAutoCancel(true);
        android.app.Notification notification = builder.getNotification();
        // On Android 8 and later the notification is rebuilt on the channel made in onStart, and
        // its text carries the nickname only, without the extra info.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new android.app.Notification.Builder(context, CHANNEL)
                    .setSmallIcon(R.drawable.icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(last.getNickname())
                    .setAutoCancel(true).build();
        }
        system().notify(NOTIFY_ID_FRIEND_REQUEST, notification);
    }
}
