/*
 * Shows a list of promoted apps read from the static AdConfig lists. Each row shows a title and an
 * icon loaded with Glide, and a tap opens that app's Play Store details page through an
 * ACTION_VIEW intent.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import welsalia.sxvidall.brendonlen.R;

/**
 * Rows come from AdConfig.appNames, appIcons and appPackageNames by position. The count uses
 * appPackageNames alone, so the other two lists must be at least as long.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppsViewHolder> {

    private Context context;

    public MoreAppsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MoreAppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false so the RecyclerView itself adds the row to the parent.
        View v = inflater.inflate(R.layout.aditem, parent, false);

        MoreAppsViewHolder viewHolder = new MoreAppsViewHolder(v);
        return viewHolder;
    }

    public class MoreAppsViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private ImageView iconView;
        RelativeLayout rootLayout;

        public MoreAppsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.appName1);
            iconView = (ImageView)itemView.findViewById(R.id.appIcon1);
            // This root layout carries the click listener set in onBindViewHolder.
            rootLayout = (RelativeLayout)itemView.findViewById(R.id.rel);
        }
    }

    @Override
    public void onBindViewHolder(MoreAppsViewHolder holder, final int position) {
        holder.titleView.setText(AdConfig.appNames.get(position));
        // Selecting the TextView lets a marquee ellipsize setting in the row layout scroll long
        // names.
        holder.titleView.setSelected(true);
        Glide.with(context).load(AdConfig.appIcons.get(position)).into(holder.iconView);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package name is looked up by the bound position at click time, so it
                // reflects the list contents when tapped, not when bound.
                String thisAppId = AdConfig.appPackageNames.get(position);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + thisAppId)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return AdConfig.appPackageNames.size();
    }
}
