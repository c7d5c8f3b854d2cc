/*
 * Keeps a RelativeLayout at a fixed height-to-width ratio read from its XML attributes. onMeasure
 * works out the height the width implies and the width the height implies, then passes the pair
 * that fits within the given size to RelativeLayout's measure.
 */
package com.torvetec.mutevideo.mutevideomaker.videomute.Activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.gp;

public class ProportionalRelativeLayout extends RelativeLayout {
    public float aspectRatio;

    public ProportionalRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, gp.ProportionalRelativeLayout);
        // Falls back to 11/12 (about 0.917) when the attribute is not set.
        this.aspectRatio = styledAttrs.getFloat(0, (float) (11.0d / 12.0d));
        styledAttrs.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height from width is ceil(width × ratio), and the spec keeps the incoming height mode.
        int derivedHeightSpec = View.MeasureSpec.makeMeasureSpec((int) Math.ceil(View.MeasureSpec.getSize(widthMeasureSpec) * this.aspectRatio), View.MeasureSpec.getMode(heightMeasureSpec));
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (heightSize != 0) {
            int derivedWidthSpec = View.MeasureSpec.makeMeasureSpec((int) Math.ceil(heightSize / this.aspectRatio), View.MeasureSpec.getMode(widthMeasureSpec));
            // Both specs carry the same mode bits, so this compares sizes. For example, a width of
            // 1200 at 11/12 gives 1100. A given height of 1500 exceeds that, so the height is
            // capped to 1100; otherwise the width shrinks to ceil(height / ratio).
            if (heightMeasureSpec > derivedHeightSpec) {
                super.onMeasure(widthMeasureSpec, derivedHeightSpec);
            } else {
                super.onMeasure(derivedWidthSpec, heightMeasureSpec);
            }
        } else {
            // A zero height gives no basis for a width, so the height follows the width alone.
            super.onMeasure(widthMeasureSpec, derivedHeightSpec);
        }
    }
}
