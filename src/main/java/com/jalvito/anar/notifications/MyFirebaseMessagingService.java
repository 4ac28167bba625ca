/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications. onMessageReceived
 * sends a message with a non-empty data map to handleData. Otherwise, if the message has a
 * notification payload, it goes to handleNotification, and a message with neither shows nothing.
 * Both handlers fill a NotificationVO and build an Intent to MainAct carrying isFromNoti and
 * productId. They then pass both to NotificationUtils, which posts the notification and plays its
 * sound.
 */
package com.jalvito.anar.notifications;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalvito.anar.activitys.MainAct;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgingService";

    /** PayLoad keys. */
    private static final String IMAGE = "image";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String P_ID = "product";
    private static final String ACTION = "action";
    private static final String DATA = "data";
    private static final String EMPTY = "";
    private static final String ACTION_DESTINATION = "action_destination";

    private static final String CHANNEL_DESCRIPTION = "Your description...";
    private static final String CHANNEL_ID = "default";

    private Intent intent;
    private PendingIntent pendingIntent;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The same data map is handed to whichever handler runs, so the notification path also
        // reads its image and product keys from it.
        Map<String, String> params = remoteMessage.getData();
        String  noti_id     = remoteMessage.getData().get("noti_id");
        String  image_url   = remoteMessage.getData().get("image_url");

        System.out.println("REDIRECT : **noti_id** "+noti_id);
        System.out.println("REDIRECT : **image_url** "+image_url);

        System.out.println("REDIRECT : **noti_id** "+remoteMessage.getData().size());
        System.out.println("REDIRECT : **PAYLOAD** "+remoteMessage.getData());
        System.out.println("REDIRECT : **image_url** "+params.get("image_url"));
        // The data check comes first, so a message with both a data map and a notification payload
        // goes through handleData only.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            handleData(params);

        } else if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            handleNotification(remoteMessage.getNotification(), params);
        }
    }
    /**
     * Title and body come from the notification payload, while the icon URL and product id come
     * from the data map. Since this runs only when that map is empty, both lookups give null here,
     * and the notification is shown without a picture.
     */
    private void handleNotification(RemoteMessage.Notification notification, Map<String, String> params) {
        String  msg     = notification.getBody();
        String title    = notification.getTitle();
        NotificationVO notificationVO = new NotificationVO(EMPTY);
        notificationVO.setTitle(title);
        notificationVO.setIconUrl(params.get("image_url"));
        String p_id = params.get(P_ID);
        notificationVO.setMessage(msg);

        // This is the default tap target: NotificationUtils keeps this intent unless the action is
        // url or a mapped activity.
        Intent resultIntent = new Intent(getApplicationContext(), MainAct.class);
        resultIntent.putExtra("isFromNoti",true);
        resultIntent.putExtra("productId",p_id);



        NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
        notificationUtils.displayNotification(notificationVO, resultIntent);
        notificationUtils.playNotificationSound();
    }
    /**
     * Every field comes from a data key, and the picture URL is read from image_url.
     */
    private void handleData(Map<String, String> params) {
        // Fetching all Data From FCM
        String title    = params.get(TITLE);
        String msg      = params.get(MESSAGE);
        String imgUrl   = params.get(IMAGE);
        String action   = params.get(ACTION);
        String p_id     = params.get(P_ID);
        String actionDestination = params.get(ACTION_DESTINATION);

        NotificationVO notificationVO = new NotificationVO(EMPTY);
        notificationVO.setTitle(title);
        notificationVO.setMessage(msg);
        notificationVO.setIconUrl(params.get("image_url"));
        // In displayNotification, action and actionDestination decide whether a tap opens a URL, a
        // mapped activity or MainAct.
        notificationVO.setAction(action);
        notificationVO.setProduct_id(p_id);
        notificationVO.setActionDestination(actionDestination);

        Intent resultIntent = new Intent(getApplicationContext(), MainAct.class);
        resultIntent.putExtra("isFromNoti",true);
        resultIntent.putExtra("productId",p_id);


        NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
        notificationUtils.displayNotification(notificationVO, resultIntent);
        notificationUtils.playNotificationSound();
    }
}
