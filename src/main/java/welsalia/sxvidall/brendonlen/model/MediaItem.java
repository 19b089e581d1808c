package welsalia.sxvidall.brendonlen.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Serializing works only while thumbnail is null, because android.graphics.Bitmap does not
 * implement Serializable.
 */
public class MediaItem implements Serializable {
    private int duration2;


    private String mimeType;
    private int width;
    private int size;
    /**
     * Holds the string passed to setTitle. The int returned by getDuration is kept in duration2.
     */
    private String duration;
    private long dateAdded;
    private String artist;
    private String album;
    private String path;
    private String subtitle;
    private Bitmap thumbnail;
    private String thumbnailPath;

    /**
     * Defaults leave every text field as an empty string and both thumbnail fields null, so only
     * thumbnail and thumbnailPath need null checks.
     */
    public MediaItem(){
        setSize(0);
        setArtist("");
        setMimeType("");
        setAlbum("");
        setPath("");
        setSubtitle("");
        setTitle("");
        setDateAdded(0);
        setDuration(0);
        setWidth(0);
        setThumbnail(null);
        setThumbnailPath(null);
    }


    public int getDuration() {
        return duration2;
    }

    public void setDuration(int duration) {
        this.duration2 = duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setTitle(String title) {
         this.duration = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
