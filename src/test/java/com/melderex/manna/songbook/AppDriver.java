/*
 * Base class for the app's Robolectric tests. start() stores the controller and activity in fields
 * that open, back, openDrawer and shownSong use, so start must run first. Time moves only when
 * idle advances the main looper's clock, so each helper that clicks or dispatches touches idles
 * afterwards to let posted and delayed work run. open pauses the main screen while the next screen
 * is built from the intent MainActivity fired, and back resumes it, so onResume work on the main
 * screen runs as on a device. The touch helpers send MotionEvent sequences near the top-left
 * corner, which land on a list's first row.
 */
package com.melderex.manna.songbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import app.lyrics.LyricsSettings;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a user does: launches it, lets time pass, taps, swipes, opens screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

    public ActivityController<MainActivity> controller;
    public MainActivity main;

    @Before
    public void resetStatics() {
        // LyricsSettings' static fields outlive a test in the shared class loader.
        LyricsSettings.reloadSong = 0;
        LyricsSettings.songPicked = false;
    }

    public static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; tests seed settings here before start and read them back
        // after actions.
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPref", 0);
    }

    /** Launches MainActivity as the launcher does and lets the five-second splash run out. */
    public MainActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        main = controller.get();
        // 6000 ms clears the five-second splash with a second to spare; delayed posts run only as
        // idleFor moves the clock.
        idle(6000);
        return main;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of the snackbar now shown in the activity, or null. */
    public static String snackbar(Activity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        // Null when the activity's layout holds no snackbar text view.
        return text == null ? null : text.getText().toString();
    }

    /** Taps a drawer entry or button, opens the screen it started and pauses the main screen. */
    public <T extends Activity> T open(View item, Class<T> screen) {
        item.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Pausing mirrors the main screen being covered, so the resume in back() runs its onResume
        // as on a device.
        controller.pause();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(300);
        return activity;
    }

    /** Brings the main screen back after another screen finished. */
    public void back() {
        controller.resume();
        idle(300);
    }

    /** A horizontal fling of dx pixels on the first row of the list. */
    public static void fling(View list, float dx) {
        long t = SystemClock.uptimeMillis();
        // Leftward flings start at x 250 and rightward ones at 20, so with dx of ±200 the finger
        // stays on screen: 250 to 50, or 20 to 220.
        float x = dx < 0 ? 250 : 20;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 5; i++) {
            // Five steps of dx/5 each, 10 ms apart, cover 200 px in 50 ms, about 4000 px/s, fast
            // enough to register as a fling.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, 20, 0));
        idle(300);
    }

    /** A tap on the first row of the list; idles past the double-tap timeout when confirmed. */
    public static void tap(View list, boolean confirmed) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 20, 0));
        // Android's default double-tap timeout is 300 ms, so tap(false) followed by tap(true) is a
        // double tap, and a lone tap(true) is confirmed as a single tap.
        idle(confirmed ? 700 : 100);
    }

    /** Taps the drawer toggle on the toolbar; true if the drawer then stands open. */
    public boolean openDrawer() {
        // Every ImageButton child is clicked, the navigation toggle among them.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof ImageButton) {
                main.toolbar.getChildAt(i).performClick();
            }
        }
        return drawerOpenAfterFrames();
    }

    /** Whether the drawer is open once its slide has run; Robolectric draws no frames, so they are run here. */
    public boolean drawerOpenAfterFrames() {
        // 40 steps of 16 ms give 640 ms of frames; each computeScroll advances the drawer's slide
        // by one step.
        for (int i = 0; i < 40; i++) {
            idle(16);
            main.drawerLayout.computeScroll();
        }
        return main.drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public String shownSong() {
        // Gives, for example, "കരുണയുള്ള നാഥൻ #3(സ്തു:12)": the selected title, a space, then the
        // number text.
        return main.songNumberSpinner.getSelectedItem() + " " + main.songNumText.getText();
    }
}
