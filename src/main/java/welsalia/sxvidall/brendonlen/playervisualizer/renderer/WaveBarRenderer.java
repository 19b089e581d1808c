/*
 * Implements both Renderer overloads with two preset paints: a 2-pixel antialiased line for
 * waveforms and a bar colour for FFT data. Each call scales its capture to the rect passed in and
 * draws straight onto the canvas, keeping no state between calls.
 */
package welsalia.sxvidall.brendonlen.playervisualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import welsalia.sxvidall.brendonlen.playervisualizer.FftData;
import welsalia.sxvidall.brendonlen.playervisualizer.WaveformData;

/**
 * Draws the waveform as a line across the rect and the FFT magnitudes as bars rising from its
 * bottom.
 */
public class WaveBarRenderer implements Renderer {
    private final Paint linePaint = new Paint();
    private final Paint barPaint = new Paint();

    public WaveBarRenderer(int lineColor, int barColor) {
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(2f);
        linePaint.setAntiAlias(true);
        barPaint.setColor(barColor);
    }

    @Override
    public void render(Canvas canvas, WaveformData data, Rect rect) {
        int count = data.bytes.length;
        if (count < 2) {
            return;
        }
        // Each of the count - 1 segments takes four floats, x0, y0, x1, y1, as drawLines expects.
        // For example, 3 samples give 8 floats.
        float[] points = new float[(count - 1) * 4];
        for (int i = 0; i < count - 1; i++) {
            // Samples are spread evenly, so the first lands on rect.left and the last on rect.left
            // + width. The float divisor avoids integer division.
            points[i * 4] = rect.left + rect.width() * i / (float) (count - 1);
            points[i * 4 + 1] = sampleY(data.bytes[i], rect);
            points[i * 4 + 2] = rect.left + rect.width() * (i + 1) / (float) (count - 1);
            points[i * 4 + 3] = sampleY(data.bytes[i + 1], rect);
        }
        canvas.drawLines(points, linePaint);
    }

    // Waveform samples are unsigned 8-bit: 128 is silence, drawn at the middle of the rect.
    private static float sampleY(byte sample, Rect rect) {
        // For example, 255 gives 127, a point just under the top edge, and 0 gives -128, exactly
        // the bottom edge.
        int value = (sample & 0xFF) - 128;
        return rect.exactCenterY() - value * (rect.height() / 2f) / 128f;
    }

    @Override
    public void render(Canvas canvas, FftData data, Rect rect) {
        // Each bar uses two bytes, so a 1024-byte capture gives 512 bars.
        int bars = data.bytes.length / 2;
        if (bars == 0) {
            return;
        }
        float barWidth = rect.width() / (float) bars;
        for (int i = 0; i < bars; i++) {
            float magnitude;
            // Bar 0 uses only byte 0, the real part at DC. Byte 1, the Nyquist real part, is never
            // drawn.
            if (i == 0) {
                magnitude = Math.abs(data.bytes[0]);
            } else {
                // For bar i, bytes 2i and 2i+1 are the real and imaginary parts. For example, 3
                // and 4 give magnitude 5.
                magnitude = (float) Math.hypot(data.bytes[2 * i], data.bytes[2 * i + 1]);
            }
            // Magnitudes of 128 or more fill the full height. For example, 64 fills half.
            float height = Math.min(1f, magnitude / 128f) * rect.height();
            float left = rect.left + i * barWidth;
            // Bars take 80 percent of their slot, leaving a gap before the next one.
            canvas.drawRect(left, rect.bottom - height, left + barWidth * 0.8f, rect.bottom, barPaint);
        }
    }
}
