package unnamed;

/**
 * A video made by the app: its display name, its media-store Uri and its file path.
 */
public class VideoItem {
    private final String name;
    /**
     * Kept as text; VideoAdapter passes it to the image loader for the thumbnail.
     */
    private final String uri;
    /**
     * Path of the file on disk, separate from the media-store Uri.
     */
    private final String path;

    public VideoItem(String name, String uri, String path) {
        this.name = name;
        this.uri = uri;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }
}
