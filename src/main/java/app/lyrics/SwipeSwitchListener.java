/*
 * A click listener that stores true under "swipeSwitch" through the activity's preference editor.
 * It uses commit, which writes synchronously, so the value is saved when onClick returns.
 */
package app.lyrics;

import android.view.View;

import com.melderex.manna.songbook.MainActivity;

public class SwipeSwitchListener implements android.view.View.OnClickListener{
	public final MainActivity activity;
	
	public SwipeSwitchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.prefsEditor.putBoolean("swipeSwitch", true);
		activity.prefsEditor.commit();
	}

}
