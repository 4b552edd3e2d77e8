/*
 * Tests the profile screen and the two edit screens for the WeChat id and the bio against the test
 * server. The save helper opens a screen, types a value, clears old toasts and the click throttle,
 * taps the title button and waits for a toast. A successful save finishes the screen, sends a
 * broadcast, keeps the value locally and on the server, and leaves other profile fields as they
 * were. A token the server refuses shows the server's message and keeps the screen open with no
 * change stored.
 */
package com.pribeza.marking.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.util.ApiUtil;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.setting.UpdateUserManageActivity;
import com.pribeza.marking.view.setting.UpdateUserResumeActivity;
import com.pribeza.marking.view.setting.UpdateUserWxActivity;

public class ProfileTest extends AppTest {

    /** Each test is a new process and leaves none behind: the click throttle is cleared. */
    @Before
    @After
    public void clearThrottle() {
        Common.yongclicktime = 0;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the value, taps 完成 and waits for the screen's toast. */
    private static Activity save(Class<? extends Activity> screen, String value) {
        // A new screen instance for each save, built through create, start and resume.
        Activity a = Robolectric.buildActivity(screen).setup().get();
        ((EditText) a.findViewById(R.id.data_edittext)).setText(value);
        // Clearing old toasts lets the wait below end only on the toast from this save.
        ShadowToast.reset();
        Common.yongclicktime = 0; // the tap comes more than 2 s after the last one
        a.findViewById(R.id.yong_title_item_button).performClick();
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    @Test
    public void profileShowsTheTeacherAndTheStoredCrashMessage() {
        // A third account, whose name, school, subject and id the profile must show.
        IndexActivity index = login("13800000003", "888888");
        Activity profile = Robolectric.buildActivity(UpdateUserManageActivity.class).setup().get();
        assertEquals("陈刚", text(profile, R.id.user_data_username_text));
        assertEquals("实验中学", text(profile, R.id.user_data_userschool_text));
        assertEquals("数学", text(profile, R.id.user_datasubject_text));
        assertEquals("1003", text(profile, R.id.user_data_userid_text));
        // The stored message is read when the name is tapped and shown as a toast.
        Common.setParam(index, "common_common_ex_message", "Attempt to invoke a null object");
        profile.findViewById(R.id.user_data_username_text).performClick();
        assertEquals("Attempt to invoke a null object", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatIdAndBioAreSavedOnTheServerAndKept() {
        IndexActivity index = login("13800000001", "123456");
        Activity wx = save(UpdateUserWxActivity.class, "liwen_wx");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Each screen sends its own broadcast action: "ChangeUserWx" for the WeChat id and
        // "UpdateUserData" for the bio.
        assertTrue(wx.isFinishing() && broadcastSent("ChangeUserWx"));
        assertEquals("liwen_wx", Common.get(index, "commonUserWx"));
        // Changing the WeChat id leaves the stored user name as it was.
        assertEquals("李文", Common.get(index, "commonUserName"));
        Activity bio = save(UpdateUserResumeActivity.class, "语文教研组");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bio.isFinishing() && broadcastSent("UpdateUserData"));
        // A reopened bio screen fills its field with the saved text.
        Activity again = Robolectric.buildActivity(UpdateUserResumeActivity.class).setup().get();
        assertEquals("语文教研组", text(again, R.id.data_edittext));
        // Asks the server directly with the stored token, to confirm that both fields were saved
        // there and not only on the device.
        JSONObject user = JSON.parseObject(ApiUtil.httpPostMapData("http://203.0.113.10/api/examauth/getCurrentUserInfo",
                null, Common.get(index, "commonAuthToken"))).getJSONObject("data");
        assertEquals("liwen_wx", user.getString("userWx"));
        assertEquals("语文教研组", user.getString("userDep"));
    }

    @Test
    public void aRefusedChangeShowsTheServersMessageAndKeepsTheScreen() {
        IndexActivity index = login("13800000001", "123456");
        // The stored token is replaced so the server refuses the change; the toast then carries
        // its message and the local WeChat id stays empty.
        Common.setParam(index, "commonAuthToken", "expired");
        Activity wx = save(UpdateUserWxActivity.class, "liwen_wx");
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(wx.isFinishing());
        assertEquals("", Common.get(index, "commonUserWx"));
    }
}
