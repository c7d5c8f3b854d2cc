package unnamed;

/**
 * Playback state of the mute editor: the video path, the last position and the trim range,
 * all times in milliseconds.
 */
public class PlayerState {
    private String videoPath;
    /**
     * Last playback position in milliseconds.
     */
    private int position;
    /**
     * start and end follow the trim bar's left and right thumbs, e.g. start becomes 667 when the
     * left thumb lands on 667.
     */
    private int start;
    private int end;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
