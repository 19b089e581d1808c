/*
 * Queries MediaStore for video or audio rows, groups them by parent directory into folder entries,
 * and shows those folders in a ListView. Tapping a row opens a folder screen, and a long press
 * offers properties, rename and delete. onResume calls loadMedia, which picks loadVideos or
 * loadAudio by mediaType. Each of those sets cursor and cursorCount, then calls buildFolderList,
 * which rebuilds folders, folderItems and a new adapter. scrollPosition is saved on pause, before
 * rename and delete, and before reloads triggered by a result, and it is restored after each
 * rebuild. onCreateView must run before any load, because it sets mediaType, listView,
 * loadingDialog and interstitialAd.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import welsalia.sxvidall.brendonlen.R;
import welsalia.sxvidall.brendonlen.controller_playerviw.FolderListAdapter;
import welsalia.sxvidall.brendonlen.dialogs.FolderPropertiesDialog;
import welsalia.sxvidall.brendonlen.model.FolderItem;
import welsalia.sxvidall.brendonlen.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the folders that hold media by grouping every MediaStore row under its parent directory.
 * folders and folderItems are parallel lists: index n in folders is the folder whose items are
 * folderItems.get(n). Every add and remove must keep both lists in step.
 */
public class VideoFolderFragment extends Fragment
{
    /**
     * Found in onCreateView. buildFolderList hides it when no folder was found and shows it
     * otherwise.
     */
    ListView listView;
    /**
     * Index of the last tapped row, used as an index into both folders and folderItems.
     */
    int selectedPosition;
    /**
     * Always constructed. An ad unit is set and a load requested only when AppLinks.adsEnabled is
     * true, so otherwise isLoaded() stays false and every tap opens its folder directly.
     */
    public InterstitialAd interstitialAd;

    /**
     * Set by loadVideos or loadAudio and read once by buildFolderList, which closes it.
     * cursorCount is its row count, and a count of 0 skips the row loop.
     */
    private Cursor cursor;
    private int cursorCount;


    /**
     * Replaced by buildFolderList on every load. The initial empty list only covers the time
     * before the first load.
     */
    ArrayList<ArrayList<MediaItem>> folderItems = new ArrayList<>();
    /**
     * Null until the first buildFolderList, so the click and menu handlers must not run before a
     * load.
     */
    ArrayList<FolderItem> folders;
    /**
     * A new adapter is made on each rebuild. Rename and delete change the lists it holds in place,
     * then call notifyDataSetChanged.
     */
    FolderListAdapter folderAdapter;

    /**
     * First visible row to restore after the next rebuild. 0 leaves the list at its top.
     */
    int scrollPosition = 0;
    /**
     * Set once in onCreateView and read by every branch that picks a query, a target screen or
     * dialog text.
     */
    String mediaType;
    int snowDensity;
    /**
     * Created with the spinner drawable in onCreateView. Its title is set only when ads are
     * enabled.
     */
    LoadingDialog loadingDialog;

    /**
     * Opens the tapped folder in VidCollectionPla, or in AudioList when mediaType contains
     * "audio". The folder's name, path and item list go as extras.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
            // Stored because on the ad path the folder is not opened here. The ad listener's onAdClosed()
            // opens it later from selectedPosition.
            selectedPosition=position;
            // Every third folder tap shows the interstitial first, if one is loaded
            if (position % 3 == 0) {
                // position % 3 == 0 holds for rows 0, 3, 6 and so on, whatever order they are
                // tapped in. If no ad has loaded, the else branch opens the folder at once.
                if (interstitialAd.isLoaded()) {
                    loadingDialog.show();



                    // The loading dialog stays up for 1000 ms before interstitialAd.show() runs, and
                    // is dismissed in the same step.
                    new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                interstitialAd.show();

                                loadingDialog.dismiss();
                            }
                        }, 1000);

                } else {
                    // Same opening steps as the branch below and as onAdClosed. A change to the
                    // extras or the request code must be made in all three places.
                    FolderItem folder = folders.get(position);
                    Intent videoPlayer = new Intent(getContext(), VidCollectionPla.class);
                    if(mediaType.contains("audio"))
                        videoPlayer = new Intent(getContext(), AudioList.class);

                    videoPlayer.putExtra("FOLDER_NAME", folder.getName());
                    videoPlayer.putExtra("FOLDER_PATH", folder.getPath());
                    // ArrayList is Serializable, so the whole item list travels in the Intent. Its
                    // elements must also serialize.
                    videoPlayer.putExtra("FOLDER_ITEMS", folderItems.get(position));
                    // Request code 1002 is the one onActivityResult checks before reloading.
                    startActivityForResult(videoPlayer, 1002);
                }
            } else {
                // Rows 1, 2, 4, 5 and so on never reach the ad check and always open straight
                // away.
                FolderItem folder = folders.get(position);
                Intent videoPlayer = new Intent(getContext(), VidCollectionPla.class);
                if(mediaType.contains("audio"))
                    videoPlayer = new Intent(getContext(), AudioList.class);

                videoPlayer.putExtra("FOLDER_NAME", folder.getName());
                videoPlayer.putExtra("FOLDER_PATH", folder.getPath());
                videoPlayer.putExtra("FOLDER_ITEMS", folderItems.get(position));
                startActivityForResult(videoPlayer, 1002);
            }
        }
    };
    /**
     * Returning true marks the long press as handled, so the list does not also treat it as a tap.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            showFolderMenu(view, position);
            return true;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Requeries the store every time this runs, so files added or removed elsewhere show up.
        loadMedia();
    }
    /**
     * Only a result from a folder screen started with request code 1002 and finished with
     * RESULT_OK reloads the list. A cancel or any other request code leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // Saved before the reload so buildFolderList can return the list to the same row.
            scrollPosition = listView.getFirstVisiblePosition();
            if (mediaType.contains("video")) {
                loadVideos();
            } else {
                loadAudio();
            }
        }
    }
    /**
     * contains("video") picks the video query. Any other mediaType, including one with neither
     * word, reads audio.
     */
    public void loadMedia() {
        if (mediaType.contains("video")) {
            loadVideos();
        } else {
            loadAudio();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Kept so that the next buildFolderList can restore this row.
        scrollPosition = listView.getFirstVisiblePosition();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        int permission = grantResults[0];

    }

    /**
     * Sets mediaType, listView, loadingDialog and interstitialAd. The list is filled later by
     * onResume, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.player_folder_list, container, false);


        // getInt returns 0 when the SNOW_DENSITY key is absent.
        snowDensity=getActivity().getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).getInt("SNOW_DENSITY",0);


        // Every branch below tests this string with contains(), so "video" selects the video query
        // and VidCollectionPla.
        mediaType = "video";


        listView = (ListView) root.findViewById(R.id.folderListView);

        loadingDialog = new LoadingDialog(getContext(), R.drawable.spinner);
       // Created even when ads are off, because the click listener always calls it.
       interstitialAd = new InterstitialAd(getContext());
        // With ads off, no ad unit is set, no load is requested and no listener is attached.
        if(AppLinks.adsEnabled) {
            interstitialAd.setAdUnitId(AdConfig.interstitialAdId);
            loadingDialog.setTitle("Please Wait.....");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            // onAdFailedToLoad only logs the error code. The click handler then sees isLoaded() as
            // false and opens folders directly.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e("admob", errorCode + "");
                }

                @Override
                public void onAdClosed() {


                    // Uses selectedPosition because this runs after the click that set it, not
                    // with that click's arguments.
                    FolderItem folder = folders.get(selectedPosition);
                    Intent videoPlayer = new Intent(getContext(), VidCollectionPla.class);
                    if(mediaType.contains("audio"))
                        videoPlayer = new Intent(getContext(), AudioList.class);
                    videoPlayer.putExtra("FOLDER_NAME", folder.getName());
                    videoPlayer.putExtra("FOLDER_PATH", folder.getPath());
                    videoPlayer.putExtra("FOLDER_ITEMS", folderItems.get(selectedPosition));
                    startActivityForResult(videoPlayer, 1002);


                    // A fresh request, so a later third tap has an ad to show.
                    interstitialAd.loadAd(new AdRequest.Builder().build());


                }

                @Override
                public void onAdLoaded() {
                }
            });

        }



        return root;
    }
    /**
     * Renames the folder directory through a dialog. It then updates the FolderItem and every
     * MediaItem under it in place, with no new query, and refreshes the adapter. position must be
     * the folder's index in folderItems.
     */
    private  void renameFolder( final FolderItem folder, final int position){

        final EditText input = new EditText(getActivity());
        // For example, "/sdcard/Movies" gives "/sdcard". The path must contain "/", or
        // substring(0, -1) throws.
        final String parentPath = folder.getPath().substring(0, folder.getPath().lastIndexOf("/"));
        final AlertDialog renameFolderDialog = new MediaHelper().createRenameDialog(getActivity(), folder.getName(), input);
        // show() must come before getButton(), which has no button to return until the dialog is
        // shown.
        renameFolderDialog.show();
        input.setSelection(input.getText().length());

        // Replacing the positive button's listener stops the dialog from closing on its own. It
        // stays open after an error and closes only when isClose is set.
        renameFolderDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                Boolean isClose = false;
                String newName = input.getText().toString().trim();
                // from is rebuilt from parentPath and the folder name, which matches
                // folder.getPath() because buildFolderList takes the name from the last path
                // segment.
                File from = new File(parentPath, folder.getName());
                from.setWritable(true);
                File to = new File(parentPath, newName);
                // Checks run in order: empty name, unchanged name, name already taken, then the
                // rename itself. For example, "Movies" renamed to "Movies" just closes, and
                // renaming to an existing sibling keeps the dialog open with an error.
                if(newName.isEmpty()) {
                    input.setError("Invalid input");
                }
                else if (newName.equals(folder.getName())) {
                    isClose = true;
                }
                else if (to.exists()) {
                    input.setError("File name already exists");
                }
                else if (from.renameTo(to)) {
                    isClose = true;
                    scrollPosition = listView.getFirstVisiblePosition();
                    // Both the old and the new location are scanned so the media store drops the
                    // old entries and indexes the new ones.
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(from)));
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(to)));
                    // The FolderItem object is the one the adapter holds, so the new name shows
                    // after notifyDataSetChanged without a reload.
                    folder.setPath(parentPath + "/" + newName);
                    folder.setName(newName);

                    // Each item's file is scanned under the old path, rebuilt under the new folder
                    // path, then scanned again. Its folder path and folder name are reset the same
                    // way buildFolderList sets them.
                    for (MediaItem item : folderItems.get(position)) {

                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(item.getFilePath()))));
                        // For example, if folder "/sdcard/Clips" becomes "/sdcard/Trips", item
                        // "a.mp4" gets file path "/sdcard/Trips/a.mp4" and folder name "Trips".
                        item.setFilePath(folder.getPath() + "/" + item.getFileName());
                        item.setFolderPath(folder.getPath());
                        item.setFolderName(newName);
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(item.getFilePath()))));
                    }
                    folderAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "Renamed folder to: " + newName, Toast.LENGTH_SHORT).show();
                }else {
                    input.setError("Invalid format");
                }
                if (isClose) renameFolderDialog.dismiss();
            }
        });


    }
    /**
     * Builds the confirmation dialog without showing it; the caller shows it. On confirm, each
     * item's media-store row is deleted through the content resolver, and the folder is then
     * removed from both lists or kept.
     */
    private android.support.v7.app.AlertDialog deleteFolderDialog(final FolderItem folder, final int position)
    {
        return new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle("Delete")
                .setMessage("Do you want to delete all "+mediaType+" in this folder?" + "\n " + folder.getName())
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(DialogInterface dialog,  int which) {
                        scrollPosition = listView.getFirstVisiblePosition();
                        // result sums the row counts each delete reports. For example, a folder of
                        // 2 items where only one row matches gives 1, which is not 2, so the
                        // folder stays listed.
                        int result = 0;
                        for (MediaItem item : folderItems.get(position) ) {




                                // Rows are matched on the DATA column against the item's file path.
                                result += getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            MediaStore.MediaColumns.DATA + "=?",
                                            new String[]{item.getFilePath()});








                        }
                        // The folder leaves the list only when every item's row was deleted.
                        if (result == folderItems.get(position).size()) {
                            // The same index is removed from both lists so they stay parallel.
                            folderItems.remove(position);
                            folders.remove(position);
                            folderAdapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "Deleted All "+ mediaType+" in: " + folder.getName(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

    }
    /**
     * Menu positions map to actions: 0 shows properties, 1 renames and 2 deletes. Any other
     * position only dismisses the menu.
     */
    private void showFolderMenu(View view, final int position) {
        final ListPopupWindow menu = new MediaHelper().createItemMenu(getActivity(), view);
        // Looked up once when the menu opens. The same object and position go to whichever action
        // is picked.
        final FolderItem folder = folders.get(position);
        menu.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long i) {
                switch (pos) {
                    case 0:
                        showFolderProperties(v, folder, position);
                        break;

                    case 1:
                        // When the permission is missing, the request is made and the action is
                        // dropped. The user must pick it again after granting.
                        if (checkStoragePermission()) {
                            renameFolder(folder, position);
                        }
                        break;
                    case 2:
                        if (checkStoragePermission()) {

                            deleteFolderDialog(folder, position).show();
                        }
                        break;
                }
                // The menu closes after every pick, including rename or delete dropped for a
                // missing permission.
                menu.dismiss();
            }
        });
        menu.show();

    }
    public void showFolderProperties(View view,FolderItem folder, int position) {
        new FolderPropertiesDialog(getActivity(), folder);
    }
    /**
     * Only READ_EXTERNAL_STORAGE is checked, but READ and WRITE are requested together with
     * request code 1. While that request is pending the method returns false, so callers skip
     * their action.
     */
    @SuppressLint("WrongConstant")
    public boolean checkStoragePermission() {
        // Below Android M, permissions are granted at install, so this always returns true there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        return true;
    }






    /**
     * Sets cursor and cursorCount for buildFolderList. The projected columns are the ones
     * buildFolderList reads in its audio branch.
     */
    private void loadAudio() {
        System.gc();
        // No selection or sort, so every audio row on external storage is read.
        cursor = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE,MediaStore.Audio.Media.DURATION },

                null, null, null);

        cursorCount = cursor.getCount();

        buildFolderList();
    }

    /**
     * Same steps as loadAudio over the video table. buildFolderList looks columns up by name, so a
     * column dropped from this projection makes getColumnIndex return -1.
     */
    private void loadVideos() {
        System.gc();
        cursor = getActivity().managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.SIZE,MediaStore.Audio.Media.DURATION },
                null, null, null);

        cursorCount = cursor.getCount();

        buildFolderList();
    }

    /**
     * Groups rows in cursor order and appends each new folder at the end, so folders appear in the
     * order of their first item. It then installs a new adapter and listeners and restores
     * scrollPosition. The cursor is always closed, so each call needs a fresh query first.
     */
    @SuppressLint("WrongConstant")
    private void buildFolderList() {
        // New lists each run, so a reload replaces the folders rather than appending to them.
        folderItems = new ArrayList<>();
        folders = new ArrayList<>();
        // With cursorCount 0 the loop is skipped and both lists stay empty, which hides the list
        // view below.
        if (cursor != null && cursorCount > 0) {
            // i counts the folders created so far, so folderItems.get(i) is the list that was just
            // added.
            int i = 0;
            // A fresh cursor starts before its first row, so moveToNext visits every row once.
            while ( cursor.moveToNext()) {
                String str0;
                String str1;
                FolderItem folderItem = new FolderItem();
                MediaItem mediaItem = new MediaItem();
                if (mediaType.contains("video")) {
                    str0 = cursor.getString( cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    str1 = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    mediaItem.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                    mediaItem.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                    mediaItem.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                } else {

                    str0 = cursor.getString( cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    str1 = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    mediaItem.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                    mediaItem.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)));
                    mediaItem.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                }
                mediaItem.setFileName(str1);
                mediaItem.setFilePath(str0);
                // For example, "/sdcard/Movies/clip.mp4" with display name "clip.mp4" gives path
                // "/sdcard/Movies" and name "Movies".
                folderItem.setPath(str0.replace("/" + str1, ""));
                mediaItem.setFolderPath(folderItem.getPath());
                folderItem.setName(folderItem.getPath().substring(folderItem.getPath().lastIndexOf("/") + 1));
                mediaItem.setFolderName(folderItem.getName());
                Boolean isInFolder = false;
                // j follows the loop, so folderItems.get(j) is the item list of the matching
                // folder.
                int j = 0;
                // Add the item to an already listed folder, or start a new folder
                for (FolderItem item : folders) {
                    // Folders are matched by comparing path strings one by one. For rows in "/m",
                    // "/c", "/m", the third row matches at j = 0 and its item joins that folder's
                    // list, giving [a, b].
                    if (item.getPath().equals(folderItem.getPath())) {
                        item.setItemCount(item.getItemCount() + 1);
                        item.setSize(item.getSize() + mediaItem.getSize());
                        item.setDuration(item.getDuration() + mediaItem.getDuration());
                        folderItems.get(j).add(mediaItem);
                        isInFolder = true;
                        break;
                    }
                    j++;
                }
                if (!isInFolder) {
                    folderItems.add( new ArrayList<MediaItem>());
                    folderItems.get(i).add(mediaItem);
                    i++;
                    // A new folder starts at its first item's size and duration. Later items are
                    // added in the loop above.
                    folderItem.setSize(folderItem.getSize() + mediaItem.getSize());
                    folderItem.setDuration(folderItem.getDuration() + mediaItem.getDuration());
                    folders.add(folderItem);
                }
            }
        }
        // The rows are now in the lists, so the cursor is closed here, not kept open until the
        // activity is destroyed.
        getActivity().stopManagingCursor(cursor);
        cursor.close();
        // An empty result hides the list and returns before a new adapter is set, so the previous
        // adapter stays attached to the hidden view.
        if (folders == null || folders.size() <= 0) {
            listView.setVisibility(View.GONE);
            return;
        }
        listView.setVisibility(View.VISIBLE);
        // The adapter gets the same list objects that renameFolder and deleteFolderDialog change
        // later.
        folderAdapter = new FolderListAdapter(getActivity(), R.layout.player_folder_list_item, folders, mediaType,folderItems);
        listView.setAdapter(folderAdapter);
        // Row 0 is the default, and an index past the end is ignored, so only a saved row that is
        // still in range is restored.
        if (this.scrollPosition > 0 && this.scrollPosition < folders.size())
            listView.setSelection(scrollPosition);
        // The same listener objects are reattached after each rebuild, and they read folders and
        // folderItems at tap time.
        listView.setOnItemClickListener(this.onItemClickListener);
        listView.setOnItemLongClickListener(this.onItemLongClickListener);

    }
}
