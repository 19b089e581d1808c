/*
 * A plain holder of a media file's duration, size, location, file name and resolution, all kept as
 * text. With no constructor, every field stays null until its setter is called.
 */
package welsalia.sxvidall.brendonlen.model;

public class MediaMetadata {


  private String duration;
  private String size;
  private String location;
  private String fileName;
  private String resolution;
  public void setLocation(String location) {
    this.location = location;
  }
  public String getSize() {
    return size;
  }
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }
  public String getFileName() {
    return fileName;
  }
  public void setSize(String size) {
    this.size = size;
  }
  public String getDuration() {
    return duration;
  }
  public String getLocation() {
    return location;
  }
  public void setDuration(String duration) {
    this.duration = duration;
  }
  public String getResolution() {
    return resolution;
  }
  public void setResolution(String resolution) {
    this.resolution = resolution;
  }
}
