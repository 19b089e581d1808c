/*
 * Shows one folder's videos in a grid, taking the list from a serializable FOLDER_ITEMS extra,
 * with an Audience Network banner that replaces a shimmer placeholder once loaded. A tap opens
 * PlayerVideoViewActivity with the whole list and the tapped position, and a long press opens a
 * menu for properties, rename or delete. Rename and delete first check storage permission. They
 * then change the file or MediaStore row, update the in-memory list in place, refresh the adapter
 * and save the grid's first visible position. An empty list closes the screen with RESULT_OK.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.shimmer.ShimmerFrameLayout;

import welsalia.sxvidall.brendonlen.R;
import welsalia.sxvidall.brendonlen.model.MediaItem;
import welsalia.sxvidall.brendonlen.model.MediaMetadata;
import welsalia.sxvidall.brendonlen.controller_playerviw.VideoListAdapter;
import welsalia.sxvidall.brendonlen.dialogs.FilePropertiesDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VidCollectionPla extends android.support.v7.app.AppCompatActivity {


    Toolbar toolbar;
    GridView gridView;
    /**
     * Replaced in onCreate by the list from the intent. Rename and delete edit it by position and
     * then notify the adapter.
     */
    ArrayList<MediaItem> videos = new ArrayList<>();
    /**
     * Starts empty, which is what the first setTitle in onCreate shows.
     */
    String title = "";
    VideoListAdapter videoListAdapter;
    /**
     * Saved before delete and rename and read by showVideoList to restore the scroll; 0 means no
     * restore.
     */
    int firstVisiblePosition = 0;
    public AdView adView;
    ContextHolder contextHolder;
    RelativeLayout adContainer;
    /**
     * Placeholder that keeps animating until the banner loads.
     */
    private ShimmerFrameLayout shimmerContainer;
    public void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        // The up arrow is handled in onOptionsItemSelected as a back press.
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        actionBar.setDisplayShowHomeEnabled(true);


    }
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_video_list);

        contextHolder = new ContextHolder(this);
        adContainer=(RelativeLayout) findViewById(R.id.rel);
        shimmerContainer = (ShimmerFrameLayout) findViewById(R.id.native_ad_container1);
            shimmerContainer.startShimmer();
            RelativeLayout bannerContainer=(RelativeLayout) findViewById(R.id.adviewcontainer);
            // The banner uses whatever AdConfig.fbBannerId holds when this screen is created.
            adView=new AdView(this,AdConfig.fbBannerId, AdSize.BANNER_320_50);
            bannerContainer.addView(adView);
            adView.loadAd();
            // onError is empty, so a failed banner leaves the shimmer running and adContainer
            // visible.
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // adContainer (R.id.rel) is hidden and the shimmer stopped once a banner is
                    // available.
                    adContainer.setVisibility(View.GONE);
                    shimmerContainer.stopShimmer();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            setupToolbar();
            getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);



        toolbar.setTitle(title);

        // The title is the folder name of the first video; an empty list is left to showVideoList.
        videos = (ArrayList<MediaItem>)getIntent().getSerializableExtra("FOLDER_ITEMS");
        title = videos.isEmpty() ? title : videos.get(0).getFolderName();
        gridView = (GridView)findViewById(R.id.PhoneVideoList);

        //apply list adapter
        showVideoList();
    }

    /**
     * Binds the list to the grid with both click listeners. With no videos it sets RESULT_OK and
     * leaves through onBackPressed.
     */
    private void showVideoList() {
        if (videos.size() > 0) {
            videoListAdapter = new VideoListAdapter(this, R.layout.player_video_list_item, videos);
            gridView.setAdapter(videoListAdapter);
            gridView.setOnItemClickListener(clickListener);
            gridView.setOnItemLongClickListener(longClickListener);

            //scroll it to previous index
            if (firstVisiblePosition > 0 && firstVisiblePosition < videos.size()) {
                gridView.setSelection(firstVisiblePosition);
            }

        } else {
            setResult(RESULT_OK);
            onBackPressed();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }

    }
    /**
     * Returns true so the long press is consumed and no item click follows it.
     */
    private OnItemLongClickListener longClickListener = new ItemLongClickListener();
    class ItemLongClickListener implements OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            showItemMenu(view, i);
            return true;
        }
    }
    /**
     * position indexes both the grid and videos. The item is captured once, so every menu action
     * works on the entry that was pressed.
     */
    private void showItemMenu(final View view, final int position) {
        MediaHelper helper = new MediaHelper();
        final ListPopupWindow itemMenu = helper.createItemMenu(this, view);
        final MediaItem item = videos.get(position);
        itemMenu.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        itemMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions follow MediaHelper's menu order: 0 properties, 1 rename, 2 delete.
                switch (i) {
                    case 0: //properties
                        showVideoDetails(view, item,  position);
                        break;
                    case 1: //rename
                        // Without the permission, the action is dropped after the request is made,
                        // and the user has to choose it again.
                        if(checkStoragePermission())
                            showRenameDialog(item, position);
                        break;
                    case 2: //delete
                        if(checkStoragePermission()) {
                            buildDeleteDialog(item, position).show();
                        }
                        break;
                }
                // The menu closes after any choice, including one stopped by the permission check.
                itemMenu.dismiss();
            }
        });
        itemMenu.show();
    }

    /**
     * Reads only the resolution from the file itself. Name, path, duration and size come from the
     * stored MediaItem, with duration and size formatted by MediaHelper.
     */
    public void showVideoDetails(View view, MediaItem item, int position) {
        MediaMetadata metadata = new MediaMetadata();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws IllegalArgumentException, a RuntimeException, for an unusable
            // path, and the catch below handles it.
            retriever.setDataSource(item.getFilePath());
        } catch (RuntimeException e) {
            // A missing or unreadable file releases the retriever and is shown in place of the
            // properties.
            try {
                // release() sits in its own try because it is declared to throw IOException.
                retriever.release();
            } catch (IOException releaseError) {
                releaseError.printStackTrace();
            }
            Toast.makeText(this, "Cannot read: " + item.getFileName(), Toast.LENGTH_SHORT).show();
            return;
        }

        metadata.setResolution(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                + " x " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        metadata.setFileName(item.getFileName());
        metadata.setLocation(item.getFilePath());
        metadata.setDuration(MediaHelper.formatDuration(item.getDuration()));
        metadata.setSize(MediaHelper.formatFileSize(item.getSize()));

        FilePropertiesDialog propertiesDialog = new FilePropertiesDialog(this, metadata);
    }


    @SuppressLint("WrongConstant")
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only write access is checked; read is requested alongside it.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            } else return true;
        } else return true;

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request delivers empty arrays.
        int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
    }

    /**
     * Builds the confirm dialog without showing it; the caller shows it.
     */
    private AlertDialog buildDeleteDialog(final MediaItem item, final int position) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Delete")
                .setMessage("Do you want to delete following video?\n " + item.getFileName())
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The scroll position is taken before the list changes.
                        firstVisiblePosition = gridView.getFirstVisiblePosition();
                        String where = MediaStore.Video.Media.DATA + "=?";
                        String[] selectionArg = new String[]{item.getFilePath()};
                        // Deletes the MediaStore row whose DATA column equals the file path; the
                        // returned row count decides whether the list is updated.
                        int ok = getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, selectionArg);
                        if (ok > 0) {
                            // Removes by index, so position must still match the item. A delete
                            // that matches 0 rows changes nothing and shows no message.
                            videos.remove(position);
                            videoListAdapter.notifyDataSetChanged();
                            Toast.makeText(VidCollectionPla.this, "Deleted: " + item.getFileName(),  Toast.LENGTH_SHORT).show();
                        }
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("cancel", new CancelClickListener())
                .create();
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so this is where the folder name set there reaches the toolbar.
        toolbar.setTitle(title);
    }

    private void showRenameDialog(final MediaItem item, final int position) {
        final EditText inputName = new EditText(this);
        // File names are expected to contain a '.'; the text before the last one is edited, e.g.
        // "trip.final.mp4" gives "trip.final".
        final String old = item.getFileName().substring(0, item.getFileName().lastIndexOf('.'));

        MediaHelper helper = new MediaHelper();
        final AlertDialog dialog = helper.createRenameDialog(this, old, inputName);

        // Puts the cursor at the end of the prefilled name.
        inputName.setSelection(inputName.getText().length());
        dialog.show();

        // The positive button exists only after show(). Replacing its listener here keeps the
        // dialog open unless wantToClose is set.
        Button pButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        pButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                Boolean wantToClose = false;
                String newFileName = inputName.getText().toString().trim();
                File file = new File(item.getFolderPath(), item.getFileName());
                file.setWritable(true);
                // The new name replaces the text before the last '.', e.g. "clip.mp4" with new
                // name "movie" gives "movie.mp4".
                File newFile = new File(item.getFolderPath(), newFileName + item.getFileName().substring(old.length()));

                // Checks run in this order: empty name, unchanged name (closes without renaming),
                // name already taken, then the rename itself. Only the unchanged and successful
                // cases close the dialog.
                if (newFileName.isEmpty()) {
                    inputName.setError("Invalid input");
                } else if (newFileName.equals(old)) {
                    wantToClose = true;
                } else if (newFile.exists()) {
                    inputName.setError("File name already exists");
                } else if (file.renameTo(newFile)) {
                    wantToClose = true;
                    // The cached item gets the new name and path by position, so the grid and
                    // later intents see them.
                    videos.get(position).setFileName(newFile.getName());
                    videos.get(position).setFilePath(newFile.getPath());
                    firstVisiblePosition = gridView.getFirstVisiblePosition();
                    // Scan broadcasts go out for both paths so the media store can drop the old
                    // entry and add the new one.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
                    videoListAdapter.notifyDataSetChanged();
                    Toast.makeText(VidCollectionPla.this,  "Renamed file to: " + newFileName,  Toast.LENGTH_SHORT).show();

                } else inputName.setError("Invalid format");

                if (wantToClose) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shared negative-button handler that only dismisses the dialog.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }

    private OnItemClickListener clickListener = new ItemClickListener();

    class ItemClickListener implements OnItemClickListener{
        @Override
        public void onItemClick(AdapterView adapterView, View view, int i, long l) {
            // Passes the whole list and the tapped index, and starts the player for a result with
            // request code 100.
            Intent intent = new Intent(VidCollectionPla.this, PlayerVideoViewActivity.class);
            intent.putExtra("ITEM_POSITION", i);  //pass current position as requested item
            intent.putExtra("FOLDER_ITEMS", videos);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // adView is assigned in onCreate; the null check covers a destroy that comes before that
        // point.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
