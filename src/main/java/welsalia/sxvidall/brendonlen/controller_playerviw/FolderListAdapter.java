/*
 * Adapts a list of FolderItem objects for a list view. Each row shows the folder name, then its
 * item count followed by the unit word given to the constructor. The unit gets an "s" when the
 * count is more than one. A small holder finds the two text views of each new row.
 */
package welsalia.sxvidall.brendonlen.controller_playerviw;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import welsalia.sxvidall.brendonlen.R;
import welsalia.sxvidall.brendonlen.model.FolderItem;
import welsalia.sxvidall.brendonlen.model.MediaItem;

import java.util.ArrayList;

public class FolderListAdapter extends ArrayAdapter<FolderItem> {



    String unitLabel;
    Activity activity;
    ArrayList<ArrayList<MediaItem>> itemsByFolder = new ArrayList<>();
    public FolderListAdapter(Activity context, int resource, ArrayList<FolderItem> objects,
                             String unit, ArrayList<ArrayList<MediaItem>> allItems) {
        super(context, resource, objects);
        this.unitLabel =  unit;
        this.activity = context;
        this.itemsByFolder = allItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row and holder are inflated on every call, so each row's views are looked up
        // again.
        View rowView = LayoutInflater.from(activity).inflate(R.layout.player_folder_list_item,parent,false);
        FolderViewHolder holder = new FolderViewHolder(rowView);
        FolderItem folder = getItem(position);
        holder.nameView.setText(folder.getName());
        // With unitLabel "video", a count of 4 gives "4 videos" and a count of 1 gives "1 video".
        // The leading space separates the number from the word.
        String label = " ";
        label = label + unitLabel;

        if(folder.getItemCount() > 1){
            label = label + "s";

        }
        holder.countView.setText(folder.getItemCount() + label);
        return rowView;
    }

    static class FolderViewHolder {

        TextView nameView;
        TextView countView;

        public FolderViewHolder(View aView){
            nameView = (TextView)aView.findViewById(R.id.folder_name);
            countView= (TextView)aView.findViewById(R.id.no_of_videos);
        }

    }


}
