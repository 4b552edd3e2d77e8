/*
 * Handles single-finger gestures on targetView: taps become performClick, and drags change its
 * translation. After each drag or scale change, limit() clamps the translation for the current
 * scale. When scrollHeight is positive, the vertical part of a drag moves targetView only once
 * viewGroup cannot scroll further that way, and the vertical bounds use scrollHeight instead of
 * the height of viewGroup.
 */
package com.pribeza.marking.ui.destureviewbinder;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 单指拖动 targetView（改平移量），范围随缩放比例而定：放大后的视图比 viewGroup 大时必须盖住 viewGroup，
 * 比它小时不能出界（isFullGroup 时居中不动）。单击交给 targetView 自己的点击监听。
 */
class ScrollGesture2Listener extends GestureDetector.SimpleOnGestureListener {

    private final View targetView;
    private final ViewGroup viewGroup;
    private float scale = 1f;
    private boolean isFullGroup = false;
    /**
     * 大于 0 时 viewGroup 自己纵向滚动，内容高为此值：纵向拖动先让 viewGroup 滚，滚到头才移动 targetView，
     * 纵向范围按这个内容高计算。
     */
    int scrollHeight = 0;

    ScrollGesture2Listener(View targetView, ViewGroup viewGroup) {
        this.targetView = targetView;
        this.viewGroup = viewGroup;
    }

    /** targetView（不算平移）在 viewGroup 内容中的左边或上边位置 */
    static int offset(View targetView, ViewGroup viewGroup, boolean x) {
        // Sums getLeft or getTop from targetView up through its ancestors, stopping before
        // viewGroup, to give its position in the content coordinates of viewGroup; if viewGroup is
        // not an ancestor, the sum runs up to the root.
        int offset = 0;
        for (View v = targetView; v != null && v != viewGroup;
             v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            offset += x ? v.getLeft() : v.getTop();
        }
        return offset;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes the detector count the DOWN as handled.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        targetView.performClick();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        targetView.setTranslationX(targetView.getTranslationX() - distanceX);
        // distanceY > 0 means the finger moved up, so this checks whether viewGroup can still
        // scroll down, and the reverse for a downward move; horizontal movement is always applied.
        if (scrollHeight <= 0 || !viewGroup.canScrollVertically(distanceY > 0 ? 1 : -1)) {
            targetView.setTranslationY(targetView.getTranslationY() - distanceY);
        }
        limit();
        return true;
    }

    /** 把平移量限制在当前比例允许的范围内 */
    private void limit() {
        int groupHeight = scrollHeight > 0 ? scrollHeight : viewGroup.getHeight();
        targetView.setTranslationX(limit(targetView.getTranslationX(), offset(targetView, viewGroup, true),
                targetView.getWidth() * scale, viewGroup.getWidth()));
        targetView.setTranslationY(limit(targetView.getTranslationY(), offset(targetView, viewGroup, false),
                targetView.getHeight() * scale, groupHeight));
    }

    private float limit(float t, int offset, float size, int groupSize) {
        // 以左上角为缩放原点，视图占 [offset + t, offset + t + size]
        float a = -offset;
        // a puts the view's leading edge on the group's leading edge, and b puts its trailing edge
        // on the group's trailing edge. Example: offset 0, group 1000 and size 1500 give a 0 and b
        // -500, so t is clamped to [-500, 0]; size 600 gives b 400, so t stays in [0, 400].
        float b = groupSize - size - offset;
        if (isFullGroup && size < groupSize) {
            // With isFullGroup, a scaled view smaller than the group is centred instead: size 600
            // in 1000 gives 200.
            return (a + b) / 2;
        }
        // Ordering a and b with min and max makes the clamp work whether the view is larger than
        // the group (b < a) or smaller (b > a).
        return Math.max(Math.min(a, b), Math.min(Math.max(a, b), t));
    }

    void setScale(float scale) {
        this.scale = scale;
        // Re-clamps at once, because a new scale changes the allowed range.
        limit();
    }

    void setFullGroup(boolean fullGroup) {
        this.isFullGroup = fullGroup;
    }
}
