/*
 * Lets one drawing style handle both capture kinds through overloads chosen by argument type. Each
 * overload draws into the given rect of one canvas.
 */
package welsalia.sxvidall.brendonlen.playervisualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

import welsalia.sxvidall.brendonlen.playervisualizer.FftData;
import welsalia.sxvidall.brendonlen.playervisualizer.WaveformData;

/**
 * Draws one capture into the given rect of the visualizer's canvas.
 */
public interface Renderer {
    void render(Canvas canvas, WaveformData data, Rect rect);

    void render(Canvas canvas, FftData data, Rect rect);
}
