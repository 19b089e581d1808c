/*
 * Reads the item list and start index from the launching intent, then drives one MediaPlayer
 * through play(). play() resets the player, prepares the chosen file synchronously and starts it.
 * The previous, next and play buttons all act on the shared position field and player, and the
 * play button's label follows the state each call leaves behind. The player is released only in
 * onDestroy.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import welsalia.sxvidall.brendonlen.R;
import welsalia.sxvidall.brendonlen.model.MediaItem;
import welsalia.sxvidall.brendonlen.playervisualizer.PlayerVideoVisualizerView;
import welsalia.sxvidall.brendonlen.playervisualizer.renderer.WaveBarRenderer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays the FOLDER_ITEMS entry at ITEM_POSITION and steps through the list with previous and
 * next. The visualizer is linked once to the one MediaPlayer, which is reset for each item.
 */
public class MusicAudiPlayer extends AppCompatActivity {
    ArrayList<MediaItem> items;
    int position;
    /**
     * Created with the activity and reused for every item. After the release in onDestroy it
     * cannot be used again.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    TextView titleView;
    Button playButton;
    PlayerVideoVisualizerView visualizerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_music);
        items = (ArrayList<MediaItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // With no ITEM_POSITION extra, playback starts at the first item.
        position = getIntent().getIntExtra("ITEM_POSITION", 0);
        titleView = (TextView) findViewById(R.id.music_title);
        playButton = (Button) findViewById(R.id.music_play);
        visualizerView = (PlayerVideoVisualizerView) findViewById(R.id.music_visualizer);
        visualizerView.addRenderer(new WaveBarRenderer(Color.rgb(0, 150, 136), Color.rgb(255, 152, 0)));
        // The Visualizer needs RECORD_AUDIO. linkMediaPlayer replaces the player's completion
        // listener, so none is set on the player here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            visualizerView.linkMediaPlayer(mediaPlayer);
        } else {
            // Request code 2 is the one onRequestPermissionsResult checks. Playback starts either
            // way, and only the visualizer waits for the grant.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
        }
        findViewById(R.id.music_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(position - 1);
            }
        });
        findViewById(R.id.music_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(position + 1);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pause keeps the current position, so the next start resumes from it rather than
                // from the beginning.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setText("Play");
                } else {
                    mediaPlayer.start();
                    playButton.setText("Pause");
                }
            }
        });
        play(position);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check covers a cancelled request, which delivers an empty grantResults array.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            visualizerView.linkMediaPlayer(mediaPlayer);
        }
    }

    /**
     * Indexes outside the list are ignored, so previous on the first item and next on the last
     * do nothing.
     */
    void play(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        position = index;
        MediaItem item = items.get(index);
        titleView.setText(item.getFileName());
        // reset returns the player to its idle state. setDataSource is only allowed there, so
        // without this a second item could not be loaded.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(item.getFilePath());
            // prepare blocks the calling thread, here the UI thread, until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            playButton.setText("Pause");
        } catch (IOException e) {
            playButton.setText("Play");
            Toast.makeText(this, "Cannot play: " + item.getFileName(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }
}
