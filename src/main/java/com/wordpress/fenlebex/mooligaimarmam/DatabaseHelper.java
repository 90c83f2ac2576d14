/*
 * Opens a database file that is copied from the app's assets into the app's database path and runs
 * raw SQL on it through a single shared connection. Callers run copyIfMissing first, so the file
 * exists, and then openDatabase, which stores a read-write connection in the database field. The
 * query and insert methods and getDatabaseVersion all use that field, so they need openDatabase to
 * have been called first. When SQLiteOpenHelper sees an older stored version, onUpgrade deletes
 * the file, copies it again and reopens the field.
 */
package com.wordpress.fenlebex.mooligaimarmam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

// Opens a prebuilt database that ships in the app's assets and runs raw queries on it
public class DatabaseHelper extends SQLiteOpenHelper
{
    private final Context context;
    private SQLiteDatabase database;

    private static final Logger logger= Logger.getLogger(DatabaseHelper.class.getName());

    private static String databaseName="mooligaimarmam.db";

    /**
     * Static, so every constructor call overwrites it and all instances share the last path set.
     */
    private static String databasePath;

    public DatabaseHelper(Context context)
    {
        // Version 3 is compared with the version stored in the file when getWritableDatabase runs,
        // and onUpgrade is called if the stored version is lower.
        super(context, databaseName, null, 3);
        this.context = context;

        DatabaseHelper.databasePath = this.context.getDatabasePath(DatabaseHelper.databaseName).getAbsolutePath();
    }

    private boolean databaseExists()
    {
        SQLiteDatabase db = null;

        try
        {
            // Opening read-only is the existence test: a missing or unreadable file throws, which
            // is logged and reported as false.
            db = SQLiteDatabase.openDatabase(DatabaseHelper.databasePath, null, SQLiteDatabase.OPEN_READONLY);
        }
        catch (SQLiteException e)
        {
            LogHelper.logWarning(logger, e.getMessage(), e);
        }

        if (db != null)
        {
            db.close();
        }

        return db != null;
    }

    private void copyDatabaseFromAssets() throws IOException
    {
        // On a fresh install the databases folder may not exist yet.
        new File(DatabaseHelper.databasePath).getParentFile().mkdirs();

        try (InputStream is=this.context.getAssets().open(DatabaseHelper.databaseName);
             OutputStream os=new FileOutputStream(DatabaseHelper.databasePath))
        {
            byte[] buffer=new byte[1024];

            // read returns -1 at end of stream, so the loop ends on either -1 or 0.
            for (int length = 0; (length = is.read(buffer)) > 0;)
            {
                os.write(buffer, 0, length);
            }

            os.flush();
        }
    }

    public int countRows(String sql)
    {
        Cursor cursor= this.database.rawQuery(sql,null);
        try
        {
            // This is the number of rows the query returns, not the value of a COUNT(*) column.
            return cursor.getCount();
        }
        finally
        {
            cursor.close();
        }
    }

    public long insertRow(String tableName,String nullColumnHack,ContentValues content)
    {
        // Returns the new row id, or -1 if SQLiteDatabase.insert fails.
        return this.database.insert(tableName, nullColumnHack, content);
    }

    public void ensureWritable()
    {
        this.getWritableDatabase();
    }

    public void copyIfMissing()
    {
        //copy the database to the correct location if it doesn't exist
        if (!databaseExists())
        {
            try
            {
                copyDatabaseFromAssets();
            } catch (IOException e)
            {
                // The checked IOException is rethrown as an unchecked Error, so callers of
                // copyIfMissing need no try/catch.
                throw new Error("Error copying database from system assets");
            }
        }
    }

    public String[] queryFirstColumn(String sql)
    {
        Cursor cursor = this.database.rawQuery(sql, null);
        try
        {
            int count = cursor.getCount();
            if (count == 0)
            {
                // An empty result gives null, not an empty array, so callers must check for null.
                return null;
            }
            String res[] = new String[count];
            int index = 0;
            if (cursor.moveToFirst())
            {
                while (!cursor.isAfterLast())
                {
                    // A NULL value in the first column becomes a null entry in the array.
                    res[index++] = cursor.getString(0);
                    cursor.moveToNext();
                }
            }
            return res;
        } finally
        {
            cursor.close();
        }

    }

    public int getDatabaseVersion()
    {
        return this.database.getVersion();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        //do nothing - the database is copied from the assets

    }

    public Cursor query(String sql)
    {
        return this.database.rawQuery(sql, null);
    }

    @Override
    public synchronized void close()
    {
        // The field stays null until openDatabase has run.
        if (this.database != null)
        {
            this.database.close();
        }

        super.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        // Closes the shared connection before its file is deleted and replaced.
        if (newVersion > oldVersion && this.database != null)
        {
            this.database.close();
        }
        context.deleteDatabase(databasePath);
        copyIfMissing();
        // Reopens the field so that later queries read the newly copied file.
        openDatabase();
    }

    public String queryFirstString(String sql)
    {
        Cursor cursor = this.database.rawQuery(sql, null);
        // With no rows, the empty string is returned rather than null.
        String res = "";
        if (cursor.moveToFirst())
        {
            res = cursor.getString(0);
        }
        cursor.close();
        return res;
    }

    public void openDatabase()
    {
        this.database = SQLiteDatabase.openDatabase(DatabaseHelper.databasePath, null,
            SQLiteDatabase.OPEN_READWRITE);
    }
}
