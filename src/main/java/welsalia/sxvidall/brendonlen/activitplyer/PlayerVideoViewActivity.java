/*
 * Keeps the video list and the current index in fields. play() is the only place that switches
 * videos and restores each one's saved position through PreferenceHelper. onPause writes the
 * current video's position back, so leaving and returning resumes where it stopped.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import welsalia.sxvidall.brendonlen.R;
import welsalia.sxvidall.brendonlen.model.MediaItem;
import welsalia.sxvidall.brendonlen.prefs.PreferenceHelper;

import java.util.ArrayList;

/**
 * Plays the FOLDER_ITEMS entry at ITEM_POSITION in a VideoView whose controller's previous and
 * next step through the list. Each video resumes from the position kept when the screen paused.
 */
public class PlayerVideoViewActivity extends AppCompatActivity {
    ArrayList<MediaItem> videos;
    int position;
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_video_view);
        videos = (ArrayList<MediaItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        position = getIntent().getIntExtra("ITEM_POSITION", 0);
        videoView = (VideoView) findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        // MediaController takes the next listener first and the previous listener second, which is
        // why the first one adds 1 to position.
        controller.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(position + 1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(position - 1);
            }
        });
        videoView.setMediaController(controller);
        play(position);
    }

    /**
     * Indexes outside the list are ignored.
     */
    void play(int index) {
        if (index < 0 || index >= videos.size()) {
            return;
        }
        position = index;
        // The file path is also the key the position is kept under.
        String path = videos.get(index).getFilePath();
        videoView.setVideoPath(path);
        // The seek happens before start, so playback begins at the restored position.
        videoView.seekTo(PreferenceHelper.getInt(this, path));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the video at the current index is saved, and play() keeps that index up to date.
        MediaItem item = videos.get(position);
        item.setPlaybackPosition(videoView.getCurrentPosition());
        PreferenceHelper.saveInt(this, item);
    }
}
