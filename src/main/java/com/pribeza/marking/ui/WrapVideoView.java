/*
 * A VideoView that takes its size from the layout's measure specs instead of from the video's
 * proportions.
 */
package com.pribeza.marking.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class WrapVideoView extends VideoView {

    public WrapVideoView(Context context) {
        super(context);
        // Only this constructor requests focus; views inflated from XML through the other
        // constructors do not.
        requestFocus();
    }

    public WrapVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and the current size only
        // when UNSPECIFIED, which is zero before the first layout; VideoView's aspect-ratio
        // measuring is never called.
        int wdefaultSize = getDefaultSize(getWidth(), widthMeasureSpec);
        int hdefaultSize = getDefaultSize(getHeight(), heightMeasureSpec);
        setMeasuredDimension(wdefaultSize, hdefaultSize);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
