/*
 * Exposes the ProportionalRelativeLayout styleable attribute array under another class.
 */
package unnamed;

import com.torvetec.mutevideo.mutevideomaker.videomute.R;

public class gp {
    public static final int[] ProportionalRelativeLayout = R.styleable.ProportionalRelativeLayout;
}
