/*
 * Shows a file's name, location, duration, size and resolution from a MediaMetadata in a centred
 * dialog with no title. The constructor calls show(), so creating the dialog displays it, and
 * onCreate then fills the views and sizes the window. Any click routed to onClick closes it.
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
import welsalia.sxvidall.brendonlen.model.MediaMetadata;

public class FilePropertiesDialog extends Dialog implements View.OnClickListener  {
    public Activity activity;

    MediaMetadata info;
    /**
     * info must be set before show(), because show() runs onCreate, which reads it.
     */
    public FilePropertiesDialog(Activity a, MediaMetadata item) {
        super(a);
        this.activity = a;
        info = item;
        show();
    }
    public void adjustWindow(){
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The width is 92 percent of the screen width in whole pixels. For a 1080-pixel screen,
        // 1080*8/100 = 86, giving a width of 994.
        wlp.width = width -((width*8)/100);
        window.setAttributes(wlp);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.player_media_fileproperties_dialog);
        findViewById(R.id.ok_button).setOnClickListener(this);
        populateFields(info);
        adjustWindow();
        setCancelable(true);
    }

    /**
     * The file name must contain a '.'. The title is the text before the last one, so
     * "clip.mp4" gives "clip".
     */
    public void populateFields(MediaMetadata mi){
        ((TextView)findViewById(R.id.dialog_title)).setText(mi.getFileName().substring(0,mi.getFileName().lastIndexOf(".")));
        ((TextView)findViewById(R.id.file_name)).setText(mi.getFileName());
        ((TextView)findViewById(R.id.file_location)).setText(mi.getLocation());
        ((TextView)findViewById(R.id.file_duration)).setText(mi.getDuration());
        ((TextView)findViewById(R.id.file_size)).setText(mi.getSize());
        ((TextView)findViewById(R.id.file_resolution)).setText(mi.getResolution());
    }
}
