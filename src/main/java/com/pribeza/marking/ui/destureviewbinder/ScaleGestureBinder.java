/*
 * Thin ScaleGestureDetector subclass that hands each pinch it detects to a ScaleGestureListener.
 */
package com.pribeza.marking.ui.destureviewbinder;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * 双指缩放的识别器，识别结果交给 ScaleGestureListener。
 */
class ScaleGestureBinder extends ScaleGestureDetector {
    ScaleGestureBinder(Context context, ScaleGestureListener listener) {
        super(context, listener);
    }
}
