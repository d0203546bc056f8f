/*
 * Tests NotificationBridge, whose channel settings are booleans and whose notifications carry a
 * data string back to the activity they open. It covers channel creation and deletion, simple,
 * delayed and custom notifications, the custom background fallback, and three cancel calls that
 * differ in whether they touch shown notifications, pending work or both. Night mode is read from
 * the Robolectric configuration qualifiers.
 */
package com.torbevan.richnotification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.work.WorkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationBridgeTest extends BridgeTestBase {

    /**
     * Built after BridgeTestBase's fields, so the activity and its test WorkManager already exist.
     */
    private final NotificationBridge bridge = new NotificationBridge(activity);

    private void simple(String channel, int id, long delay) {
        // The last argument is the data string that the tap intent carries; "big_image" is the
        // large icon's resource name.
        bridge.SetSimpleNotification(channel, id, delay, "Title " + id, "Text " + id,
                "ic_notification", "big_image", "data " + id);
    }

    private void custom(String channel, int id, String background) {
        // background is tried first as a drawable name, then as a colour; the three strings after
        // it are colours passed to the layout.
        bridge.SetCustomNotification(channel, id, 0, "Title " + id, "Text " + id, "Play",
                "ic_notification", "big_image", background, "big_image",
                "#ffffff", "#eeeeee", "#000000", "data " + id);
    }

    private Drawable background(View view) {
        return view.findViewById(R.id.bg_image).getBackground();
    }

    @Test
    public void createChannelKeepsEverySetting() {
        bridge.CreateChannel("lit", "Lit", "All on", NotificationManager.IMPORTANCE_HIGH,
                true, "#ff0000", true, null);
        NotificationChannel channel = manager.getNotificationChannel("lit");
        assertEquals("Lit", channel.getName().toString());
        assertEquals("All on", channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // Light colour "#ff0000" is parsed to opaque red 0xffff0000.
        assertTrue(channel.shouldShowLights());
        assertEquals(0xffff0000, channel.getLightColor());
        assertTrue(channel.shouldVibrate());
        // With vibration on and a null pattern, the channel gets {0, 250, 250, 250}.
        assertArrayEquals(new long[]{0, 250, 250, 250}, channel.getVibrationPattern());

        bridge.CreateChannel("quiet", "Quiet", "All off", NotificationManager.IMPORTANCE_LOW,
                false, "#00ff00", false, new long[]{0, 100});
        channel = manager.getNotificationChannel("quiet");
        assertFalse(channel.shouldShowLights());
        assertFalse(channel.shouldVibrate());

        // An unparseable colour throws IllegalArgumentException before any channel is registered,
        // as the null lookup below confirms.
        assertThrows(IllegalArgumentException.class, () -> bridge.CreateChannel("bad", "Bad", "",
                NotificationManager.IMPORTANCE_LOW, false, "not a colour", false, null));
        assertNull(manager.getNotificationChannel("bad"));
    }

    @Test
    public void deleteChannelRemovesIt() {
        bridge.CreateChannel("gone", "Gone", "", NotificationManager.IMPORTANCE_LOW,
                false, "#000000", false, null);
        bridge.DeleteChannel("gone");
        assertNull(manager.getNotificationChannel("gone"));
    }

    @Test
    public void simpleNotificationOpensTheAppWithItsData() {
        simple(null, 7, 0);
        Notification posted = posted(7);
        // A null channel falls back to "app_notification_id", and that channel is named after this
        // notification's title.
        assertEquals("app_notification_id", posted.getChannelId());
        assertEquals("Title 7", manager.getNotificationChannel("app_notification_id").getName().toString());
        assertEquals("Title 7", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text 7", posted.extras.getString(Notification.EXTRA_TEXT));
        // The small icon name "ic_notification" is resolved to its drawable resource id.
        assertEquals(R.drawable.ic_notification, posted.getSmallIcon().getResId());
        assertNotNull(posted.getLargeIcon());

        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        // Launching an activity with the saved tap intent is how a player's tap reaches the game.
        Activity opened = Robolectric.buildActivity(Activity.class, tap).setup().get();
        // A bridge on the opened activity reads the data extra back out of the intent that
        // launched it.
        assertEquals("data 7", new NotificationBridge(opened).GetNotificationDataFromActivityIntent());
        // The test host was started without that extra, so the bridge returns an empty string.
        assertEquals("", bridge.GetNotificationDataFromActivityIntent());

        // Reposting under the same id must replace the tap intent's extras, so the new data
        // "newer" is read back.
        bridge.SetSimpleNotification(null, 7, 0, "Title 7", "Text 7", "ic_notification", "big_image", "newer");
        assertEquals("newer", shadowOf(posted(7).contentIntent).getSavedIntent()
                .getStringExtra(NotificationBridge.KEY_NOTIFICATION_DATA));
    }

    @Test
    public void delayedNotificationWaitsForItsDelay() throws Exception {
        simple("later", 8, 60_000);
        assertNull(shadowOf(manager).getNotification(8));
        // With a 60 000 ms delay nothing is posted until the initial delay is marked met, which
        // then runs the work synchronously.
        driver().setInitialDelayMet(work(8).getId());
        assertEquals("Title 8", posted(8).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void customNotificationUsesBothLayouts() {
        custom(null, 9, "big_image");
        Notification posted = posted(9);
        // For custom notifications a null channel means "default", created here with lights and
        // vibration off.
        assertEquals("default", posted.getChannelId());
        NotificationChannel channel = manager.getNotificationChannel("default");
        assertFalse(channel.shouldShowLights());
        assertFalse(channel.shouldVibrate());
        assertEquals("Title 9", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.layout.notification_with_btn, posted.contentView.getLayoutId());
        assertEquals(R.layout.notification_with_btn_big, posted.bigContentView.getLayoutId());
        // Heads-up reuses the small button layout, while only the expanded view uses the big one.
        assertEquals(R.layout.notification_with_btn, posted.headsUpContentView.getLayoutId());
        assertEquals("data 9", shadowOf(posted.contentIntent).getSavedIntent()
                .getStringExtra(NotificationBridge.KEY_NOTIFICATION_DATA));
    }

    @Test
    public void customBackgroundFallsBackFromDrawableToColourToDefault() {
        FrameLayout parent = new FrameLayout(activity);
        custom("bg", 1, "big_image");
        // "big_image" resolves as a drawable, so the bg_image view gets a bitmap background.
        assertTrue(background(posted(1).contentView.apply(activity, parent)) instanceof BitmapDrawable);
        custom("bg", 2, "#123456");
        // "#123456" is not a drawable name, so it is parsed as a colour: opaque 0xff123456.
        assertEquals(0xff123456, ((ColorDrawable) background(posted(2).bigContentView.apply(activity, parent))).getColor());
        custom("bg", 3, "no_such_drawable");
        // A name that is neither a drawable nor a colour falls back to the default_bg colour
        // resource.
        assertEquals(activity.getColor(R.color.default_bg),
                ((ColorDrawable) background(posted(3).contentView.apply(activity, parent))).getColor());
    }

    @Test
    public void cancelByIdRemovesShownAndPendingOfThatIdOnly() throws Exception {
        simple("cancel", 10, 0);
        simple("cancel", 11, 0);
        simple("cancel", 12, 60_000);
        bridge.CancelNotificationByID(10);
        // Id 12 is still pending; cancelling it cancels its work, while shown id 11 is untouched.
        bridge.CancelNotificationByID(12);
        assertNull(shadowOf(manager).getNotification(10));
        assertNotNull(shadowOf(manager).getNotification(11));
        assertEquals(WorkInfo.State.CANCELLED, work(12).getState());
    }

    @Test
    public void cancelAllDisplayedLeavesPendingWork() throws Exception {
        simple("shown", 13, 0);
        simple("shown", 14, 60_000);
        bridge.CancelAllDisplayedNotifications();
        // Every shown notification is gone, yet the pending work for 14 stays enqueued and would
        // still post later.
        assertEquals(0, shadowOf(manager).size());
        assertEquals(WorkInfo.State.ENQUEUED, work(14).getState());
    }

    @Test
    public void cancelAllScheduledLeavesShownNotifications() throws Exception {
        simple("pending", 15, 0);
        simple("pending", 16, 60_000);
        // Only pending work is cancelled; notification 15, already shown, stays.
        bridge.CancelAllScheduledNotifications();
        assertNotNull(shadowOf(manager).getNotification(15));
        assertEquals(WorkInfo.State.CANCELLED, work(16).getState());
    }

    @Test
    public void nightModeFollowsTheConfiguration() {
        assertFalse(bridge.IsNightMode());
        // Adding the night qualifier changes the configuration's UI mode, and the bridge reads it
        // on each call.
        RuntimeEnvironment.setQualifiers("+night");
        assertTrue(bridge.IsNightMode());
    }
}
