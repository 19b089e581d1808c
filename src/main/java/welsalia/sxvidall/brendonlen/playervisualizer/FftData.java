/*
 * Holds one FFT capture by storing the given array itself. Renderers read bytes directly.
 */
package welsalia.sxvidall.brendonlen.playervisualizer;

/**
 * One FFT capture from the Visualizer: bytes 0 and 1 are the real parts at DC and at the Nyquist
 * frequency, then real and imaginary parts alternate for each frequency in between.
 */
public class FftData {
    public final byte[] bytes;

    public FftData(byte[] bytes) {
        this.bytes = bytes;
    }
}
