/*
 * Installs a TestMediaStore with six rows, grants storage permissions, and starts HomePageActivity
 * so its folder fragments load during setup. Tests find the fragments by the page-index suffix of
 * their tags, then read their package-visible list and folder fields directly. checkFolderList
 * runs the same sequence for video and audio: counts, opening folders, properties, rename and
 * delete. Each later step depends on what the earlier steps changed in the list and on disk.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import welsalia.sxvidall.brendonlen.R;
import welsalia.sxvidall.brendonlen.model.FolderItem;
import welsalia.sxvidall.brendonlen.model.MediaItem;

/**
 * HomePageActivity's tabs and the two folder lists over the test MediaStore: grouping with counts
 * and sums, opening a folder, and the folder menu's Properties, Rename and Delete.
 */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    /**
     * A fresh directory for each test, so renames and deletes on disk do not carry over.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    TestMediaStore store;
    HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        // Installed before the activity is built, so the first folder loads query these rows.
        store = TestMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Rows of one folder are interleaved with another's, so grouping has to find the folder.
        for (String kind : new String[]{"video", "audio"}) {
            // Folder kind + "s" gets sizes 1000 and 2000 and durations 5000 and 7000, and Clips
            // gets 300 and 1000. These are the sums foldersSumSizesAndDurations expects.
            store.add(kind, new File(tmp.getRoot(), kind + "s"), "a.media", 1000, 5000);
            store.add(kind, new File(tmp.getRoot(), "Clips"), "c.media", 300, 1000);
            store.add(kind, new File(tmp.getRoot(), kind + "s"), "b.media", 2000, 7000);
        }
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Runs main-thread work already queued, before any test reads the lists.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Relies on each page's tag ending in ":" plus its position. It throws if that page has not
     * been created.
     */
    Fragment page(int position) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.getTag().endsWith(":" + position)) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + position);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Reads the FOLDER_ITEMS extra back as the serialized list and keeps only the file names, in
     * list order.
     */
    static List<String> names(Intent intent) {
        List<String> names = new ArrayList<>();
        for (MediaItem item : (ArrayList<MediaItem>) intent.getSerializableExtra("FOLDER_ITEMS")) {
            names.add(item.getFileName());
        }
        return names;
    }

    /**
     * Long-presses the row to open the popup, clicks entry item in it, then drains the main
     * looper. The row must already be a laid-out child, because getChildAt supplies the view.
     */
    static void menu(AdapterView<?> list, int row, int item) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks a folder list holding folder kind + "s" (items a and b) and Clips (item c), then opens
     * the first folder, shows its properties, renames it, and deletes Clips.
     */
    void checkFolderList(String kind, AdapterView<?> list, List<FolderItem> folders, Class<?> listScreen) {
        // Folder order follows each folder's first row, so kind + "s" is row 0 and Clips is row 1.
        assertEquals(2, list.getAdapter().getCount());
        TextView count = list.getAdapter().getView(0, null, list).findViewById(R.id.no_of_videos);
        assertEquals("2 " + kind + "s", count.getText().toString());
        count = list.getAdapter().getView(1, null, list).findViewById(R.id.no_of_videos);
        assertEquals("1 " + kind, count.getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        // getNextStartedActivityForResult takes each recorded start off the queue, so every check
        // sees the start from the click just before it.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(listScreen.getName(), open.getComponent().getClassName());
        assertEquals("Clips", open.getStringExtra("FOLDER_NAME"));
        assertEquals(Collections.singletonList("c.media"), names(open));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Arrays.asList("a.media", "b.media"), names(shadowOf(home).getNextStartedActivityForResult().intent));

        menu(list, 0, 0);
        Dialog properties = ShadowDialog.getLatestDialog();
        assertEquals(kind + "s", text(properties, R.id.dialog_title));
        // The location shown is the folder's parent, the temporary root, not the folder itself.
        assertEquals(tmp.getRoot().getPath(), text(properties, R.id.file_location));
        assertEquals("2", text(properties, R.id.no_of_files));
        // The expected strings come from the summed 3000 bytes and 12000 ms of the two items.
        assertEquals("2.9 KB", text(properties, R.id.file_size));
        assertEquals("00:12", text(properties, R.id.file_duration));
        properties.dismiss();

        menu(list, 0, 1);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Renamed");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File renamed = new File(tmp.getRoot(), "Renamed");
        // a.media now exists under the new directory, so the rename happened on disk and not only
        // in the list.
        assertTrue(new File(renamed, "a.media").exists());
        assertEquals("Renamed", folders.get(0).getName());
        // Every scan broadcast sent so far must carry a file URI, as Uri.fromFile gives.
        for (Intent scan : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertEquals("file", scan.getData().getScheme());
        }
        // Reopening the folder shows that the item paths were rewritten in place, without a media
        // reload.
        list.performItemClick(list.getChildAt(0), 0, 0);
        MediaItem first = ((ArrayList<MediaItem>) shadowOf(home).getNextStartedActivityForResult().intent
                .getSerializableExtra("FOLDER_ITEMS")).get(0);
        assertEquals(new File(renamed, "a.media").getPath(), first.getFilePath());

        // Row 1 is Clips. The delete confirmation is a support AlertDialog, hence the different
        // cast.
        menu(list, 1, 2);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only Clips' single row is gone, leaving the two rows of the renamed folder.
        assertEquals(2, store.count(kind));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Renamed", folders.get(0).getName());
    }

    @Test
    public void homeShowsVideoAndMusicTabs() {
        TabLayout tabs = home.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Video", tabs.getTabAt(0).getText());
        assertEquals("Music", tabs.getTabAt(1).getText());
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(page(0) instanceof VideoFolderFragment);
        assertTrue(page(1) instanceof AudioFolderFragment);
    }

    @Test
    public void videoFoldersListOpenAndManageFolders() {
        VideoFolderFragment videos = (VideoFolderFragment) page(0);
        checkFolderList("video", videos.listView, videos.folders, VidCollectionPla.class);
    }

    @Test
    public void musicFoldersListOpenAndManageFolders() {
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        AudioFolderFragment music = (AudioFolderFragment) page(1);
        checkFolderList("audio", music.folderListView, music.folders, AudioList.class);
    }

    /**
     * Uses the lists as loaded in setUp, with no rename or delete, for both fragments. The
     * expected values are the sums of the rows added there.
     */
    @Test
    public void foldersSumSizesAndDurations() {
        for (List<FolderItem> folders : Arrays.asList(
                ((VideoFolderFragment) page(0)).folders, ((AudioFolderFragment) page(1)).folders)) {
            assertEquals(2, folders.get(0).getItemCount());
            assertEquals(3000, folders.get(0).getSize());
            assertEquals(12000, folders.get(0).getDuration());
            assertEquals(1, folders.get(1).getItemCount());
            assertEquals(300, folders.get(1).getSize());
            assertEquals(1000, folders.get(1).getDuration());
        }
    }
}
