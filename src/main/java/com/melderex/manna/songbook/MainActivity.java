/*
 * Shows one song's verses from a SQLCipher database and moves between songs through two toolbar
 * spinners. A song number from the drawer input, from the lastSong preference, or from the reload
 * and pick flags in LyricsSettings is looked up by setupLetterSpinner. It selects the first letter
 * of the song's label in categorySpinner. That spinner's listener fills labelList and numberList
 * for the letter and selects the label in songNumberSpinner. The songNumberSpinner listener then
 * splits the lyrics into LyricRow verses in songs and saves the number. The database and bookmark
 * helper exist only from the splash timer's second tick on, so every lookup depends on that tick
 * having run.
 */
package com.melderex.manna.songbook;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.lyrics.BookmarksDbHelper;
import app.lyrics.LyricRow;
import app.lyrics.LyricsAdapter;
import app.lyrics.LyricsSettings;
import app.lyrics.SwipeSwitchListener;
import app.lyrics.SwipeTouchListener;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class MainActivity extends AppCompatActivity {

    /**
     * Created on the splash timer's second tick and null before it; every song lookup goes through
     * it.
     */
    public MyDatabase database;

    /**
     * The list handed to LyricsAdapter; the songNumberSpinner listener refills it with one
     * LyricRow per verse.
     */
    public List<LyricRow> songs = new ArrayList<LyricRow>();

    /**
     * Number of the shown song as text, taken from numberList. It is used in the bookmark query,
     * stored as lastSong, and reloaded on resume.
     */
    public String songNum;

    public int songNumber;

    /**
     * Stays null until a song row is read. The YouTube button turns a null here into the "link not
     * available" message, because calling length() on it throws inside that button's try block.
     */
    public String youtubeId = null;
    public LyricsAdapter songAdapter;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ProgressBar progressBar;
    public TextView loadingText, searchView, bookmarksView, aboutView, shareView, firstWordsText;
    public String firstLetter;

    public LinearLayout homeLayout1,homeLayout2,mainLayout ;
    public RelativeLayout splashLayout;
    public RecyclerView songList, navRecycler;
    public Button goButton;
    /**
     * backPressCount is 2 only for two seconds after the first back press. songIndex is the
     * selected position in songNumberSpinner, which is also the index into numberList.
     */
    public int backPressCount = 1, songIndex;
    public RadioButton numberRadio;
    public ImageView youtubeIcon;
    public TextView songNumText,settingsView;
    public LinearLayout navHeader;
    public String songLabel;
    public String gotoValue ;
    public String processedLyrics ;
    public Cursor songCursor;
    public String praiseNum;

    public ArrayAdapter<String> spinnerAdapter;
    public String lyrics;

    /**
     * songLabels holds the letters for categorySpinner, from array resource ml or en chosen by the
     * Dbnum preference.
     */
    public String[] songLabels,lyricLines;
    /**
     * labelList and numberList run in parallel: index i in both belongs to the same song of the
     * current letter, and both are cleared and refilled together.
     */
    public ArrayList<String> labelList = new ArrayList<String>();
    public ArrayList<String> numberList = new ArrayList<String>();
    public LyricRow currentVerse;
    public EditText songNumInput;
    public Spinner  songNumberSpinner, categorySpinner;

    public DrawerLayout drawerLayout;
    public Toolbar toolbar;

    /**
     * Matches the action bar being hidden. The fullscreen button, double tap and back press all
     * set it in the same step as they hide or show the bar.
     */
    public boolean fullscreen = false;
    /**
     * wrapToLast asks the next song selection to jump to the last song of a letter after a
     * backward swipe into it. splashDone lets onResume recolour the status bar only once the
     * splash has ended.
     */
    public Boolean wrapToLast=false,splashDone=false;
    public FloatingActionButton bookmarkFab, youtubeFab, fullscreenFab;
    public com.github.clans.fab.FloatingActionMenu fabMenu;
    public BookmarksDbHelper bookmarkHelper;
    public CountDownTimer splashTimer;


    /**
     * Clears the shown verses and looks up the overall song number. setupLetterSpinner then drives
     * both spinners to it, or shows the invalid-number message when no row matches.
     */
    public void loadSong(String num){
        songAdapter.items.clear();
        songAdapter.notifyDataSetChanged();
        songs.clear();
        setupLetterSpinner(database.queryBySongNum(num));

    }

    /**
     * Digits only are expected, since the go button filters the text before calling. With
     * numberRadio checked the number is an overall song number; otherwise it goes to
     * queryBySthuthiNum with its own upper bound.
     */
    public void searchSongNumber(String item){
        if (numberRadio.isChecked()) {
            // With numberRadio checked, for example, "3001" is refused here before any query, so
            // the verses already shown stay on screen.
            if (Integer.parseInt(item) > 3000){
                showMessage("Invalid Song Number \ud83d\ude07");
                return;

            }
            songAdapter.items.clear();
            songAdapter.notifyDataSetChanged();
            songs.clear();
            songCursor=database.queryBySongNum(item);
        } else {
            if (Integer.parseInt(item) > 1260){
                showMessage("Invalid Song Number \ud83d\ude07");
                return;
            }
            songAdapter.items.clear();
            songAdapter.notifyDataSetChanged();
            songs.clear();
            songCursor=database.queryBySthuthiNum(item);
        }
        setupLetterSpinner(songCursor);

    }



    /**
     * Shows a long Snackbar anchored to the drawer layout, with yellow message text and red action
     * text.
     */
    public void showMessage(String message){
        Snackbar snackbar = Snackbar.make(drawerLayout, message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView messageText = sbView.findViewById(R.id.snackbar_text);
        // Reaches the action view through the Snackbar's own view tree: the first child of its
        // view is cast to SnackbarContentLayout. A change in that layout structure would break
        // this cast.
        TextView actionText = ((SnackbarContentLayout) ((ViewGroup) sbView).getChildAt(0)).getActionView();
        actionText.setTextColor(Color.RED);
        messageText.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    public MainActivity(){

    }

    /**
     * Inflates the layout and starts the splash timer, then binds the views and wires every
     * listener. CountDownTimer delivers its ticks through the main thread's message queue, so the
     * first tick runs after onCreate returns, and views bound below the timer are already set when
     * its callbacks use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setStatusBarColor exists from API 21, which is what the check for versions above 20
        // allows.
        if (Build.VERSION.SDK_INT > 20) {
            getWindow().setStatusBarColor(Color.parseColor("#333330"));
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        splashLayout = (RelativeLayout) findViewById(R.id.splashMain);
        mainLayout = (LinearLayout) findViewById(R.id.llmain);
        fabMenu = (FloatingActionMenu) findViewById(R.id.fabmain);
        // Mode 0 is MODE_PRIVATE. Settings, the saved last song and the swipe-hint flag all live
        // in this "myPref" file.
        prefs = getApplicationContext().getSharedPreferences("myPref", 0);
        prefsEditor = prefs.edit();

        Log.i("@tag","hii");

        // splash screen: the database is opened on the second tick
        splashTimer = new CountDownTimer(5000,1000) {
            // counter numbers the ticks from 1. A 5000 ms countdown with 1000 ms steps gives
            // roughly five ticks; only ticks 1 to 4 act, and any later tick does nothing.
            int current, counter = 1 ;
            @Override
            public void onTick(long millisUntilFinished) {
                current = counter++;
                Log.i("@tag",""+millisUntilFinished );
                if(current == 1){loadingText.setText("Loading Database..");}
                else if(current == 2){
                    SQLiteDatabase.loadLibs(MainActivity.this);
                    bookmarkHelper = new BookmarksDbHelper(MainActivity.this);
                    database = new MyDatabase(MainActivity.this);
                    initLetterSpinner();
                    // A stored lastSong is loaded once and the key is cleared. saveLastSong writes
                    // it again as soon as the song spinner selects a song.
                    if (!prefs.getString("lastSong", "").isEmpty()){
                        loadSong(prefs.getString("lastSong", "5"));
                        prefsEditor.putString("lastSong", "");
                        prefsEditor.commit();
                    }
                }
                else if(current == 3){loadingText.setText("Fetching Lyrics..");}
                else if(current == 4){loadingText.setText("Done.");progressBar.setVisibility(View.INVISIBLE);}
            }

            @Override
            public void onFinish() {
                // Ending the splash reveals the main layout and the fab menu, and the status bar
                // takes the colour chosen in settings.
                splashLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                fabMenu.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT > 20) {
                    getWindow().setStatusBarColor(Color.parseColor(prefs.getString("statusColor", "#5687E7")));
                }

                splashDone = true;

                MainActivity activity = MainActivity.this;
                // The swipe hint shows on every start until the swipeSwitch preference is true;
                // its "Dont Show" action is handled by SwipeSwitchListener.
                if (!activity.prefs.getBoolean("swipeSwitch", false)) {
                    Snackbar snackbar = Snackbar.make(activity.drawerLayout, "Swipe LEFT or RIGHT To Switch Songs", Snackbar.LENGTH_LONG);
                    snackbar.setAction("Dont Show", new SwipeSwitchListener(activity));
                    snackbar.show();
                }
            }
        }.start();

        songList = (RecyclerView) findViewById(R.id.myrecycler_view);
        toolbar = (Toolbar) findViewById(R.id.custometoolbar);
        progressBar = (ProgressBar) findViewById(R.id.pogressbar);
        loadingText = (TextView) findViewById(R.id.txtLoading);
        aboutView = (TextView) findViewById(R.id.btnav_about);
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);
        homeLayout1 = (LinearLayout)findViewById(R.id.llhome1);
        homeLayout2 = (LinearLayout)findViewById(R.id.llhome2);
        setSupportActionBar(toolbar);

        navHeader = (LinearLayout) findViewById(R.id.nav_head);
        // This uses the same view id as songList, so both fields name one RecyclerView, which the
        // swipe listener receives.
        navRecycler = (RecyclerView) findViewById(R.id.myrecycler_view);
        goButton = (Button) navHeader.findViewById(R.id.btclick);
        songNumInput = (EditText) navHeader.findViewById(R.id.edt_Song_Num);
        RadioGroup radioGroup = (RadioGroup) navHeader.findViewById(R.id.rdgrp);
        numberRadio = (RadioButton) navHeader.findViewById(R.id.rd1);
        RadioButton titleRadio = (RadioButton) navHeader.findViewById(R.id.rd2);
        settingsView = (TextView) navHeader.findViewById(R.id.btnav_settings);
        searchView = (TextView) navHeader.findViewById(R.id.btnav_search);
        // Both spinners live inside the toolbar, so they disappear together with the action bar in
        // fullscreen.
        categorySpinner = (Spinner) toolbar.findViewById(R.id.spnr1);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lldemo);
        songNumberSpinner = (Spinner) toolbar.findViewById(R.id.spnr2);
        SearchView menuSearch = (SearchView) toolbar.findViewById(R.id.menuSearch);
        youtubeIcon = (ImageView) findViewById(R.id.ytimg);
        songNumText = (TextView) findViewById(R.id.txtSongNum);
        bookmarkFab = (FloatingActionButton) findViewById(R.id.fab1);
        youtubeFab = (FloatingActionButton) findViewById(R.id.fab2);
        fullscreenFab = (FloatingActionButton) findViewById(R.id.fab3);
        bookmarksView = (TextView) findViewById(R.id.btnav_bookmarks);
        shareView = (TextView) findViewById(R.id.btnav_share);
        firstWordsText = (TextView) findViewById(R.id.txtSongFirstWords);

        songAdapter = new LyricsAdapter(songs,MainActivity.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        songList.setLayoutManager(mLayoutManager);
        songList.setItemAnimator(new DefaultItemAnimator());
        songList.setAdapter(songAdapter);

        // syncState makes the toolbar's drawer icon match whether the drawer is open.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        fabMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fabMenu.isOpened()) {
                    fabMenu.close(true);
                } else {
                    fabMenu.open(true);
                }
            }
        });

        bookmarkFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A count above zero means this song number is already bookmarked under the
                // helper's current dbName.
                android.database.Cursor existing = bookmarkHelper.db.rawQuery("select * from bookmarks where AllsongNum = " + songNum + " AND dbName='" + bookmarkHelper.dbName + "'", null);
                boolean exist = existing.getCount() > 0;//true if already bookmarked
                existing.close();
                // Inserts only when absent, so each song number has at most one row per dbName.
                // The row keeps the label, the number and the dbName.
                if (!exist) {
                    ContentValues values = new ContentValues();
                    values.put("lyrics", songLabel);
                    values.put("AllsongNum", songNum);
                    values.put("dbName", bookmarkHelper.dbName);
                    bookmarkHelper.db.insert("bookmarks", null, values);
                }
                if (!exist) {
                    showMessage("Bookmarked Successfully");
                } else {
                    showMessage("Already Bookmarked");
                }
                if (fabMenu.isOpened()) {
                    fabMenu.close(true);
                }

            }

        });

        youtubeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An id of length 0 or 1 only shows "sorry". The icon, in contrast, appears
                    // only for ids longer than 3 characters.
                    if (youtubeId.length() <= 1) {
                        showMessage("sorry");
                    } else {
                        // The app scheme is tried first; when no activity handles it,
                        // ActivityNotFoundException switches to the web watch URL.
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtubeId));
                        final Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + youtubeId));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            startActivity(intent2);
                        }

                        if (fabMenu.isOpened()) {
                            fabMenu.close(true);
                        }
                    }

                } catch (Exception e) {
                    showMessage("Sorry, link not available");
                }
            }

        });

        fullscreenFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether the action bar is showing is the fullscreen state. Entering fullscreen
                // hides the fab menu and the bar and sets FLAG_FULLSCREEN, and leaving it reverses
                // all three.
                if (getSupportActionBar().isShowing()) {
                    fabMenu.hideMenu(true);
                    getSupportActionBar().hide();
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    fullscreen = true;
                } else {
                    getSupportActionBar().show();
                    fabMenu.showMenu(true);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    fullscreen = false;
                }

                showMessage("Double Tap To open/close Fullscreen");

            }

        });

        settingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        bookmarksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer closes before the next screen starts, so it is shut on return; the
                // search and about entries do the same.
                if (drawerLayout.isDrawerOpen(GravityCompat.START))drawerLayout.closeDrawer(GravityCompat.START);
                Intent intent = new Intent(MainActivity.this, Bookmarks.class);
                startActivity(intent);
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START))drawerLayout.closeDrawer(GravityCompat.START);
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START))drawerLayout.closeDrawer(GravityCompat.START);
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a fixed plain-text message through the system chooser.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "Hi,Download MANNA Christian Songbook from Play Store. https://downloads.example/mannasongbook");
                startActivity(Intent.createChooser(i, "Share via"));
            }
        });


        // Swipes step through songs: next and previous move songNumberSpinner inside the current
        // letter, and at either end they move categorySpinner, wrapping around the letter list.
        // The spinner listeners then load the song.
        songList.addOnItemTouchListener(new SwipeTouchListener(MainActivity.this, navRecycler,new SwipeTouchListener.SwipeListener(){
            @Override
            public void onSwipeNext(View v, int pos)  {
                // The action bar shows only outside fullscreen, so
                // swipes act only while fullscreen is off.
                if(getSupportActionBar().isShowing()){
                // With 12 songs and songIndex 11, 12 > 12 fails, so the swipe moves to the next
                // letter; from the last letter it wraps to position 0.
                if(numberList.size() > songIndex + 1){
                    songNumberSpinner.setSelection(songIndex + 1);
                }
                else{
                    if(categorySpinner.getSelectedItemPosition() < categorySpinner.getAdapter().getCount()-1)
                        categorySpinner.setSelection(categorySpinner.getSelectedItemPosition()+1);
                    else
                        categorySpinner.setSelection(0);
                }}
            }
            @Override
            public void onSwipePrevious(View v, int pos)  {
                if(getSupportActionBar().isShowing()){
                // Any valid songIndex above 0 passes this check and steps back one song. At the
                // first song of a letter the swipe goes to the previous letter and sets wrapToLast
                // so that letter opens on its last song; from the first letter it wraps to the
                // last letter.
                if(numberList.size() > songIndex - 1 && songIndex > 0){
                    songNumberSpinner.setSelection(songIndex - 1);
                }
                else if(categorySpinner.getSelectedItemPosition() < categorySpinner.getAdapter().getCount() && categorySpinner.getSelectedItemPosition()> 0){
                    categorySpinner.setSelection(categorySpinner.getSelectedItemPosition()-1);
                    wrapToLast = true;
                }
                else categorySpinner.setSelection(categorySpinner.getAdapter().getCount()-1);
            }}
            @Override
            public void onItemTapped(View v, int pos) {
            }

            @Override
            public void onDoubleTap(MotionEvent e) {
                if (getSupportActionBar().isShowing()) {
                    fabMenu.hideMenu(true);
                    getSupportActionBar().hide();
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    fullscreen = true;
                } else {
                    getSupportActionBar().show();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    fabMenu.showMenu(true);
                    fullscreen = false;
                }
            }

            @Override
            public void onTapCompleted() {
                // Outside fullscreen a single tap shows or hides the fab menu; in fullscreen the
                // menu stays hidden.
                if (!fullscreen) {
                    if (fabMenu.isMenuHidden()) {
                        fabMenu.showMenu(true);
                    } else {
                        fabMenu.hideMenu(true);
                    }
                }
            }

        }));

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchText = songNumInput.getText().toString();
                // Only one to nine ASCII digits reach parseInt, so empty, non-digit and
                // too long text is refused, not thrown on. Only the lower bound of 1 is checked
                // here, and searchSongNumber checks the upper bound.
                if (searchText.matches("[0-9]{1,9}") && Integer.parseInt(searchText)>=1) {

                    // The drawer closes even when searchSongNumber refuses the number, because
                    // that method only shows a message and returns.
                    searchSongNumber(searchText);
                    if (drawerLayout.isDrawerOpen(GravityCompat.START))drawerLayout.closeDrawer(GravityCompat.START);

                } else {
                    showMessage("Enter a valid number \ud83d\ude07");
                }


            }
        });

        songNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the soft keyboard for this field's window.
                if(!hasFocus){
                    hideKeyboard(v);
                }
            }
        });



        //spinner selection
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String letter = adapterView.getItemAtPosition(i).toString();

                // Rows for the chosen letter give the labelml and allsongnum columns, which fill
                // labelList and numberList in the same order. An empty cursor leaves both lists
                // empty.
                android.database.Cursor labelCursor = database.searchByLabel(letter);
                labelList.clear();
                numberList.clear();

                labelCursor.moveToFirst();
                while (!labelCursor.isAfterLast()) {
                    labelList.add(labelCursor.getString(labelCursor.getColumnIndex("labelml")));
                    numberList.add(labelCursor.getString(labelCursor.getColumnIndex("allsongnum")));
                    labelCursor.moveToNext();
                }
                labelCursor.close();

                // A new adapter is built on every letter change, so songNumberSpinner always shows
                // the lists just filled.
                spinnerAdapter = new ArrayAdapter<>(MainActivity.this, R.layout.my_spinner, labelList);

                // SpinnerTheme 1 gives the black dropdown, 2 the brown one, and any other value
                // the default; setupLetterSpinner and initLetterSpinner repeat this same choice.
                if (prefs.getInt("SpinnerTheme",0) == 1)
                    spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_for_blacktheme);
                else if (prefs.getInt("SpinnerTheme",0) == 2)
                    spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_for_browntheme);
                else
                    spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                songNumberSpinner.setDropDownWidth(1500);
                songNumberSpinner.setAdapter(spinnerAdapter);
                // After a number lookup, songLabel holds the database label, so this selects that
                // song and sets off the song listener.
                songNumberSpinner.setSelection(spinnerAdapter.getPosition(songLabel));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        songNumberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // A wrap request moves the selection to the last song. This call still loads pos,
                // and when the last position differs, the changed selection brings a further call
                // that loads the last song.
                if(wrapToLast)songNumberSpinner.setSelection(songNumberSpinner.getAdapter().getCount()-1);
                wrapToLast = false;

                String songLabelFirstWords = "";
                songLabel = "";
                songIndex = pos;
                // Two spaces are appended before splitting. For "A B C D", split(" ") drops the
                // trailing empty strings and gives 4 words, so the first three show as " A B C".
                // For "A B" only 2 words remain, and the whole label is shown.
                songLabel = parent.getItemAtPosition(pos).toString() + "  ";

                songNum = numberList.get(pos);

                songNumber = Integer.parseInt(songNum);
                String[] words = songLabel.split(" ");
                if (words.length > 2){
                    for (int i = 0; i < 3; i++){
                        songLabelFirstWords +=  " " + words[i];
                    }
                    firstWordsText.setText("''" + songLabelFirstWords  + "''" + "\n");
                }
                else firstWordsText.setText("''" + songLabel  + "''" + "\n");

                songAdapter.items.clear();
                songAdapter.notifyDataSetChanged();
                songs.clear();
                // One row gives the lyrics, ytid, gotoval and sthuthinum columns. With no row,
                // lyrics stays "", splitting gives one segment, and no verse is added.
                songCursor = database.queryDetailsBySongNum(songNum);

                lyrics = "";
                praiseNum = "";
                gotoValue = "";
                processedLyrics = "";

                if (songCursor.moveToFirst()) {
                    // trailing segment keeps the last verse inside the loop below
                    lyrics = songCursor.getString(songCursor.getColumnIndex("lyrics")) + "\tjjsj";
                    youtubeId = songCursor.getString(songCursor.getColumnIndex("ytid"));
                    gotoValue = songCursor.getString(songCursor.getColumnIndex("gotoval"));
                    praiseNum = songCursor.getString(songCursor.getColumnIndex("sthuthinum"));
                }

                // The regex matches a backslash followed by t stored as text, and the replacement
                // writes a real tab, so both forms split alike below.
                processedLyrics = lyrics.replaceAll("\\\\t", "\\\t");

                // The YouTube icon shows only for an id longer than 3 characters.
                if (youtubeId != null && youtubeId.length() > 3)youtubeIcon.setVisibility(View.VISIBLE);
                else youtubeIcon.setVisibility(View.INVISIBLE);
                // The sthuthinum value appears in brackets next to the number when present;
                // otherwise the number ends with a full stop.
                if (praiseNum != null)songNumText.setText("#" + songNumber + "(\u0d38\u0d4d\u0d24\u0d41:" + praiseNum + ")");
                else songNumText.setText("#" + songNumber + ".");

                // nth leaves out the appended last segment. For segments "V1", "V2", "(Ref 1.2)"
                // and the marker, nth is 3. "V1" takes gotoValue. At i = 1 the next line has "("
                // and "." and is under 30 characters, so it becomes V2's reference and is skipped,
                // which leaves two verses.
                lyricLines = processedLyrics.split("\t");
                int nth = lyricLines.length -1;
                for ( int i = 0; i < nth; i++ ) {
                    int len = lyricLines[i].length();

                    // a short following line with "(" and "." is this verse's reference
                    if (i > 0) {
                        // i + 1 is at most nth here, so the index stays in bounds.
                        if (i <= nth && lyricLines[i+1].contains("(") && lyricLines[i+1].contains(".") && lyricLines[i+1].length() < 30 ) {
                            currentVerse = new LyricRow(lyricLines[i].trim(),lyricLines[i+1]);
                            i++;
                        }
                        else {
                            currentVerse = new LyricRow(lyricLines[i].trim(), gotoValue);
                        }
                    }
                    else {
                        currentVerse = new LyricRow(lyricLines[i].trim(), gotoValue);
                    }
                    songs.add(currentVerse);
                }
                songCursor.close();

                // Saving on each selection means the next start reopens this song through the
                // splash timer.
                saveLastSong();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    public void hideKeyboard(View view){
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for whatever window holds the given view.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    /**
     * Settings are reapplied on every resume, so changes made in SettingsActivity show on return.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT > 20 && splashDone) {
            getWindow().setStatusBarColor(Color.parseColor(prefs.getString("statusColor", "#5687E7")));
        }
        songNumText.setTextColor(Color.parseColor(prefs.getString("songNumColor", "#F44336")));
        firstWordsText.setTextColor(Color.parseColor(prefs.getString("firstWods", "#E6000000")));
        // With the default lyricsFontSize of 20, the number is drawn at 25 and the first words at
        // 21.
        songNumText.setTextSize(prefs.getInt("lyricsFontSize", 20) + 5);
        firstWordsText.setTextSize(prefs.getInt("lyricsFontSize", 20) + 1);
        toolbar.setBackgroundColor(Color.parseColor(prefs.getString("toolbarColor", "#5687E7")));
        homeLayout1.setBackgroundColor(Color.parseColor(prefs.getString("llhome1", "#FFFFFF")));
        homeLayout2.setBackgroundColor(Color.parseColor(prefs.getString("llhome2", "#FFFFFF")));
        fabMenu.setMenuButtonColorNormal(Color.parseColor(prefs.getString("fabmain", "#2196F3")));
        bookmarkFab.setColorNormal(Color.parseColor(prefs.getString("fabmain", "#2196F3")));
        youtubeFab.setColorNormal(Color.parseColor(prefs.getString("fabmain", "#2196F3")));
        fullscreenFab.setColorNormal(Color.parseColor(prefs.getString("fabmain", "#2196F3")));

        // Both flags are reset after use, so each request reloads only once.
        if (LyricsSettings.reloadSong == 1) {
            loadSong(songNum);
            LyricsSettings.reloadSong = 0;
        }

        if (LyricsSettings.songPicked) {
            loadSong(LyricsSettings.pickedSongNum);
            LyricsSettings.songPicked = false;
        }


    }

    /**
     * The cursor's first row supplies the label, and the cursor is closed here. Its first
     * character picks the letter in categorySpinner, whose listener then fills the song list and
     * selects this label.
     */
    public final void setupLetterSpinner(Cursor criteria) {
        songLabel="";

        if (criteria.moveToFirst()) {
            songLabel = criteria.getString(criteria.getColumnIndex("labelml"));
        }
        criteria.close();

        // An empty cursor leaves songLabel "": no song has the number, so only a message shows.
        if (songLabel.isEmpty()) {
            showMessage("Invalid Song Number \ud83d\ude07");
            return;
        }
        // For a label starting "Abc", firstLetter is "A", which must match an entry of songLabels
        // for the letter to be selected.
        firstLetter = Character.toString(songLabel.charAt(0));

        if (prefs.getInt("Dbnum",0) == 0)
            songLabels=getResources().getStringArray(R.array.ml);

        else
        if (prefs.getInt("Dbnum",0) == 1)
            songLabels=getResources().getStringArray(R.array.en);

        // A Dbnum other than 0 or 1 keeps the songLabels that initLetterSpinner filled.
        spinnerAdapter = new ArrayAdapter<>(MainActivity.this, R.layout.my_spinner, songLabels);

        if (prefs.getInt("SpinnerTheme",0) == 1)
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_for_blacktheme);
        else if (prefs.getInt("SpinnerTheme",0) == 2)
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_for_browntheme);
        else
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        categorySpinner.setAdapter(spinnerAdapter);
        // Setting the letter sets off the categorySpinner listener, which carries the lookup on to
        // the song spinner.
        categorySpinner.setSelection(spinnerAdapter.getPosition(firstLetter));
    }


    /**
     * commit writes synchronously, so the number is stored before the activity can go away.
     */
    public void saveLastSong(){
        prefsEditor.putString("lastSong",songNum);
        prefsEditor.commit();
    }

    /**
     * Back first closes the drawer, then leaves fullscreen, and only then counts toward exit. Two
     * presses within 2000 ms call the default back action; after that time the count returns to 1.
     */
    @Override
    public void onBackPressed(){
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else if(!getSupportActionBar().isShowing()){
            getSupportActionBar().show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fabMenu.showMenu(true);
            fullscreen = false;
        }else if (backPressCount==2){
            super.onBackPressed();
        }else{
            showMessage("Press Back again to exit");
            backPressCount++;
            Handler pausehandler = new Handler();
            pausehandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    backPressCount =1;
                }
            },2000);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops any pending tick from opening the database after destroy.
        splashTimer.cancel();
        // Both helpers are still null if the activity ends before the second tick, hence the
        // checks.
        if (bookmarkHelper != null) bookmarkHelper.close();
        if (database != null) database.close();
        super.onDestroy();
    }

    /**
     * Fills categorySpinner with the letters on the splash tick, before any song lookup, without
     * choosing a letter; setupLetterSpinner rebuilds it when a number is looked up.
     */
    public void initLetterSpinner(){
        if (prefs.getInt("Dbnum",0) == 0)
            songLabels=getResources().getStringArray(R.array.ml);
        else
        if (prefs.getInt("Dbnum",0) == 1)
            songLabels=getResources().getStringArray(R.array.en);
        spinnerAdapter = new ArrayAdapter<>(MainActivity.this, R.layout.my_spinner, songLabels);
        if (prefs.getInt("SpinnerTheme",0) == 1)
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_for_blacktheme);
        else if (prefs.getInt("SpinnerTheme",0) == 2)
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_for_browntheme);
        else
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        categorySpinner.setAdapter(spinnerAdapter);
    }

}
