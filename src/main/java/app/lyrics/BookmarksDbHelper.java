/*
 * Opens or creates the local "Bookmarks.db" SQLite database at schema version 1. It holds one
 * bookmarks table that stores lyrics text, a song number and a source database name per
 * auto-numbered row.
 */
package app.lyrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookmarksDbHelper extends SQLiteOpenHelper {

    public SQLiteDatabase db;
    public SharedPreferences prefs;
    public String dbName;


    public BookmarksDbHelper(Context context){
        super(context,"Bookmarks.db", null, 1);
        // Opening the writable database here runs onCreate on first use, so the table exists once
        // the helper is built. dbName falls back to "ml" when no "Dbname" preference is saved.
        db=getWritableDatabase();
        this.prefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
       dbName=this.prefs.getString("Dbname","ml");

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(" CREATE TABLE bookmarks (id INTEGER PRIMARY KEY AUTOINCREMENT, lyrics TEXT , AllsongNum TEXT , dbName TEXT );");

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
