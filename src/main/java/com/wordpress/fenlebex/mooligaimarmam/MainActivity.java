package com.wordpress.fenlebex.mooligaimarmam;

import android.app.Activity;
import android.os.Bundle;

// Installs the asset database on the first start and replaces an older stored version after an update
public class MainActivity extends Activity
{
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.databaseHelper = new DatabaseHelper(this);
        this.databaseHelper.copyIfMissing();
        // onUpgrade closes this database, so it must be open before ensureWritable runs
        this.databaseHelper.openDatabase();
        this.databaseHelper.ensureWritable();

        // Opened again over the current file, whether or not an upgrade replaced it
        this.databaseHelper.close();
        this.databaseHelper.openDatabase();
    }

    @Override
    protected void onDestroy()
    {
        this.databaseHelper.close();

        super.onDestroy();
    }
}
