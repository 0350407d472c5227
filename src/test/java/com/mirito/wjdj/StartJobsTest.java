/*
 * Robolectric tests of the work the launcher starts. The update check follows the stub server's
 * version code, and the location comes from the device's last known fix or fails with a toast. The
 * location listener must be gone once the screen is destroyed. The push service turns the server's
 * messages for this device into notifications, one per call, and keeps an alarm for its next poll.
 */
package com.mirito.wjdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.mirito.wjdj.cache.CacheCenter;
import com.mirito.wjdj.push.PushService;
import com.mirito.wjdj.ui.MainActivity;
import com.mirito.wjdj.ui.livenews.NewsDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

/** What the app does as it starts: the update check, the location, and the push messages. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Builds a fresh launcher and waits at most about 1.5 seconds for a dialog; null after that
     * means none was shown. The bound keeps the no-update case from running into waitUntil's
     * twenty-second failure.
     */
    private static AlertDialog updateDialogAtStart() {
        Screens.main();
        long started = System.currentTimeMillis();
        Screens.waitUntil("the update check", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                || System.currentTimeMillis() - started > 1500);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theUpdateDialogShowsOnlyWhenTheServerHasANewerVersion() {
        // With the stub's default version code no dialog appears; raising it to 2 must make the
        // next start offer the update.
        assertNull(updateDialogAtStart());
        StubServer.setLatestVersionCode(2);
        try {
            AlertDialog dialog = updateDialogAtStart();
            assertNotNull(dialog);
            assertEquals("发现新版本，是否现在更新?", shadowOf(dialog).getMessage().toString());
        } finally {
            // Restores version code 1, in finally, so that later tests sharing the same stub
            // server start without an update dialog.
            StubServer.setLatestVersionCode(1);
        }
    }

    @Test
    public void theStartReportsTheDevicesLastKnownLocation() {
        // A GPS fix is placed in the shadow LocationManager before the start. The launcher must
        // then report those exact coordinates, to within 1e-9, and show no failure toast.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.16);
        location.setLongitude(120.64);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        MainActivity main = Screens.main();
        assertEquals(31.16, main.getBDLocation().getLatitude(), 1e-9);
        assertEquals(120.64, main.getBDLocation().getLongitude(), 1e-9);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutALocationTheStartSaysItFailed() {
        Screens.main();
        // No last known fix is set here, so the start must toast a message that begins with the
        // failure text.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("无法获取有效定位依据"));
    }

    @Test
    public void aClosedMainActivityNoLongerHearsTheLocation() {
        // The launcher runs through its whole lifecycle to destroy, and then the shared location
        // service is started again. The toast count must not change, which shows the destroyed
        // screen no longer reacts to location results.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        int shown = ShadowToast.shownToastCount();
        MyApplication.getMyInstance().locationService.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void thePushServicePostsTheServersMessagesForThisDeviceUntilNoneIsLeft() {
        // Device registration and the service start happen asynchronously, so the test first waits
        // for a stored device token and then for a started-service intent naming PushService.
        Screens.waitUntil("the device registered", () -> CacheCenter.getCurrentPhoneToken() != null);
        Screens.waitUntil("the push service started", () -> {
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
            return service != null && service.getComponent().getClassName().equals(PushService.class.getName());
        });

        // The service is built directly and given start id 1. It fetches this device's messages
        // off the main thread, hence the wait for the first notification.
        PushService service = Robolectric.buildService(PushService.class).create().startCommand(0, 1).get();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitUntil("the notification", () -> shadowOf(notifications).size() == 1);
        // The notification is looked up under 112, the same number as the news id it carries. Its
        // content intent holds a back stack: the launcher first, then the news detail for that id.
        Notification notification = shadowOf(notifications).getNotification(112);
        assertEquals("全区党建工作推进会召开", shadowOf(notification).getContentText());
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(NewsDetailActivity.class.getName(), opens[1].getComponent().getClassName());
        assertEquals("112", opens[1].getStringExtra("newsId"));

        // Each further call posts the next message: the second adds a notification and leaves the
        // first one's pending intent live. The third finds nothing left, so the count stays at
        // two.
        service.excuteSinglePush();
        assertEquals(2, shadowOf(notifications).size());
        assertFalse(shadowOf(notification.contentIntent).isCanceled());
        service.excuteSinglePush();
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        assertEquals(2, all.size());

        // the next poll's alarm comes before the five minutes between polls are up: it still sets the one after
        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // A null intent is delivered with start id 2; the call must not throw, and an alarm must
        // still be scheduled afterwards.
        service.onStartCommand(null, 0, 2);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
