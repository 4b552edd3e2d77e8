/*
 * Horizontal scroll view that passes each change of its own scroll position to every registered
 * listener, so other views can follow its horizontal offset.
 */
package com.pribeza.marking.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动视图：每次自身滚动都通知所有登记的监听，表头和各行据此一起横向滚动。
 */
public class MyHScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private final List<OnScrollChangedListener> listeners = new ArrayList<OnScrollChangedListener>();

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Calls super first, then notifies listeners in the order they were added; a listener
        // added twice is notified twice.
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : listeners) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
