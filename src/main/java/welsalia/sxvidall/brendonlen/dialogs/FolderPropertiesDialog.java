/*
 * Shows a folder's name, parent location, total duration, total size and file count in a centred
 * dialog with no title. Building the dialog shows it at once, and onCreate fills the fields from
 * the FolderItem, using MediaHelper to format duration and size. Any click routed to onClick
 * closes it.
 */
package welsalia.sxvidall.brendonlen.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import welsalia.sxvidall.brendonlen.R;
import welsalia.sxvidall.brendonlen.activitplyer.MediaHelper;
import welsalia.sxvidall.brendonlen.model.FolderItem;

public class FolderPropertiesDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    FolderItem folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.player_media_folder_properties_dialog);
        findViewById(R.id.ok_button).setOnClickListener(this);
        populateFields(folder);
        adjustWindow();
        setCancelable(true);
    }

    public void adjustWindow(){
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // 92 percent of the screen width. For 720 pixels, 720*8/100 = 57, giving a width of 663.
        wlp.width = width -((width*8)/100);
        window.setAttributes(wlp);
    }

    public FolderPropertiesDialog(Activity a, FolderItem item) {
        super(a);
        this.activity = a;
        // folder is assigned before show(), because show() runs onCreate, which reads it.
        folder = item;
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * The path must contain '/'. The location is the text before the last one, so
     * "/storage/Music/Pop" gives "/storage/Music". The item count is shown as plain decimal text.
     */
    public void populateFields(FolderItem item) {
        ((TextView) findViewById(R.id.dialog_title)).setText(item.getName());
        ((TextView) findViewById(R.id.file_location)).setText(item.getPath().substring(0, item.getPath().lastIndexOf("/")));
        ((TextView) findViewById(R.id.file_duration)).setText(MediaHelper.formatDuration(item.getDuration()));
        ((TextView) findViewById(R.id.file_size)).setText(MediaHelper.formatFileSize(item.getSize()));
        ((TextView) findViewById(R.id.no_of_files)).setText(""+item.getItemCount());
    }
}
