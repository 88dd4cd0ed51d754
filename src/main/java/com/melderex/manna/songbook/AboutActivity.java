/*
 * Shows an about screen whose toolbar, background, five text views and status bar take their
 * colours from strings saved in the "myPref" preferences, with fixed fallbacks when a key is
 * absent. The toolbar's up arrow goes through the normal back handling.
 */
package com.melderex.manna.songbook;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AboutActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public SharedPreferences prefs;

    public TextView thirdText, secondText, firstText, fourthText, fifthText;

    public LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Mode 0 is MODE_PRIVATE, and the same "myPref" file is read by the other activities in
        // this document, so a colour stored there applies on every screen.
        prefs = getSharedPreferences("myPref", 0);

        firstText = findViewById(R.id.txt1);
        secondText = findViewById(R.id.txt2);
        thirdText = findViewById(R.id.txt3);
        fourthText = findViewById(R.id.txt4);
        fifthText = findViewById(R.id.txt5);

        contentLayout = findViewById(R.id.llabout);


        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // stored colour must be a valid colour string in the form of the "#5687E7" default.
        toolbar.setBackgroundColor(Color.parseColor(prefs.getString("toolbarColor", "#5687E7")));
        toolbar.setTitleTextColor(Color.parseColor("#F7F4F4"));

        contentLayout.setBackgroundColor(Color.parseColor(prefs.getString("llhome1", "#FFFFFF")));

        firstText.setTextColor(Color.parseColor(prefs.getString("textColor", "#000000")));
        secondText.setTextColor(Color.parseColor(prefs.getString("textColor", "#000000")));
        thirdText.setTextColor(Color.parseColor(prefs.getString("textColor", "#000000")));
        fourthText.setTextColor(Color.parseColor(prefs.getString("textColor", "#000000")));
        fifthText.setTextColor(Color.parseColor(prefs.getString("textColor", "#000000")));

        // Window.setStatusBarColor exists only from API 21, so older devices keep the status bar
        // colour set by the theme.
        if (Build.VERSION.SDK_INT > 20) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor(prefs.getString("statusColor", "#5687E7")));
        }



    }

    /**
     * Up navigation reuses back handling, so this screen finishes and returns to the activity that
     * opened it; returning true marks the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
