/*
 * Supplies pages to a ViewPager. The constructor reads the lyrics column of every row returned by
 * MyDatabase.queryAllSongs into a list and then closes the cursor. The page count equals the size
 * of that list. Every page is a new SongNumberFragment, whatever its position.
 */
package app.lyrics;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melderex.manna.songbook.MyDatabase;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

public class LyricsPagerAdapter extends FragmentStatePagerAdapter {
	public Cursor cursor;
	public MyDatabase database;
	public String lyric;
	public List lyricsList=new ArrayList();
	 public int count=0;

	public Context context;

	public LyricsPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		database = new MyDatabase(context);
		cursor = database.queryAllSongs();
		// moveToFirst returns false on an empty result, which leaves the list empty and gives the
		// pager zero pages.
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				lyric = cursor.getString(cursor
						.getColumnIndex("lyrics"));
				lyricsList.add(lyric);
				cursor.moveToNext();
			}
		}
		cursor.close();


		Log.i("infor","LyricsPagerAdapter super called");

	}

	@Override
	public Fragment getItem(int position) {
		return new SongNumberFragment();
	}

	@Override
	public int getCount() {
		return lyricsList.size();
	}
}
