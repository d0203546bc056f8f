/*
 * Runs as a WorkManager job that builds and posts one notification from its input Data. It fills
 * the my_notification RemoteViews with the title, message and current time, and resolves image
 * names to drawable and mipmap resources by name. It then posts under the given id, so a later
 * post with the same id replaces it. Tapping the notification opens the app's launch Activity.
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

public class OneTimeScheduleWorkerOriginal extends Worker {

    private static final String TAG = "GG_Rich";
    Context context;
    WorkerParameters workerParams;

    public OneTimeScheduleWorkerOriginal(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        /* incoming data */
        int notificationId = getInputData().getInt("NOTIF_ID", 0);
        String notificationTitle = getInputData().getString("NOTIF_TITLE");
        String notificationMessage = getInputData().getString("NOTIF_MESSAGE");
        boolean vibration = getInputData().getBoolean("NOTIF_VIBR", false);
        boolean lights = getInputData().getBoolean("NOTIF_LIGHT", false);
        String notifChannelLightColor = getInputData().getString("NOTIF_LIGHT_CLR");
        String notifChannelId = getInputData().getString("NOTIF_CHANNEL");

        String bigImg = getInputData().getString("NOTIF_BIG_IMG");
        String smallImg = getInputData().getString("NOTIF_SMALL_IMG");
        String appIcon = getInputData().getString("APP_ICON");
        String textColor = getInputData().getString("NOTIF_TXT_CLR");
        String colorAccent = getInputData().getString("NOTIF_ACCEBT_CLR");

        /* use this to fire an activity upon clicking the notification */
        Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(
                getApplicationContext().getPackageName());
        // Every run uses request code 0 with the same launch Intent, so all notifications from
        // this worker share one PendingIntent, which FLAG_UPDATE_CURRENT refreshes. FLAG_IMMUTABLE
        // satisfies the mutability flag that newer Android releases require.
        PendingIntent pIntent = PendingIntent.getActivity(
                getApplicationContext(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );

        RemoteViews views_simple = new RemoteViews(
                getApplicationContext().getPackageName(),
                R.layout.my_notification);

        // The timestamp is the time the worker runs, not the time the request was scheduled, and
        // it is formatted as a time only.
        views_simple.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME));
        views_simple.setTextViewText(R.id.content_title, notificationTitle);
        views_simple.setTextViewText(R.id.content_text, notificationMessage);

        // getIdentifier looks resources up by name and returns 0 when none matches, so image names
        // must equal resource file names without their extension.
        int bigIconResourceId = getApplicationContext().getResources().
                getIdentifier(bigImg, "drawable", getApplicationContext().getPackageName());

        int smallIconResourceId = getApplicationContext().getResources().
                getIdentifier(smallImg, "drawable", getApplicationContext().getPackageName());

        views_simple.setImageViewBitmap(R.id.big_icon, BitmapFactory.decodeResource(getApplicationContext().getResources(), bigIconResourceId));

        // Unlike the two images, which come from drawable, the app icon is looked up among mipmap
        // resources.
        int appIconId = getApplicationContext().getResources().getIdentifier(appIcon, "mipmap", getApplicationContext().getPackageName());
        Drawable icon = ResourcesCompat.getDrawable(getApplicationContext().getResources(), appIconId, null);

        views_simple.setImageViewBitmap(R.id.app_icon, getBitmapFromDrawable(icon));

        // An empty textColor keeps the layout's own colors. Otherwise one parsed color applies to
        // the title, message and timestamp.
        if (textColor.length() > 0){
            views_simple.setTextColor(R.id.content_title, Color.parseColor(textColor));
            views_simple.setTextColor(R.id.content_text, Color.parseColor(textColor));
            views_simple.setTextColor(R.id.timestamp, Color.parseColor(textColor));
        }

        // On Android O and up, notifChannelId must name an existing channel. setAutoCancel
        // dismisses the notification when it is tapped. colorAccent is parsed without an emptiness
        // check, so it must be a valid color string.
        Notification notification = new NotificationCompat.Builder(getApplicationContext(), notifChannelId)
                .setSmallIcon(smallIconResourceId)
                .setContentTitle(notificationTitle)
                .setContentText(notificationMessage)
                .setAutoCancel(true)
                .setCustomContentView(views_simple)
                .setColor(Color.parseColor(colorAccent))             // dip the notification in this color
                .setContentIntent(pIntent)
                .build();

        NotificationManagerCompat.from(getApplicationContext()).notify(notificationId, notification);

        // Success is returned after posting, so WorkManager does not retry. A periodic request
        // still runs again at its next interval.
        return Result.success();
    }


    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap. Bitmap.createBitmap
     * rejects zero or negative sizes, so a drawable reporting -1 for no intrinsic size cannot be
     * converted here.
     */
    private Bitmap getBitmapFromDrawable(@NonNull Drawable drawable) {
        final Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        // A drawable paints only inside its bounds, so they are set to the full canvas before
        // drawing.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }
}
