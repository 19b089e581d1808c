/*
 * Holds the thumbnail, title, info and duration views of one music row, each found once by id, so
 * MusicListAdapter can refill a recycled row without new lookups. The position is the row index;
 * it is set here and updated by the adapter whenever the row is reused.
 */
package welsalia.sxvidall.brendonlen.controller_playerviw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import welsalia.sxvidall.brendonlen.R;

public class MusicViewHolder {
    ImageView thumbView;
    TextView titleView;
    TextView infoView;
    TextView durationView;
    int position;

    MusicViewHolder(View aView , int aPosition){
        titleView = (TextView) aView.findViewById(R.id.txtTitle);
        infoView = (TextView) aView.findViewById(R.id.txt_music_info);
        durationView = (TextView) aView.findViewById(R.id.txtduration);
        thumbView = (ImageView) aView.findViewById(R.id.imgIcon);
        position = aPosition;
    }
}
