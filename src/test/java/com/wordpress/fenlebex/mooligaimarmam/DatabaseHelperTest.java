/*
 * Robolectric tests for DatabaseHelper against the bundled asset database, which they expect to
 * hold three herb rows, Tulsi, Neem and Turmeric, at version 3. Every test starts from setUp,
 * which copies the asset only when no stored file exists and then opens it, and tearDown closes
 * the helper. The tests check that a stored database survives a second copy, what the query
 * helpers return on hits and misses, row insertion, and that ensureWritable swaps a version-2 file
 * for the asset.
 */
package com.wordpress.fenlebex.mooligaimarmam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest
{
    private Context context;
    private DatabaseHelper helper;

    @Before
    public void setUp()
    {
        context = RuntimeEnvironment.getApplication();
        helper = new DatabaseHelper(context);
        helper.copyIfMissing();
        helper.openDatabase();
    }

    @After
    public void tearDown()
    {
        helper.close();
    }

    /**
     * Builds the values for one herb row with only the name column set.
     */
    private static ContentValues herb(String name)
    {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return values;
    }

    @Test
    public void copyIfMissingCopiesTheAssetOnceAndKeepsAStoredDatabase()
    {
        assertTrue(context.getDatabasePath("mooligaimarmam.db").exists());
        helper.insertRow("herb", null, herb("Vallarai"));
        // The helper is closed before copyIfMissing runs against the existing file; the count then
        // rising from 3 to 4 shows the stored file was kept, not overwritten.
        helper.close();

        helper.copyIfMissing();
        helper.openDatabase();
        assertEquals(4, helper.countRows("SELECT * FROM herb"));
        helper.close();

        // A fresh install on older platforms has no databases folder yet
        File folder = context.getDatabasePath("mooligaimarmam.db").getParentFile();
        // File.delete only removes an empty folder, so its files are deleted first.
        for (File file : folder.listFiles())
        {
            file.delete();
        }
        assertTrue(folder.delete());
        helper.copyIfMissing();
        helper.openDatabase();
        // Three rows again: the copy recreated the folder and installed the asset afresh.
        assertEquals(3, helper.countRows("SELECT * FROM herb"));
    }

    @Test
    public void queriesReadTheAssetRows()
    {
        assertEquals(3, helper.countRows("SELECT * FROM herb"));
        assertArrayEquals(new String[] {"Tulsi", "Neem", "Turmeric"},
            helper.queryFirstColumn("SELECT name FROM herb ORDER BY _id"));
        // A query with no rows gives null here but an empty string from queryFirstString below.
        assertNull(helper.queryFirstColumn("SELECT name FROM herb WHERE name = 'none'"));
        assertEquals("Neem", helper.queryFirstString("SELECT name FROM herb WHERE _id = 2"));
        assertEquals("", helper.queryFirstString("SELECT name FROM herb WHERE name = 'none'"));
        Cursor cursor = helper.query("SELECT name FROM herb ORDER BY _id DESC");
        assertEquals(3, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("Turmeric", cursor.getString(0));
        cursor.close();
        assertEquals(3, helper.getDatabaseVersion());
    }

    @Test
    public void insertRowAddsARowThatTheQueriesSee()
    {
        long id = helper.insertRow("herb", null, herb("Vallarai"));

        // The asset holds ids 1 to 3, so the new row gets id 4.
        assertEquals(4, id);
        assertEquals("Vallarai", helper.queryFirstString("SELECT name FROM herb WHERE _id = 4"));
    }

    /**
     * Sets the stored file's version to 2 through a separate connection, as an older install would
     * have left it.
     */
    private void storeVersionTwo()
    {
        SQLiteDatabase stored = SQLiteDatabase.openDatabase(
            context.getDatabasePath("mooligaimarmam.db").getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        stored.setVersion(2);
        stored.close();
    }

    @Test
    public void ensureWritableReplacesAnOlderStoredVersionAndLeavesItOpen()
    {
        helper.insertRow("herb", null, herb("Vallarai"));
        storeVersionTwo();

        helper.ensureWritable();

        assertEquals(3, helper.getDatabaseVersion());
        assertEquals(3, helper.countRows("SELECT * FROM herb"));
        // The inserted Vallarai row is gone, so the file was replaced by the asset and not only
        // given a new version number.
        assertEquals("", helper.queryFirstString("SELECT name FROM herb WHERE name = 'Vallarai'"));
        helper.close();

        // Also when openDatabase has not run yet
        storeVersionTwo();
        // A fresh helper with no open database must still replace the file and leave it queryable.
        helper = new DatabaseHelper(context);
        helper.ensureWritable();
        assertEquals(3, helper.getDatabaseVersion());
    }
}
