/*
 * Schedules notifications through WorkManager with one-time and periodic requests, sent either to
 * OneTimeScheduleWorkerOriginal or to ScheduleBigNotificationWorkerOriginal. Lights and vibration
 * flags arrive as ints, where 1 means on and any other value means off. They are turned into
 * booleans both for the channel and for the Data sent to the worker. On Android O and up, each Set
 * method first substitutes "default" for a null channel id and creates the channel the first time
 * its id appears in a static set. Every request is tagged "rich_notif" plus its id, so it can be
 * cancelled by id.
 */
package com.torbevan.richnotification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class NotificationBridgeOriginal {
    /* channels already created, so repeated calls don't create them again */
    private static Set<String> channels = new HashSet<>();

    private Activity activity;

    public NotificationBridgeOriginal(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lights and vibration are ints here, and each is enabled only for the value 1, so 2 or -1
     * leaves it off. Below Android O the method returns without doing anything. Otherwise it
     * records the id and registers the channel, and it throws if Color.parseColor cannot read
     * channelLightColor.
     */
    public void CreateChannel(String id,
                              String name,
                              String description,
                              final int importance,
                              int lights,
                              String channelLightColor,
                              int vibration,
                              long[] vibrationpattern) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return; // Channels are for newer versions only
        }
        channels.add(id);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);

        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        mChannel.setDescription(description);

        mChannel.enableLights(lights == 1);
        mChannel.setLightColor(Color.parseColor(channelLightColor));

        // Null falls back to 0, 250, 250, 250 ms. Set before enableVibration, since a non-empty
        // pattern turns vibration on.
        mChannel.setVibrationPattern((vibrationpattern != null ? vibrationpattern : new long[]{0, 250, 250, 250}));
        mChannel.enableVibration(vibration == 1);

        mChannel.setBypassDnd(true); // bypass the user's Do Not Disturb filter
        mChannel.setShowBadge(true); // show a badge on the launcher icon
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        notificationManager.createNotificationChannel(mChannel);
    }


    /**
     * Every Set method calls this. It creates the channel with default importance, a green light
     * and a description of the id followed by " notifications", so "alerts" gives "alerts
     * notifications". The booleans are converted back to the 1 or 0 ints that CreateChannel
     * expects.
     */
    private void createChannelIfNeeded(String channelId,
                                       String channelName,
                                       boolean lights,
                                       boolean vibration
    ){
        // Skip channels already created
        if(channels.contains(channelId))
            return;

        channels.add(channelId);

        //Create it automatically
        CreateChannel(channelId, channelName,
                channelId + " notifications",
                NotificationManager.IMPORTANCE_DEFAULT,
                (lights ? 1 : 0),
                "#00ff00",
                (vibration ? 1 : 0),
                null
        );
    }

    /**
     * Cancels all unfinished WorkManager work for the app, periodic requests included. It does not
     * remove notifications already displayed.
     */
    public void ClearNotifications(){
        WorkManager
                .getInstance(activity.getApplicationContext())
                .cancelAllWork();
    }

    /**
     * Cancels only pending or repeating requests tagged for this id. A notification already on
     * screen remains.
     */
    public void CancelNotificationByID(int notificationID){
        WorkManager
                .getInstance(activity.getApplicationContext())
                .cancelAllWorkByTag("rich_notif" + notificationID);
    }

    /**
     * Schedules one notification with OneTimeScheduleWorkerOriginal, posted notificationTime
     * milliseconds after enqueueing. The channel is created before the request is built, so on
     * Android O and up it exists when the worker posts. Below O, channelId is stored as given,
     * possibly null. The channel's light color comes from createChannelIfNeeded, not from
     * channelLightColor, which only goes into the Data.
     */
    public void SetNotification(int id,
                                final long notificationTime,
                                String title,
                                String message,
                                int vibration,
                                int lights,
                                String channelLightColor,
                                String bigImg,
                                String smallImg,
                                String appIcon,
                                String textColor,
                                String channelId,
                                String colorAccent
    ){
        // Channels are for newer versions only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            channelId = (null != channelId ? channelId : "default");
            // The title becomes the channel name only when the id is new in this process.
            createChannelIfNeeded(channelId,title,(lights == 1),(vibration == 1));
        }
        WorkRequest notificationWork =
                new OneTimeWorkRequest.Builder(OneTimeScheduleWorkerOriginal.class)
                        .setInputData(new Data.Builder()
                                .putInt("NOTIF_ID", id)
                                .putString("NOTIF_TITLE", title)
                                .putString("NOTIF_MESSAGE", message)
                                .putBoolean("NOTIF_VIBR", (vibration == 1))
                                .putBoolean("NOTIF_LIGHT", (lights == 1))
                                .putString("NOTIF_LIGHT_CLR", channelLightColor)
                                .putString("NOTIF_CHANNEL", channelId)
                                .putString("NOTIF_BIG_IMG", bigImg)
                                .putString("NOTIF_SMALL_IMG", smallImg)
                                .putString("APP_ICON", appIcon)
                                .putString("NOTIF_TXT_CLR", textColor)
                                .putString("NOTIF_ACCEBT_CLR", colorAccent)
                                .build())
                        .setInitialDelay(notificationTime, TimeUnit.MILLISECONDS)
                        .addTag("rich_notif" + id)
                        .build();

        WorkManager
                .getInstance(activity.getApplicationContext())
                .enqueue(notificationWork);
    }

    /**
     * Works like SetNotification but repeats: after the first delay of notificationTime ms, the
     * worker runs once per timeInterval ms until cancelled. WorkManager raises an interval below
     * its 15-minute minimum to that minimum, so 60000 still repeats every 15 minutes. Each run
     * posts under the same notification id, so it replaces the previous notification instead of
     * stacking.
     */
    public void SetPeriodicNotification(
            int id,
            final long notificationTime,
            final long timeInterval,
            String title,
            String message,
            int vibration,
            int lights,
            String channelLightColor,
            String bigImg,
            String smallImg,
            String appIcon,
            String textColor,
            String channelId,
            String colorAccent){
        // Channels are for newer versions only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            channelId = (null != channelId ? channelId : "default");
            createChannelIfNeeded(channelId,title,(lights == 1),(vibration == 1));
        }
        WorkRequest notificationWork =
                new PeriodicWorkRequest.Builder(
                        OneTimeScheduleWorkerOriginal.class,
                        timeInterval,
                        TimeUnit.MILLISECONDS
                )
                        .setInputData(new Data.Builder()
                                .putInt("NOTIF_ID", id)
                                .putString("NOTIF_TITLE", title)
                                .putString("NOTIF_MESSAGE", message)
                                .putBoolean("NOTIF_VIBR", (vibration == 1))
                                .putBoolean("NOTIF_LIGHT", (lights == 1))
                                .putString("NOTIF_LIGHT_CLR", channelLightColor)
                                .putString("NOTIF_CHANNEL", channelId)
                                .putString("NOTIF_BIG_IMG", bigImg)
                                .putString("NOTIF_SMALL_IMG", smallImg)
                                .putString("APP_ICON", appIcon)
                                .putString("NOTIF_TXT_CLR", textColor)
                                .putString("NOTIF_ACCEBT_CLR", colorAccent)
                                .build()
                        )
                        .setInitialDelay(notificationTime, TimeUnit.MILLISECONDS)
                        .addTag("rich_notif" + id)
                        .build();

        WorkManager
                .getInstance(activity.getApplicationContext())
                .enqueue(notificationWork);
    }

    /**
     * Identical to SetNotification, except that ScheduleBigNotificationWorkerOriginal receives the
     * Data under the same keys.
     */
    public void SetBigNotification(
            int id,
            final long notificationTime,
            String title,
            String message,
            int vibration,
            int lights,
            String channelLightColor,
            String bigImg,
            String smallImg,
            String appIcon,
            String textColor,
            String channelId,
            String colorAccent
    ){
        // Channels are for newer versions only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            channelId = (null != channelId ? channelId : "default");
            createChannelIfNeeded(channelId,title,(lights == 1),(vibration == 1));
        }

        WorkRequest notificationWork =
                new OneTimeWorkRequest.Builder(ScheduleBigNotificationWorkerOriginal.class)
                        .setInputData(new Data.Builder()
                                .putInt("NOTIF_ID", id)
                                .putString("NOTIF_TITLE", title)
                                .putString("NOTIF_MESSAGE", message)
                                .putBoolean("NOTIF_VIBR", (vibration == 1))
                                .putBoolean("NOTIF_LIGHT", (lights == 1))
                                .putString("NOTIF_LIGHT_CLR", channelLightColor)
                                .putString("NOTIF_CHANNEL", channelId)
                                .putString("NOTIF_BIG_IMG", bigImg)
                                .putString("NOTIF_SMALL_IMG", smallImg)
                                .putString("APP_ICON", appIcon)
                                .putString("NOTIF_TXT_CLR", textColor)
                                .putString("NOTIF_ACCEBT_CLR", colorAccent)
                                .build()
                        )
                        .setInitialDelay(notificationTime, TimeUnit.MILLISECONDS)
                        .addTag("rich_notif" + id)
                        .build();

        WorkManager
                .getInstance(activity.getApplicationContext())
                .enqueue(notificationWork);

    }

    /**
     * The periodic form of SetBigNotification, following the same interval rules as
     * SetPeriodicNotification: timeInterval is in milliseconds, is raised to WorkManager's minimum
     * if shorter, and the first run comes after notificationTime.
     */
    public void SetBigPeriodicNotification(
            int id,
            final long notificationTime,
            final long timeInterval,
            String title,
            String message,
            int vibration,
            int lights,
            String channelLightColor,
            String bigImg,
            String smallImg,
            String appIcon,
            String textColor,
            String channelId,
            String colorAccent
    ){
        // Channels are for newer versions only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            channelId = (null != channelId ? channelId : "default");
            createChannelIfNeeded(channelId,title,(lights == 1),(vibration == 1));
        }
        // All Set methods share one tag scheme. Using id 3 for both a one-time and a periodic
        // request puts both under "rich_notif3", and CancelNotificationByID(3) cancels both.
        WorkRequest notificationWork =
                new PeriodicWorkRequest.Builder(
                        ScheduleBigNotificationWorkerOriginal.class,
                        timeInterval,
                        TimeUnit.MILLISECONDS
                )
                        .setInputData(new Data.Builder()
                                .putInt("NOTIF_ID", id)
                                .putString("NOTIF_TITLE", title)
                                .putString("NOTIF_MESSAGE", message)
                                .putBoolean("NOTIF_VIBR", (vibration == 1))
                                .putBoolean("NOTIF_LIGHT", (lights == 1))
                                .putString("NOTIF_LIGHT_CLR", channelLightColor)
                                .putString("NOTIF_CHANNEL", channelId)
                                .putString("NOTIF_BIG_IMG", bigImg)
                                .putString("NOTIF_SMALL_IMG", smallImg)
                                .putString("APP_ICON", appIcon)
                                .putString("NOTIF_TXT_CLR", textColor)
                                .putString("NOTIF_ACCEBT_CLR", colorAccent)
                                .build()
                        )
                        .setInitialDelay(notificationTime, TimeUnit.MILLISECONDS)
                        .addTag("rich_notif" + id)
                        .build();

        WorkManager
                .getInstance(activity.getApplicationContext())
                .enqueue(notificationWork);
    }

}
