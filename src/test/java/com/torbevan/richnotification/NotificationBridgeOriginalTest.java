/*
 * Tests NotificationBridgeOriginal, whose channel settings are integer flags and whose scheduling
 * calls take title, text, colour and resource names. Each notification is scheduled as work tagged
 * by its id. A zero delay posts it at once, because the executor is synchronous, while a delay of
 * 60 000 ms leaves it enqueued. Periodic variants are checked by forcing the next period and
 * reading the notification again.
 */
package com.torbevan.richnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.work.WorkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationBridgeOriginalTest extends BridgeTestBase {

    /**
     * Built after BridgeTestBase's fields, so the activity and its test WorkManager already exist.
     */
    private final NotificationBridgeOriginal bridge = new NotificationBridgeOriginal(activity);

    private void once(String channel, int id, long delay, String textColor) {
        // The last argument sets the notification's accent colour and textColor sets the title
        // colour, as notificationShowsItsLayoutOnTheDefaultChannel shows.
        bridge.SetNotification(id, delay, "Title " + id, "Text " + id, 1, 1, "#00ff00",
                "big_image", "ic_notification", "app_icon", textColor, channel, "#0000ff");
    }

    private void big(String channel, int id, long delay) {
        bridge.SetBigNotification(id, delay, "Title " + id, "Text " + id, 0, 0, "#00ff00",
                "big_image", "ic_notification", "app_icon", "#ffffff", channel, "#0000ff");
    }

    /** Posts again once the next period is due. */
    private void assertRepeats(int id) throws Exception {
        // Cancelling the shown notification first means the next posted() can only pass if the
        // forced period posted it again.
        posted(id);
        manager.cancel(id);
        driver().setPeriodDelayMet(work(id).getId());
        assertEquals("Title " + id, posted(id).extras.getString(Notification.EXTRA_TITLE));
        // Periodic work goes back to ENQUEUED after each run rather than reaching SUCCEEDED.
        assertEquals(WorkInfo.State.ENQUEUED, work(id).getState());
    }

    private int titleColor(Notification notification) {
        // Inflates the RemoteViews into a throwaway parent to read the text colour the bridge
        // applied to the title view.
        return ((TextView) notification.contentView.apply(activity, new FrameLayout(activity))
                .findViewById(R.id.content_title)).getCurrentTextColor();
    }

    @Test
    public void createChannelTurnsLightsAndVibrationOnOnlyForOne() {
        // Flag value 1 turns on both lights and vibration.
        bridge.CreateChannel("o_on", "On", "d", NotificationManager.IMPORTANCE_DEFAULT,
                1, "#00ff00", 1, null);
        NotificationChannel on = manager.getNotificationChannel("o_on");
        assertTrue(on.shouldShowLights());
        assertTrue(on.shouldVibrate());

        // With flag 2 both stay off, even with a vibration pattern given.
        bridge.CreateChannel("o_off", "Off", "d", NotificationManager.IMPORTANCE_DEFAULT,
                2, "#00ff00", 2, new long[]{0, 100});
        NotificationChannel off = manager.getNotificationChannel("o_off");
        assertFalse(off.shouldShowLights());
        assertFalse(off.shouldVibrate());
    }

    @Test
    public void notificationShowsItsLayoutOnTheDefaultChannel() {
        once(null, 20, 0, "#ff0000");
        Notification posted = posted(20);
        // A null channel posts on "default", which the bridge creates with the description checked
        // below.
        assertEquals("default", posted.getChannelId());
        assertEquals("default notifications", manager.getNotificationChannel("default").getDescription());
        assertEquals("Title 20", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text 20", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.layout.my_notification, posted.contentView.getLayoutId());
        // The final "#0000ff" argument becomes the notification colour, opaque blue 0xff0000ff.
        assertEquals(0xff0000ff, posted.color);
        // textColor "#ff0000" gives the title view opaque red, 0xffff0000.
        assertEquals(0xffff0000, titleColor(posted));
        assertTrue(shadowOf(posted.contentIntent).isImmutable());
    }

    @Test
    public void emptyTextColourKeepsTheLayoutColours() {
        once("o_plain", 21, 0, "");
        // An empty colour string leaves the title with the colour from the layout, which is not
        // the red used above.
        assertNotEquals(0xffff0000, titleColor(posted(21)));
    }

    @Test
    public void periodicNotificationRepeats() throws Exception {
        // Delay 0 posts the first notification at once; 60 000 is the period that the driver is
        // then told has passed.
        bridge.SetPeriodicNotification(22, 0, 60_000, "Title 22", "Text 22", 0, 0, "#00ff00",
                "big_image", "ic_notification", "app_icon", "", "o_periodic", "#0000ff");
        assertRepeats(22);
    }

    @Test
    public void bigNotificationUsesTheBigLayoutInEveryState() {
        big("o_big", 23, 0);
        Notification posted = posted(23);
        assertEquals(R.layout.big_notification, posted.contentView.getLayoutId());
        assertEquals(R.layout.big_notification, posted.bigContentView.getLayoutId());
        // The big layout is used for the collapsed, expanded and heads-up views alike.
        assertEquals(R.layout.big_notification, posted.headsUpContentView.getLayoutId());
        assertTrue(shadowOf(posted.contentIntent).isImmutable());
    }

    @Test
    public void bigPeriodicNotificationRepeats() throws Exception {
        bridge.SetBigPeriodicNotification(24, 0, 60_000, "Title 24", "Text 24", 0, 0, "#00ff00",
                "big_image", "ic_notification", "app_icon", "", "o_big_periodic", "#0000ff");
        assertEquals(R.layout.big_notification, posted(24).bigContentView.getLayoutId());
        assertRepeats(24);
    }

    @Test
    public void clearNotificationsCancelsAllPendingWork() throws Exception {
        // A delay of 60 000 ms keeps both notifications as enqueued work, so what is checked is
        // the cancellation of pending work.
        once("o_clear", 25, 60_000, "");
        big("o_clear", 26, 60_000);
        bridge.ClearNotifications();
        assertEquals(WorkInfo.State.CANCELLED, work(25).getState());
        assertEquals(WorkInfo.State.CANCELLED, work(26).getState());
    }

    @Test
    public void cancelByIdCancelsOnlyThatId() throws Exception {
        once("o_cancel", 27, 60_000, "");
        once("o_cancel", 28, 60_000, "");
        bridge.CancelNotificationByID(27);
        assertEquals(WorkInfo.State.CANCELLED, work(27).getState());
        // Cancelling 27 leaves 28's work enqueued; 28 is not shown yet because its delay has not
        // been met.
        assertEquals(WorkInfo.State.ENQUEUED, work(28).getState());
        assertNull(shadowOf(manager).getNotification(28));
    }
}
