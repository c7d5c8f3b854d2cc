/*
 * Custom view for choosing a range: it keeps a left and a right value, clamped by their setters
 * between 0 and maxValue and apart by progressMinDiff. It maps those values to x positions on a
 * track inset by the padding and the thumb radius. A touch down takes the nearer thumb if it is
 * within two radii, each move maps the finger's x back to a value through the clamping setters,
 * and up or cancel lets go. setPlaybackPosition draws a vertical marker and blocks touches until
 * setSliceBlocked(false); clearPlaybackPosition only hides the marker.
 */
package com.torvetec.mutevideo.mutevideomaker.videomute.Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Trim bar: a track with a left and a right thumb around the selected range, and a marker at the
 * playback position while the preview plays. Values are in the units given to setMaxValue.
 */
public class VideoSliceSeekBarH extends View {

    /**
     * Gets both values after every call to setLeftProgress or setRightProgress.
     */
    public interface SeekBarChangeListener {
        void onSeekBarValueChanged(int left, int right);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels, fixed at construction; it also sets the track inset, the touch reach of
     * two radii and the stroke width.
     */
    private final float thumbRadius;
    private SeekBarChangeListener listener;
    private int maxValue = 100;
    private int leftProgress, rightProgress;
    private int progressMinDiff;
    // 0 while no thumb is held, 1 for the left thumb, 2 for the right one.
    private int selectedThumb;
    /**
     * While true, onTouchEvent consumes every event without moving a thumb.
     */
    private boolean sliceBlocked;
    private boolean playbackShown;
    private int playbackPosition;

    public VideoSliceSeekBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp in pixels, so a density of 2.0 gives a radius of 20.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * Takes effect only at the next setter call; the current values are not re-clamped.
     */
    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    /**
     * Keeps 0 <= left <= right - minDiff.
     */
    public void setLeftProgress(int progress) {
        // Example with right 2000 and minDiff 500: a request of 1800 gives min(1800, 1500) = 1500,
        // and -20 gives 0. If right is below minDiff, the result is 0 and the gap is smaller than
        // minDiff.
        leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
        notifyChanged();
    }

    /**
     * Keeps left + minDiff <= right <= max.
     */
    public void setRightProgress(int progress) {
        // Example with left 0, minDiff 500 and max 2000: 300 becomes 500 and 2050 becomes 2000.
        // When the gap and the max conflict, the max wins.
        rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
        notifyChanged();
    }

    private void notifyChanged() {
        // Runs on every setter call, including calls that leave the value unchanged.
        invalidate();
        if (listener != null) {
            listener.onSeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    /**
     * Shows the marker and locks the thumbs until the preview is paused.
     */
    public void setPlaybackPosition(int position) {
        playbackPosition = position;
        playbackShown = true;
        // Locking here keeps touches ignored until setSliceBlocked(false), even after
        // clearPlaybackPosition.
        sliceBlocked = true;
        invalidate();
    }

    public void clearPlaybackPosition() {
        playbackShown = false;
        invalidate();
    }

    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    private float trackWidth() {
        // Length between the thumb centre at 0 and the thumb centre at maxValue.
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
    }

    private float toX(int value) {
        // Example: with padding 0, radius 20, width 440 and max 2000, the track is 400, so value
        // 500 sits at 20 + 100 = 120. A max of 0 puts every value at the left end.
        return getPaddingLeft() + thumbRadius + (maxValue == 0 ? 0 : trackWidth() * value / maxValue);
    }

    private int toValue(float x) {
        // Inverse of toX, rounded and not clamped; the setters clamp it. With the numbers above, x
        // 120 gives 500, and x 460 gives 2200, which setRightProgress then cuts to 2000.
        return Math.round((x - getPaddingLeft() - thumbRadius) * maxValue / trackWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sliceBlocked) {
            return true;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - toX(leftProgress));
                float toRight = Math.abs(x - toX(rightProgress));
                // A down farther than two radii from both thumbs selects nothing, so the moves
                // that follow are ignored.
                if (Math.min(toLeft, toRight) <= 2 * thumbRadius) {
                    // On a tie, as when both thumbs share a spot, the right thumb is taken.
                    selectedThumb = toLeft < toRight ? 1 : 2;
                }
                // Returning true on down is what makes the view get the move and up events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == 1) {
                    setLeftProgress(toValue(x));
                } else if (selectedThumb == 2) {
                    setRightProgress(toValue(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Redraws so the released thumb goes back to its normal size.
                selectedThumb = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float left = toX(leftProgress);
        float right = toX(rightProgress);
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(0xFF9E9E9E);
        // The full track is drawn first, then the selected span over it in the thumb colour.
        canvas.drawLine(toX(0), y, toX(maxValue), y, paint);
        paint.setColor(0xFF2E7D32);
        canvas.drawLine(left, y, right, y, paint);
        // The held thumb is drawn 1.3 times larger.
        canvas.drawCircle(left, y, selectedThumb == 1 ? thumbRadius * 1.3f : thumbRadius, paint);
        canvas.drawCircle(right, y, selectedThumb == 2 ? thumbRadius * 1.3f : thumbRadius, paint);
        if (playbackShown) {
            float position = toX(playbackPosition);
            paint.setColor(0xFFEF6C00);
            // The playback marker spans the view's full height at the position's x.
            canvas.drawLine(position, 0, position, getHeight(), paint);
        }
    }
}
