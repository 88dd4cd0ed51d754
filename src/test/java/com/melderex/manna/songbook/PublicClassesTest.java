/*
 * Tests the lyrics pager adapter and ExtendableSavedState outside MainActivity. The adapter is put
 * in a ViewPager inside a plain FragmentActivity so its pages are created and can be read back;
 * the saved state is written to a Parcel and read through CREATOR.
 */
package com.melderex.manna.songbook;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.lyrics.LyricsPagerAdapter;
import app.lyrics.SongNumberFragment;
import app.savedstate.ExtendableSavedState;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PublicClassesTest extends AppDriver {

    @Test
    public void thePagerAdapterGivesASongNumberPageForEachSongOfTheTable() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LyricsPagerAdapter adapter = new LyricsPagerAdapter(activity.getSupportFragmentManager(), activity);
        // Four pages, one per song in the table.
        assertEquals(4, adapter.getCount());
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        // The pager adds its page fragments only once the looper runs.
        idle(100);
        SongNumberFragment page = (SongNumberFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The first page's number text is fixed at "hii".
        assertEquals("hii", ((TextView) page.getView().findViewById(R.id.txtSongNumfrag)).getText().toString());
    }

    @Test
    public void namedBundlesSurviveAParcelRoundTrip() {
        Bundle superState = new Bundle();
        superState.putString("view", "lyrics");
        ExtendableSavedState state = new ExtendableSavedState(superState);
        for (String name : new String[] {"first", "second"}) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            state.fragmentBundles.put(name, bundle);
        }
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start; left at the end, nothing
        // would be read.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        assertEquals(2, read.fragmentBundles.size());
        assertEquals("first", read.fragmentBundles.get("first").getString("name"));
        assertEquals("second", read.fragmentBundles.get("second").getString("name"));
        // The super state round-trips alongside the named bundles.
        assertEquals("lyrics", ((Bundle) read.getSuperState()).getString("view"));
        parcel.recycle();
    }
}
