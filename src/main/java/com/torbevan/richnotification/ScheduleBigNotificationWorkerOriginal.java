/*
 * Runs as WorkManager work that posts one rich notification built from its input data. doWork
 * reads title, message, resource names and color strings, resolves the names to resource ids in
 * this package, and fills one big_notification RemoteViews with the current time, the texts, a
 * decoded image and the app icon drawn by getBitmapFromDrawable. That single view is set as the
 * collapsed, expanded and heads-up content of a max-priority notification whose tap and
 * full-screen intents open the app's launch activity.
 */
package com.torbevan.richnotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ScheduleBigNotificationWorkerOriginal extends Worker {

    private static final String TAG = "GG_Rich";

    Context context;
    WorkerParameters workerParams;


    public ScheduleBigNotificationWorkerOriginal(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        int notifId = getInputData().getInt("NOTIF_ID", 0);
        String notifTitle = getInputData().getString("NOTIF_TITLE");
        String notifMsg = getInputData().getString("NOTIF_MESSAGE");
        boolean isVibrOn = getInputData().getBoolean("NOTIF_VIBR", false);
        boolean isLightOn = getInputData().getBoolean("NOTIF_LIGHT", false);
        String lightColor = getInputData().getString("NOTIF_LIGHT_CLR");
        String channelId = getInputData().getString("NOTIF_CHANNEL");
        String largeImage = getInputData().getString("NOTIF_BIG_IMG");
        String smallImage = getInputData().getString("NOTIF_SMALL_IMG");


        String iconRes = getInputData().getString("APP_ICON");
        String txtClr = getInputData().getString("NOTIF_TXT_CLR");
        // Read under the key exactly as spelled here; the value is later parsed as the accent
        // color with no empty check, so it must be a valid color string.
        String accentClr = getInputData().getString("NOTIF_ACCEBT_CLR");


        Intent launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        // Request code 0 means every notification from this worker shares one PendingIntent, which
        // FLAG_UPDATE_CURRENT refreshes; FLAG_IMMUTABLE gives the explicit mutability Android 12
        // and later require.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, launchIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        RemoteViews remoteView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.big_notification);
        // The time shown is when the work runs, not when it was scheduled, and only the time of
        // day.
        remoteView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        remoteView.setTextViewText(R.id.content_title, notifTitle);
        remoteView.setTextViewText(R.id.content_text, notifMsg);


        // getIdentifier looks up a drawable by name in this app's package and returns 0 when no
        // such name exists.
        int img = getApplicationContext().getResources().getIdentifier(largeImage, "drawable", getApplicationContext().getPackageName());
        int smallImg = getApplicationContext().getResources().getIdentifier(smallImage, "drawable", getApplicationContext().getPackageName());

        remoteView.setImageViewBitmap(R.id.big_icon, BitmapFactory.decodeResource(getApplicationContext().getResources(), img));
        final int icon = getApplicationContext().getResources().getIdentifier(iconRes, "mipmap",
                getApplicationContext().getPackageName());


        Drawable drawable = ResourcesCompat.getDrawable(getApplicationContext().getResources(), icon, null);
        // The icon is looked up among mipmaps and drawn into a bitmap because setImageViewBitmap
        // needs a Bitmap, which also covers non-bitmap drawable types.
        remoteView.setImageViewBitmap(R.id.app_icon, getBitmapFromDrawable(drawable)); //add app icon image

// changing text color
        if (txtClr.length() > 0) {
            // parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; "#FF0000" turns title,
            // message and timestamp red, while an empty string leaves the layout's own colors.
            remoteView.setTextColor(R.id.content_title, Color.parseColor(txtClr));
            remoteView.setTextColor(R.id.content_text, Color.parseColor(txtClr));
            remoteView.setTextColor(R.id.timestamp, Color.parseColor(txtClr));
        }


// building notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(smallImg)
                .setContentTitle(notifTitle)
                .setContentText(notifMsg)
                .setAutoCancel(true)
                .setCustomBigContentView(remoteView)
                .setCustomContentView(remoteView)
                .setCustomHeadsUpContentView(remoteView)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setColor(Color.parseColor(accentClr))
                .setContentIntent(contentIntent)
                .setFullScreenIntent(contentIntent, true);


// displaying notification
        Notification notification = builder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // Posting under an id already showing replaces that notification, so a repeated NOTIF_ID
        // updates rather than stacks.
        notificationManager.notify(notifId, notification);

        return Result.success();
    }


    /**
     * Sizes the bitmap to the drawable's intrinsic width and height, which must be positive since
     * createBitmap rejects zero or negative sizes. Bounds are set to the whole canvas before
     * drawing because a Drawable's default bounds are empty and it would draw nothing.
     */
    private Bitmap getBitmapFromDrawable(@NonNull Drawable drawable) {
        final Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }


}
