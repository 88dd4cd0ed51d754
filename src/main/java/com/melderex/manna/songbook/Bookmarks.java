/*
 * Lists bookmarked songs read from the bookmarks table of BookmarksDbHelper, deletes one after a
 * swipe and a confirming dialog, and hands a tapped song's number back through static
 * LyricsSettings fields before closing. The songs list is passed to the adapter's constructor, and
 * the swipe and tap handlers both index it by adapter position. Colours come from the shared
 * "myPref" preferences, and onResume keeps showing a swipe hint until the user opts out.
 */
package com.melderex.manna.songbook;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lyrics.BookmarksAdapter;
import app.lyrics.BookmarksDbHelper;
import app.lyrics.LyricsSettings;
import app.lyrics.Song;
import app.lyrics.SwipeTouchListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.ArrayList;
import java.util.List;

public class Bookmarks extends AppCompatActivity {

    public RecyclerView recyclerView;
    public Toolbar toolbar;

    public NestedScrollView nestedScroll;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Rows are added only by the load in onCreate and removed only by the REMOVE button of the
     * delete dialog.
     */
    public List<Song> songs = new ArrayList<>();
    public BookmarksAdapter adapter;

    public Song song;
    public BookmarksDbHelper dbHelper;

    public LinearLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        // Its db handle serves both the select below and the DELETE issued from the dialog.
        dbHelper = new BookmarksDbHelper(this);
        toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.myrecycler_view2);
        nestedScroll = (NestedScrollView) findViewById(R.id.nestedScrollView);
        rootLayout = (LinearLayout) findViewById(R.id.activity_Bookmarks);

        prefs = getSharedPreferences("myPref", 0);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        adapter = new BookmarksAdapter(songs, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

        // Kept as a field so the snackbar action in onResume can write the opt-out flag.
        editor = prefs.edit();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.items.clear();
        adapter.notifyDataSetChanged();


        // Emptied before loading so the list holds only rows from this query.
        songs.clear();
        Cursor c = dbHelper.db.rawQuery("select * from bookmarks", null);
        // moveToFirst returns false on an empty table, so no rows are added and the list stays
        // empty.
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {

                String lyrics = c.getString(c.getColumnIndex("lyrics"));
                String allSongnum = c.getString(c.getColumnIndex("AllsongNum"));
                String dbName = c.getString(c.getColumnIndex("dbName"));
                Log.i("tag2", allSongnum);
                // Each row becomes one Song built from its lyrics, AllsongNum and dbName columns,
                // which must exist in the table.
                song = new Song(lyrics, allSongnum, dbName);


                songs.add(song);

                c.moveToNext();

            }
        }
        // Closed once every row has been copied into songs, since nothing reads the cursor
        // afterwards.
        c.close();

        toolbar.setBackgroundColor(Color.parseColor(prefs.getString("toolbarColor", "#5687E7")));
        toolbar.setTitleTextColor(Color.parseColor("#F7F4F4"));

        nestedScroll.setBackgroundColor(Color.parseColor(prefs.getString("lldemo1", "#ffffff")));

        if (Build.VERSION.SDK_INT > 20) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor(prefs.getString("statusColor", "#2196F3")));
        }


        // Drag directions are 0, so reordering by dragging is off and only left or right swipes
        // reach onSwiped.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            //  not important, we don't want drag & drop
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Captured now because the dialog's buttons run later; this index picks the entry
                // in songs when REMOVE is pressed.
                final int position = viewHolder.getAdapterPosition();

                // a swipe only asks for confirmation; the bookmark is deleted from the dialog
                if (swipeDir == ItemTouchHelper.LEFT || swipeDir == ItemTouchHelper.RIGHT) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Bookmarks.this);
                    // ItemTouchHelper leaves a swiped row off screen, so notifyDataSetChanged on
                    // cancel, here and in the CANCEL button, rebinds it and the row comes back
                    // when nothing is deleted.
                    builder.setOnCancelListener(new
                        DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    builder.setMessage("Are you sure to delete?");

                    builder.setPositiveButton("REMOVE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The title of the song at the captured position is matched against
                            // the lyrics column, and the same index is then dropped from songs, so
                            // the table row and the list entry go together.
                            adapter.notifyItemRemoved(position);
                            String title = songs.get(position).title;
                            // The title is bound as a parameter, so quotes in it do not break the
                            // statement; every row whose lyrics equal it is deleted, duplicates
                            // included.
                            dbHelper.db.execSQL("DELETE FROM bookmarks WHERE lyrics= ?", new Object[]{title});
                            songs.remove(position);
                            showSnackbar("Bookmark Removed");
                        }
                    });

                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the helper is what lets the callback above receive swipes on this list.
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Only taps are handled here; the swipe and double-tap callbacks are empty and do nothing.
        recyclerView.addOnItemTouchListener(new SwipeTouchListener(Bookmarks.this, recyclerView, new SwipeTouchListener.SwipeListener() {
            @Override
            public void onSwipeNext(View view, int position) {

            }

            @Override
            public void onSwipePrevious(View view, int position) {

            }

            @Override
            public void onItemTapped(View v, int position) {
                // The tapped song's number goes into static LyricsSettings fields and the activity
                // finishes, so the choice is passed back without an Intent result.
                String songNum = songs.get(position).number;
                LyricsSettings.songPicked = true;
                LyricsSettings.pickedSongNum = songNum;
                finish();
            }

            @Override
            public void onTapCompleted() {

            }

            @Override
            public void onDoubleTap(MotionEvent event) {

            }
        }));
    }

    /**
     * Reaches the action button by casting the first child of the snackbar's view to
     * SnackbarContentLayout, then colours the action red and the message yellow, finding the
     * message through the library's snackbar_text id.
     */
    public void showSnackbar(String message) {
        Snackbar snackbar = Snackbar
            .make(rootLayout, message, Snackbar.LENGTH_LONG);


        View view = snackbar.getView();
        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) ((ViewGroup) view).getChildAt(0);
        Button actionButton = snackbarContentLayout.getActionView();

        actionButton.setTextColor(Color.RED);
        TextView text = snackbar.getView().findViewById(R.id.snackbar_text);
        text.setTextColor(Color.YELLOW);

        snackbar.show();
    }

    @Override
    public void onResume() {

        super.onResume();
        // The hint appears on every resume, including the first one after onCreate, until
        // swipeDelete has been stored as true.
        Boolean swipe = prefs.getBoolean("swipeDelete", false);
        if (!swipe) {


            Snackbar snackbar = Snackbar
                .make(rootLayout, "Swipe LEFT or RIGHT To Delete Bookmarks", Snackbar.LENGTH_LONG);
            snackbar.setAction("Dont Show", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously, so the flag is saved before the next onResume
                    // reads it.
                    editor.putBoolean("swipeDelete", true);
                    editor.commit();
                }
            });
            snackbar.show();


        }
    }

    /**
     * Leaves without touching LyricsSettings, so the up arrow picks no song.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
