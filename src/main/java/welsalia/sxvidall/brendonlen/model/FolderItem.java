package welsalia.sxvidall.brendonlen.model;

public class FolderItem {



    private String name;
    private int videoCount;
    private String path;
    private long lastModified;
    private int position;

    /**
     * A new folder starts at one video, so FolderListAdapter shows the singular label until
     * setVideoCount changes it.
     */
    public FolderItem(){
        setName("");
        setVideoCount(1);
        setPath("");
        setLastModified(0);
        setPosition(0);
    }
    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideoCount(int noOfVideos) {
        this.videoCount = noOfVideos;
    }
}
