package com.pribeza.marking;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.pribeza.marking.view.SplishActivity;

/**
 * The app's start here: the server replacement on 127.0.0.1 and the launcher in Robolectric.
 * Run by the README's start command (-Dtest=AppStart); not part of the test run.
 */
public class AppStart extends AppTest {

    @Test
    public void start() {
        System.out.println("server: " + server.baseUrl());
        Robolectric.buildActivity(SplishActivity.class).setup();
        final Intent[] next = new Intent[1];
        waitFor("the launcher to route", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        System.out.println("SplishActivity opened " + next[0].getComponent().getClassName());
    }
}
