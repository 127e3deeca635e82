/*
 * An immutable record of one media-store row, filled in by MediaDeleter.getAllVideos with its id,
 * texts, date, size and a content URI. It is Serializable because HistoryStore writes whole lists
 * of it to a file and reads them back. Adding, removing or retyping fields changes the serialized
 * form, so a history file written before such a change fails to read, and loadHistory then returns
 * null.
 */
package app.ads.model;

import java.io.Serializable;

/**
 * One video of the media store. Duration is kept as milliseconds text and size in bytes; the
 * getters for display format them through FormatUtils.
 */
public class VideoItem implements Serializable {
    /**
     * The media-store row id; history removal and deletion both match videos by it.
     */
    private final long id;
    private final String title;
    private final String name;
    private final String path;
    /**
     * The content URI of the row, built from the id.
     */
    private final String uri;
    private final long dateAdded;
    private final String videoType;
    private final String resolution;
    private final String duration;
    private final long size;

    public VideoItem(long id, String title, String name, String path, String uri, long dateAdded,
                     String videoType, String resolution, String duration, long size) {
        this.id = id;
        this.title = title;
        this.name = name;
        this.path = path;
        this.uri = uri;
        this.dateAdded = dateAdded;
        this.videoType = videoType;
        this.resolution = resolution;
        this.duration = duration;
        this.size = size;
    }

    public long getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public String getUri() {
        return this.uri;
    }

    /**
     * dateAdded is in seconds, as the media store keeps it.
     */
    public String getCreatedDate() {
        // Example: a stored value of 1,600,000,000 seconds becomes 1,600,000,000,000 milliseconds
        // before formatting.
        return FormatUtils.formatDate(this.dateAdded * 1000);
    }

    public String getVideoType() {
        return this.videoType;
    }

    public String getResolution() {
        return this.resolution;
    }

    public String getDuration() {
        return FormatUtils.formatDuration(this.duration);
    }

    public long getSize() {
        return this.size;
    }

    public String getSizeText() {
        return FormatUtils.formatFileSize(this.size, false);
    }
}
