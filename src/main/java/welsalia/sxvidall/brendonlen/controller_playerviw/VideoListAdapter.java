/*
 * Adapts a list of MediaItem objects for a list view of videos. Each row shows a thumbnail, the
 * file name, the formatted file size and the formatted duration. A VideoViewHolder is kept as each
 * row view's tag, so recycled rows are refilled without new lookups. Items that carry a Bitmap
 * show it directly; the others have Glide load an image from their file path.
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

public class VideoListAdapter  extends ArrayAdapter<MediaItem>{
    @SuppressLint({"WrongConstant"})
    private LayoutInflater inflater;
    Activity activity;


    public VideoListAdapter(Activity context,int resource, ArrayList<MediaItem> objects){
        super(context,resource,objects);
        activity  = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        // A new row is inflated only when there is none to reuse. A recycled row returns its
        // holder from the tag and only has its position updated, so every field below must be set
        // on each call to replace the previous item's content.
        if(convertView == null){
            inflater = (LayoutInflater)(activity == null ? null :activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            convertView = inflater.inflate(R.layout.player_video_list_item,parent,false);
            holder = new VideoViewHolder(convertView,position);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
            holder.position = position;
        }
        MediaItem item = getItem(position);
        // An image is requested from the file path only when the item has no Bitmap.
        // Otherwise the row's pending request is cleared and the Bitmap shown.
        if(item.getThumbnail() == null){
            Glide.with(activity)
                    .load(item.getFilePath())
                    .centerCrop()
                    .placeholder(R.drawable.ic_video_item_place_holder)
                    .crossFade()
                    .error(R.drawable.ic_video_item_place_holder)
                    .into(holder.thumbView);
        } else {
            Glide.clear(holder.thumbView);
            holder.thumbView.setImageBitmap(item.getThumbnail());
        }
            // The title line shows the file name, and selecting it lets a marquee title scroll.
            holder.titleView.setText(item.getFileName());
            holder.titleView.setSelected(true);
            // The size text is the formatted file size after a leading " Size: ".
            holder.sizeView.setText(" Size: " + MediaHelper.formatFileSize(item.getSize()));
            holder.durationView.setText(MediaHelper.formatDuration(item.getDuration()));


        return convertView;
    }
}
