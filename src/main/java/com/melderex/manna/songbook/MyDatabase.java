/*
 * Opens the encrypted songs database and offers query methods that all read the static database
 * handle and the table name from the "Dbname" preference, so each new instance switches the handle
 * and table used by every caller. The password comes from Base64-decoding the string returned by
 * the native getAPIKey, which is why native-lib is loaded when the class is first used.
 */
package com.melderex.manna.songbook;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Wraps the bundled SQLCipher "lyrics.db". Each new instance overwrites the on-device file from
 * assets and stores a writable handle in the static `database` that other screens use, closing
 * the one it replaces.
 */
public class MyDatabase extends SQLiteOpenHelper {
    public SQLiteDatabase cachedDatabase;

    public Context context;

    /**
     * Both are overwritten by every constructor call; databasePath ends in a slash so the file
     * name can be appended directly.
     */
    public static String databasePath = "";
    public static String tableName = "";
    public static SQLiteDatabase database;
    public SharedPreferences prefs;
    public String password;

    static {
        // Runs once when the class initialises, before any constructor can call the native
        // getAPIKey.
        System.loadLibrary("native-lib");
    }

    public MyDatabase(Context context) {
        // Version 2: a stored file with a lower version triggers onUpgrade on open, and onUpgrade
        // copies the asset again.
        super(context, "lyrics.db", null, 2);
        prefs = context.getSharedPreferences("myPref", 0);

        // With no saved "Dbname", every query uses the table ml.
        tableName = prefs.getString("Dbname", "ml");
        databasePath = context.getApplicationInfo().dataDir + "/databases/";

        this.context = context;

        password = new String(Base64.decode(getAPIKey(), Base64.DEFAULT));
        // the handle of an earlier instance is closed before the file under it is replaced
        if (database != null) database.close();
        // opening once creates the database file and folder before the asset copy
        getReadableDatabase(password);
        // close() closes cachedDatabase when it is set and then releases the helper's own handle,
        // so the copy below writes over a file this helper no longer has open.
        close();
        copyDatabaseFromAssets();
        database = getWritableDatabase(password);

    }

    /**
     * Left empty because the tables and rows arrive by copying the asset, not by creating a schema
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        copyDatabaseFromAssets();
    }


    public final void copyDatabaseFromAssets() {
        try {

            InputStream assetsDB = context.getAssets().open("lyrics.db");

            OutputStream dbOut = new FileOutputStream(databasePath + "lyrics.db");

            // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            byte[] buffer = new byte[1024];
            int length;

            while ((length = assetsDB.read(buffer)) > 0)
                dbOut.write(buffer, 0, length);

            dbOut.flush();
            dbOut.close();
            assetsDB.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }


    public Cursor queryBySongNum(String SongNum) {
        // SongNum is placed into the SQL text unquoted, so it must be a bare number such as "12".
        String query = "select lyrics,gotoval,labelml,allsongnum,sthuthinum from " + tableName + " where allsongnum = " + SongNum;
        return database.rawQuery(query, null);
    }

    public Cursor queryBySthuthiNum(String SthuthiNum) {
        String query = "select lyrics,gotoval,labelml,allsongnum,sthuthinum from " + tableName + " where sthuthinum = " + SthuthiNum;
        return database.rawQuery(query, null);
    }

    public Cursor queryAllSongs() {
        String query = "select * from " + tableName;
        return database.rawQuery(query, null);
    }

    /**
     * Prefix search: "ab" becomes the pattern "ab%", bound as an argument, which matches labels
     * starting with ab, sorted by label in ascending order.
     */
    public Cursor searchByLabel(String label) {
        String pattern = label + "%";
        String query = "select labelml,allsongnum from " + tableName + " WHERE  labelml Like ? ORDER By labelml ASC";

        return database.rawQuery(query, new String[]{pattern});
    }

    public Cursor queryDetailsBySongNum(String SongNum) {
        String query = "select lyrics,gotoval,sthuthinum,ytid from " + tableName + " where allsongnum = " + SongNum;
        return database.rawQuery(query, null);
    }

    @Override
    public synchronized void close() {

        if (cachedDatabase != null)
            cachedDatabase.close();

        super.close();
    }

    public native String getAPIKey();
}
