/*
 * Reads incoming SMS messages for a six-digit code after a fixed label and passes each code found
 * to a MessageListener. onReceive handles only SMS_RECEIVED broadcasts, decodes every PDU
 * separately and aborts the broadcast after each delivered code.
 */
package com.pribeza.marking.view.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.pribeza.marking.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RelSMSBroadcastReceiver extends BroadcastReceiver {
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    private MessageListener mMessageListener;

    public RelSMSBroadcastReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
            // The "pdus" extra holds one raw PDU per message part, and each is matched alone, so a
            // code split across parts is missed.
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            for (Object pdu : pdus) {
                byte[] pdusmessage = (byte[]) pdu;
                SmsMessage sms = SmsMessage.createFromPdu(pdusmessage);
                String content = sms.getDisplayMessageBody(); // 短信内容

                // For a body containing 动态码：654321。 group 1 is 654321; five or seven digits before
                // the full stop do not match.
                Pattern compile = Pattern.compile("动态码：([0-9]{6})。");//java中的正则表达式
                Matcher mcode = compile.matcher(content);

                String code = "";
                if (mcode.find()) {
                    code = mcode.group(1);//录入短信验证码
                }
                if (StringUtils.isEmpty(code) || !StringUtils.isValidInt(code)) {
                    // 如果不包含关键字
                    continue;
                }

                getmMessageListener().onReceived(code);
                // This stops later receivers only when the broadcast is ordered, and the loop
                // keeps going over any further PDUs.
                this.abortBroadcast();// 抛弃
            }
        }
    }

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.setmMessageListener(messageListener);
    }

    public interface MessageListener {
        void onReceived(String message);
    }

    public MessageListener getmMessageListener() {
        return mMessageListener;
    }

    public void setmMessageListener(MessageListener mMessageListener) {
        this.mMessageListener = mMessageListener;
    }
}
