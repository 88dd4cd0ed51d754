package app.lyrics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melderex.manna.songbook.R;

public class SongNumberFragment extends b.i.a.d {

    public TextView songNumText;
    public View rootView;
  @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned rather than added to container here.
        rootView = inflater.inflate(
                R.layout.fragment_blank, container, false);
 songNumText= (TextView)rootView.findViewById(R.id.txtSongNumfrag);
      songNumText.setText("hii");


        return rootView;
    }

}
