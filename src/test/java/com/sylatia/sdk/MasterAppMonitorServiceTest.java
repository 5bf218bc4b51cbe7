/*
 * Tests MasterAppMonitorService, whose onHandleIntent waits for the master app to become
 * launchable and then starts it. In the first test, a second thread installs the app after 1.5
 * seconds while onHandleIntent blocks the test thread. The test then checks the launch intent's
 * extras and flags, and that the wake lock taken at creation is released on destroy. The second
 * test runs onHandleIntent on a daemon thread, advances the Robolectric clock ten minutes and
 * expects the method to return without launching anything.
 */
package com.sylatia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MasterAppMonitorServiceTest {
    @Test
    public void launchesTheMasterAppWithTheExtrasOnceItIsInstalled() throws InterruptedException {
        final Application app = RuntimeEnvironment.getApplication();
        ServiceController<MasterAppMonitorService> controller = Robolectric.buildService(MasterAppMonitorService.class).create();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Thread installer = new Thread(() -> {
            try {
                // The delay means onHandleIntent first finds the app missing, so the launch can
                // only come from its waiting loop.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                return;
            }
            SdkTestSupport.installMasterApp(app);
        });
        installer.start();

        controller.get().onHandleIntent(new Intent().putExtra(MasterAppMonitorService.SOURCE_PACKAGE_ID, "com.example.game")
                .putExtra(MasterAppMonitorService.SOURCE_SDK_KEY, "key-1"));

        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.multiscription.app", launched.getComponent().getPackageName());
        assertTrue(launched.getBooleanExtra("MASTER_APP_OPENED_WITHIN_GAME", false));
        assertEquals("com.example.game", launched.getStringExtra("SOURCE_APPLICATION_PACKAGE_ID"));
        assertEquals("key-1", launched.getStringExtra("SOURCE_APPLICATION_SDK_KEY"));
        // Comparing the whole flag set means NEW_TASK must be the only flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launched.getFlags());
        controller.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void givesUpWhenTheMasterAppIsNotInstalledWithinTenMinutes() throws InterruptedException {
        MasterAppMonitorService service = Robolectric.buildService(MasterAppMonitorService.class).create().get();
        Thread monitor = new Thread(() -> service.onHandleIntent(new Intent()));
        // Daemon, so a monitor that never returns cannot keep the JVM running; the five-second
        // join then lets isAlive report it.
        monitor.setDaemon(true);
        monitor.start();
        // Gives the monitor time to start waiting before the clock jumps ten minutes.
        Thread.sleep(1500);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        monitor.join(5000);

        assertFalse(monitor.isAlive());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
