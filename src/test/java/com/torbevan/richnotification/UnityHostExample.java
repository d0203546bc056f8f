package com.torbevan.richnotification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part, and no more: the game's activity makes the bridges and calls them as the C#
 * side does; WorkManager runs the work, and what was posted is printed. Not part of the test run:
 * `mvn test -Dtest=UnityHostExample` (README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample extends BridgeTestBase {

    @Test
    public void run() {
        NotificationBridge bridge = new NotificationBridge(activity);
        bridge.SetSimpleNotification(null, 1, 0, "Daily reward", "Your chest is ready",
                "ic_notification", "big_image", "reward=chest");
        bridge.SetCustomNotification(null, 2, 0, "Event", "The arena is open", "Play",
                "ic_notification", "big_image", "#1e88e5", "big_image",
                "#ffffff", "#ffffff", "#000000", "event=arena");

        NotificationBridgeOriginal original = new NotificationBridgeOriginal(activity);
        original.SetNotification(3, 0, "Energy", "Your energy is full", 1, 1, "#00ff00",
                "big_image", "ic_notification", "app_icon", "", "energy", "#43a047");
        original.SetBigNotification(4, 0, "New level", "Level 12 is unlocked", 0, 0, "#00ff00",
                "big_image", "ic_notification", "app_icon", "#000000", null, "#1e88e5");

        // The bounds cover exactly the ids 1 to 4 given to the four calls above, so a call added
        // with another id is not printed unless the range grows with it.
        for (int id = 1; id <= 4; id++) {
            Notification posted = shadowOf(manager).getNotification(id);
            // A missing title or text extra comes back from getString as null and prints as "null"
            // rather than failing.
            System.out.printf("posted %d on %s: %s / %s%n", id, posted.getChannelId(),
                    posted.extras.getString(Notification.EXTRA_TITLE),
                    posted.extras.getString(Notification.EXTRA_TEXT));
        }
    }
}
