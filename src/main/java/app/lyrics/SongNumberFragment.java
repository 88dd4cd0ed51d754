/*
 * A fragment whose view is inflated from the fragment_blank layout. Its song number TextView is
 * set to the fixed text "hii", and both views are kept in fields after onCreateView.
 */
package app.lyrics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melderex.manna.songbook.R;

public class SongNumberFragment extends Fragment {

    public TextView songNumText;
    public View rootView;
  @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(
                R.layout.fragment_blank, container, false);
 songNumText= (TextView)rootView.findViewById(R.id.txtSongNumfrag);
      songNumText.setText("hii");


        return rootView;
    }

}
