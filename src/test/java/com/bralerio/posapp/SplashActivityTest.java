/*
 * Robolectric tests of the splash screen's route to login. With no prior setup it must open
 * LoginActivity. When file access is still missing, it must first send only implicit intents,
 * among them the all-files-access settings screen, and stay open. Once permissions are granted it
 * must go on to login.
 */
package com.bralerio.posapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void splashOpensLoginAfterItsDelayWhenNoLoginToday() {
        LoginActivity login = follow(startApp(), LoginActivity.class);
        assertNotNull(login.findViewById(R.id.id_login_input_keysnumber_view));
    }

    @Test
    public void splashAsksForAllFilesAccessAndWaitsUntilItsPermissionsAreGranted() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        advance(5000);
        boolean allFilesAsked = false;
        // getNextStartedActivity takes each queued intent off the shadow application, so this loop
        // drains every intent started so far.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
            allFilesAsked |= Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION.equals(i.getAction());
        }
        assertTrue(allFilesAsked);
        assertFalse(controller.get().isFinishing());

        grantPermissions();
        // Pausing and then resuming runs onPause and onResume, as returning from the settings
        // screen would.
        controller.pause().resume();
        advance(1000);
        follow(controller.get(), LoginActivity.class);
    }
}
