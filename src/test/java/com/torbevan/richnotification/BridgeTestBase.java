/*
 * Gives each notification bridge test a host activity under Robolectric and a test WorkManager
 * whose synchronous executor runs work on the calling thread. Work with a delay then stays
 * enqueued until the test marks that delay as met through the TestDriver. Helpers fetch a
 * notification's work by its tag, and the posted notification from the shadow NotificationManager.
 */
package com.torbevan.richnotification;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.robolectric.Robolectric;

/**
 * The host that Unity is in a game: an activity, and WorkManager running work with no delay at
 * once on the calling thread.
 */
abstract class BridgeTestBase {

    /**
     * Field initialisers run in declaration order, so the activity and its WorkManager exist
     * before the manager lookup here. They also exist before a subclass builds its bridge from the
     * activity.
     */
    protected final Activity activity = startHost();
    protected final NotificationManager manager = activity.getSystemService(NotificationManager.class);

    static Activity startHost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Must run before any bridge enqueues work, because WorkManager.getInstance would
        // otherwise find no test instance set up for this context.
        WorkManagerTestInitHelper.initializeTestWorkManager(activity,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        return activity;
    }

    protected TestDriver driver() {
        // Lets a test mark an initial or periodic delay as met, which makes the synchronous
        // executor run that work at once.
        return WorkManagerTestInitHelper.getTestDriver(activity);
    }

    protected WorkInfo work(int id) throws Exception {
        // Work for each notification is tagged "rich_notif" plus the id; get(0) throws when no
        // work carries that tag.
        return WorkManager.getInstance(activity).getWorkInfosByTag("rich_notif" + id).get().get(0);
    }

    protected Notification posted(int id) {
        // Reads the shadow's record of what the manager has posted for this id, which is null when
        // nothing is shown.
        Notification notification = shadowOf(manager).getNotification(id);
        assertNotNull("notification " + id + " was not posted", notification);
        return notification;
    }
}
