/*
 * Draws audio visualizations from a MediaPlayer's output. linkMediaPlayer attaches an Android
 * Visualizer to the player's audio session. Its capture callbacks store the latest waveform and
 * FFT bytes and invalidate the view. Each onDraw passes whatever data has arrived to every added
 * Renderer, which draws into an offscreen bitmap kept across frames. That bitmap is then faded and
 * copied to the screen, so older frames leave fading trails. Playback completion disables capture,
 * and detaching from the window releases it.
 */
package welsalia.sxvidall.brendonlen.playervisualizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import welsalia.sxvidall.brendonlen.playervisualizer.renderer.Renderer;

import java.util.HashSet;
import java.util.Set;

public class PlayerVideoVisualizerView extends View{
    /**
     * drawCanvas wraps drawBuffer. onDraw creates and drops the two together, so drawCanvas always
     * draws into the current buffer.
     */
    Canvas drawCanvas;
    Bitmap drawBuffer;
    private byte[] waveform;
    private byte[] fftData;
    private Rect bounds = new Rect();
    private Paint clearPaint = new Paint();
    private Paint fadePaint = new Paint();
    /**
     * When this is true, the next onDraw paints translucent white over the buffer once and then
     * resets the flag.
     */
    boolean clearRequested = false;
    private Visualizer visualizer;
    /**
     * A HashSet, so a renderer that is added twice runs once, and the draw order does not follow
     * the order of addition.
     */
    private Set<Renderer> renderers;





    /**
     * linkMediaPlayer enables both capture kinds, so each callback replaces its array and
     * schedules a redraw. The rate argument is ignored.
     */
    class  CaptureListener implements Visualizer.OnDataCaptureListener{

        @Override
        public void onWaveFormDataCapture(Visualizer aVisualizer, byte[] bytes, int i) {
            setWaveform(bytes);
        }

        @Override
        public void onFftDataCapture(Visualizer aVisualizer, byte[] bytes, int i) {
            setFftData(bytes);

        }
    }

    /**
     * Stops capture when playback ends, without releasing it. The last arrays stay set and are
     * rendered again on any later draw.
     */
    class  CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer aMediaPlayer) {
            visualizer.setEnabled(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Renderers receive the view's full size as the area to draw in.
        bounds.set(0,0,this.getWidth(),this.getHeight());
        // Created at the size of the draw's canvas and kept until that size changes. ARGB_8888
        // uses 4 bytes per pixel, so 1080x1920 takes about 8.3 MB.
        if (drawBuffer != null && (drawBuffer.getWidth() != canvas.getWidth() || drawBuffer.getHeight() != canvas.getHeight())) {
            drawBuffer = null;
            drawCanvas = null;
        }
        if (drawBuffer == null) {
            drawBuffer = Bitmap.createBitmap(canvas.getWidth(),canvas.getHeight(),Bitmap.Config.ARGB_8888);
        }
        if (drawCanvas == null) {
            drawCanvas = new Canvas(drawBuffer);
        }
        // Each draw builds a new wrapper from the latest array, so a capture that has not changed
        // is rendered again on every frame.
        if (waveform != null) {
            WaveformData waveformData = new WaveformData(waveform);
            for (Renderer r : renderers) {
                r.render(drawCanvas, waveformData, bounds);
            }
        }
        if (fftData != null) {
            FftData fftCapture = new FftData(fftData);
            for (Renderer r : renderers) {
                r.render(drawCanvas, fftCapture, bounds);
            }
        }
        // The fade runs after this frame's rendering, so new content is already dimmed once. Each
        // draw scales buffer color and alpha by 238/255, about 0.933; after 10 draws, 0.933^10 is
        // about 0.50, so a trace has faded to half.
        drawCanvas.drawPaint(fadePaint);
        if (clearRequested) {
            clearRequested = false;
            drawCanvas.drawPaint(clearPaint);
        }
        Matrix matrix = new Matrix();
        // An identity Matrix copies the buffer at its origin without scaling.
        canvas.drawBitmap(drawBuffer, matrix, null);
    }

    public void setFftData(byte[] fft) {
        fftData = fft;
        invalidate();
    }

    public void linkMediaPlayer(MediaPlayer aMediaPlayer) {
        if (aMediaPlayer == null)
            throw new NullPointerException("Cannot link to null MediaPlayer");
        // Ties the Visualizer to the player's audio session, in place of any earlier one, which is
        // released. It captures both waveform and FFT data at half the maximum capture rate.
        if (visualizer != null)
            visualizer.release();
        // The rate passed below is in millihertz, as Visualizer.getMaxCaptureRate reports it.
        visualizer = new Visualizer(aMediaPlayer.getAudioSessionId());
        visualizer.setDataCaptureListener(new CaptureListener(),Visualizer.getMaxCaptureRate() / 2, true, true);
        visualizer.setEnabled(true);
        // This replaces any completion listener set earlier on the same player.
        aMediaPlayer.setOnCompletionListener(new CompletionListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        // After the view is detached, linkMediaPlayer must be called again for capture to resume.
        super.onDetachedFromWindow();
        // The capture session is let go with the view.
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }

    public void addRenderer(Renderer aRenderer) {
        // A null renderer is ignored.
        if(aRenderer != null) {
            renderers.add(aRenderer);
        }
    }

    public void setWaveform(byte[] waveform) {
        this.waveform = waveform;
        invalidate();

    }

    /**
     * Both shorter constructors pass through here, so initPaints always runs and renderers is
     * never null when onDraw uses it.
     */
    public PlayerVideoVisualizerView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        initPaints();
    }

    public PlayerVideoVisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerVideoVisualizerView(Context context) {
        this(context, null, 0);
    }

    private void initPaints() {

        // With no data yet, onDraw renders nothing and only fades the buffer until the first
        // capture arrives.
        waveform = null;
        fftData = null;
        // This paint uses the default blend mode, so a clear lays 122-alpha white over the buffer
        // instead of erasing it.
        clearPaint.setColor(Color.argb(122, 255, 255, 255));

        // Multiplying with a nearly opaque white fades the previous frames on every draw.
        fadePaint.setColor(Color.argb(238, 255, 255, 255));
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        renderers = new HashSet<Renderer>();
    }
}
