/*
 * Holds the thumbnail, title, size and duration views of one video row, each found once by id, so
 * VideoListAdapter can refill recycled rows. The position is set here and updated by the adapter
 * when the row is reused.
 */
package welsalia.sxvidall.brendonlen.controller_playerviw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import welsalia.sxvidall.brendonlen.R;

public class VideoViewHolder {

    ImageView thumbView;
    TextView titleView;
    TextView sizeView;
    TextView durationView;
    int position;

    VideoViewHolder(View aView , int aPosition){
        titleView = (TextView) aView.findViewById(R.id.txtTitle);
        sizeView = (TextView) aView.findViewById(R.id.txtSize);
        durationView = (TextView) aView.findViewById(R.id.txtduration);
        thumbView = (ImageView) aView.findViewById(R.id.imgIcon);
        position = aPosition;
    }
}
