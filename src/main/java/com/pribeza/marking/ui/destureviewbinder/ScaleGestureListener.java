/*
 * Applies pinch scaling to targetView around a top-left pivot and shifts its translation so the
 * content under the fingers stays put. The scale lives in one field and reaches the view only
 * through setScale. onActionUp must be called after the last finger lifts to snap an undersized
 * scale back to the minimum.
 */
package com.pribeza.marking.ui.destureviewbinder;

import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按双指缩放 targetView（以左上角为缩放原点），并移动它使两指中点下的内容不动。
 * 位置的范围由 ScrollGesture2Listener 在 setScale 时限定。
 */
class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 4f;

    private final View targetView;
    private final ViewGroup viewGroup;
    private float scale = 1f;
    private boolean isFullGroup = false;

    ScaleGestureListener(View targetView, ViewGroup viewGroup) {
        this.targetView = targetView;
        this.viewGroup = viewGroup;
        // A pivot of 0,0 means the scaled view spans offset + t to offset + t + width*scale, which
        // is the model used by the translation math and by ScrollGesture2Listener.limit.
        targetView.setPivotX(0);
        targetView.setPivotY(0);
    }

    /** 铺满 viewGroup 时不能缩得比原大小更小 */
    private float minScale() {
        return isFullGroup ? 1f : MIN_SCALE;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // 缩放过程中允许低于下限一点，松手后由 onActionUp 弹回
        float newScale = Math.max(minScale() * 0.8f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
        // Example: scale 2 and factor 1.5 give newScale 3 and k 1.5; a focus at x 100 with
        // translation -50 then gives 100 - 150 * 1.5 = -125.
        float k = newScale / scale;
        // 焦点换到 targetView 未平移时的坐标系：平移后的 t' = f - (f - t) * k
        float fx = detector.getFocusX() + viewGroup.getScrollX() - ScrollGesture2Listener.offset(targetView, viewGroup, true);
        float fy = detector.getFocusY() + viewGroup.getScrollY() - ScrollGesture2Listener.offset(targetView, viewGroup, false);
        targetView.setTranslationX(fx - (fx - targetView.getTranslationX()) * k);
        targetView.setTranslationY(fy - (fy - targetView.getTranslationY()) * k);
        setScale(newScale);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** 手指全部抬起：缩得比下限小时回到下限 */
    void onActionUp() {
        // E.g. with isFullGroup, a scale of 0.85 at release is raised to 1.
        if (scale < minScale()) {
            setScale(minScale());
        }
    }

    float getScale() {
        return scale;
    }

    void setScale(float scale) {
        this.scale = scale;
        targetView.setScaleX(scale);
        targetView.setScaleY(scale);
    }

    void setFullGroup(boolean fullGroup) {
        this.isFullGroup = fullGroup;
    }
}
