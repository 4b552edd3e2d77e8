/*
 * Drives the login screen through its views. It covers password and SMS-code logins against the
 * in-process server, the toasts of the input checks, refused logins, the password visibility
 * toggle and the privacy overlay. Each test starts from a fresh LoginManageActivity; tap resets
 * the click debounce time before every click, and check pairs one tap with the toast it expects.
 */
package com.pribeza.marking.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.login.LoginManageActivity;

public class LoginTest extends AppTest {
    /**
     * Rebuilt before every test, so no typed text or chosen tab carries over.
     */
    private LoginManageActivity login;

    @Before
    public void openLogin() {
        // Cleared before the activity is built; tap clears it again before each click.
        Common.yongclicktime = 0;
        login = Robolectric.buildActivity(LoginManageActivity.class).setup().get();
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensTheIndex() {
        // The base-class helper builds its own login activity rather than using this field, then
        // waits for the index to open.
        IndexActivity index = login("13800000001", "123456");
        assertEquals("1001", Common.get(index, "commonUserId"));
        assertEquals("李文", Common.get(index, "commonUserName"));
    }

    @Test
    public void codeLoginWithTheRequestedSmsCodeOpensTheIndex() {
        // The code tab shows the code row and hides the password row and the forgot-password link.
        tap(R.id.tab_login_short_message);
        assertEquals(View.VISIBLE, login.findViewById(R.id.line_check_code).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.line_password).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.forget_password_text).getVisibility());
        type(R.id.userid, "13800000002");
        tap(R.id.btn_get_code);
        // The code request is answered asynchronously, so the test waits for the success toast
        // before reading the code.
        waitFor("the code toast", () -> "动态码发送成功，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        // The server records the code it sent for this number, so the test types the real one.
        type(R.id.checkCode, server.lastSmsCode("13800000002"));
        tap(R.id.login);
        IndexActivity index = (IndexActivity) follow(IndexActivity.class);
        assertEquals("1002", Common.get(index, "commonUserId"));
        assertEquals("张敏", Common.get(index, "commonUserName"));
    }

    @Test
    public void inputChecksStopTheLoginWithTheirToasts() {
        // Order matters: each check stops at the first empty or malformed field, so the fields are
        // filled one step at a time.
        check(R.id.login, "请输入手机号");
        check(R.id.btn_get_code, "请输入手机号");
        type(R.id.userid, "12345");
        check(R.id.login, "手机号格式错误");
        // For a malformed number, the code button uses different wording than the login button.
        check(R.id.btn_get_code, "请输入正确的手机号");
        type(R.id.userid, "13800000001");
        check(R.id.login, "请输入密码");
        type(R.id.password, "12345");
        // A five-character password is refused with the same toast as an empty one.
        check(R.id.login, "请输入密码");
        // The refused short password is also wiped from the field.
        assertEquals("", text(R.id.password));
        tap(R.id.tab_login_short_message);
        check(R.id.login, "请输入动态码");
        // None of the refused taps started another activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedPasswordOrCodeShowsLoginFailedAndClearsTheInput() {
        type(R.id.userid, "13800000001");
        type(R.id.password, "654321");
        tap(R.id.login);
        // The server refuses the wrong password; the toast appears and the password field empties.
        waitFor("the refusal", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.password));
        tap(R.id.tab_login_short_message);
        type(R.id.checkCode, "000000");
        // Reset so the wait below sees the second refusal's toast, not the first one still
        // recorded.
        ShadowToast.reset();
        tap(R.id.login);
        waitFor("the refusal", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.checkCode));
        // After either refusal, no user name has been stored.
        assertEquals("", Common.get(login, "commonUserName"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void toggleShowsAndHidesThePassword() {
        ToggleButton toggle = login.findViewById(R.id.togglePwd);
        EditText password = login.findViewById(R.id.password);
        // The first click shows the password as plain text; the second masks it again.
        toggle.performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        toggle.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void privacyOverlayOpensWithThePolicyAndCloses() {
        // The bottom text opens the overlay, whose WebView points at the server's privacy page;
        // the OK button hides it.
        tap(R.id.no_bottom_text);
        assertEquals(View.VISIBLE, login.findViewById(R.id.dialog_privacy).getVisibility());
        assertEquals(server.baseUrl() + "/studyH5/privacy.html",
                shadowOf((WebView) login.findViewById(R.id.dataWebView)).getLastLoadedUrl());
        tap(R.id.dialog_btn_ok);
        assertEquals(View.GONE, login.findViewById(R.id.dialog_privacy).getVisibility());
    }

    private void check(int button, String toast) {
        // Clears earlier toasts, so a tap that shows no toast compares against null and fails.
        ShadowToast.reset();
        tap(button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private void tap(int id) {
        Common.yongclicktime = 0; // the loaders drop taps closer than their debounce time
        login.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }
}
