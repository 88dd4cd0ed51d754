/*
 * Tests MainActivity end to end: the timed splash, picking songs by letter, title, drawer number
 * and swipe, the lyric rows, fullscreen, bookmarking, the video button and the order in which back
 * presses act. Every test except the first goes through start(), so it begins after the splash on
 * song 1 of the first letter, unless lastSong was seeded. Snackbar texts and preferences are read
 * back after each action to check its effect.
 */
package com.melderex.manna.songbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends AppDriver {

    @Test
    public void splashOpensTheDatabasesThenShowsTheFirstSongAndTheSwipeHint() {
        // Built without the launcher intent so the splash can be sampled; the idles below add up
        // to 0, 1000, 2000, 3000 and 5100 ms.
        main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        assertEquals("Loading Database..", main.loadingText.getText().toString());
        assertNull(main.database);
        idle(1000);
        assertNotNull(main.bookmarkHelper.db);
        // After one second the bookmark database is open and the letter spinner holds three
        // letters.
        assertEquals(3, main.categorySpinner.getCount());
        idle(1000);
        assertEquals("Fetching Lyrics..", main.loadingText.getText().toString());
        idle(1000);
        assertEquals("Done.", main.loadingText.getText().toString());
        assertEquals(View.GONE, main.mainLayout.getVisibility());
        // At 5100 ms, just past five seconds, the splash is hidden and the main layout shown.
        idle(2100);
        assertEquals(View.GONE, main.splashLayout.getVisibility());
        assertEquals(View.VISIBLE, main.mainLayout.getVisibility());
        assertEquals(View.VISIBLE, main.fabMenu.getVisibility());
        assertEquals("ആ", main.categorySpinner.getSelectedItem());
        assertEquals("#1(സ്തു:11)", main.songNumText.getText().toString());
        assertEquals(5, main.songList.getChildCount());
        assertEquals("Swipe LEFT or RIGHT To Switch Songs", snackbar(main));
        // The hint's action stores swipeSwitch, which the app reads as a preference.
        main.findViewById(R.id.snackbar_action).performClick();
        assertTrue(prefs().getBoolean("swipeSwitch", false));
    }

    @Test
    public void theLastSongIsOpenedAgainAtStart() {
        // commit writes synchronously, so MainActivity reads lastSong 4 as it is created.
        prefs().edit().putString("lastSong", "4").commit();
        start();
        assertEquals("യാത്രയിൽ കൂട്ടായ് #4.", shownSong());
        assertEquals("4", prefs().getString("lastSong", ""));
    }

    @Test
    public void choosingALetterAndATitleShowsThatSong() {
        start();
        main.categorySpinner.setSelection(1);
        idle(300);
        // The second letter holds one song, number 3, which is shown at once.
        assertEquals(1, main.songNumberSpinner.getCount());
        assertEquals("കരുണയുള്ള നാഥൻ #3(സ്തു:12)", shownSong());
        main.categorySpinner.setSelection(0);
        idle(300);
        main.songNumberSpinner.setSelection(1);
        idle(300);
        assertEquals("ആത്മാവിൽ ആനന്ദം #2.", shownSong());
        // The first words come wrapped in two single quotes each side and end with a newline; the
        // spaces inside are part of the stored text.
        assertEquals("''ആത്മാവിൽ ആനന്ദം  ''\n", main.firstWordsText.getText().toString());
        // Song 2 hides the video icon and song 1 shows it.
        assertEquals(View.INVISIBLE, main.youtubeIcon.getVisibility());
        // Choosing a song also stores its number as lastSong.
        assertEquals("2", prefs().getString("lastSong", ""));
        main.songNumberSpinner.setSelection(0);
        idle(300);
        assertEquals("'' ആകാശവും ഭൂമിയും വാഴ്ത്തുന്നു''\n", main.firstWordsText.getText().toString());
        assertEquals(View.VISIBLE, main.youtubeIcon.getVisibility());
    }

    /** The rows of song 1: a reference line pairs with the verse before it, "Lyrics" rows go unnumbered. */
    @Test
    public void lyricRowsAreNumberedAndPairedWithTheirReferences() {
        start();
        String[][] rows = {
                {"ആകാശവും ഭൂമിയും വാഴ്ത്തുന്നു", ""},
                {"1 പുലരി വെളിച്ചം പാടുന്നു നിൻ നാമം", "(Book 1.1)"},
                {"2 രാവും പകലും നന്ദി ചൊല്ലും", "(Book 1.2)"},
                {"3 എന്നും നിന്നെ വാഴ്ത്തും ഞാൻ", "(Book 1.1)"},
                {"Lyrics: Songbook team", ""}};
        // Five rows for song 1: the first line, three numbered verses, then the credit row.
        assertEquals(rows.length, main.songList.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            View row = main.songList.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.txt_lyrics)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.gofirst)).getText().toString());
        }
        TextView credit = main.songList.getChildAt(4).findViewById(R.id.txt_lyrics);
        assertEquals(Color.BLUE, credit.getCurrentTextColor());
    }

    @Test
    public void aNumberTypedInTheDrawerOpensThatSong() {
        start();
        assertTrue(openDrawer());
        // With the default numbering, 3 opens song 3, and the drawer closes after Go.
        goTo("3");
        assertEquals("കരുണയുള്ള നാഥൻ #3(സ്തു:12)", shownSong());
        assertFalse(drawerOpenAfterFrames());
        ((RadioButton) main.findViewById(R.id.rd2)).setChecked(true);
        goTo("11");
        assertEquals("#1(സ്തു:11)", main.songNumText.getText().toString());
    }

    /** Types a number in the drawer and taps Go. */
    public void goTo(String number) {
        main.songNumInput.setText(number);
        main.goButton.performClick();
        // One second lets the song load and the drawer close before the next assertion.
        idle(1000);
    }

    /** Goes to a number, and checks the message and that song 1 stays. */
    public void goToRefused(String number, String message) {
        goTo(number);
        assertEquals(message, snackbar(main));
        assertEquals("#1(സ്തു:11)", main.songNumText.getText().toString());
        // A refused number leaves song 1's five rows in place.
        assertEquals(5, main.songs.size());
    }

    @Test
    public void numbersOutOfBoundsOnlyShowAMessage() {
        start();
        // Empty, zero and the eleven-digit number give the same message, 3001 another one.
        goToRefused("", "Enter a valid number 😇");
        goToRefused("0", "Enter a valid number 😇");
        goToRefused("3001", "Invalid Song Number 😇");
        goToRefused("99999999999", "Enter a valid number 😇");
        ((RadioButton) main.findViewById(R.id.rd2)).setChecked(true);
        goToRefused("1261", "Invalid Song Number 😇");
        // a number within bounds that no song has
        goTo("13");
        assertEquals("Invalid Song Number 😇", snackbar(main));
    }

    @Test
    public void swipesMoveThroughSongsAcrossCategoriesAndAroundTheEnds() {
        start();
        // From song 1, leftward flings step to 2, then 3 in the next letter; rightward ones go
        // back to 2, then 1, then wrap to 4; a leftward fling from 4 wraps to 1.
        String[] expected = {"#2.", "#3(സ്തു:12)", "#2.", "#1(സ്തു:11)", "#4.", "#1(സ്തു:11)"};
        float[] swipes = {-200, -200, 200, 200, 200, -200};
        for (int i = 0; i < swipes.length; i++) {
            fling(main.songList, swipes[i]);
            assertEquals("swipe " + i, expected[i], main.songNumText.getText().toString());
        }
    }

    @Test
    public void fullscreenTogglesByFabAndDoubleTapAndStopsSwipes() {
        start();
        main.fullscreenFab.performClick();
        idle(500);
        assertTrue(main.fullscreen);
        assertFalse(main.getSupportActionBar().isShowing());
        assertTrue(main.fabMenu.isMenuHidden());
        // The window's flags must carry FLAG_FULLSCREEN, not only the hidden action bar.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("Double Tap To open/close Fullscreen", snackbar(main));
        // Swipes do nothing while fullscreen is on.
        fling(main.songList, -200);
        assertEquals("#1(സ്തു:11)", main.songNumText.getText().toString());
        // tap(false) then tap(true) is one double tap, which leaves fullscreen.
        tap(main.songList, false);
        tap(main.songList, true);
        assertFalse(main.fullscreen);
        assertTrue(main.getSupportActionBar().isShowing());
        assertFalse(main.fabMenu.isMenuHidden());
        tap(main.songList, false);
        tap(main.songList, true);
        assertTrue(main.fullscreen);
        tap(main.songList, false);
        tap(main.songList, true);
        // After the double tap, each confirmed single tap toggles whether the FAB menu is hidden.
        tap(main.songList, true);
        assertTrue(main.fabMenu.isMenuHidden());
        tap(main.songList, true);
        assertFalse(main.fabMenu.isMenuHidden());
    }

    @Test
    public void aSongIsBookmarkedOnce() {
        start();
        for (int i = 0; i < main.fabMenu.getChildCount(); i++) {
            View child = main.fabMenu.getChildAt(i);
            // The menu's own toggle is the FloatingActionButton with no id; the entry buttons have
            // ids and are left alone.
            if (child instanceof FloatingActionButton && child.getId() == View.NO_ID) {
                child.performClick();
            }
        }
        idle(500);
        assertTrue(main.fabMenu.isOpened());
        main.bookmarkFab.performClick();
        idle(1000);
        assertEquals("Bookmarked Successfully", snackbar(main));
        // A successful bookmark also closes the FAB menu.
        assertFalse(main.fabMenu.isOpened());
        main.bookmarkFab.performClick();
        idle(1000);
        assertEquals("Already Bookmarked", snackbar(main));
        // Exactly one row, though the button was pressed twice.
        android.database.Cursor rows = main.bookmarkHelper.db.rawQuery("select lyrics, AllsongNum, dbName from bookmarks", null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // The stored lyrics end in two spaces; song 1 is stored as "1" with dbName "ml".
        assertEquals("ആകാശവും ഭൂമിയും വാഴ്ത്തുന്നു  |1|ml", rows.getString(0) + "|" + rows.getString(1) + "|" + rows.getString(2));
        rows.close();
    }

    @Test
    public void theVideoFabOpensTheYoutubeAppElseTheWebAddress() {
        start();
        main.youtubeFab.performClick();
        // Robolectric records the started intent without checking that an app handles it.
        assertEquals(Uri.parse("vnd.youtube:Xk3bQm9LpZa"), shadowOf(main).getNextStartedActivity().getData());
        // From here startActivity throws ActivityNotFoundException when nothing resolves, so the
        // vnd.youtube intent fails and the app falls back to the web address, which resolves
        // through the registered browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=Xk3bQm9LpZa"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        main.youtubeFab.performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
        main.songNumInput.setText("3");
        main.goButton.performClick();
        idle(500);
        main.youtubeFab.performClick();
        idle(1000);
        // Song 3 gives "sorry"; the fling below moves to song 2, which gives the other message.
        assertEquals("sorry", snackbar(main));
        fling(main.songList, 200);
        main.youtubeFab.performClick();
        idle(1000);
        assertEquals("Sorry, link not available", snackbar(main));
    }

    @Test
    public void backClosesTheDrawerThenLeavesFullscreenThenAsksOnceBeforeExiting() {
        start();
        assertTrue(openDrawer());
        // The first back closes the open drawer, the next leaves fullscreen, and only then do
        // presses concern exit.
        main.onBackPressed();
        assertFalse(drawerOpenAfterFrames());
        main.fullscreenFab.performClick();
        idle(500);
        main.onBackPressed();
        assertFalse(main.fullscreen);
        assertTrue(main.getSupportActionBar().isShowing());
        main.onBackPressed();
        idle(1000);
        assertEquals("Press Back again to exit", snackbar(main));
        idle(1500);
        // 2500 ms after the first exit press this one counts as a first press again, so the
        // activity stays; the next, 500 ms later, finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
