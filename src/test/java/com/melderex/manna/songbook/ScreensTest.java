/*
 * Tests the screens opened from MainActivity: bookmarks, search, settings and about, plus the
 * share chooser. Each test starts the app, opens a screen through open() and, where the screen
 * picks a song or changes settings, returns with back() to check what MainActivity shows after
 * resuming. The bookmark tests first store songs 1 and 3 through the main screen, then read them
 * from the bookmarks list and database.
 */
package com.melderex.manna.songbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppDriver {

    /** Drags a row of the bookmarks list across the screen. */
    public static void swipeRow(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 30 px, 10 ms apart, carry the finger from x 20 to 320, well across the
            // row.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 30, 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 320, 20, 0));
        idle(1000);
    }

    /** Drags a seek bar's thumb from x0 to x1 and lets go. */
    public static void drag(SeekBar bar, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 5, 0));
        // A single move straight to x1, so the bar jumps there without intermediate positions.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, 5, 0));
    }

    public void bookmarkSongs1And3() {
        start();
        main.bookmarkFab.performClick();
        // Two leftward flings move from song 1 to song 3, which is then bookmarked.
        fling(main.songList, -200);
        fling(main.songList, -200);
        main.bookmarkFab.performClick();
    }

    @Test
    public void bookmarksAreListedAndATapOpensOne() {
        bookmarkSongs1And3();
        // Moves main off song 3, so returning to song 1 below shows the tap took effect.
        fling(main.songList, -200);
        Bookmarks screen = open(main.bookmarksView, Bookmarks.class);
        assertEquals(2, screen.recyclerView.getChildCount());
        View second = screen.recyclerView.getChildAt(1);
        // Titles in the list keep the two trailing spaces stored with them.
        assertEquals("കരുണയുള്ള നാഥൻ  ", ((TextView) second.findViewById(R.id.txt_lyrics_bookmarks)).getText().toString());
        assertEquals("Song Number =3", ((TextView) second.findViewById(R.id.songNumBook)).getText().toString());
        assertEquals("Swipe LEFT or RIGHT To Delete Bookmarks", snackbar(screen));
        screen.findViewById(R.id.snackbar_action).performClick();
        assertTrue(prefs().getBoolean("swipeDelete", false));
        // The tap lands on the first row, song 1's bookmark, which closes the screen and opens
        // that song.
        tap(screen.recyclerView, true);
        assertTrue(screen.isFinishing());
        back();
        assertEquals("ആകാശവും ഭൂമിയും വാഴ്ത്തുന്നു #1(സ്തു:11)", shownSong());
    }

    @Test
    public void aSwipedBookmarkIsRemovedOnlyAfterREMOVE() {
        bookmarkSongs1And3();
        Bookmarks screen = open(main.bookmarksView, Bookmarks.class);
        swipeRow(screen.recyclerView);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancelling keeps both bookmarks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(500);
        assertEquals(2, screen.songs.size());
        swipeRow(screen.recyclerView);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertEquals("Bookmark Removed", snackbar(screen));
        assertEquals(1, screen.recyclerView.getChildCount());
        assertEquals(1, screen.dbHelper.db.rawQuery("select * from bookmarks where AllsongNum = '3'", null).getCount());
        assertEquals(0, screen.dbHelper.db.rawQuery("select * from bookmarks where AllsongNum = '1'", null).getCount());
    }

    @Test
    public void searchListsTitlesByEitherPrefixAndATapOpensOne() {
        start();
        SearchActivity screen = open(main.searchView, SearchActivity.class);
        screen.searchEdit.setText("Aa");
        idle(300);
        // In the default mode "Aa" matches two titles and "A" none.
        assertEquals(2, screen.resultsView.getChildCount());
        screen.searchEdit.setText("A");
        idle(300);
        assertEquals(0, screen.resultsView.getChildCount());
        // In the Malayalam mode "കര" matches one title, song 3, which the tap opens.
        screen.radioMalayalam.performClick();
        screen.searchEdit.setText("കര");
        idle(300);
        assertEquals(1, screen.resultsView.getChildCount());
        tap(screen.resultsView, true);
        assertTrue(screen.isFinishing());
        back();
        assertEquals("കരുണയുള്ള നാഥൻ #3(സ്തു:12)", shownSong());
    }

    @Test
    public void settingsShowOnTheMainScreenWhenItResumes() {
        start();
        SettingsActivity screen = open(main.settingsView, SettingsActivity.class);
        // Dragging from 5 px in to 5 px short of the far end sets each bar near its maximum.
        drag(screen.seekBar, 5, screen.seekBar.getWidth() - 5);
        drag(screen.adjustTabseekbar, 5, screen.adjustTabseekbar.getWidth() - 5);
        screen.thButton3.performClick();
        assertEquals(Color.WHITE, screen.txtv1.getCurrentTextColor());
        screen.databaseSpinner.setSelection(1);
        idle(300);
        back();
        // The second database shows the letter "A" and "All creation sings"; size 45, the toolbar
        // colour and the 250 px row padding all appear only once the main screen has resumed.
        assertEquals("A", main.categorySpinner.getSelectedItem());
        assertEquals("All creation sings", main.songNumberSpinner.getSelectedItem());
        assertEquals(45f, main.songNumText.getTextSize(), 0.1);
        assertEquals(Color.parseColor("#DC535353"), ((ColorDrawable) main.toolbar.getBackground()).getColor());
        assertEquals(250, main.songList.getChildAt(1).getPaddingLeft());

        screen = open(main.settingsView, SettingsActivity.class);
        // The first theme restores black text and the toolbar colour, while the database and font
        // size chosen earlier stay.
        screen.thButton1.performClick();
        assertEquals(Color.BLACK, screen.txtv1.getCurrentTextColor());
        back();
        assertEquals(Color.parseColor("#5687E7"), ((ColorDrawable) main.toolbar.getBackground()).getColor());
        assertEquals("All creation sings", main.songNumberSpinner.getSelectedItem());
        assertEquals(45f, main.songNumText.getTextSize(), 0.1);
    }

    @Test
    public void theFontSizeStaysAtTenOrMoreAndResetsToTwenty() {
        start();
        SettingsActivity screen = open(main.settingsView, SettingsActivity.class);
        // Dragging to the far left still gives 10, both shown and stored.
        drag(screen.seekBar, 20, 1);
        assertEquals("10", screen.fontSizeText.getText().toString());
        assertEquals(10, prefs().getInt("lyricsFontSize", 0));
        screen.imgReset.performClick();
        // Reset sets the bar and the stored size back to 20.
        assertEquals(20, screen.seekBar.getProgress());
        assertEquals(20, prefs().getInt("lyricsFontSize", 0));
    }

    @Test
    public void aboutShowsTheThemeColoursAndUpReturns() {
        // The colour is stored before start, so the about screen reads it when created.
        prefs().edit().putString("textColor", "#3A1E06").commit();
        start();
        AboutActivity screen = open(main.aboutView, AboutActivity.class);
        assertEquals(Color.parseColor("#3A1E06"), screen.thirdText.getCurrentTextColor());
        // Up returns true and finishes the about screen.
        assertTrue(screen.onSupportNavigateUp());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareOffersTheAppsTextInAChooser() {
        start();
        main.shareView.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps an ACTION_SEND intent whose text carries the app's share message.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi,Download MANNA Christian Songbook"));
    }
}
