/*
 * Shows the audio items passed in the intent as a grid, then opens the player when an item is
 * tapped and a properties, rename and delete menu when one is long-pressed. The list read from the
 * intent in onCreate is the same list the adapter shows, and rename and delete change it in place
 * by position and then call notifyDataSetChanged. Before each change, scrollPosition records the
 * first visible row, and setupList scrolls back to it. A banner ad loads into its own container
 * while a shimmer placeholder runs until the ad arrives. An empty list closes the activity with
 * RESULT_OK.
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
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import welsalia.sxvidall.brendonlen.R;
import welsalia.sxvidall.brendonlen.model.MediaItem;
import welsalia.sxvidall.brendonlen.model.MediaMetadata;
import welsalia.sxvidall.brendonlen.controller_playerviw.MusicListAdapter;
import welsalia.sxvidall.brendonlen.dialogs.FilePropertiesDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AudioList extends AppCompatActivity {

    Bundle extras;
    GridView gridView;
    MusicListAdapter listAdapter;
    String title;

    Toolbar toolbar;
    /**
     * Starts empty but is replaced in onCreate by the list from the intent. The adapter, the click
     * handlers and both dialogs read and change this one list by index, so positions must stay in
     * step with the grid.
     */
    ArrayList<MediaItem> items = new ArrayList<>();
  public com.facebook.ads.AdView adView;
    RelativeLayout adLayout;
    private com.facebook.shimmer.ShimmerFrameLayout shimmerLayout;

    /**
     * Set from the grid's first visible position before a rename or delete. setupList only uses it
     * when it lies between 1 and size minus 1.
     */
    int scrollPosition = 0;
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener();

    /**
     * Returning true consumes the long press, so the grid does not also deliver a normal click for
     * it.
     */
    class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            showItemMenu(view, position);
            return true;
        }
    }

    /**
     * The player receives the tapped index together with the whole list as a serializable extra,
     * not just the single item.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            Intent i = new Intent(getApplicationContext(), MusicAudiPlayer.class);
            i.putExtra("ITEM_POSITION", position);
            i.putExtra("FOLDER_ITEMS", items);
            startActivity(i);
        }
    };

    private void showItemMenu(View anchor, final int position) {
        MediaHelper helper = new MediaHelper();
        final ListPopupWindow popup = helper.createItemMenu(this, anchor);

        // The item is captured when the menu opens, so each action works on the item that was
        // under the long press.
        final MediaItem item = items.get(position);
        popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Rows 0, 1 and 2 run properties, rename and delete. Rename and delete are dropped
                // when checkStoragePermission has just asked for permission, so the user must pick
                // the action again after granting it.
                switch (pos) {
                    case 0:
                        showProperties(view, item, position);
                        break;
                    case 1:
                        if (checkStoragePermission()) {
                            showRenameDialog(item, position);
                            break;
                        }
                        break;
                    case 2:
                        if (checkStoragePermission()) {
                            createDeleteDialog(item, position).show();
                            break;
                        }
                        break;
                }
                // The popup closes after any row, including one whose action was skipped.
                popup.dismiss();
            }
        });
        popup.show();
    }

    /**
     * Takes the width and height from the file through the retriever and everything else from the
     * item's own fields, then opens a FilePropertiesDialog with the result.
     */
    public void showProperties(View anchor, MediaItem item, int position) {
        MediaMetadata info = new MediaMetadata();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(item.getFilePath());
            // The video width and height, giving text such as "1920 x 1080".
            info.setResolution(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    + " x " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // The retriever is released before the dialog is built, because only the resolution
            // needs it.
            retriever.release();
            info.setFileName(item.getFileName());
            info.setLocation(item.getFilePath());
            info.setDuration(MediaHelper.formatDuration(item.getDuration()));
            info.setSize(MediaHelper.formatFileSize(item.getSize()));
            new FilePropertiesDialog(this, info);
        } catch (Throwable th) {
            // Any failure, such as setDataSource rejecting a missing or unreadable file, releases
            // the retriever and is shown in place of the properties.
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(this, "Cannot read: " + item.getFileName(), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint({"WrongConstant"})
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request delivers empty arrays.
        int result = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Deletes the MediaStore audio row whose DATA column equals the item's path. Only when at
     * least one row is removed is the item taken out of the list and the grid refreshed. The
     * dialog closes in both cases.
     */
    private AlertDialog createDeleteDialog(final MediaItem item, final int position) {
        return new AlertDialog.Builder(this).setTitle("Delete").setMessage("Do you want to delete following audio?\n " + item.getFileName()).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            public void onClick(DialogInterface dialog, int which) {
                // Recorded before the list shrinks so the grid can be put back near where the user
                // was.
                AudioList.this.scrollPosition = gridView.getFirstVisiblePosition();
                if (getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{item.getFilePath()}) > 0) {
                    items.remove(position);
                    listAdapter.notifyDataSetChanged();
                    Toast.makeText(AudioList.this, "Deleted: " + item.getFileName(), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        }).setNegativeButton("cancel", new CancelClickListener()).create();
    }

    private void showRenameDialog(final MediaItem item, final int position) {
        final EditText input = new EditText(this);
        // Requires a '.' in the file name. The base name is the text before the last one, so
        // "song.mp3" gives "song", and that text is what the dialog offers for editing.
        final String oldName = item.getFileName().substring(0, item.getFileName().lastIndexOf('.'));
        MediaHelper helper = new MediaHelper();
        final AlertDialog dialog = helper.createRenameDialog(this, oldName, input);
        // Places the cursor after the text already in the field.
        input.setSelection(input.getText().length());
        dialog.show();

        // getButton only returns the positive button after show(). Replacing its listener stops
        // the automatic dismiss, so the dialog stays open while an error is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {
                // The dialog closes only when close is set. The error branches leave it open so
                // the user can correct the name.
                Boolean close = false;
                String newName = input.getText().toString().trim();
                File oldFile = new File(item.getFolderPath(), item.getFileName());
                oldFile.setWritable(true);
                // The new name replaces the text before the last '.', which keeps the extension:
                // "song.mp3" renamed to "tune" becomes "tune.mp3".
                File newFile = new File(item.getFolderPath(), newName + item.getFileName().substring(oldName.length()));
                // An empty name or one already used by another file shows an error. Entering the
                // same name closes the dialog without touching the file.
                if (newName.isEmpty())
                    input.setError("Invalid input");
                else if (newName.equals(oldName))
                    close = true;
                else if (newFile.exists())
                    input.setError("File name already exists");
                else {
                    // renameTo returns false instead of throwing, and that failure is reported on
                    // the input field.
                    if (oldFile.renameTo(newFile)) {
                        close = true;
                        // The displayed name and the stored path are the renamed file's, so the
                        // item matches it.
                        items.get(position).setFileName(newFile.getName());
                        items.get(position).setFilePath(newFile.getPath());
                        scrollPosition = gridView.getFirstVisiblePosition();
                        // The media scanner is told about both paths, the old one that is now gone
                        // and the new one that now exists.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(oldFile)));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
                        listAdapter.notifyDataSetChanged();
                        Toast.makeText(AudioList.this, "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
                    } else {
                        input.setError("Invalid format");
                    }
                }
                if (close)
                    dialog.dismiss();
            }
        });
    }

    /**
     * Makes the layout's toolbar the action bar and shows the up arrow, which
     * onOptionsItemSelected treats as Back.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The title is set again on each resume from the value chosen in onCreate.
     */
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(title);
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_audio_list);
        setupToolbar();

        adLayout = (RelativeLayout) findViewById(R.id.rel);
        shimmerLayout = (com.facebook.shimmer.ShimmerFrameLayout) findViewById(R.id.native_ad_container1);
        // The shimmer runs until onAdLoaded stops it. onError does nothing, so after a failed load
        // the placeholder keeps shimmering.
        shimmerLayout.startShimmer();

        RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.adviewcontainer);

        // The banner is built, added to its container and loaded here, and destroyed in onDestroy.
        adView = new com.facebook.ads.AdView(this, AdConfig.fbBannerId, com.facebook.ads.AdSize.BANNER_320_50);
        bannerContainer.addView(adView);
        adView.loadAd();
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
            }

            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Hides adLayout once a banner has arrived.
                adLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });

        extras = getIntent().getExtras();
        // FOLDER_ITEMS must be present in the intent, because the next line reads the list without
        // a null check.
        items = (ArrayList<MediaItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // The title is the folder name of the first item; an empty list is left to setupList.
        title = items.isEmpty() ? title : items.get(0).getFolderName();
        toolbar.setTitle(title);
        gridView = (GridView) findViewById(R.id.phone_music_list_1);
        gridView.setVisibility(View.VISIBLE);
        setupList();
    }

    private void setupList() {
        System.gc();
        if (items.size() <= 0) {
            // With no items, the activity returns RESULT_OK and closes.
            setResult(RESULT_OK);
            onBackPressed();
            return;
        }
        // The adapter wraps the same items list, so changes made later by rename and delete show
        // up after notifyDataSetChanged.
        listAdapter = new MusicListAdapter(this, R.layout.player_music_list_item, items);
        gridView.setAdapter(listAdapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
        // A saved value of 0 needs no scrolling. Values at or past the end of a list that has
        // since shrunk are ignored.
        if (scrollPosition > 0 && scrollPosition < items.size()) {
            gridView.setSelection(scrollPosition);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button acts like Back.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Destroys the banner before the activity's own teardown.
        if (adView != null) {
            adView.destroy();
            }
        super.onDestroy();
    }
}
