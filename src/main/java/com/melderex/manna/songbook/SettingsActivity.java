/*
 * Settings screen for a songbook app that stores display choices in the "myPref" preferences file
 * and applies them straight away. onCreate binds the views, restores saved values into them and
 * attaches listeners. Each listener writes its own keys through the shared editor, commits, and
 * sets LyricsSettings.reloadSong to 1. Theme changes write colour keys and then call
 * applyThemeColors, which reads them back and also rebuilds the database spinner, so the spinner
 * always matches the current theme.
 */
package com.melderex.manna.songbook;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import util.theme.view.text.TextColors;
import app.lyrics.LyricsSettings;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Replaced with a new adapter on every setupDatabaseSpinner call, so any reference held
     * elsewhere can go stale after a theme change.
     */
    public ArrayAdapter<String> databaseAdapter;
    public SharedPreferences pref;
    /**
     * One editor created in onCreate and shared by every listener; each listener commits its own
     * puts before the next one can run.
     */
    public SharedPreferences.Editor editor;
    /**
     * txtv1, txtv2, txtv4, txtv5 and fontSizeText take the theme text colour; lyrics and goFirst
     * are the preview lines whose padding follows the two offset seek bars.
     */
    public TextView txtv1, txtv2, txtv4, txtv5, lyrics, goFirst, fontSizeText;
    public RadioButton rbthemeb, rbtheme,rbtheme3;
    public Button thButton1, thButton2,thButton3;
    public LinearLayout llmain;
    public SeekBar seekBar,adjustTabseekbar,adjustTabseekbar2;
    public View view;
    public Spinner databaseSpinner;
    public ImageView imgReset;
    public Toolbar toolbar;
    /**
     * Spinner positions 0 and 1 map to the "ml" and "en" table names in the item listener; any
     * other position is ignored there.
     */
    public String[] databaseNames;

    /**
     * Makes the toolbar's up arrow behave like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Reads colours back from preferences, falling back to the built-in defaults when a key is
     * missing, as it is right after the first theme button clears them. Parsing depends on every
     * stored value being a valid colour string.
     */
    public final void applyThemeColors() {
        // An eight-digit value such as "#9C4E392D" is read as #AARRGGBB, so the first pair sets
        // transparency.
        toolbar.setBackgroundColor(Color.parseColor(pref.getString("toolbarColor", "#5687E7")));
        toolbar.setTitleTextColor(Color.parseColor("#F7F4F4"));
        llmain.setBackgroundColor(Color.parseColor(pref.getString("llhome1", "#FFFFFF")));
        TextColors.setFromPrefs(pref, "textColor", "#000000", txtv1);
        TextColors.setFromPrefs(pref, "textColor", "#000000", txtv2);
        TextColors.setFromPrefs(pref, "textColor", "#000000", fontSizeText);
        TextColors.setFromPrefs(pref, "textColor", "#000000", txtv4);
        TextColors.setFromPrefs(pref, "textColor", "#000000", txtv5);
        view.setBackgroundColor(Color.parseColor(pref.getString("viewColor", "#BF070600")));
        // SDK_INT greater than KITKAT_WATCH means API 21 or later, the first level where
        // Window.setStatusBarColor exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor(pref.getString("statusColor", "#2196F3")));
        }
        // Spinner layouts depend on SpinnerTheme, so the adapter is rebuilt whenever colours are
        // reapplied.
        setupDatabaseSpinner();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        toolbar = findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Mode 0 is private mode; every settings key in this class lives in this file.
        pref = getSharedPreferences("myPref", 0); // 0 - for private mode
        editor = pref.edit();
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        llmain = findViewById(R.id.llmain);
        rbtheme = findViewById(R.id.rbtheme1);
        rbthemeb = findViewById(R.id.rbtheme2);
        rbtheme3 = findViewById(R.id.rbtheme3);
        thButton1 = findViewById(R.id.bttheme1);
        thButton2 = findViewById(R.id.bttheme2);
        thButton3 = findViewById(R.id.bttheme3);
        txtv1 = (TextView)findViewById(R.id.txt1);
        txtv2 = (TextView)findViewById(R.id.txt2);
        txtv4 = (TextView)findViewById(R.id.txt4);
        txtv5 = (TextView)findViewById(R.id.txt5);
        lyrics = (TextView)findViewById(R.id.txt_lyrics1);
        goFirst = (TextView)findViewById(R.id.gofirst1);
        fontSizeText = (TextView)findViewById(R.id.txtFontNum);
        databaseSpinner = findViewById(R.id.spnrDatabase);
        imgReset = findViewById(R.id.imgReset);
        view=findViewById(R.id.view1);
        adjustTabseekbar = (SeekBar)findViewById(R.id.adjustTabseekbar);
        adjustTabseekbar2 = (SeekBar)findViewById(R.id.adjustTabseekbar2);
        // Seek bars start at their saved offsets, or 0 when nothing has been saved.
        adjustTabseekbar.setProgress(pref.getInt("seek1val",0));
        adjustTabseekbar2.setProgress(pref.getInt("seek2val",0));

         // Each offset step adds 50 pixels of padding; a saved seek1val of 3 gives 150 px on the
         // left of the lyrics preview, and seek2val pads goFirst on the right in the same way.
         lyrics.setPadding(pref.getInt("seek1val", 0) * 50, 0, 0, 0);
        goFirst.setPadding(0, 0, pref.getInt("seek2val", 0) * 50, 0);
        setupDatabaseSpinner();

        // Fixed sample text, so changes to offset and colour can be seen before a song is opened.
        lyrics.setText("\u0d07\u0d24\u0d4d \u0d35\u0d30\u0d3f\u0d15\u0d33\u0d41\u0d1f\u0d46 \u0d12\u0d30\u0d41 \u0d38\u0d3e\u0d2e\u0d4d\u0d2a\u0d3f\u0d33\u0d4d\u200d \u0d06\u0d23\u0d4d.\u0d35\u0d32\u0d3f\u0d2f \n\u0d38\u0d4d\u0d15\u0d4d\u0d30\u0d40\u0d28\u0d4d\u200d \u0d09\u0d33\u0d4d\u0d33 \u0d2b\u0d4b\u0d23\u0d41\u0d15\u0d33\u0d3f\u0d32\u0d4d\u200d \u0d35\u0d30\u0d3f\u0d15\u0d33\u0d4d\u200d \n\u0d28\u0d3f\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d1f\u0d46 \u0d07\u0d37\u0d4d\u0d1f\u0d02 \u0d2a\u0d4b\u0d32\u0d46 \u0d15\u0d4d\u0d30\u0d2e\u0d40\u0d15\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d15\n");
        goFirst.setText("(ഇത് വരികളുടെ..)");



        // A missing "theme" key counts as theme 1, which matches the state left after the first
        // theme button clears preferences.
        int theme = pref.getInt("theme", 1);
        applyThemeColors();
        seekBar.setProgress(pref.getInt("lyricsFontSize", 20));
        // Concatenating with "" turns the int into text; the label and the bar share the default
        // of 20.
        fontSizeText.setText("" + pref.getInt("lyricsFontSize", 20));

        RadioButton radioButton;
        if (theme == 1) {
            radioButton = rbtheme;
        } else if (theme == 2) {
            // Any stored value other than 1 or 2 checks the third radio button.
            radioButton = rbthemeb;
        } else {
             radioButton = rbtheme3;
        }
        radioButton.toggle();


        adjustTabseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Only the preview moves while dragging; nothing is saved until the touch ends.
                lyrics.setPadding(i*50, 0, 0, 0);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // reloadSong is set to 1 on every saved change in this screen.
                LyricsSettings.reloadSong=1;
                // Saves the final position, so intermediate drag values never reach preferences.
                editor.putInt("seek1val",seekBar.getProgress());
                editor.commit();
            }
        });
        adjustTabseekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Same 50-pixel step as the first bar, applied as right padding on the goFirst
                // preview.
                goFirst.setPadding(0, 0, i*50, 0);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LyricsSettings.reloadSong=1;
                editor.putInt("seek2val",seekBar.getProgress());
                editor.commit();
            }
        });
        thButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the chosen radio button and clears the other two by hand so only one
                // shows as selected.
                rbtheme.toggle();
                rbthemeb.setChecked(false);
                rbtheme3.setChecked(false);
                editor.putInt("theme", 1);
                editor.commit();

                // These values are read before clear() because the clear removes them too.
                int seekval1 = pref.getInt("seek1val", 0);
                int seekval2 = pref.getInt("seek2val", 0);
                String dbName = pref.getString("Dbname", "ml");
                int dbNum = pref.getInt("Dbnum", 0);
                int lyricsFontSize = pref.getInt("lyricsFontSize", 20);

                LyricsSettings.reloadSong=1;

                // reset all preferences, keeping database, font size and tab offsets
                editor.clear();

                // The clear is applied before these puts within the same commit, so these five
                // keys survive and every colour key falls back to the defaults in
                // applyThemeColors.
                editor.putString("Dbname",dbName);
                editor.putInt("lyricsFontSize",lyricsFontSize);
                editor.putInt("Dbnum",dbNum);
                editor.putInt("seek1val",seekval1);
                editor.putInt("seek2val",seekval2);

                editor.commit();
               applyThemeColors();

                }
        });
        thButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same radio handling as the first button; the brown colour keys are then written
                // by applyBrownTheme.
                rbthemeb.toggle();
                rbtheme.setChecked(false);
                rbtheme3.setChecked(false);
                editor.putInt("theme", 2);
                editor.commit();
               applyBrownTheme();

            }
        });
        thButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks theme 3 and hands over to applyBlackTheme for the colour keys.
                rbtheme3.toggle();
                rbtheme.setChecked(false);
                rbthemeb.setChecked(false);
                editor.putInt("theme", 3);
                editor.commit();
                applyBlackTheme();

            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Enforces a minimum font size of 10: dragging to 4 snaps the bar back to 10 and
                // the label shows 10.
                if(seekBar.getProgress()<10)
                    seekBar.setProgress(10);

                fontSizeText.setText("" + seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved only when the touch ends, using the clamped progress.
                editor.putInt("lyricsFontSize", seekBar.getProgress());
                editor.commit();
                LyricsSettings.reloadSong=1;
            }
        });
        // Restores the default font size of 20 on the bar, the label and in preferences together.
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontSizeText.setText("20");
                seekBar.setProgress(20);
                editor.putInt("lyricsFontSize",20);
                editor.commit();
                LyricsSettings.reloadSong=1;
            }
        });
        databaseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 stores "ml" with Dbnum 0 and position 1 stores "en" with Dbnum 1;
                // Dbnum is what setupDatabaseSpinner uses to restore the selection.
                switch (i){
                    case 0:editor.putString("Dbname", "ml");editor.putInt("Dbnum", 0);break;
                    case 1:editor.putString("Dbname", "en");editor.putInt("Dbnum", 1);break;
                    // Any other position returns without committing or flagging a reload.
                    default:return;
                }

                editor.commit();
                // MyDatabase reads Dbname only when it is built, so the open one is pointed at the
                // chosen table here, and the main screen reloads on resume.
                MyDatabase.tableName = pref.getString("Dbname", "ml");
                LyricsSettings.reloadSong=1;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Writes the brown palette and sets SpinnerTheme to 2. Of these keys, only SpinnerTheme,
     * toolbarColor, llhome1, textColor, viewColor and statusColor are read in this class.
     */
    public final void applyBrownTheme() {
        LyricsSettings.reloadSong=1;
        editor.putInt("SpinnerTheme",2);
        editor.putString("firstWods", "#3A1E06");
        editor.putString("toolbarColor", "#9C4E392D"); editor.putString("llhome1", "#A1ECD3B2");
        editor.putString("llhome2", "#ECD3B2"); editor.putString("lldemo1", "#A1ECD3B2");
        editor.putString("lldemo2", "#A1ECD3B2"); editor.putString("lyricsColor", "#3A1E06");
        editor.putString("fabmain", "#9C4E392D");
        editor.putString("textColor", "#3A1E06");
        editor.putString("viewColor", "#3A1E06");
        editor.putString("statusColor", "#9C4E392D");
        editor.commit();
        applyThemeColors();
    }

    /**
     * Writes the black palette with white text and sets SpinnerTheme to 1, which switches the
     * spinner to its dark layouts.
     */
    public final void applyBlackTheme() {
        LyricsSettings.reloadSong=1;
        editor.putInt("SpinnerTheme",1);
        editor.putString("firstWods", "#F7F4F4");
        editor.putString("toolbarColor", "#DC535353");
        editor.putString("llhome1", "#000000");
        editor.putString("llhome2", "#000000");
        editor.putString("lldemo1", "#000000");
        editor.putString("lldemo2", "#000000");
        editor.putString("lyricsColor", "#F7F4F4");
        editor.putString("fabmain", "#DCC0C0C0");
        editor.putString("textColor", "#FFFFFF");
        editor.putString("viewColor", "#DCF35858");
        editor.putString("statusColor", "#535353");
        // Committed before applyThemeColors so that the read-back sees the new values.
        editor.commit();
        applyThemeColors();
       }


    /**
     * Picks layouts from SpinnerTheme: 1 uses the black layouts, 2 uses the default spinner with
     * the brown dropdown, and anything else, including a missing key after a reset, uses the
     * default pair.
     */
    public final void setupDatabaseSpinner() {

        databaseNames = getResources().getStringArray(R.array.database);

        if (pref.getInt("SpinnerTheme", 0) == 1) {
            databaseAdapter = new ArrayAdapter<String>(this, R.layout.my_spinner_for_black, databaseNames);
            databaseAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_for_blacktheme);
        } else if (pref.getInt("SpinnerTheme", 0) == 2) {
            databaseAdapter = new ArrayAdapter<String>(this, R.layout.my_spinner, databaseNames);
            databaseAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_for_browntheme);
        } else {
            databaseAdapter = new ArrayAdapter<String>(this, R.layout.my_spinner, databaseNames);
            databaseAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        }


        databaseSpinner.setAdapter(databaseAdapter);
        // Restores the saved database position; Dbnum must stay within the length of
        // R.array.database.
        databaseSpinner.setSelection(pref.getInt("Dbnum",0));

    }


}
