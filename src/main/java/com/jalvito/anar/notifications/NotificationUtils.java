/*
 * Builds and posts the app's notifications and plays its notification sound. The constructor keeps
 * the context and registers the myChannel channel on Android 8.0 and later, which
 * displayNotification then posts into. displayNotification downloads the optional picture, picks
 * the tap target from the action and builds a big-picture or inbox style notification. It posts
 * that notification under one fixed id, so each call replaces the one shown before.
 * playNotificationSound plays a raw resource on its own, separate from the notification itself.
 */
package com.jalvito.anar.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.jalvito.anar.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtils extends ContextWrapper {

    public static final String ANDROID_CHANNEL_NAME = "YOS";
    private static final String PUSH_NOTIFICATION = "pushNotification";
    /**
     * Every displayNotification call posts under this id, so only the latest notification stays
     * visible.
     */
    private static final int NOTIFICATION_ID = 200;

    private static final String ACTIVITY = "activity";
    NotificationManager mManager;
    private static final String URL = "url";
    /**
     * An activity action is honoured only when its destination string is a key here; otherwise the
     * caller's intent is used.
     */
    Map<String, Class> activityMap = new HashMap<>();
    /** Android channel id. */
    private static final String CHANNEL_ID = "myChannel";
    private Context mContext;

    /**
     * The channel is created on every construction; recreating an existing channel id keeps the
     * settings the user has changed.
     */
    public NotificationUtils(Context context) {
        super(context);
        mContext=context;
        createChannels();
    }

    public void createChannels() {
        // Channels exist only from API 26; older releases take sound and priority from each
        // notification instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
            getManager().createNotificationChannel(channel);
        }
    }

    /**
     * Create NotificationManager instance.
     *
     * @return NotificationManager.
     */
    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager)mContext.getSystemService(NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Returns an unbuilt builder. On API 26 and later it is tied to myChannel with the application
     * context. Below that it uses the context passed in, which shadows the field, and sets the
     * sound directly because there is no channel.
     */
    public NotificationCompat.Builder getAndroidChannelNotification(String title, String body, PendingIntent resultPendingIntent, int number, Context mContext) {

        NotificationCompat.Builder builder=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder=new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true).setNumber(number)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent);
        } else {
            builder= new NotificationCompat.Builder(mContext)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true).setNumber(number)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(resultPendingIntent);
        }

        return builder;
    }

    public void displayNotification(NotificationVO notificationVO, Intent intent) {
        String message = notificationVO.getMessage();
        String title = notificationVO.getTitle();
        String iconUrl = notificationVO.getIconUrl();
        String action = notificationVO.getAction();
        String actionDestination = notificationVO.getActionDestination();


        Bitmap iconBitmap = null;
        // The picture is fetched only when a URL is set; a failed download returns null and falls
        // back to the inbox style below.
        if (iconUrl != null) {
            iconBitmap = getBitmapFromURL(iconUrl);
            Log.e("iconurl",iconUrl);
        }

        PendingIntent resultPendingIntent = null;
        // Comparing with the constant first lets a null action fall through to the default branch
        // instead of throwing.
        if (URL.equals(action)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionDestination));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // FLAG_IMMUTABLE exists only from API 23, so older releases pass no flags.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
            resultPendingIntent = PendingIntent.getActivity(mContext,0,intent,flags);
        } else if (ACTIVITY.equals(action) && activityMap.containsKey(actionDestination)) {
            intent = new Intent(mContext, activityMap.get(actionDestination));
            // All branches use request code 0; FLAG_CANCEL_CURRENT cancels an earlier matching
            // PendingIntent so the new intent and its extras take effect.
            resultPendingIntent = PendingIntent.getActivity(mContext,0,intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            // For the caller's intent, CLEAR_TOP with SINGLE_TOP reuses an existing instance of
            // the target activity in the task and clears the activities above it, instead of
            // starting a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            resultPendingIntent = PendingIntent.getActivity(mContext,0,intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext,CHANNEL_ID);

        final Notification notification;

        // Without a picture, the message is shown as the single line of an InboxStyle.
        if (iconBitmap == null) {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(message);

            // setSmallIcon is called twice, and the later ic_status_bar call is the one that takes
            // effect.
            notification = builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(resultPendingIntent)
                    .setStyle(inboxStyle)
                    .setSmallIcon(R.drawable.ic_status_bar)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                            R.mipmap.ic_launcher))
                    .setContentText(message)
                    .build();

        } else {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            // The summary shows the message with HTML tags stripped; a null message becomes an
            // empty summary.
            bigPictureStyle.setSummaryText(Html.fromHtml(message == null ? "" : message).toString());
            bigPictureStyle.bigPicture(iconBitmap);

            notification = builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(resultPendingIntent)
                    .setStyle(bigPictureStyle)
                    .setSmallIcon(R.drawable.ic_status_bar)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                            R.mipmap.ic_launcher))
                    .setContentText(message)
                    .build();
        }

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    // Downloads the notification image; returns null on failure
    private Bitmap getBitmapFromURL(String strURL) {
        // Runs on the caller's thread. Besides the null from an IOException, decodeStream itself
        // returns null for data it cannot decode as an image.
        try {
            Log.e("strURL",strURL);
            URL url = new URL(strURL);
            Log.e("strURL",String.valueOf(url));
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Plays the raw resource named notification from this package through an android.resource URI.
     * Any exception, including a null Ringtone from getRingtone, is caught and printed, so the
     * caller continues.
     */
    public void playNotificationSound() {
        try {
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + mContext.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
