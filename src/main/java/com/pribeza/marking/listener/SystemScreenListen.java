/*
 * Turns the system screen-off, screen-on and user-present broadcasts into calls on one callback
 * interface. The constructor builds a receiver and a filter for those three actions. start
 * registers them with the stored context and stop unregisters them, so stop must follow a start on
 * the same instance. Each broadcast goes through receive, which drops it when no listener is set.
 */
package com.pribeza.marking.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SystemScreenListen {
    private Context mContext = null;
    private IntentFilter mSystemScreenBtnIntentFilter = null;
    private OnSystemScreenLitener  mOnSystemScreenListener = null;
    private SystemScreenBtnReceiver mSystemScreenBtnReceiver = null;
    public interface OnSystemScreenLitener{
        public abstract void onSystemScreenOff();
        public abstract void onSystemScreenOn();
        public abstract void onSystemScreenPresent();
    }
    public void setOnSystemScreenListener(OnSystemScreenLitener listener){
        mOnSystemScreenListener = listener;
    }
    public SystemScreenListen(Context context) {

        mContext = context;
        mSystemScreenBtnReceiver = new SystemScreenBtnReceiver();
        mSystemScreenBtnIntentFilter = new IntentFilter();
        mSystemScreenBtnIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mSystemScreenBtnIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mSystemScreenBtnIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
    }

    public void start(){
        mContext.registerReceiver(mSystemScreenBtnReceiver, mSystemScreenBtnIntentFilter);
    }
    public void stop(){
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so calling stop before start, or twice, fails.
        mContext.unregisterReceiver(mSystemScreenBtnReceiver);
    }
    class SystemScreenBtnReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands off to the outer receive, so the inner receiver keeps no state of its own.
            receive(context,intent);

        }

    }
    private void receive(Context context,Intent intent){
        String action = intent.getAction();
        // The listener is read when each broadcast arrives, so it may be set before or after
        // start.
        if(mOnSystemScreenListener!=null){
            if(action.equals(Intent.ACTION_SCREEN_OFF)){
                mOnSystemScreenListener.onSystemScreenOff();
            }else if(action.equals(Intent.ACTION_SCREEN_ON)){
                mOnSystemScreenListener.onSystemScreenOn();
            }else if(action.equals(Intent.ACTION_USER_PRESENT)){
                mOnSystemScreenListener.onSystemScreenPresent();
            }
        }
    }


}
