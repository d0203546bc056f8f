/*
 * Runs as WorkManager work that posts a notification with custom collapsed, expanded and heads-up
 * views carrying a clickable button. doWork reads texts, color strings and resource names from the
 * input, resolves the names to drawable ids, and builds the same launch-activity PendingIntent for
 * both the notification body and the button. GetCustomContentView and GetCustomBigContentView fill
 * two layouts from identical inputs; the collapsed one also serves as the heads-up view. The
 * background comes from a drawable, a parsed color or a default color resource, in that order.
 */
package com.torbevan.richnotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ScheduleCustomNotificationWorker extends Worker {

    private static final String TAG = "GG_Rich";

    Context context;
    WorkerParameters workerParams;


    public ScheduleCustomNotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        String channelId = getInputData().getString("NOTIF_CHANNEL");
        int notifId = getInputData().getInt("NOTIF_ID", 0);
        String notifTitle = getInputData().getString("NOTIF_TITLE");
        String notifMsg = getInputData().getString("NOTIF_MESSAGE");
        String notifBtnTxt = getInputData().getString("NOTIF_BTN_TXT");
        String smallImgName = getInputData().getString("NOTIF_SMALL_IMG");
        String bigImgName = getInputData().getString("NOTIF_BIG_IMG");
        String bgRes = getInputData().getString("NOTIF_BG_RES");
        String btnRes = getInputData().getString("NOTIF_BUTTON_IMG");
        String ttlTxtClr = getInputData().getString("NOTIF_TITLE_TXT_CLR");
        String msgTxtClr = getInputData().getString("NOTIF_MESSAGE_TXT_CLR");
        String btnTxtClr = getInputData().getString("NOTIF_BTN_TXT_CLR");
        String additionalData = getInputData().getString("NOTIF_ADDITIONAL_DATA");


        Intent launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        // The launched activity receives NOTIF_ADDITIONAL_DATA under KEY_NOTIFICATION_DATA, so it
        // can act on the notification it was opened from.
        launchIntent.putExtra("KEY_NOTIFICATION_DATA", additionalData);


        // FLAG_ONE_SHOT lets the intent fire once, so the body tap and the button click, which
        // share it, open the app at most once between them; FLAG_MUTABLE gives the explicit
        // mutability Android 12 and later require.
        final int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        // notifId doubles as request code, so different ids keep separate intents, while a reused
        // id overwrites the earlier intent's extras through FLAG_UPDATE_CURRENT.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), notifId, launchIntent, flags);

        // Each name resolves to a drawable id, or 0 when none matches. NOTIF_BG_RES is also passed
        // on as raw text: for "#202020" no drawable has that name, bckg is 0, and the views parse
        // it as a color.
        int smallImg = getApplicationContext().getResources().getIdentifier(smallImgName, "drawable", getApplicationContext().getPackageName());
        int img = getApplicationContext().getResources().getIdentifier(bigImgName, "drawable", getApplicationContext().getPackageName());
        int btnImg = getApplicationContext().getResources().getIdentifier(btnRes, "drawable", getApplicationContext().getPackageName());
        int bckg = getApplicationContext().getResources().getIdentifier(bgRes, "drawable", getApplicationContext().getPackageName());

        // The collapsed view is reused as the heads-up view, so both show the same layout.
        RemoteViews contentCollapse = GetCustomContentView(notifTitle,
                notifMsg,
                notifBtnTxt,
                bgRes,
                ttlTxtClr,
                msgTxtClr,
                btnTxtClr,
                contentIntent,
                img,
                btnImg,
                bckg);
        RemoteViews contentExpand = GetCustomBigContentView(notifTitle,
                notifMsg,
                notifBtnTxt,
                bgRes,
                ttlTxtClr,
                msgTxtClr,
                btnTxtClr,
                contentIntent,
                img,
                btnImg,
                bckg);


//building notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(smallImg) // small image
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), img)) // large image in expanded notification
                .setContentTitle(notifTitle)
                .setContentText(notifMsg)
                .setAutoCancel(true)

                .setCustomContentView(contentCollapse)
                .setCustomBigContentView(contentExpand)
                .setCustomHeadsUpContentView(contentCollapse)

                .setContentIntent(contentIntent);


// displaying notification
        Notification notification = builder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // Reusing a NOTIF_ID replaces the notification already shown under that id.
        notificationManager.notify(notifId, notification);


        return Result.success();
    }


    /**
     * Fills the notification_with_btn layout with texts, the image decoded from resImg, the button
     * background and three text colors, then picks the background and wires the button to the
     * given intent. GetCustomBigContentView repeats these steps on a larger layout, so a change to
     * one belongs in both.
     */
    private RemoteViews GetCustomContentView(String title, String text, String btn, String background, String titleColor, String textColor, String btnColor, PendingIntent intent, int resImg, int resBtn, int resBg) {
        RemoteViews remoteView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_with_btn);
        remoteView.setTextViewText(R.id.content_title, title); //add title
        remoteView.setTextViewText(R.id.content_text, text); //add message
        remoteView.setTextViewText(R.id.button, btn); //add button text
        remoteView.setImageViewBitmap(R.id.big_icon, BitmapFactory.decodeResource(getApplicationContext().getResources(), resImg)); //add big image
        // Calls View.setBackgroundResource on the button by reflection; an id of 0 clears its
        // background.
        remoteView.setInt(R.id.button, "setBackgroundResource", resBtn); //add button image
        // parseColor throws IllegalArgumentException on unreadable text and these three calls sit
        // outside any try, so all three color inputs must be valid.
        remoteView.setTextColor(R.id.content_title, Color.parseColor(titleColor)); //add text color
        remoteView.setTextColor(R.id.content_text, Color.parseColor(textColor)); //add text color
        remoteView.setTextColor(R.id.button, Color.parseColor(btnColor)); //add text color

        // A found drawable wins; otherwise "#336699" gives that solid color, while "abc" fails to
        // parse and falls back to default_bg.
        if (resBg != 0) { //add background
            remoteView.setInt(R.id.bg_image, "setBackgroundResource", resBg);
        } else {
            try {
                int clr = Color.parseColor(background);
                remoteView.setInt(R.id.bg_image, "setBackgroundColor", clr);
            } catch (IllegalArgumentException illegalExcep) {
                remoteView.setInt(R.id.bg_image, "setBackgroundResource", R.color.default_bg);
            }
        }
// adding action to button
        remoteView.setOnClickPendingIntent(R.id.button, intent);

        return remoteView;
    }

    /**
     * Same steps as GetCustomContentView on notification_with_btn_big, which the builder uses as
     * the expanded view.
     */
    private RemoteViews GetCustomBigContentView(String title, String text, String btn, String background, String titleColor, String textColor, String btnColor, PendingIntent intent, int resImg, int resBtn, int resBg) {
        RemoteViews remoteView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_with_btn_big);
        remoteView.setTextViewText(R.id.content_title, title); //add title
        remoteView.setTextViewText(R.id.content_text, text); //add message
        remoteView.setTextViewText(R.id.button, btn); //add button text
        remoteView.setImageViewBitmap(R.id.big_icon, BitmapFactory.decodeResource(getApplicationContext().getResources(), resImg)); //add big image
        remoteView.setInt(R.id.button, "setBackgroundResource", resBtn); //add button image
        remoteView.setTextColor(R.id.content_title, Color.parseColor(titleColor)); //add text color
        remoteView.setTextColor(R.id.content_text, Color.parseColor(textColor)); //add text color
        remoteView.setTextColor(R.id.button, Color.parseColor(btnColor)); //add text color

        if (resBg != 0) { //add background
            remoteView.setInt(R.id.bg_image, "setBackgroundResource", resBg);
        } else {
            try {
                int clr = Color.parseColor(background);
                remoteView.setInt(R.id.bg_image, "setBackgroundColor", clr);
            } catch (IllegalArgumentException illegalExcep) {
                remoteView.setInt(R.id.bg_image, "setBackgroundResource", R.color.default_bg);
            }
        }
// adding action to button
        remoteView.setOnClickPendingIntent(R.id.button, intent);

        return remoteView;
    }


}
