/*
 * Checks that choosing another language in the settings closes the general settings screen and
 * starts the index with the clear-top and new-task flags. The test logs in, empties the queue of
 * started activities, opens the general settings, follows the tap to the language chooser and
 * picks item 1. Emptying the queue first means the later peek sees the launch that the language
 * change caused and not a screen the index opened by itself.
 */
package com.pribeza.marking.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.setting.SettingGeneralActivity;
import com.pribeza.marking.view.setting.SettingLanguageFontActivity;

public class SwitchReceiverTest extends AppTest {

    @Test
    public void aNewLanguageClosesTheSettingsAndBringsTheIndexUp() {
        login("13800000001", "123456");
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes one queued intent per call, so the empty loop drains the
        // queue until it returns null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the index opened on its own
        }
        SettingGeneralActivity general = Robolectric.buildActivity(SettingGeneralActivity.class).setup().get();
        general.findViewById(R.id.layout_setting_general_language).performClick();
        Activity chooser = follow(SettingLanguageFontActivity.class);
        shadowOf((ListView) chooser.findViewById(R.id.setting_language_font_list)).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The settings screen must be finishing once the main looper has run the work the item
        // click posted.
        assertTrue(general.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Both flags are masked out, so other flags on the intent don't matter, but both must be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        follow(IndexActivity.class);
    }
}
