/*
 * A mutable record of one folder: its name, path, item count, size and duration, each read and
 * written through plain getters and setters. FolderListAdapter reads the name and the item count
 * to build each row.
 */
package welsalia.sxvidall.brendonlen.model;

public class FolderItem {



    private String name;
    private int itemCount;
    private String path;
    private long size;
    private int duration;

    /**
     * A new folder starts at one item, so FolderListAdapter shows the singular label until
     * setItemCount changes it.
     */
    public FolderItem(){
        // The strings start empty rather than null, so getName and getPath return null only if a
        // setter was given null.
        setName("");
        setItemCount(1);
        setPath("");
        setSize(0);
        setDuration(0);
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

    public int getItemCount() {
        return itemCount;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
