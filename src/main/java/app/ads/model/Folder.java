/*
 * Holds a folder's name and path along with a running byte total and video count, which grow only
 * through addSize and incrementVideoCount. Equality and hash use only the path, so folders with
 * the same path match in sets and maps whatever their totals, and two folders without a path are
 * equal.
 */
package app.ads.model;

public class Folder {
    private String name;
    private String path = null;
    private long totalSize = 0;
    private long videoCount = 0;

    public String getPath() {
        return this.path;
    }

    public void addSize(long size) {
        this.totalSize += size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public long getVideoCount() {
        return this.videoCount;
    }

    public void incrementVideoCount() {
        this.videoCount++;
    }

    public boolean equals(Object obj) {
        // Accepts subclasses too, since isAssignableFrom is true for Folder and anything derived
        // from it.
        if (obj != null && Folder.class.isAssignableFrom(obj.getClass())) {
            Folder folder = (Folder) obj;
            String str = this.path;
            if (str == null) {
                return folder.path == null;
            }
            return str.equals(folder.path);
        }
        return false;
    }

    public int hashCode() {
        return this.path == null ? 0 : this.path.hashCode();
    }
}
