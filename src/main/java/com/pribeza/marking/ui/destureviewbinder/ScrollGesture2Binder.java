/*
 * A GestureDetector whose constructor accepts only a ScrollGesture2Listener as its gesture
 * listener.
 */
package com.pribeza.marking.ui.destureviewbinder;

import android.content.Context;
import android.view.GestureDetector;

class ScrollGesture2Binder extends GestureDetector {
    ScrollGesture2Binder(Context context, ScrollGesture2Listener listener){
        super(context, listener);
    }
}
