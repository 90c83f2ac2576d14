/*
 * Keeps one DatabaseHelper for the activity's lifetime: onCreate copies, opens and checks the
 * database in that order, and onDestroy closes it before the superclass teardown runs.
 */
package com.wordpress.fenlebex.mooligaimarmam;

import android.app.Activity;
import android.os.Bundle;

// Installs the asset database on the first start and replaces an older stored version after an update
public class MainActivity extends Activity
{
    /**
     * Package-private, and MainActivityTest reads it from the launched activity.
     */
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.databaseHelper = new DatabaseHelper(this);
        this.databaseHelper.copyIfMissing();
        this.databaseHelper.openDatabase();
        // Replaces a stored database of an older version with the asset copy
        this.databaseHelper.ensureWritable();
    }

    @Override
    protected void onDestroy()
    {
        this.databaseHelper.close();

        super.onDestroy();
    }
}
