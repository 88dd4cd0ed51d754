/*
 * Searches song titles as the user types, matching the English or the Malayalam label column by
 * prefix through the static handle MyDatabase last opened, and turns each hit into a Song row
 * shown by a BookmarksAdapter. Queries run only once the box holds two or more characters; shorter
 * input or a change of language radio empties the rows. Tapping a result stores its song number in
 * static LyricsSettings fields and closes the screen, the same hand-back Bookmarks uses. Colours
 * come from the shared "myPref" preferences.
 */
package com.melderex.manna.songbook;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lyrics.BookmarksAdapter;
import app.lyrics.LyricsSettings;
import app.lyrics.Song;
import app.lyrics.SwipeTouchListener;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class SearchActivity extends AppCompatActivity {

    /**
     * Read from the "Dbname" preference in onCreate, the same key MyDatabase reads, so searches
     * use the table its queries use.
     */
    public static String tableName = "";

    public EditText searchEdit;
    public SharedPreferences prefs;
    public Toolbar toolbar;
    public RadioButton radioEnglish, radioMalayalam;
    public Cursor cursor;
    public SQLiteDatabase database;
    public TextView infoText;

    //RecyclerView
    public RecyclerView resultsView;
    /**
     * Passed to the adapter's constructor; emptied before every search and filled by loadResults.
     */
    public List<Song> results = new ArrayList<>();
    public BookmarksAdapter adapter;
    public Song currentItem;

    public LinearLayout mainLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        searchEdit = (EditText) findViewById(R.id.edtSearch);
        prefs = getSharedPreferences("myPref", 0);

        // Takes the static handle set by the latest MyDatabase constructor, so a MyDatabase must
        // have been built before this screen searches.
        database = MyDatabase.database;
        resultsView = findViewById(R.id.rv_from_search);
        infoText = findViewById(R.id.txtSearchInfo);

        tableName = prefs.getString("Dbname", "ml");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

        adapter = new BookmarksAdapter(results, this);
        resultsView.setLayoutManager(mLayoutManager);
        resultsView.setItemAnimator(new DefaultItemAnimator());
        resultsView.setAdapter(adapter);

        mainLayout = findViewById(R.id.llmain);
        radioEnglish = findViewById(R.id.rd1);
        radioMalayalam = findViewById(R.id.rd2);

        // English starts selected, so typed text is matched against labelen until the user picks
        // Malayalam.
        radioEnglish.toggle();

        toolbar.setBackgroundColor(Color.parseColor(prefs.getString("toolbarColor", "#5687E7")));
        toolbar.setTitleTextColor(Color.parseColor("#F7F4F4"));

        mainLayout.setBackgroundColor(Color.parseColor(prefs.getString("llhome1", "#FFFFFF")));

        searchEdit.setTextColor(Color.parseColor(prefs.getString("textColor", "#000000")));
        radioEnglish.setTextColor(Color.parseColor(prefs.getString("textColor", "#000000")));
        radioMalayalam.setTextColor(Color.parseColor(prefs.getString("textColor", "#000000")));
        infoText.setTextColor(Color.parseColor(prefs.getString("textColor", "#000000")));
        searchEdit.setHintTextColor(Color.parseColor(prefs.getString("textColor", "#000000")));

        if (Build.VERSION.SDK_INT > 20) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor(prefs.getString("statusColor", "#2196F3")));
        }


        searchEdit.addTextChangedListener(new TextWatcher() {
            public String query;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                query = searchEdit.getText().toString();

                // Example: typing "a" empties the list, and typing "ab" runs a query with the
                // pattern "ab%"; each later keystroke runs the query again from scratch.
                if (searchEdit.getText().length() > 1) {

                    if (radioEnglish.isChecked()) {
                        searchByEnglish(query);
                    } else {
                        searchByMalayalam(query);
                    }

                } else {
                    // Deleting back to one or zero characters empties the rows.
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();
                }

            }
        });

        resultsView.addOnItemTouchListener(new SwipeTouchListener(this, resultsView, new SwipeTouchListener.SwipeListener() {
            @Override
            public void onSwipeNext(View view, int position) {

            }

            @Override
            public void onSwipePrevious(View view, int position) {

            }

            @Override
            public void onItemTapped(View v, int position) {
                // The hit's song number goes into static LyricsSettings fields and the activity
                // finishes, handing the choice back without an Intent result.
                String songNum = results.get(position).number;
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

        // A change of language clears old hits but does not run the query again, so results
        // reappear only after the text changes.
        radioEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.items.clear();
                adapter.notifyDataSetChanged();
                results.clear();
            }
        });

        radioMalayalam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.items.clear();
                adapter.notifyDataSetChanged();
                results.clear();
            }
        });

    }

    private void searchByMalayalam(String query) {
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        results.clear();
        // The typed text is bound as an argument with "%" appended, so quotes are safe in it,
        // while a typed "%" or "_" still acts as a LIKE wildcard.
        String sql = "select labelml,allsongnum from " + tableName + " where labelml like ?";

        cursor = database.rawQuery(sql, new String[]{query + "%"});

        loadResults(cursor);

    }

    private void searchByEnglish(String query) {

        adapter.items.clear();
        adapter.notifyDataSetChanged();
        results.clear();
        // Filters on labelen but still selects labelml, so rows show the Malayalam label in both
        // modes.
        String sql = "select labelml,allsongnum from " + tableName + " where labelen like ?";

        cursor = database.rawQuery(sql, new String[]{query + "%"});

        loadResults(cursor);

    }

    //METHOD TO LOAD RESULTS TO RECYCLERVIEW
    public final void loadResults(android.database.Cursor c) {

        // Takes the platform Cursor type, which the SQLCipher cursor from the searches satisfies;
        // an empty result skips the loop and adds nothing.
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {

                String lyrics = c.getString(c.getColumnIndex("labelml"));
                String allSongnum = c.getString(c.getColumnIndex("allsongnum"));
                Log.i("tag2", allSongnum);
                currentItem = new Song(lyrics, allSongnum, "");

                results.add(currentItem);
                c.moveToNext();


            }
        }
        // The cursor field still refers to this cursor after closing, so it must not be read
        // again.
        c.close();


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
