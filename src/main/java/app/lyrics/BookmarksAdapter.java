/*
 * Binds a list of bookmarked Song objects to RecyclerView rows, with one row per list element.
 * Each row is inflated from the bookmarks row layout, and the view holder looks up its three views
 * once. On every bind the row is restyled from the shared "myPref" preferences before the song's
 * title and number are shown. The adapter holds the caller's list by reference, so the row count
 * follows that list's current size.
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

public class BookmarksAdapter  extends RecyclerView.Adapter<BookmarksAdapter.BookmarkViewHolder> {

    public List<Song> items;
    public SharedPreferences prefs;

    public class BookmarkViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView lyricsText;
        public TextView songNumText;

        public BookmarkViewHolder(View v) {
            super(v);

            layout = (LinearLayout)v.findViewById(R.id.lldemo_bookmarks);
            lyricsText = (TextView)v.findViewById(R.id.txt_lyrics_bookmarks);
            songNumText = (TextView)v.findViewById(R.id.songNumBook);
        }
    }


    public BookmarksAdapter(List<Song> items, Context context) {
        this.items = items;
        // Reads the same private "myPref" file as the other lyrics classes, so color choices saved
        // there apply to bookmark rows too.
        this.prefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.data_list_row_for_bookmarks, parent, false);
        return new BookmarkViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {

        Song item = items.get(position);

        // Colors are reapplied on every bind because rows are recycled. A malformed stored color
        // string makes Color.parseColor throw. Text size here is fixed at 18 sp and is not read
        // from preferences.
        holder.lyricsText.setTextColor(Color.parseColor(prefs.getString("lyricsColor", "#E6000000")));
        holder.lyricsText.setTextSize(18);
        holder.songNumText.setTextSize(18);
        holder.layout.setBackgroundColor(Color.parseColor(prefs.getString("lldemo1", "#ffffff")));



        holder.lyricsText.setText(item.getTitle());
        // A song whose number is "12" shows "Song Number =12".
        holder.songNumText.setText("Song Number ="+item.number);



    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
