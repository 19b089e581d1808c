/*
 * Drives the video and audio folder screens with items backed by real files in a temporary folder
 * and by rows in TestMediaStore, then checks the rows, the player launch, the item menu and the
 * rename rules. item() makes the file, the row and the MediaItem; open() starts a screen with the
 * list as the FOLDER_ITEMS extra; checkItemMenu() runs one Properties, Rename and Delete sequence
 * against either screen. FoldersTest.menu's last argument picks the menu entry: 0 Properties, 1
 * Rename, 2 Delete.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import welsalia.sxvidall.brendonlen.R;
import welsalia.sxvidall.brendonlen.controller_playerviw.MusicListAdapter;
import welsalia.sxvidall.brendonlen.controller_playerviw.VideoListAdapter;
import welsalia.sxvidall.brendonlen.model.MediaItem;

/**
 * VidCollectionPla and AudioList: rows, opening the player, and the item menu's Properties,
 * Rename and Delete, with the rename checks.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaListsTest {
    /**
     * A new root is made for each test, and every item lives in its Folder subdirectory, so checks
     * such as renamed.mp4 existing look only there.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    TestMediaStore store;
    File folder;

    @Before
    public void setUp() {
        // Installed before each test; item() adds rows to it, and checkItemMenu() counts them
        // after Delete.
        store = TestMediaStore.install();
        folder = new File(tmp.getRoot(), "Folder");
        // Granted up front so the screens' storage permission checks pass when they read, rename
        // and delete files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** An item as the folder lists build it from a MediaStore row. */
    MediaItem item(String kind, String name, int size, int duration) throws Exception {
        // store.add creates the file and its row, and the returned path becomes the item's path;
        // name, size and duration are copied exactly as passed.
        File file = store.add(kind, folder, name, size, duration);
        MediaItem item = new MediaItem();
        item.setFileName(name);
        item.setFilePath(file.getPath());
        item.setFolderPath(folder.getPath());
        item.setFolderName(folder.getName());
        item.setSize(size);
        item.setDuration(duration);
        return item;
    }

    static <T extends Activity> T open(Class<T> screen, ArrayList<MediaItem> items) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("FOLDER_ITEMS", items);
        // setup() takes the activity through create, start and resume, and the idle then runs
        // anything posted to the main looper, so rows are in place before assertions.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static AlertDialog rename(GridView grid, int row, String newName) {
        // Opens entry 1, Rename, on the row and types into the dialog's EditText. Clicking the
        // positive button submits the name, and the dialog is returned so callers can check
        // whether it stayed open.
        FoldersTest.menu(grid, row, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(newName);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /**
     * Properties, Rename to "renamed" (keeping the extension) and Delete on row 0 of a list, named
     * "m" so that its base name is also in the extension and the folder path; row 1 can't be read.
     */
    void checkItemMenu(GridView grid, ArrayList<MediaItem> shown, String kind) {
        String path = shown.get(0).getFilePath();
        // The shadow retriever answers 640 and 360 for row 0's path, which the Properties dialog
        // shows as "640 x 360".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        FoldersTest.menu(grid, 0, 0);
        Dialog properties = ShadowDialog.getLatestDialog();
        assertEquals("m", FoldersTest.text(properties, R.id.dialog_title));
        assertEquals(path, FoldersTest.text(properties, R.id.file_location));
        assertEquals("640 x 360", FoldersTest.text(properties, R.id.file_resolution));
        properties.dismiss();
        // Reading row 1 is made to throw IllegalArgumentException, so Properties on it shows a
        // toast naming the file instead of a dialog.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(shown.get(1).getFilePath()), new IllegalArgumentException());
        FoldersTest.menu(grid, 1, 0);
        assertEquals("Cannot read: two." + kind, ShadowToast.getTextOfLatestToast());

        // Entering "renamed" on m.mp4 gives renamed.mp4: the dialog closes, the file moves on
        // disk, and the same MediaItem in the screen's list takes the new name and path.
        assertFalse(rename(grid, 0, "renamed").isShowing());
        assertTrue(new File(folder, "renamed." + kind).exists());
        assertEquals("renamed." + kind, shown.get(0).getFileName());
        assertEquals(new File(folder, "renamed." + kind).getPath(), shown.get(0).getFilePath());

        // Delete on row 1 asks for confirmation; after the positive click, the idle lets the
        // deletion finish before the store and the grid are counted, leaving one of two.
        FoldersTest.menu(grid, 1, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The table to count is chosen from the extension: mp4 counts video rows, and anything
        // else counts audio rows.
        assertEquals(1, store.count(kind.equals("mp4") ? "video" : "audio"));
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void videoListShowsItemsPlaysAndManagesThem() throws Exception {
        ArrayList<MediaItem> videos = new ArrayList<>();
        // Row 0 is 1500000 bytes, about 1.43 MiB, shown as 1.4 MB; row 1 lasts 3725000 ms, shown
        // as 01:02:05.
        videos.add(item("video", "m.mp4", 1500000, 5000));
        videos.add(item("video", "two.mp4", 10, 3725000));
        VidCollectionPla screen = open(VidCollectionPla.class, videos);
        GridView grid = screen.findViewById(R.id.PhoneVideoList);
        assertEquals("Folder", screen.toolbar.getTitle());
        assertEquals("m.mp4", text(grid.getChildAt(0), R.id.txtTitle));
        assertEquals(" Size: 1.4 MB", text(grid.getChildAt(0), R.id.txtSize));
        assertEquals("01:02:05", text(grid.getChildAt(1), R.id.txtduration));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The video screen starts the player for a result with request code 100, passing on the
        // whole list and the tapped position.
        IntentForResult play = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PlayerVideoViewActivity.class.getName(), play.intent.getComponent().getClassName());
        assertEquals(100, play.requestCode);
        assertEquals(1, play.intent.getIntExtra("ITEM_POSITION", -1));
        assertEquals(2, ((ArrayList<?>) play.intent.getSerializableExtra("FOLDER_ITEMS")).size());

        checkItemMenu(grid, screen.videos, "mp4");
    }

    @Test
    public void audioListShowsItemsPlaysAndManagesThem() throws Exception {
        ArrayList<MediaItem> songs = new ArrayList<>();
        songs.add(item("audio", "m.mp3", 100, 65000));
        songs.add(item("audio", "two.mp3", 100, 1000));
        AudioList screen = open(AudioList.class, songs);
        GridView grid = screen.findViewById(R.id.phone_music_list_1);
        assertEquals("m.mp3", text(grid.getChildAt(0), R.id.txtTitle));
        // 65000 ms is 65 s, shown as 01:05 because it is under an hour.
        assertEquals("01:05", text(grid.getChildAt(0), R.id.txtduration));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The audio list starts its player without asking for a result, so the intent is read from
        // the application's record of started activities.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MusicAudiPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("ITEM_POSITION", -1));

        checkItemMenu(grid, screen.items, "mp3");
    }

    @Test
    public void renameRejectsEmptyAndExistingNamesAndClosesOnTheSameName() throws Exception {
        ArrayList<MediaItem> videos = new ArrayList<>();
        videos.add(item("video", "one.mp4", 10, 10));
        videos.add(item("video", "two.mp4", 10, 10));
        GridView grid = open(VidCollectionPla.class, videos).findViewById(R.id.PhoneVideoList);

        // Whitespace-only input is rejected: the dialog stays open with an error, and nothing is
        // renamed.
        AlertDialog dialog = rename(grid, 0, "  ");
        assertTrue(dialog.isShowing());
        assertEquals("Invalid input", ((EditText) shadowOf(dialog).getView()).getError().toString());

        // "two" becomes two.mp4, which already exists, so the dialog stays open and one.mp4 is
        // left in place.
        dialog = rename(grid, 0, "two");
        assertTrue(dialog.isShowing());
        assertEquals("File name already exists", ((EditText) shadowOf(dialog).getView()).getError().toString());
        assertTrue(new File(folder, "one.mp4").exists());

        // Entering the current base name closes the dialog with no error and leaves the item
        // unchanged.
        dialog = rename(grid, 0, "one");
        assertFalse(dialog.isShowing());
        assertNull(((EditText) shadowOf(dialog).getView()).getError());
        assertEquals("one.mp4", videos.get(0).getFileName());
    }

    @Test
    public void recycledRowsShowTheirOwnThumbnail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MediaItem> rows = PlayersTest.items("/movies/a.mp4", "/movies/b.mp4");
        Bitmap thumbnail = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        rows.get(1).setThumbnail(thumbnail);
        for (ArrayAdapter<MediaItem> adapter : Arrays.asList(
                new VideoListAdapter(activity, R.layout.player_video_list_item, rows),
                new MusicListAdapter(activity, R.layout.player_music_list_item, rows))) {
            FrameLayout parent = new FrameLayout(activity);
            // Row 0's view is passed back as the recycled view for row 1. Row 0 has no thumbnail
            // and row 1 has one, so after the idle lets posted image work run, the row must show
            // row 1's bitmap.
            View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(thumbnail, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgIcon)).getDrawable()).getBitmap());
        }
    }

    @Test
    public void cancelledPermissionRequestIsIgnored() {
        for (Class<? extends Activity> screen : Arrays.asList(VidCollectionPla.class, AudioList.class)) {
            // Request code 1 with empty arrays is what the platform delivers when a permission
            // request is cancelled; the test passes if neither screen throws.
            open(screen, new ArrayList<MediaItem>()).onRequestPermissionsResult(1, new String[0], new int[0]);
        }
    }

    @Test
    public void emptyFolderReturnsResultOk() {
        for (Class<? extends Activity> screen : Arrays.asList(VidCollectionPla.class, AudioList.class)) {
            // An empty list makes each screen finish at once with RESULT_OK.
            Activity activity = open(screen, new ArrayList<MediaItem>());
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }
}
