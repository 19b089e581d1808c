/*
 * Queries the MediaStore for audio (or video) files, groups the rows into folders by the directory
 * part of each file path, and shows those folders in a ListView. Every onResume calls loadMedia,
 * which runs a query and then buildFolderList. buildFolderList rebuilds the two parallel lists and
 * sets a new adapter, and onActivityResult does the same when an opened folder returns RESULT_OK.
 * Tapping a row opens that folder's items for request 1002, sometimes behind an interstitial whose
 * close callback reads selectedPosition. Long-pressing a row offers details, rename and delete,
 * and rename and delete change the lists in place without a new query. savedScrollPosition is
 * written by pause, result, rename and delete, and it is reapplied whenever the list is rebuilt.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;

import welsalia.sxvidall.brendonlen.R;
import welsalia.sxvidall.brendonlen.controller_playerviw.FolderListAdapter;
import welsalia.sxvidall.brendonlen.dialogs.FolderPropertiesDialog;
import welsalia.sxvidall.brendonlen.model.FolderItem;
import welsalia.sxvidall.brendonlen.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

/**
 * folders and itemsByFolder are parallel lists. Index i in one always describes the same folder as
 * index i in the other, so every add or remove must touch both.
 */
public class AudioFolderFragment extends android.support.v4.app.Fragment {

    /**
     * Set by queryAudio or queryVideo, then read to the end and closed by buildFolderList in the
     * same call, so it is never reused across queries.
     */
    private Cursor cursor;
    /**
     * Row count of the last query. buildFolderList walks the cursor only when this is above zero.
     */
    private int mediaCount;
    LoadingDialog progressDialog;
    public com.google.android.gms.ads.InterstitialAd interstitialAd;
    int snowDensity;
    /**
     * The row tapped last. onAdClosed opens this index later, so it must still point at the same
     * folder when the ad closes.
     */
    int selectedPosition;
    @Override
    public void onPause() {
        // The saved first visible row is restored by buildFolderList when loadMedia runs again
        // from onResume().
        super.onPause();
        savedScrollPosition = folderListView.getFirstVisiblePosition();
    }
    String mediaType;
    /**
     * Inner list i holds the MediaItems of folders.get(i). buildFolderList replaces both outer
     * lists with new objects on every query.
     */
    ArrayList<ArrayList<MediaItem>> itemsByFolder = new ArrayList<>();
    ArrayList<FolderItem> folders;
    FolderListAdapter folderAdapter;
    int savedScrollPosition = 0;
    ListView folderListView;
    ContextHolder contextHolder;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int storageResult = grantResults[0];
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume runs a new query and rebuilds the whole list, then restores the row saved
        // in onPause.
        loadMedia();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code used whenever a folder is opened from this list. A RESULT_OK
        // return requeries, so renames or deletions made there show up, and the scroll position is
        // kept.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            savedScrollPosition = folderListView.getFirstVisiblePosition();
            if (mediaType.contains("video")) {
                queryVideo();
            } else {
                queryAudio();
            }
        }
    }

    /**
     * Any mediaType not containing "video" takes the audio query.
     */
    public void loadMedia() {
        if (mediaType.contains("video")) {
            queryVideo();
        } else {
            queryAudio();
        }
    }

    /**
     * Projects id, path, display name, size and duration. managedQuery ties the cursor to the
     * activity until buildFolderList stops managing it and closes it.
     */
    private void queryAudio() {
        System.gc();
        cursor = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DURATION}, null, null, null);
        mediaCount = cursor.getCount();
        buildFolderList();
    }

    private void queryVideo() {
        System.gc();
        // buildFolderList reads these projected columns by name, so they must stay in this
        // projection.
        cursor = getActivity().managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DURATION}, null, null, null);
        mediaCount = cursor.getCount();
        buildFolderList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_folder_list, container, false);
        contextHolder = new ContextHolder(getContext());
        // snowDensity is 0 when the preference key has never been written.
        snowDensity= getActivity().getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).getInt("SNOW_DENSITY", 0);
        // mediaType is fixed to "audio" here. The open handlers below act only when it contains
        // "audio".
        mediaType = "audio";
        folderListView = (ListView) view.findViewById(R.id.folderListView);

        // Shown only during the 1000 ms delay before the interstitial, so the tap gets visible
        // feedback.
        progressDialog = new LoadingDialog(getContext(), R.drawable.spinner);
        // The ad object is always created, but without the block below it never loads, so
        // isLoaded() stays false and tapped rows open directly.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(getContext());
        // The ad listener is attached only when AppLinks.adsEnabled is set. Otherwise the click
        // handler never reaches the callback path.
        if (AppLinks.adsEnabled) {
            // The id is read once, when the view is created, so a value assigned to AdConfig later
            // does not reach this ad until the view is created again.
            interstitialAd.setAdUnitId(AdConfig.interstitialAd2Id);
            progressDialog.setTitle("Please Wait.....");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdClosed() {
                    // This reads selectedPosition because it runs after onItemClick has returned.
                    // onItemClick must store the clicked row before the ad path is taken.
                    if (mediaType.contains("audio")) {
                        FolderItem folder = folders.get(selectedPosition);
                        Intent openIntent = new Intent(getContext(), VidCollectionPla.class);
                        if (mediaType.contains("audio")) {
                            openIntent = new Intent(getContext(), AudioList.class);
                        }
                        openIntent.putExtra("FOLDER_NAME", folder.getName());
                        openIntent.putExtra("FOLDER_PATH", folder.getPath());
                        // FOLDER_ITEMS is the same extra key that MusicAudiPlayer and
                        // PlayerVideoViewActivity read their item list from.
                        openIntent.putExtra("FOLDER_ITEMS", itemsByFolder.get(selectedPosition));
                        startActivityForResult(openIntent, 1002);
                        // A new AdRequest is passed after opening the folder, ready for a later
                        // click.
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Only the error code is logged under tag "admob". Nothing retries, so
                    // isLoaded() stays false and later taps open folders directly.
                    Log.e("admob", errorCode + "");
                }
            });
        }
        return view;

    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stored before any branch, because the ad path returns at once and opens the folder
            // later from this field.
            selectedPosition = position;
            // Rows 0, 3, 6, … go through the interstitial path when interstitialAd.isLoaded() is true.
            // They wait 1000 ms with the progress dialog showing. All other rows, or a false
            // result, open the folder directly.
            if (position % 3 == 0) {
                if (interstitialAd.isLoaded()) {
                    progressDialog.show();
                    // Handler() binds to the current thread's looper. The runnable runs on the UI
                    // thread after 1 second.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // This only shows the ad. The folder itself opens from onAdClosed once
                            // the user closes it.
                            interstitialAd.show();
                            progressDialog.dismiss();

                        }
                    }, 1000);

                } else if (mediaType.contains("audio")) {
                    FolderItem folder = folders.get(position);
                    Intent openIntent = new Intent(getContext(), VidCollectionPla.class);
                    if (mediaType.contains("audio")) {
                        openIntent = new Intent(getContext(), AudioList.class);
                    }
                    openIntent.putExtra("FOLDER_NAME", folder.getName());
                    openIntent.putExtra("FOLDER_PATH", folder.getPath());
                    openIntent.putExtra("FOLDER_ITEMS", itemsByFolder.get(position));
                    startActivityForResult(openIntent, 1002);

                } } else if (mediaType.contains("audio")) {
                FolderItem folder = folders.get(position);
                Intent openIntent = new Intent(getContext(), VidCollectionPla.class);
                if (mediaType.contains("audio")) {
                    openIntent = new Intent(getContext(), AudioList.class);
                }
                openIntent.putExtra("FOLDER_NAME", folder.getName());
                openIntent.putExtra("FOLDER_PATH", folder.getPath());
                openIntent.putExtra("FOLDER_ITEMS", itemsByFolder.get(position));
                startActivityForResult(openIntent, 1002);

            }
        }
    };

    /**
     * Returning true consumes the long press, so the click listener does not also fire and open
     * the folder.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            showItemMenu(view, position);
            return true;
        }
    };

    /**
     * Each item's file path is matched against the DATA column. rowCount adds up the deleted
     * rows, so the folder leaves the list only when every item's delete removed its row.
     */
    private android.support.v7.app.AlertDialog buildDeleteDialog(final FolderItem folder, final int position) {
        return new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle("Delete")
                .setMessage("Do you want to delete all " + mediaType + " in this folder?" + "\n " + folder.getName())
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                    @SuppressLint("WrongConstant")
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved before the lists change, so the next rebuild reopens near this
                        // row.
                        savedScrollPosition = folderListView.getFirstVisiblePosition();
                        int rowCount = 0;
                        for (MediaItem mediaItem : itemsByFolder.get(position)) {
                            // delete returns the number of rows it removed. Every item is deleted
                            // through the audio content URI, whatever mediaType holds.
                            rowCount += getActivity().getContentResolver().delete(
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Audio.Media.DATA + "=?",
                                    new String[]{
                                            mediaItem.getFilePath()});
                        }
                        // Example: for a folder of 3 items where only 2 rows were deleted,
                        // rowCount is 2, not 3. The lists then stay unchanged and no toast shows
                        // until the next query rebuilds them.
                        if (rowCount == itemsByFolder.get(position).size()) {
                            // Both lists are removed at the same index to keep them parallel.
                            itemsByFolder.remove(position);
                            folders.remove(position);
                            // The adapter is told to redraw after both lists have lost the same
                            // index.
                            folderAdapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "Deleted All " + mediaType + " in: "
                                    + folder.getName(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }

                }).create();
    }

    /**
     * Renames the folder on disk, then patches the FolderItem and its MediaItems in place instead
     * of running a new query.
     */
    private void showRenameDialog(final FolderItem folder, final int position) {

        final EditText input = new EditText(getActivity());
        // Everything before the last '/' of the folder path. For example, "/sdcard/Music/Rock"
        // gives "/sdcard/Music". A path with no '/' makes substring throw.
        final String parentPath = folder.getPath()
                .substring(0, folder.getPath().lastIndexOf("/"));
        final AlertDialog alertDialog = new MediaHelper().createRenameDialog(getActivity(),
                folder.getName(), input);
        alertDialog.show();
        // Puts the cursor after the prefilled name so the user can type at the end.
        input.setSelection(input.getText().length());
        // The listener is replaced after show(), so a tap no longer closes the dialog by default.
        // It closes only when closeDialog is set, which keeps it open to show input errors.
        alertDialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    public void onClick(View v) {
                        Boolean closeDialog = false;
                        String newName = input.getText().toString().trim();
                        // Built from parentPath plus the stored name rather than from
                        // folder.getPath(). The two match because buildFolderList takes the name
                        // from the last path segment.
                        File oldFile = new File(parentPath, folder.getName());
                        oldFile.setWritable(true);
                        File newFile = new File(parentPath, newName);
                        // The checks run in this order. An empty name is rejected. An unchanged
                        // name closes the dialog without renaming. An existing target is rejected.
                        // Only then is the rename tried, and a failed rename shows "Invalid
                        // format".
                        if (newName.isEmpty()) {
                            input.setError("Invalid input");
                        } else if (newName.equals(folder.getName())) {
                            closeDialog = true;
                        } else if (newFile.exists()) {
                            input.setError("File name already exists");
                        } else if (oldFile.renameTo(newFile)) {
                            closeDialog = true;
                            savedScrollPosition = folderListView.getFirstVisiblePosition();
                            // Scan old file as audio delete.
                            getActivity().sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(oldFile)));
                            // Scan new file as audio add.
                            getActivity().sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(newFile)));
                            // The path is rebuilt from parentPath, so the folder keeps its parent
                            // and only its last segment changes.
                            folder.setPath(parentPath + "/" + newName);
                            folder.setName(newName);
                            // Each item's file path, folder path and folder name are rebuilt for
                            // the new folder. The media scanner is told about both the
                            // old and the new path.
                            for (MediaItem mediaItem : itemsByFolder.get(position)) {

                                getActivity().sendBroadcast(
                                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.fromFile(new File(mediaItem.getFilePath()))));
                                mediaItem.setFilePath(folder.getPath() + "/" + mediaItem.getFileName());
                                mediaItem.setFolderPath(folder.getPath());
                                mediaItem.setFolderName(newName);

                                getActivity().sendBroadcast(
                                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.fromFile(new File(mediaItem.getFilePath()))));

                            }
                            // No new query runs, so the list shows the patched objects right away.
                            folderAdapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "Renamed folder to: " + newName, Toast.LENGTH_SHORT).show();
                        } else {
                            input.setError("Invalid format");
                        }
                        if (closeDialog)
                            alertDialog.dismiss();
                    }
                });
    }

    /**
     * Menu positions are 0 details, 1 rename and 2 delete. Rename and delete need
     * checkStoragePermission to return true, or nothing happens on that tap.
     */
    private void showItemMenu(View view, final int position) {
        final ListPopupWindow itemMenu = new MediaHelper().createItemMenu(getActivity(), view);
        // Taken once when the menu opens, so every menu choice acts on this folder and index.
        final FolderItem folder = folders.get(position);
        itemMenu.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        itemMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("WrongConstant")
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {

                switch (itemPosition) {

                    case (0):
                        openFileDetails(view, folder, position);
                        break;
                    case (1):
                        if (checkStoragePermission()) {
                            showRenameDialog(folder, position);
                        }
                        break;
                    case (2):
                        if (checkStoragePermission()) {
                            buildDeleteDialog(folder, position).show();
                        }
                        break;
                    default:
                        break;
                }
                // Runs after every choice, including a rename or delete refused by the permission
                // check.
                itemMenu.dismiss();
            }
        });
        itemMenu.show();

    }

    public void openFileDetails(final View view, final FolderItem folder,
                                final int position) {
        new FolderPropertiesDialog(getActivity(), folder);
    }

    @SuppressLint("WrongConstant")
    public boolean checkStoragePermission() {
        // Android 6.0 and above need external storage permission
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && getActivity().checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // This returns false right after requesting, so the action the user picked does not
            // run until it is chosen again.
            android.support.v4.app.ActivityCompat.requestPermissions(getActivity(),
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Makes one pass over the cursor. Each row becomes a MediaItem whose folder path is found by a
     * linear search over folders, so the work grows with rows times folders. A match adds the item
     * to that folder's totals and list. A new path appends one FolderItem and one inner list
     * together.
     */
    @SuppressLint("WrongConstant")
    private void buildFolderList() {
        // These are replaced with new lists, not cleared. A new adapter is created below for the
        // new lists.
        itemsByFolder = new ArrayList<ArrayList<MediaItem>>();
        folders = new ArrayList<FolderItem>();
        int groupIndex = 0;
        // With a null cursor or no rows, the loop is skipped, folders stays empty and the list is
        // hidden below.
        if (cursor != null && mediaCount > 0) {
            while (cursor.moveToNext()) {
                FolderItem folderItem = new FolderItem();
                MediaItem mediaItem = new MediaItem();
                String path;
                String name;
                // mediaType picks which MediaStore column constants are read, and it must match
                // the query that filled the cursor.
                if (mediaType.contains("video")) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    name = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    mediaItem.setId(cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Video.Media._ID)));
                    mediaItem.setSize(cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Video.Media.SIZE)));
                    mediaItem.setDuration(cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Video.Media.DURATION)));
                } else {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    name = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    mediaItem.setId(cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Audio.Media._ID)));
                    mediaItem.setSize(cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Audio.Media.SIZE)));
                    mediaItem.setDuration(cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Audio.Media.DURATION)));
                }
                mediaItem.setFileName(name);
                mediaItem.setFilePath(path);
                // The folder path is the file path with "/" + display name removed. For example,
                // "/sdcard/Music/a.mp3" with name "a.mp3" gives path "/sdcard/Music" and folder
                // name "Music".
                folderItem.setPath(path.replace("/" + name, ""));
                mediaItem.setFolderPath(folderItem.getPath());
                folderItem.setName(folderItem.getPath()
                        .substring(folderItem.getPath().lastIndexOf("/") + 1));
                mediaItem.setFolderName(folderItem.getName());
                boolean folderExists = false;
                // Counts the folders passed before a match, so it ends as the matching folder's
                // index.
                int pos = 0;

                // A linear search finds the index of a folder with an equal path. pos then indexes
                // the matching list in itemsByFolder.
                for (FolderItem lastFolderExist : folders) {
                    if (!lastFolderExist.getPath().equals(folderItem.getPath())) {
                        pos++;
                        continue;

                    }
                    // A matched folder gains one count. It sums size into
                    // its size and duration into the folder's.
                    lastFolderExist.setItemCount(lastFolderExist.getItemCount() + 1);
                    lastFolderExist.setSize(lastFolderExist.getSize()
                            + mediaItem.getSize());
                    lastFolderExist.setDuration(lastFolderExist.getDuration()
                            + mediaItem.getDuration());
                    folderExists = true;
                    itemsByFolder.get(pos).add(mediaItem);
                    break;
                }
                if (!folderExists) {
                    itemsByFolder.add(new ArrayList<MediaItem>());
                    // groupIndex always equals folders.size() at this point, because each new
                    // folder adds one entry to both lists.
                    itemsByFolder.get(groupIndex).add(mediaItem);
                    groupIndex++;
                    // A new folder's size and duration start from FolderItem's initial values plus
                    // this first item.
                    folderItem.setSize(folderItem.getSize()
                            + mediaItem.getSize());
                    folderItem
                            .setDuration(folderItem.getDuration() + mediaItem.getDuration());
                    folders.add(folderItem);
                }
            }
        }
        // The rows are now in the lists, so the cursor is closed here, not kept open until the
        // activity is destroyed.
        getActivity().stopManagingCursor(cursor);
        cursor.close();

        if (folders != null && folders.size() > 0) {
            folderListView.setVisibility(View.VISIBLE);
            // A new adapter is built on every rebuild because both lists it is given are new
            // objects.
            folderAdapter = new FolderListAdapter(getActivity(),
                    R.layout.player_folder_list_item, folders, mediaType,
                    itemsByFolder);
            folderListView.setAdapter(folderAdapter);

            // Row 0 is skipped because the list already starts there. An index past the new folder
            // count is ignored.
            if (savedScrollPosition > 0 && savedScrollPosition < folders.size()) {
                folderListView.setSelection(savedScrollPosition);
            }
            // Click listeners are set only when at least one folder exists. With no folders, the
            // list is hidden instead.
            folderListView.setOnItemClickListener(itemClickListener);
            folderListView.setOnItemLongClickListener(itemLongClickListener);
        } else {
            folderListView.setVisibility(View.GONE);
        }
    }


}
