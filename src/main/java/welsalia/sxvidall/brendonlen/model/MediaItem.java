/*
 * A mutable, Serializable record of one media file: its path, name, folder, size, duration, saved
 * playback position and an optional thumbnail. The adapters branch on getThumbnail.
 * PreferenceHelper stores playbackPosition keyed by filePath.
 */
package welsalia.sxvidall.brendonlen.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class MediaItem implements Serializable {
    private int duration;


    private String filePath;
    /**
     * PreferenceHelper saves this value under the file path. PreferenceHelper.getInt returns 0
     * when nothing has been stored under that path.
     */
    private int playbackPosition;
    private int id;
    private String title;
    private long size;
    private String fileName;
    private String folderPath;
    private String folderName;
    private String subtitle;
    private Bitmap thumbnail;
    private String thumbnailPath;

    /**
     * The strings start empty and the numbers start at zero. The thumbnail and its path start
     * null, which makes the adapters load the image from filePath until a Bitmap is set.
     */
    public MediaItem(){
        setId(0);
        setFileName("");
        setFilePath("");
        setFolderPath("");
        setFolderName("");
        setSubtitle("");
        setTitle("");
        setSize(0);
        setDuration(0);
        setPlaybackPosition(0);
        setThumbnail(null);
        setThumbnailPath(null);
    }


    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The file path serves two roles: it is the image source the adapters hand to Glide, and it is
     * the preference key for the playback position. Two items with the same path therefore share
     * one saved position.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPlaybackPosition() {
        return playbackPosition;
    }

    public void setPlaybackPosition(int playbackPosition) {
        this.playbackPosition = playbackPosition;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String title) {
         this.title = title;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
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
