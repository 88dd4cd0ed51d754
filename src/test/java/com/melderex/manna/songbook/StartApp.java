package com.melderex.manna.songbook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host (README): launches MainActivity as the launcher does, lets the
 * splash run out, and prints what the main screen shows. Surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        System.out.println("Letter: " + main.categorySpinner.getSelectedItem()
                + "   Title: " + main.songNumberSpinner.getSelectedItem());
        System.out.println(main.songNumText.getText());
        System.out.println(main.firstWordsText.getText().toString().trim());
        for (int i = 0; i < main.songList.getChildCount(); i++) {
            View row = main.songList.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.txt_lyrics)).getText() + "   "
                    + ((TextView) row.findViewById(R.id.gofirst)).getText());
        }
    }
}
