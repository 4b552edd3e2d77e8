package com.pribeza.marking.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.broadcast.SwitchReceiver;
import com.pribeza.marking.view.IndexActivity;

public class SwitchReceiverTest extends AppTest {

    @Test
    public void aBroadcastToTheReceiverBringsTheIndexUp() {
        login("13800000001", "123456");
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the index opened on its own
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), SwitchReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        follow(IndexActivity.class);
    }
}
