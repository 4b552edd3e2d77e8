/*
 * Drives single-finger panning and two-finger zooming of a paper view inside a ScrollView, all
 * from one OnTouchListener on the ScrollView. While no zoom is active, single-pointer events go to
 * the GestureDetector-based ScrollGesture2Binder. Any multi-pointer event starts a zoom that sends
 * every event to the ScaleGestureDetector until ACTION_UP. After each zoom event the scale is
 * pushed to the scroll listener, which re-clamps the pan, and is reported to OnScaleListener when
 * it differs from tmpScale.
 */
package com.pribeza.marking.ui.destureviewbinder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 阅卷页的试卷手势：单指在 ScrollView 里看试卷，双指缩放 targetView，每次比例变化都报给 OnScaleListener
 * （调用方按 "试卷id$$题目id" 保存，下次用 setScale 恢复）。
 * isScrollView 为 true 时单指纵向拖动由 ScrollView 自己滚动，滚到头或横向时移动放大后的试卷；
 * 为 false 时 ScrollView 不滚，单指只移动试卷。单击转给 targetView 的点击监听。
 */
public class GestureViewBinder {

    public static interface OnScaleListener {
        void onScale(float scale);
    }

    public boolean isScrollView;

    private OnScaleListener onScaleListener;
    private final ScaleGestureBinder scaleGestureBinder;
    private final ScrollGesture2Binder scrollGestureBinder;
    private final ScaleGestureListener scaleGestureListener;
    private final ScrollGesture2Listener scrollGestureListener;
    private final ScrollView viewGroup;
    private final View targetView;
    private final int frameHeight;
    private boolean isScaleEnd = true;
    /** 调用方已知的比例：只有与它不同的比例才报出去 */
    private float tmpScale = 1f;

    private GestureViewBinder(Context context, ScrollView viewGroup, View targetView, int frameHeight) {
        this.viewGroup = viewGroup;
        this.targetView = targetView;
        this.frameHeight = frameHeight;
        scaleGestureListener = new ScaleGestureListener(targetView, viewGroup);
        scrollGestureListener = new ScrollGesture2Listener(targetView, viewGroup);
        // 比例 1 时试卷已按屏幕铺满，不再缩小
        scaleGestureListener.setFullGroup(true);
        scaleGestureBinder = new ScaleGestureBinder(context, scaleGestureListener);
        scrollGestureBinder = new ScrollGesture2Binder(context, scrollGestureListener);

        // 按下事件要落到 viewGroup 上，点击由 ScrollGesture2Listener 转回 targetView
        targetView.setClickable(false);

        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recomputed on every event because isScrollView is a public field that callers
                // may change at any time; 0 tells the scroll listener that the ScrollView does not
                // scroll.
                scrollGestureListener.scrollHeight = isScrollView ? GestureViewBinder.this.frameHeight : 0;
                // 双指或已放大时，不让外层（如 ViewPager）抢走拖动
                if (event.getPointerCount() > 1 || scaleGestureListener.getScale() > 1) {
                    // Stops ancestors from intercepting the rest of this gesture, so they cannot
                    // take over the drag.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // 没在缩放时单指拖动；两指开始的缩放一直持续到最后一根手指抬起
                if (event.getPointerCount() == 1 && isScaleEnd) {
                    // When isScrollView is true the event is reported as unhandled, so the
                    // ScrollView's own onTouchEvent still runs and scrolls; when false, a handled
                    // event stops it.
                    boolean handled = scrollGestureBinder.onTouchEvent(event);
                    return !isScrollView && handled;
                }
                // isScaleEnd stays false through ACTION_POINTER_UP, so lifting one of two fingers
                // keeps routing events to the scale detector rather than starting a pan.
                isScaleEnd = event.getActionMasked() == MotionEvent.ACTION_UP;
                scaleGestureBinder.onTouchEvent(event);
                if (isScaleEnd) {
                    // On the final lift, a scale squeezed below the minimum snaps back before it
                    // is reported.
                    scaleGestureListener.onActionUp();
                }
                scaleChanged(scaleGestureListener.getScale());
                // Every zoom event is consumed, so the ScrollView does not scroll while zooming.
                return true;
            }
        });
    }

    /**
     * @param frameHeight 试卷内容的高度（isScrollView 时 ScrollView 滚动的内容高）
     * @param unused      调用方都传 0，不使用
     */
    public static GestureViewBinder bind(Context context, ScrollView viewGroup, View targetView, int frameHeight, int unused) {
        // The last argument is ignored; the binder starts at scale 1, with no listener and
        // isScrollView false.
        return new GestureViewBinder(context, viewGroup, targetView, frameHeight);
    }

    private void scaleChanged(float scale) {
        // 滑动范围随比例变化
        scrollGestureListener.setScale(scale);
        // Only changes are reported: with tmpScale 1.5, a gesture that stays at 1.5 sends nothing,
        // while 1.6 is sent and becomes the new tmpScale.
        if (scale != tmpScale) {
            tmpScale = scale;
            if (onScaleListener != null) {
                onScaleListener.onScale(scale);
            }
        }
    }

    /** 恢复保存的比例（不回报给 OnScaleListener） */
    public void setScale(float scale) {
        // Setting tmpScale first keeps the restored value from being reported back on the next
        // touch; the scroll listener then clamps the pan to the new size.
        tmpScale = scale;
        scaleGestureListener.setScale(scale);
        scrollGestureListener.setScale(scale);
    }

    /** 告诉绑定器调用方已记下的比例，相同的比例不再回报 */
    public void setTmpScale(float scale) {
        tmpScale = scale;
    }

    /** 回到试卷左上角：清除平移，ScrollView 滚到顶 */
    public void resetPosion() {
        // Clears the translation but keeps the current scale.
        targetView.setTranslationX(0);
        targetView.setTranslationY(0);
        viewGroup.scrollTo(0, 0);
    }

    public void setOnScaleListener(OnScaleListener onScaleListener) {
        this.onScaleListener = onScaleListener;
    }
}
