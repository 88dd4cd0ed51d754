/*
 * Prints what the main screen shows after a normal start: the selected letter and title, the
 * number text, the first words and each lyric row with its reference, one row per line.
 */
package com.melderex.manna.songbook;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start in its host (README): launches MainActivity as the launcher does, lets the
 * splash run out, and prints what the main screen shows. Surefire's default includes skip it.
 */
public class StartApp extends AppDriver {

    @Test
    public void printMainScreen() {
        start();
        System.out.println("Letter: " + main.categorySpinner.getSelectedItem()
                + "   Title: " + main.songNumberSpinner.getSelectedItem());
        System.out.println(main.songNumText.getText());
        // trim drops the trailing newline and spaces around the first words.
        System.out.println(main.firstWordsText.getText().toString().trim());
        for (int i = 0; i < main.songList.getChildCount(); i++) {
            View row = main.songList.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.txt_lyrics)).getText() + "   "
                    + ((TextView) row.findViewById(R.id.gofirst)).getText());
        }
    }
}
