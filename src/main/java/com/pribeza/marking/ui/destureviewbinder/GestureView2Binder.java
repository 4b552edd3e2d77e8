/*
 * Turns touches on a container into scroll and scale gestures for a child view, and broadcasts
 * taps. The container's touch listener sends one-pointer events to the scroll detector while no
 * scale is active; from the first two-pointer event until the final ACTION_UP, every event goes to
 * the scale detector instead. Those scale-path events also pass the current scale to the scroll
 * listener and to the optional OnScaleListener. setFullGroup hands its flag to both listeners and
 * schedules a one-time fit of the target inside the container.
 */
package com.pribeza.marking.ui.destureviewbinder;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.pribeza.marking.view.IndexActivity;

public class GestureView2Binder{

    public static interface OnScaleListener{
        void onScale(float scale);
    }
    private OnScaleListener onScaleListener;

    private GestureView2Binder(Context context, ViewGroup viewGroup, View targetView){
        this.targetView = targetView;
        this.viewGroup = viewGroup;
        scaleGestureListener = new ScaleGestureListener(targetView, viewGroup);
        scrollGestureListener = new ScrollGesture2Listener(targetView, viewGroup);

        scaleGestureBinder = new ScaleGestureBinder(context, scaleGestureListener);
        scrollGestureBinder = new ScrollGesture2Binder(context, scrollGestureListener);

        // Being non-clickable, the target does not consume touches, so they reach the container's
        // listener below.
        targetView.setClickable(false);//不响应事件

        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        vgetX = event.getX();
                        vgetY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Counts as a tap only when the up position equals the down position
                        // exactly; the coordinates travel as strings and the broadcast goes
                        // through IndexActivity.myIndexActivity, not the passed context.
                        if (event.getX()==vgetX&&vgetY==event.getY()){
                            Intent intent = new Intent("UpdateMarkingScreenValueScore");
                            intent.putExtra("vgetX",vgetX+"");
                            intent.putExtra("vgetY",vgetY+"");
                            IndexActivity.myIndexActivity.sendBroadcast(intent);
                        }
                        break;
                }
                // With scaling idle, one pointer means scroll and any count other than two is
                // refused; two pointers, or any event during a scale, fall to the else branch.
                if (event.getPointerCount()==1&&isScaleEnd){
                    return scrollGestureBinder.onTouchEvent(event);
                }else if (event.getPointerCount()!=2&&isScaleEnd){
                    return false;
                }else{
                    isScaleEnd = event.getAction()==MotionEvent.ACTION_UP?true:false;//为ture时滑动事件恢复，即滑过第一个点之后，才会响应滑动事件
                }

                if (isScaleEnd){
                    // Reached only right after the else branch saw ACTION_UP, so this runs once
                    // per finished scale gesture.
                    scaleGestureListener.onActionUp();
                }
                // The scale is read before this event reaches the scale detector at the return
                // below.
                scrollGestureListener.setScale(scaleGestureListener.getScale());
                if(onScaleListener!=null) onScaleListener.onScale(scaleGestureListener.getScale());
                return scaleGestureBinder.onTouchEvent(event);
            }
        });
    }

    public static GestureView2Binder bind(Context context, ViewGroup viewGroup, View targetView){
        return new GestureView2Binder(context, viewGroup, targetView);
    }
    private ScaleGestureBinder scaleGestureBinder;
    private ScrollGesture2Binder scrollGestureBinder;
    private ScaleGestureListener scaleGestureListener;
    private ScrollGesture2Listener scrollGestureListener;
    private ViewGroup viewGroup;
    private View targetView;
    private boolean isScaleEnd = true;
    private float vgetX,vgetY;
    private boolean isFullGroup = false;

    /**
     * 初始化的时候需要居中填充
     */
    private void fullGroup(){
        // Deferred to the next pre-draw so both views have laid-out sizes; the listener removes
        // itself so the fit runs once.
        targetView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
            @Override
            public boolean onPreDraw() {
                targetView.getViewTreeObserver().removeOnPreDrawListener(this);
                float width = targetView.getWidth();
                float height = targetView.getHeight();
                float vwidth = viewGroup.getWidth();
                float vheight = viewGroup.getHeight();
                ViewGroup.LayoutParams param = targetView.getLayoutParams();


                float hr = vheight/height;//高度比率
                float wr = vwidth/width;
                // Example: a 200x100 target in a 400x400 container gives wr 2 and 200 <= 400, so
                // it becomes 400x200; a 100x300 target fails this test and fits by height to
                // 133x400. A target no smaller than the container in either dimension keeps its
                // params.
                if(width<vwidth && wr*height<=vheight){//以宽为基准
                    param.width = (int) vwidth;
                    param.height = (int) (wr*height);
                }else if(height<vheight){
                    if(hr*width<=vwidth){
                        param.height = (int) vheight;
                        param.width = (int) (hr*width);
                    }
                }
                targetView.setLayoutParams(param);
                return true;
            }
        });
    }

    /**
     * 是否全屏填充
     */
    public boolean isFullGroup() {
        return isFullGroup;
    }

    /**
     * The fit is scheduled on every call, whether the flag is true or false.
     */
    public void setFullGroup(boolean fullGroup) {
        this.isFullGroup = fullGroup;
        scaleGestureListener.setFullGroup(fullGroup);
        scrollGestureListener.setFullGroup(fullGroup);
        fullGroup();
    }

    public void setOnScaleListener(OnScaleListener onScaleListener) {
        this.onScaleListener = onScaleListener;
    }
}
