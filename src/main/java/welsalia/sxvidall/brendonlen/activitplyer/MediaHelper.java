/*
 * Builds per-item UI for the video list and formats media values for display. createRenameDialog
 * and createItemMenu return dialogs or popups that the caller wires up and shows. formatDuration
 * and formatFileSize are static text formatters.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.SimpleAdapter;

import welsalia.sxvidall.brendonlen.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaHelper {


    /**
     * Fills the caller's EditText with oldName and uses it as the dialog view. Both buttons get
     * null listeners, so the caller attaches its own positive-button handler after show().
     */
    public AlertDialog createRenameDialog(Context context, String oldName, EditText inputName) {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle("Rename file");

        inputName.setText(oldName);
        alertBuilder.setView(inputName);
        alertBuilder.setPositiveButton("Ok", null);
        alertBuilder.setNegativeButton("Cancel", null);

        AlertDialog dialog = alertBuilder.create();
        return dialog;
    }
    /**
     * The item order Properties, Rename, Delete gives the click positions 0, 1, 2 that the caller
     * switches on.
     */
    public ListPopupWindow createItemMenu(Context context, View view) {
        ListPopupWindow popupMenu = new ListPopupWindow(context);

        List<Map<String, Object>> mMenuList = new ArrayList<>();
        if (mMenuList.isEmpty()) {
            mMenuList.clear();
            Map<String, Object> item = new HashMap<>();
            item.put("item_title", "Properties");
            mMenuList.add(item);

            item = new HashMap<>();
            item.put("item_title", "Rename");
            mMenuList.add(item);

            item = new HashMap<>();
            item.put("item_title", "Delete");
            mMenuList.add(item);

        }

        SimpleAdapter adapter = new SimpleAdapter(context, mMenuList,
                R.layout.player_media_menu_item, new String[]{"item_title"},
                new int[]{R.id.item_text});

        popupMenu.setAnchorView(view);
        popupMenu.setAdapter(adapter);

        float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Converts 130 dp to pixels with rounding, e.g. density 2.0 gives 260 px. The offset then
        // lines the popup's right edge up with the anchor's, e.g. anchor 1080 px gives offset 820.
        int width = (int) ((130 * density) + 0.5f);
        popupMenu.setWidth(width);
        popupMenu.setHorizontalOffset(view.getWidth() - popupMenu.getWidth());
        return popupMenu;
    }
    /**
     * duration is in milliseconds, e.g. 3,725,000 gives hours 1, remainder 125,000, minutes 2,
     * seconds 5, so "01:02:05". Anything under an hour prints as "mm:ss".
     */
    public static String formatDuration(int duration) {
        //milliseconds
        int millis = duration % 3600000;
        int minutes = millis / 60000;
        int seconds = (millis % 60000) / 1000;

        int hours = duration / 3600000;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }
    public static String formatFileSize(long bytes) {
        if (bytes <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The base-1024 exponent picks the unit, e.g. 1,572,864 bytes gives about 2.06, truncated
        // to 2, so MB with value 1.5, printed "1.5 MB".
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        DecimalFormat dFormat = new DecimalFormat("#,##0.#");
        return dFormat.format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
