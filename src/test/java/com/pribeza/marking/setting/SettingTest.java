/*
 * Exercises the settings screens under Robolectric. Each test builds a screen, clicks a row by its
 * view id, and then checks one of three results: the activity that opens (through the inherited
 * follow), the shown texts and toasts, or the values kept through Common. Tests that need a
 * signed-in user call the inherited login first. Confirmations go through confirm, so each
 * dialog-driven step checks the dialog's title before accepting it.
 */
package com.pribeza.marking.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.FileUtils;
import com.pribeza.marking.util.TimeUtil;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.login.LoginManageActivity;
import com.pribeza.marking.view.setting.SettingAboutManageActivity;
import com.pribeza.marking.view.setting.SettingActivity;
import com.pribeza.marking.view.setting.SettingClearActivity;
import com.pribeza.marking.view.setting.SettingGeneralActivity;
import com.pribeza.marking.view.setting.SettingLanguageFontActivity;
import com.pribeza.marking.view.setting.SettingPushYesActivity;
import com.pribeza.marking.view.setting.SettingUpdatePassWordActivity;

public class SettingTest extends AppTest {

    /** Each test is a new process and leaves none behind: the click and version-check throttles are cleared. */
    @Before
    @After
    public void clearThrottles() {
        Common.yongclicktime = 0;
        Common.yongversiontime = 0;
    }

    /**
     * Casts the view to TextView, so an id that is missing from the activity's layout or names
     * another kind of view fails here rather than in the assertion.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void confirm(String title) {
        // Only the most recently shown dialog is checked; if that dialog is not an AlertDialog,
        // the cast throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is already true, so this call waits for no state of its own.
        waitFor("the dialog's answer", () -> true);
    }

    @Test
    public void settingRowsOpenTheirScreensAndTheLanguageBroadcastClosesIt() {
        // Logging in first supplies the phone and account data that the push screen shows below.
        login("13800000001", "123456");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.layout_setting_pwd_bg).performClick();
        follow(SettingUpdatePassWordActivity.class);
        setting.findViewById(R.id.layout_setting_about).performClick();
        follow(SettingAboutManageActivity.class);
        setting.findViewById(R.id.layout_push_yes).performClick();
        Activity push = follow(SettingPushYesActivity.class);
        assertEquals("1.13800000001\n2.1001", text(push, R.id.tv_setting_push_data));
        setting.sendBroadcast(new Intent(Common.com_pribeza_yong_language));
        // The language broadcast is sent through the settings activity itself, and the test passes
        // only once that activity is finishing.
        waitFor("the settings screen to close", setting::isFinishing);
    }

    @Test
    public void logoutFromSettingsKeepsThePhoneAndOpensLogin() {
        IndexActivity index = login("13800000001", "123456");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_exit_btn).performClick();
        confirm("您确定要登出吗?");
        follow(LoginManageActivity.class);
        // Logging out empties the user id but leaves the login phone in place, so the login screen
        // can still offer it.
        assertEquals("", Common.get(RuntimeEnvironment.getApplication(), "commonUserId"));
        assertEquals("13800000001", Common.getParam(RuntimeEnvironment.getApplication(), "commonUserLoginPhone"));
        // Both the index screen returned by login and the settings screen must be closing, not
        // just the one that was clicked.
        assertTrue(index.isFinishing() && setting.isFinishing());
    }

    @Test
    public void generalShowsTheDefaultsAndAChoiceMadeInTheChooser() {
        // Built without logging in, so the defaults come from a fresh store.
        SettingGeneralActivity general = Robolectric.buildActivity(SettingGeneralActivity.class).setup().get();
        assertEquals("跟随系统", text(general, R.id.layout_setting_general_language_showfont));
        assertEquals("中", text(general, R.id.layout_setting_general_language_fontsize));
        general.findViewById(R.id.layout_setting_general_font).performClick();
        Activity chooser = follow(SettingLanguageFontActivity.class);
        // Clicks the first row of the chooser list; the later checks show this row sets the font
        // size to 大 and leaves the language as it was.
        shadowOf((ListView) chooser.findViewById(R.id.setting_language_font_list)).performItemClick(0);
        waitFor("the general screen to close", general::isFinishing);
        // The chooser closes the general screen, so a new one is built to read what was saved.
        general = Robolectric.buildActivity(SettingGeneralActivity.class).setup().get();
        assertEquals("大", text(general, R.id.layout_setting_general_language_fontsize));
        assertEquals("跟随系统", text(general, R.id.layout_setting_general_language_showfont));
    }

    @Test
    public void clearEmptiesTheCacheFoldersAndClearsTheRecords() throws Exception {
        login("13800000001", "123456");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(FileUtils.FileCaCheImageFolder, "a.png");
        cached.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so this also fails if an
        // earlier run left a.png behind.
        assertTrue(cached.createNewFile());
        SettingClearActivity clear = Robolectric.buildActivity(SettingClearActivity.class).setup().get();
        clear.findViewById(R.id.layout_setting_clear_file).performClick();
        confirm("确定清除文件缓存?");
        // The toast is checked right after confirming, while the file may still be there, so the
        // deletion itself is awaited on the next line.
        assertEquals("文件缓存已清除", ShadowToast.getTextOfLatestToast());
        waitFor("the cache folder to be emptied", () -> !cached.exists());
        // The records row is bound by android:onClick in the layout; it has no id.
        ((ViewGroup) clear.findViewById(R.id.layout_setting_clear_file).getParent()).getChildAt(2).performClick();
        confirm("确定清空聊天记录?");
        assertEquals("聊天记录已清空", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcastSent(Common.com_pribeza_yong_setting_clear_sql));
    }

    @Test
    public void aboutShowsTheVersionAndKeepsTheServersText() {
        login("13800000001", "123456");
        SettingAboutManageActivity about = Robolectric.buildActivity(SettingAboutManageActivity.class).setup().get();
        assertEquals("当前版本 1.0.0", text(about, R.id.tv_setting_about_version));
        // The version line is set at once, but the about text arrives later, so the test waits
        // until it starts with 阅卷助手.
        waitFor("the about text", () -> text(about, R.id.tv_setting_about_data).startsWith("阅卷助手"));
        String kept = Common.get(RuntimeEnvironment.getApplication(), "setting_about_data2");
        assertEquals(text(about, R.id.tv_setting_about_data), kept);
        // Only create() is run, so the second screen must show the kept text from onCreate alone,
        // without the later lifecycle steps.
        Activity again = Robolectric.buildActivity(SettingAboutManageActivity.class).create().get();
        assertEquals(kept, text(again, R.id.tv_setting_about_data));
    }

    @Test
    public void aboutCheckOffersTheNewVersion() {
        // The start-up check already ran today, so only the about screen asks.
        Common.setParam(RuntimeEnvironment.getApplication(), "commonUserNewVersionTime", TimeUtil.getSystemDataTime());
        // The version time is stored before login, so the start-up flow already sees it when it
        // runs.
        login("13800000001", "123456");
        SettingAboutManageActivity about = Robolectric.buildActivity(SettingAboutManageActivity.class).setup().get();
        about.findViewById(R.id.layout_setting_about_checknew).performClick();
        waitFor("the update answer", () -> "发现新版本".equals(ShadowToast.getTextOfLatestToast()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本 v1.0.1升级上线啦!", ((TextView) dialog.findViewById(R.id.dialog_title1)).getText().toString());
        // The new-version offer must leave the about screen open.
        assertFalse(about.isFinishing());
    }
}
