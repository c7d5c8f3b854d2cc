package unnamed;

import java.util.ArrayList;

/**
 * Static, so the list outlives any adapter or activity, and each new adapter replaces it.
 */
public class VideoList {
    /**
     * The list that the grid's adapter shows; VideoAdapter's constructor sets it.
     */
    public static ArrayList<VideoItem> items = new ArrayList<VideoItem>();
}
