/*
 * Exposes notification scheduling for an Activity. It registers Android notification channels,
 * then hands the notification content to WorkManager as a one-time request that posts it after a
 * delay. Channel ids created in this process are remembered in a static set shared by every
 * instance, so the schedule methods create a channel only the first time its id is seen. Each
 * request is tagged "rich_notif" plus the notification id, which is how CancelNotificationByID
 * finds pending work. The other methods cancel displayed or scheduled notifications, read the
 * payload the Activity was launched with, and report the night-mode setting.
 */
package com.torbevan.richnotification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class NotificationBridge {
    /* Default channel */
    private static final String DEFAULT_CHANNEL_ID = "app_notification_id";
    private static final String DEFAULT_CHANNEL_NAME = "app notifications";
    /* channels already created, so repeated calls don't create them again */
    private static Set<String> channels = new HashSet<>();
    /**
     * Supplies the Context for the channel and notification managers and the Intent read by
     * GetNotificationDataFromActivityIntent. WorkManager calls and cancels use its application
     * context.
     */
    private Activity activity;

    /* Keys for Intent Extras */
    public static final String KEY_NOTIFICATION_DATA = "KEY_NOTIFICATION_DATA";
    public static final String KEY_NOTIFICATION_ID = "KEY_NOTIFICATION_ID";

    /* Keys for Data Notifications */
    public static final String NOTIF_CHANNEL = "NOTIF_CHANNEL";
    public static final String NOTIF_ID = "NOTIF_ID";
    public static final String NOTIF_TITLE = "NOTIF_TITLE";
    public static final String NOTIF_MESSAGE = "NOTIF_MESSAGE";
    public static final String NOTIF_SMALL_IMG = "NOTIF_SMALL_IMG";
    public static final String NOTIF_BIG_IMG = "NOTIF_BIG_IMG";
    public static final String NOTIF_BG_RES = "NOTIF_BG_RES";


    public static final String NOTIF_TITLE_TXT_CLR = "NOTIF_TITLE_TXT_CLR";
    public static final String NOTIF_MESSAGE_TXT_CLR = "NOTIF_MESSAGE_TXT_CLR";
    public static final String NOTIF_BTN_TXT_CLR = "NOTIF_BTN_TXT_CLR";

    public static final String NOTIF_BTN_TXT = "NOTIF_BTN_TXT";
    public static final String NOTIF_BUTTON_IMG = "NOTIF_BUTTON_IMG";
    public static final String NOTIF_ADDITIONAL_DATA = "NOTIF_ADDITIONAL_DATA";

    /**
     * Every method below dereferences the stored Activity, so it must not be null.
     */
    public NotificationBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds and registers a channel with the given settings, and records the id in channels so
     * later automatic creation skips it. Below Android O it returns before recording anything.
     * channelLightColor goes through Color.parseColor, so it must be in a form that method
     * accepts, such as "#9e9e9e", or an IllegalArgumentException is thrown before the channel is
     * registered.
     */
    public void CreateChannel(String id,
                              String name,
                              String description,
                              final int importance,
                              boolean lights,
                              String channelLightColor,
                              boolean vibration,
                              long[] vibrationpattern) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return; // Channels are for newer versions only
        }
        // The id is recorded before the channel is built, so it stays recorded even if a later
        // step throws.
        channels.add(id);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);

        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        mChannel.setDescription(description);

        mChannel.enableLights(lights);
        mChannel.setLightColor(Color.parseColor(channelLightColor));

        // A null pattern becomes 0 ms delay, then 250 ms on, 250 ms off, 250 ms on. The pattern is
        // set first because a non-empty pattern turns vibration on; enableVibration then decides.
        mChannel.setVibrationPattern((vibrationpattern != null ? vibrationpattern : new long[]{0, 250, 250, 250}));
        mChannel.enableVibration(vibration);

        mChannel.setBypassDnd(true); // bypass the user's Do Not Disturb filter
        mChannel.setShowBadge(true); // show a badge on the launcher icon
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        notificationManager.createNotificationChannel(mChannel);
    }


    /**
     * Creates a channel with default importance, no custom vibration pattern and a grey light,
     * using channelName as both name and description, unless the id is already in channels. The id
     * is added here and again inside CreateChannel, and adding it to the set twice has no further
     * effect.
     */
    private void CreateChannelIfNeeded(String channelId,
                                       String channelName,
                                       boolean lights,
                                       boolean vibration
    ){
        // Skip channels already created
        if(channels.contains(channelId))
            return;

        channels.add(channelId);

        //Create it automatically
        CreateChannel(channelId,
                channelName,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT,
                lights,
                "#9e9e9e",
                vibration,
                null
        );
    }

    /**
     * Removes the channel from the system but leaves its id in channels. Within this process
     * CreateChannelIfNeeded will therefore skip it, and a later schedule call will not recreate
     * it. CreateChannel must be called to restore it.
     */
    public void DeleteChannel(String channelId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);
        notificationManager.deleteNotificationChannel(channelId);
    }


    /**
     * Schedules a one-time notification posted notificationTime milliseconds after enqueueing, so
     * 5000 runs the worker about five seconds later. On Android O and up, a null channel_id
     * becomes DEFAULT_CHANNEL_ID and the channel is created with lights and vibration on. Below O
     * the id goes into the Data as given, possibly null. A repeated notification_id adds a second
     * request under the same tag rather than replacing the first.
     */
    public void SetSimpleNotification(
            String channel_id,
            int notification_id,
            final long notificationTime,
            String title,
            String message,
            String smallImgName,
            String bigImgName,
            String additionalData
    ){
        // Channels are for newer versions only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            channel_id = (null != channel_id ? channel_id : DEFAULT_CHANNEL_ID);
            // The channel is named after the title of the first notification sent on this id, and
            // later titles do not rename it.
            CreateChannelIfNeeded(
                    channel_id,
                    title, // channel name
                    true, // lights
                    true // vibration
            );
        }
        // For notification_id 7 the tag is "rich_notif7", the same string
        // CancelNotificationByID(7) builds to cancel it.
        WorkRequest notificationWork =
                new OneTimeWorkRequest.Builder(ScheduleSimpleNotificationWorker.class)
                        .setInputData(
                                new Data.Builder()
                                        .putString(NOTIF_CHANNEL, channel_id)
                                        .putInt(NOTIF_ID, notification_id)
                                        .putString(NOTIF_TITLE, title)
                                        .putString(NOTIF_MESSAGE, message)
                                        .putString(NOTIF_SMALL_IMG, smallImgName)
                                        .putString(NOTIF_BIG_IMG, bigImgName)
                                        .putString(NOTIF_ADDITIONAL_DATA, additionalData)
                                        .build()
                        )
                        .setInitialDelay(notificationTime, TimeUnit.MILLISECONDS)
                        .addTag("rich_notif" + notification_id)
                        .build();

        WorkManager
                .getInstance(activity.getApplicationContext())
                .enqueue(notificationWork);
    }

    /**
     * Follows the same flow as SetSimpleNotification but for the custom-layout worker, with extra
     * text, image-name and color entries, and the channel is created with lights and vibration
     * off. Here a null channel id becomes "default", not DEFAULT_CHANNEL_ID, so the two methods
     * fall back to different channels when none is given.
     */
    public void SetCustomNotification(
            String channel_id,
            int notification_id,
            final long notificationTime,
            String title,
            String message,
            String btnText,
            String smallImgName,
            String bigImgName,
            String bgResName,
            String btnImgName,
            String titleTxtColor,
            String messageTxtColor,
            String btnTxtColor,
            String additionalData
    ){
        String channelId = channel_id;
        // Channels are for newer versions only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            channelId = (null != channelId ? channelId : "default");
            CreateChannelIfNeeded(
                    channelId,
                    title, // channel name
                    false, // no lights
                    false // no vibration
            );
        }
        WorkRequest notificationWork =
                new OneTimeWorkRequest.Builder(ScheduleCustomNotificationWorker.class)
                        .setInputData(
                                new Data.Builder()
                                        .putString(NOTIF_CHANNEL, channelId)
                                        .putInt(NOTIF_ID, notification_id)
                                        .putString(NOTIF_TITLE, title)
                                        .putString(NOTIF_MESSAGE, message)
                                        .putString(NOTIF_BTN_TXT, btnText)
                                        .putString(NOTIF_SMALL_IMG, smallImgName)
                                        .putString(NOTIF_BIG_IMG, bigImgName)
                                        .putString(NOTIF_BG_RES, bgResName)
                                        .putString(NOTIF_BUTTON_IMG, btnImgName)
                                        .putString(NOTIF_TITLE_TXT_CLR, titleTxtColor)
                                        .putString(NOTIF_MESSAGE_TXT_CLR, messageTxtColor)
                                        .putString(NOTIF_BTN_TXT_CLR, btnTxtColor)
                                        .putString(NOTIF_ADDITIONAL_DATA, additionalData)
                                        .build()
                        )
                        .setInitialDelay(notificationTime, TimeUnit.MILLISECONDS)
                        .addTag("rich_notif" + notification_id)
                        .build();

        WorkManager
                .getInstance(activity.getApplicationContext())
                .enqueue(notificationWork);
    }

    /**
     * Removes notifications already on screen. Requests still waiting in WorkManager are untouched
     * and will post later.
     */
    public void CancelAllDisplayedNotifications(){
        NotificationManagerCompat.from(activity.getApplicationContext()).cancelAll();
    }

    /**
     * cancelAllWork cancels every unfinished WorkManager request of the app, including any not
     * created here. Notifications already shown stay visible.
     */
    public void CancelAllScheduledNotifications(){
        WorkManager
                .getInstance(activity.getApplicationContext())
                .cancelAllWork();
    }

    /**
     * Clears both stages for one id: the notification on screen and any pending request tagged
     * "rich_notif" plus that id.
     */
    public void CancelNotificationByID(int notificationID){
        NotificationManagerCompat.from(activity.getApplicationContext()).cancel(notificationID);
        WorkManager
                .getInstance(activity.getApplicationContext())
                .cancelAllWorkByTag("rich_notif" + notificationID);
    }

    /**
     * Returns the KEY_NOTIFICATION_DATA extra of the Activity's current Intent, or an empty string
     * when the extra is absent. getIntent reflects a newer Intent only if the Activity has called
     * setIntent, for example in onNewIntent.
     */
    synchronized public String GetNotificationDataFromActivityIntent(){
        Intent intent = activity.getIntent();
        if (intent.hasExtra(KEY_NOTIFICATION_DATA))
        {
            return intent.getExtras().getString(KEY_NOTIFICATION_DATA);
        }
        return "";
    }

    public boolean IsNightMode(){
        // Masking uiMode with UI_MODE_NIGHT_MASK drops the other configuration bits and leaves
        // only the night flag. Any value other than UI_MODE_NIGHT_YES, such as
        // UI_MODE_NIGHT_UNDEFINED, gives false.
        int currentNightMode = activity.getApplicationContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're using the light theme
                return false;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're using dark theme
                return true;
        }
        return false;
    }


}
