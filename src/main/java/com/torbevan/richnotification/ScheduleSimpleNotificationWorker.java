/*
 * Runs as WorkManager work that posts a standard notification from its input data: title, message,
 * a small icon and a large image resolved by drawable name, and a tap intent that opens the app's
 * launch activity carrying NOTIF_ADDITIONAL_DATA. No custom views are set, so the system lays out
 * the notification.
 */
package com.torbevan.richnotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ScheduleSimpleNotificationWorker extends Worker {

    private static final String TAG = "GG_Rich";

    Context context;
    WorkerParameters workerParams;


    public ScheduleSimpleNotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        String channelId = getInputData().getString("NOTIF_CHANNEL");
        int notifId = getInputData().getInt("NOTIF_ID", 0);
        String notifTitle = getInputData().getString("NOTIF_TITLE");
        String notifMsg = getInputData().getString("NOTIF_MESSAGE");
        String smallImgName = getInputData().getString("NOTIF_SMALL_IMG");
        String bigImgName = getInputData().getString("NOTIF_BIG_IMG");
        String additionalData = getInputData().getString("NOTIF_ADDITIONAL_DATA");


        Intent launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        // The launched activity reads this value under KEY_NOTIFICATION_DATA.
        launchIntent.putExtra("KEY_NOTIFICATION_DATA", additionalData);


        // FLAG_UPDATE_CURRENT, as in the custom worker, gives a live PendingIntent with the same
        // request code this notification's extras instead of its old ones.
        final int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        // notifId as request code keeps each notification's intent separate; FLAG_ONE_SHOT lets a
        // tap fire it only once.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), notifId, launchIntent, flags);

        // getIdentifier returns 0 when no drawable in this package has the given name.
        final int smallImg = getApplicationContext().getResources().getIdentifier(smallImgName, "drawable", getApplicationContext().getPackageName());
        final int img = getApplicationContext().getResources().getIdentifier(bigImgName, "drawable", getApplicationContext().getPackageName());


//building notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(smallImg) // small image
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), img)) // large image in expanded notification
                .setContentTitle(notifTitle)
                .setContentText(notifMsg)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);


// displaying notification
        Notification notification = builder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // A repeated NOTIF_ID replaces the notification already shown under that id.
        notificationManager.notify(notifId, notification);


        return Result.success();
    }

}
