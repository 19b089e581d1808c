/*
 * Runs both player screens on Robolectric shadows: the music player's stepping, pausing and
 * visualizer drawing, the visualizer view's renderer dispatch, and the video player's stepping and
 * resume position. items() and start() build the list and the FOLDER_ITEMS and ITEM_POSITION
 * extras every player reads, and playing() sums up the music player's state in one string that can
 * be compared. The visualizer checks reach private fields by reflection to set the capture and to
 * record what the renderer draws.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import welsalia.sxvidall.brendonlen.R;
import welsalia.sxvidall.brendonlen.model.MediaItem;
import welsalia.sxvidall.brendonlen.playervisualizer.FftData;
import welsalia.sxvidall.brendonlen.playervisualizer.PlayerVideoVisualizerView;
import welsalia.sxvidall.brendonlen.playervisualizer.WaveformData;
import welsalia.sxvidall.brendonlen.playervisualizer.renderer.Renderer;

/**
 * The music player with its visualizer, and the video player with its kept positions.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    static ArrayList<MediaItem> items(String... paths) {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (String path : paths) {
            MediaItem item = new MediaItem();
            item.setFilePath(path);
            // The name is the text after the last slash, so "/music/a.mp3" becomes "a.mp3"; items
            // carry only a path and a name.
            item.setFileName(path.substring(path.lastIndexOf('/') + 1));
            items.add(item);
        }
        return items;
    }

    static Intent start(Class<?> player, ArrayList<MediaItem> items, int position) {
        return new Intent(RuntimeEnvironment.getApplication(), player)
                .putExtra("FOLDER_ITEMS", items).putExtra("ITEM_POSITION", position);
    }

    static String playing(MusicAudiPlayer player) {
        String title = ((TextView) player.findViewById(R.id.music_title)).getText().toString();
        // The shown title is mapped back to a /music/ path, so this holds only for items built
        // under /music; the result reads like "b.mp3 true true": title, matching source, playing.
        boolean source = shadowOf(player.mediaPlayer).getDataSource().equals(DataSource.toDataSource("/music/" + title));
        return title + " " + source + " " + player.mediaPlayer.isPlaying();
    }

    @Test
    public void musicPlayerPlaysStepsAndDrawsTheVisualizer() {
        for (String name : new String[]{"a.mp3", "b.mp3", "c.mp3"}) {
            // Each file gets a 60000 ms duration and no preparation delay, so the shadow player
            // can prepare and play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/" + name), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // The visualizer captures the output audio, which needs RECORD_AUDIO.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MusicAudiPlayer> controller = Robolectric.buildActivity(MusicAudiPlayer.class,
                start(MusicAudiPlayer.class, items("/music/a.mp3", "/music/b.mp3", "/music/c.mp3"), 1)).setup();
        MusicAudiPlayer player = controller.get();
        // Started at position 1, so b.mp3 is loaded and playing right after setup.
        assertEquals("b.mp3 true true", playing(player));

        player.findViewById(R.id.music_next).performClick();
        assertEquals("c.mp3 true true", playing(player));
        // Next on the last item stays on c.mp3 rather than wrapping round.
        player.findViewById(R.id.music_next).performClick();
        assertEquals("c.mp3 true true", playing(player));
        player.findViewById(R.id.music_previous).performClick();
        // Two steps back from c.mp3 reach a.mp3 by way of b.mp3.
        player.findViewById(R.id.music_previous).performClick();
        assertEquals("a.mp3 true true", playing(player));

        Button play = player.findViewById(R.id.music_play);
        // The play button toggles: the first click pauses and relabels it Play, and the second
        // resumes.
        play.performClick();
        assertEquals("a.mp3 true false", playing(player));
        assertEquals("Play", play.getText().toString());
        play.performClick();
        assertEquals("a.mp3 true true", playing(player));

        PlayerVideoVisualizerView view = player.findViewById(R.id.music_visualizer);
        Visualizer visualizer = ReflectionHelpers.getField(view, "visualizer");
        // A device captures 1024 samples unless told otherwise; the shadow starts at none.
        visualizer.setEnabled(false);
        // Visualizer accepts a new capture size only while disabled, hence the order: disable,
        // resize, enable.
        visualizer.setCaptureSize(1024);
        visualizer.setEnabled(true);
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // Every captured sample is the byte 255.
                Arrays.fill(waveform, (byte) 255);
                return Visualizer.SUCCESS;
            }
        });
        // The renderer draws into the view's own canvas; a recording one stands in for it.
        final List<String> drawn = new ArrayList<>();
        ReflectionHelpers.setField(view, "drawCanvas", new Canvas() {
            @Override
            public void drawLines(float[] points, Paint paint) {
                float lowest = 0;
                for (int i = 1; i < points.length; i += 2) {
                    // drawLines takes x0, y0, x1, y1 for each segment, so odd indexes hold y
                    // values and the largest is the lowest point on screen; 1024 samples give 1023
                    // segments.
                    lowest = Math.max(lowest, points[i]);
                }
                drawn.add(points.length / 4 + " segments, lowest at " + Math.round(lowest));
            }
        });
        // Hands the source's waveform to the view's capture listener; the draw below then runs the
        // renderer with it.
        shadowOf(visualizer).triggerDataCapture();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // A full-scale waveform is a line along the top of the view.
        assertEquals("[1023 segments, lowest at 1]", drawn.toString());

        // A granted RECORD_AUDIO result with request code 2 releases the current visualizer and
        // stores a new one in the view, which is read again so destroy can be checked against it.
        player.onRequestPermissionsResult(2, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Visualizer.STATE_UNINITIALIZED, (int) ReflectionHelpers.getField(visualizer, "mState"));
        visualizer = ReflectionHelpers.getField(view, "visualizer");
        controller.destroy();
        // Destroying the screen releases both the media player, which ends in END, and the new
        // visualizer.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).getState());
        assertEquals(Visualizer.STATE_UNINITIALIZED, (int) ReflectionHelpers.getField(visualizer, "mState"));
    }

    @Test
    public void visualizerDrawsEachCaptureThroughEveryRenderer() {
        final List<String> calls = new ArrayList<>();
        PlayerVideoVisualizerView view = new PlayerVideoVisualizerView(RuntimeEnvironment.getApplication());
        // Adding null must not break the draws below.
        view.addRenderer(null);
        for (final String name : new String[]{"first", "second"}) {
            view.addRenderer(new Renderer() {
                @Override
                public void render(Canvas canvas, WaveformData data, Rect rect) {
                    calls.add(name + " waveform " + data.bytes.length + " " + rect.width());
                }

                @Override
                public void render(Canvas canvas, FftData data, Rect rect) {
                    calls.add(name + " fft " + data.bytes.length + " " + rect.height());
                }
            });
        }
        view.layout(0, 0, 40, 30);
        view.draw(new Canvas(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // Nothing has been captured yet, so no renderer runs.
        assertTrue(calls.isEmpty());
        view.setWaveform(new byte[8]);
        view.setFftData(new byte[4]);
        // With 8 waveform bytes and 4 FFT bytes set, each renderer gets both, with a rect covering
        // the whole 40 x 30 view; sorting removes any dependence on call order.
        view.draw(new Canvas(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        Collections.sort(calls);
        assertEquals("[first fft 4 30, first waveform 8 40, second fft 4 30, second waveform 8 40]", calls.toString());
    }

    @Test
    public void videoPlayerStepsAndResumesFromTheKeptPosition() {
        ArrayList<MediaItem> videos = items("/movies/a.mp4", "/movies/b.mp4");
        ActivityController<PlayerVideoViewActivity> controller = Robolectric.buildActivity(
                PlayerVideoViewActivity.class, start(PlayerVideoViewActivity.class, videos, 0)).setup();
        VideoView video = controller.get().findViewById(R.id.video_view);
        // Position 0 plays a.mp4 from the start.
        assertEquals("/movies/a.mp4", shadowOf(video).getVideoPath());
        assertEquals(0, video.getCurrentPosition());

        Object mediaController = ReflectionHelpers.getField(video, "mMediaController");
        ((View.OnClickListener) ReflectionHelpers.getField(mediaController, "mNextListener")).onClick(null);
        assertEquals("/movies/b.mp4", shadowOf(video).getVideoPath());
        video.seekTo(4200);
        // At 4200 ms into b.mp4 the screen is paused, stopped and destroyed; a new screen opened
        // on b.mp4 resumes there, so the position outlives the activity.
        controller.pause().stop().destroy();

        video = Robolectric.buildActivity(PlayerVideoViewActivity.class,
                start(PlayerVideoViewActivity.class, videos, 1)).setup().get().findViewById(R.id.video_view);
        assertEquals("/movies/b.mp4", shadowOf(video).getVideoPath());
        assertEquals(4200, video.getCurrentPosition());
        Object previous = ReflectionHelpers.getField(ReflectionHelpers.getField(video, "mMediaController"), "mPrevListener");
        ((View.OnClickListener) previous).onClick(null);
        assertEquals("/movies/a.mp4", shadowOf(video).getVideoPath());
        assertEquals(0, video.getCurrentPosition());
    }
}
