/*
 * Launches MainActivity under Robolectric twice: first on a clean install, then after the stored
 * database has been given an extra row and set to version 2. Both launches must end with exactly
 * the three asset herbs at version 3, showing that the activity's start-up steps install the file
 * and replace an older one.
 */
package com.wordpress.fenlebex.mooligaimarmam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private static void assertLaunchLeavesTheAssetDatabaseOpen()
    {
        // setup drives the activity through create, start and resume, so onCreate has run before
        // the helper is read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DatabaseHelper helper = controller.get().databaseHelper;

        assertTrue(controller.get().getDatabasePath("mooligaimarmam.db").exists());
        assertEquals(3, helper.getDatabaseVersion());
        assertEquals("Tulsi|Neem|Turmeric",
            String.join("|", helper.queryFirstColumn("SELECT name FROM herb ORDER BY _id")));
        // Destroying the activity closes its helper before the test opens the file directly.
        controller.destroy();
    }

    @Test
    public void launchInstallsTheAssetDatabaseAndReplacesAnOlderStoredOne()
    {
        assertLaunchLeavesTheAssetDatabaseOpen();

        SQLiteDatabase stored = SQLiteDatabase.openOrCreateDatabase(
            RuntimeEnvironment.getApplication().getDatabasePath("mooligaimarmam.db"), null);
        // This Old row would survive a launch that only opened the file, so the name check on the
        // second launch catches a missed replacement.
        stored.execSQL("INSERT INTO herb(name) VALUES ('Old')");
        stored.setVersion(2);
        stored.close();

        assertLaunchLeavesTheAssetDatabaseOpen();
    }
}
