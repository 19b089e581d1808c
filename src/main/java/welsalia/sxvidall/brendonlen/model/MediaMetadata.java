package welsalia.sxvidall.brendonlen.model;

public class MediaMetadata {


  private String title;
  private String resolution;
  private String codec;
  private String format;
  private String frameRate;
  public void setCodec(String codec) {
    this.codec = codec;
  }
  public String getResolution() {
    return resolution;
  }
  public void setFormat(String format) {
    this.format = format;
  }
  public String getFormat() {
    return format;
  }
  public void setResolution(String resolution) {
    this.resolution = resolution;
  }
  /**
   * Genre is read from and written to the field named title. There is no separate title accessor.
   */
  public String getGenre() {
    return title;
  }
  public String getCodec() {
    return codec;
  }
  public void setGenre(String genre) {
    this.title = genre;
  }
  public String getFrameRate() {
    return frameRate;
  }
  public void setFrameRate(String frameRate) {
    this.frameRate = frameRate;
  }
}
