/*
 * Wraps one waveform capture. The stored array is the one passed in.
 */
package welsalia.sxvidall.brendonlen.playervisualizer;

/**
 * One waveform capture from the Visualizer: unsigned 8-bit samples.
 */
public class WaveformData {
    public final byte[] bytes;

    public WaveformData(byte[] bytes) {
        this.bytes = bytes;
    }
}
