/*
 * Checks how a stored login shapes later starts. A new splash start goes straight to the index as
 * the stored user. Logging out from the user tab clears the user and prefills the phone on the
 * login screen. A token the server refuses raises the expiry broadcast and dialog, which lead back
 * to login. Each test first logs in through the AppTest login helper, then drives the splash
 * screen or the index's user tab.
 */
package com.pribeza.marking.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.SplishActivity;
import com.pribeza.marking.view.login.LoginManageActivity;

/** After a login: the next start, logging out, and a token the server refuses. */
public class SessionTest extends AppTest {
    /**
     * The Robolectric application, used both to grant the permission and to read the stored
     * parameters.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorageAndAllowTaps() {
        // the home tab asks for storage when the index opens; a user who granted it before is not asked
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The click stamp is static, so it is cleared before every test.
        Common.yongclicktime = 0;
    }

    @Test
    public void nextStartAfterALoginGoesStraightToTheIndex() {
        login("13800000001", "123456");
        // Only the splash is built. follow then opens whatever it started, and the cast requires
        // that to be the index.
        Robolectric.buildActivity(SplishActivity.class).setup();
        IndexActivity index = (IndexActivity) follow(IndexActivity.class);
        assertEquals("1001", Common.get(index, "commonUserId"));
    }

    @Test
    public void logoutFromTheUserTabForgetsTheUserAndPrefillsThePhone() {
        IndexActivity index = login("13800000002", "123456");
        // The stored password is set so the test can see logout clear it.
        Common.setParam(index, "commonUserPassword", "123456");
        index.findViewById(R.id.index_rel_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        index.findViewById(R.id.setting_exit_btn).performClick();
        // The exit button asks for confirmation first, and the latest alert dialog is that
        // confirmation.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要登出吗?", shadowOf(confirm).getTitle());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginManageActivity login = (LoginManageActivity) follow(LoginManageActivity.class);
        assertTrue(index.isFinishing());
        assertEquals("", Common.get(app, "commonUserId"));
        assertEquals("", Common.get(app, "commonUserPassword"));
        // Logout also unbinds the account, and the first log entry under that tag must report
        // success.
        assertEquals("onSuccess", ShadowLog.getLogsForTag("unbindAccount").get(0).msg);
        assertEquals("13800000002", ((EditText) login.findViewById(R.id.userid)).getText().toString());
    }

    @Test
    public void refusedTokenShowsTheExpiryDialogAndLeadsBackToLogin() {
        login("13800000003", "888888");
        Common.setParam(app, "commonAuthToken", "stale"); // a token the server no longer knows
        Robolectric.buildActivity(SplishActivity.class).setup();
        IndexActivity index = (IndexActivity) follow(IndexActivity.class);
        // The stale token is refused only once a request is answered, so the test waits. The
        // message view distinguishes the expiry dialog from other dialogs.
        waitFor("the expiry dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        // The refusal is also sent as a broadcast with the user-overdue action, and its msg extra
        // carries the short expiry text.
        Intent overdue = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Common.com_pribeza_yong_frame_user_overdue.equals(i.getAction())).findFirst().get();
        assertEquals("登录已过期", overdue.getStringExtra("msg"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录已过期，需要重新登录", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Confirming finishes the index, clears the stored user, and opens login with the phone
        // kept.
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        LoginManageActivity login = (LoginManageActivity) follow(LoginManageActivity.class);
        assertTrue(index.isFinishing());
        assertEquals("", Common.get(app, "commonUserId"));
        assertEquals("13800000003", ((EditText) login.findViewById(R.id.userid)).getText().toString());
        // Only the token was stale, so a fresh login with the same password still succeeds.
        Common.yongclicktime = 0;
        assertEquals("1003", Common.get(login("13800000003", "888888"), "commonUserId"));
    }
}
