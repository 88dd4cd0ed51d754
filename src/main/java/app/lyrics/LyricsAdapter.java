/*
 * Binds LyricRow entries to RecyclerView rows and styles each row at bind time from the "myPref"
 * preferences: text color and size, background, and left and right padding. The title is prefixed
 * with its list position, except at position 0 and for titles containing "Lyrics". The number text
 * is blank for the first row and for empty titles. Even positions get a second background color,
 * which gives alternating stripes.
 */
package app.lyrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melderex.manna.songbook.R;

import java.util.List;

public class LyricsAdapter extends RecyclerView.Adapter<LyricsAdapter.LyricViewHolder> {
	public List<LyricRow> items;
	public SharedPreferences prefs;
	public int leftPadding;
	public int rightPadding;

	public class LyricViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout layout;
		public TextView lyricsText;
		public TextView songNumText;

		public LyricViewHolder(View v) {
			super(v);


			layout = (LinearLayout)v.findViewById(R.id.lldemo);
			lyricsText = (TextView)v.findViewById(R.id.txt_lyrics);
			songNumText = (TextView)v.findViewById(R.id.gofirst);
		}
	}

	@Override
	public LyricViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.data_list_row, parent, false);
		return new LyricViewHolder(v);
	}

	public LyricsAdapter(List<LyricRow> items, Context context) {
		this.items = items;
		this.prefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
	}

	@Override
	public void onBindViewHolder(LyricViewHolder holder, int position) {


		LyricRow item = items.get(position);

		holder.lyricsText.setTextColor(Color.parseColor(prefs.getString("lyricsColor", "#E6000000")));
		holder.songNumText.setTextColor(Color.parseColor(prefs.getString("lyricsColor", "#E6000000")));
		// Passing a plain number to setTextSize uses sp units; the size defaults to 20.
		holder.lyricsText.setTextSize(prefs.getInt("lyricsFontSize", 20));
		holder.songNumText.setTextSize(prefs.getInt("lyricsFontSize", 20));
		holder.layout.setBackgroundColor(Color.parseColor(prefs.getString("lldemo1", "#ffffff")));

		leftPadding = prefs.getInt("seek1val", 0);
		rightPadding = prefs.getInt("seek2val", 0);

		// Both branches set padding, so a recycled row never keeps another row's value. A stored 2
		// gives 100 px of left padding, while 0 or less gives a fixed 25 px.
		if (leftPadding > 0) {
			holder.layout.setPadding(leftPadding * 50, 0, 0, 0);
		}

		else
		{
			holder.layout.setPadding(25, 0, 0, 0);
		}
		// Right padding goes on the number text. A stored 3 places the number 150 px in from the
		// right edge, and 0 or less removes the padding.
		if (rightPadding > 0) {
			holder.songNumText.setPadding(0, 0, rightPadding * 50, 0);
		}

		else
		{
			holder.songNumText.setPadding(0, 0, 0, 0);
		}

		String text;

		if (item.title.contains("Lyrics")) {
			text = item.title;
			// This clears the number on the list item itself, so it stays empty on every later
			// bind of this row.
			item.number = "";
		} else {

			// Position 3 with the title "Grace" shows "3 Grace", and position 0 shows the bare
			// title.
			text = (position > 0 ?(position+" "+ item.title) : item.title);
		}

		holder.lyricsText.setText(text);

		// "Lyrics" rows also reach the else branch with the number cleared above, so they show
		// empty number text.
		if(item.title.isEmpty() || position==0) {
			holder.songNumText.setText("");
		}

		else {
			holder.songNumText.setText(item.number);


			holder.songNumText.setVisibility(View.VISIBLE);
		}

		// This runs after the lldemo1 background is set, so even rows override it. Odd rows keep
		// the reset color, which stops recycled views from carrying a stripe to the wrong row.
		if(position%2==0) {
			holder.layout.setBackgroundColor(Color.parseColor(prefs.getString("lldemo2", "#2CC0C0C0")));
		}

		// This matches "Lyric" as well as "Lyrics". Because it runs last, it overrides the stored
		// lyrics color with blue.
		if (item.title.contains("Lyric")) {
			holder.lyricsText.setTextColor(Color.parseColor("#0000FF"));
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
