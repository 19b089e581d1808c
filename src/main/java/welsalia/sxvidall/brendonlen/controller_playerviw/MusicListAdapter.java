/*
 * Adapts a list of MediaItem objects for a list view. Each row shows a thumbnail, the file name
 * and the formatted duration. Rows are recycled: a MusicViewHolder is kept as each row view's tag,
 * so a reused row is refilled without new view lookups. If an item already has a Bitmap thumbnail,
 * that Bitmap is shown; otherwise Glide loads an image from the item's file path.
 */
package welsalia.sxvidall.brendonlen.controller_playerviw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;

import welsalia.sxvidall.brendonlen.R;
import welsalia.sxvidall.brendonlen.activitplyer.MediaHelper;
import welsalia.sxvidall.brendonlen.model.MediaItem;

import java.util.ArrayList;

public class MusicListAdapter extends ArrayAdapter<MediaItem> {
    @SuppressLint({"WrongConstant"})
    private LayoutInflater inflater;
    Activity activity;
    public  MusicListAdapter(Activity context,int resource, ArrayList<MediaItem> objects){
        super(context,resource,objects);
        activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicViewHolder holder;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder is stored as the tag. A recycled row returns its holder and only has its position
        // updated. Because of this, every view below must be set on each call, or the row would
        // keep the previous item's content.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.player_music_list_item,parent,false);
            holder = new MusicViewHolder(convertView,position);
            convertView.setTag(holder);
        } else{
            holder = (MusicViewHolder) convertView.getTag();
            holder.position = position;
        }
        MediaItem item = getItem(position);
        // Glide loads from the file path, with the music placeholder, only when the item
        // has no Bitmap. Otherwise the row's pending load is cleared and the Bitmap shown.
        if(item.getThumbnail()== null){
            Glide.with(activity)
                    .load(item.getFilePath())
                    .centerCrop()
                    .placeholder(R.drawable.ic_music_item_place_holder)
                    .crossFade()
                    .error(R.drawable.ic_music_item_place_holder)
                    .into(holder.thumbView);
        } else {
            Glide.clear(holder.thumbView);
            holder.thumbView.setImageBitmap(item.getThumbnail());
        }

        // The title line shows the file name. Selecting the view lets a marquee title scroll.
        holder.titleView.setText(item.getFileName());
        holder.titleView.setSelected(true);

        holder.durationView.setText(MediaHelper.formatDuration(item.getDuration()));
        return convertView;
    }
}
