/*
 * Drives the password screens through Robolectric: the SMS-code reset that starts from the login
 * screen, the loader's reset call on its own, the countdown on the code button, the input checks
 * on both reset screens, and the password change reached from the user tab. Taps go through tap,
 * which zeroes Common.yongclicktime and idles the main looper, so the click handlers and the work
 * they post have run before the next assertion. Answers come from the server replacement held by
 * AppTest, and lastSmsCode reads the code that server issued so a test can type it or deliver it.
 * Tests that end with a fresh login zero yongclicktime first, because the earlier requests stamped
 * it.
 */
package com.pribeza.marking.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.asyn.AsynUserLoader;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.login.ForgetPassWordActivity;
import com.pribeza.marking.view.login.LoginManageActivity;
import com.pribeza.marking.view.login.RePassWordManageActivity;
import com.pribeza.marking.view.login.ResetPassWordSucessActivity;
import com.pribeza.marking.view.setting.SettingUpdatePassWordActivity;

/** Forgotten password (reset with an SMS code) and password change; each test uses its own teacher. */
public class PasswordTest extends AppTest {

    @Before
    public void grantStorageAndAllowTaps() {
        // the home tab asks for storage when the index opens; a user who granted it before is not asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Common.yongclicktime is static, so a value left by an earlier test could make the first
        // tap here fall inside the debounce window and be dropped.
        Common.yongclicktime = 0;
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
        // The login screen is built directly, and follow then picks up each screen that the taps
        // start.
        LoginManageActivity login = Robolectric.buildActivity(LoginManageActivity.class).setup().get();
        tap(login, R.id.forget_password_text);
        Activity ask = follow(RePassWordManageActivity.class);
        type(ask, R.id.password_phone_text, "13800000002");
        tap(ask, R.id.password_code_btn);
        // The code request is asynchronous. Waiting for the success toast ensures the server has
        // issued the code before lastSmsCode reads it.
        waitFor("the code toast", () -> "获取动态码成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.lastSmsCode("13800000002");
        // The code is delivered as an incoming SMS instead of being typed, so the assertion below
        // shows that the screen reads incoming messages and fills the code field from the message
        // body.
        receiveSms("【阅卷】您的动态码：" + code + "。五分钟内有效");
        assertEquals(code, text(ask, R.id.password_code_text));
        tap(ask, R.id.password_next_btn);
        Activity reset = follow(ForgetPassWordActivity.class);
        type(reset, R.id.password_text, "abc123");
        type(reset, R.id.repassword_text, "abc123");
        tap(reset, R.id.password_done_btn);
        Activity done = follow(ResetPassWordSucessActivity.class);
        // The reset screen's success toast must still be the latest one once the success screen is
        // open.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        tap(done, R.id.btn_to_login);
        follow(LoginManageActivity.class);
        // The reset request and the taps stamped yongclicktime, so it is cleared before the login
        // helper sends its own request.
        Common.yongclicktime = 0;
        // Only a password stored by the server lets this login return user 1002.
        assertEquals("1002", Common.get(login("13800000002", "abc123"), "commonUserId"));
    }

    @Test
    public void theFormResetSendsTheServersAnswerToTheScreen() throws Exception {
        // The handler records what and obj of each message, so the test can check both the order
        // of the results and the text sent for display.
        java.util.List<Integer> whats = new java.util.ArrayList<>();
        java.util.List<Object> texts = new java.util.ArrayList<>();
        AsynUserLoader loader = new AsynUserLoader(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                whats.add(m.what);
                texts.add(m.obj);
            }
        });
        // The first attempt uses a code that was never issued. The loader reports it as what 2016,
        // with the server's refusal text as obj.
        loader.forgetpwdActionMethod("13800000002", "000000", "abc123");
        waitFor("the refusal", () -> whats.size() == 1);
        assertEquals(java.util.List.of(2016), whats);
        assertEquals("动态码错误", texts.get(0));
        // Asks the server's SMS endpoint for a real code directly, without the screens, so
        // lastSmsCode has a code for this phone.
        new URL(server.baseUrl() + "/api/exambaseinfo/resetPwdSms/13800000002").openStream().close();
        Common.yongclicktime = 0;
        loader.forgetpwdActionMethod("13800000002", server.lastSmsCode("13800000002"), "abc123");
        waitFor("the reset", () -> whats.size() == 2);
        // The successful reset arrives as what 2000, appended after the earlier refusal.
        assertEquals(java.util.List.of(2016, 2000), whats);
        Common.yongclicktime = 0;
        assertEquals("1002", Common.get(login("13800000002", "abc123"), "commonUserId"));
    }

    @Test
    public void theCodeButtonWaitsAMinuteAfterASentCode() {
        Activity ask = Robolectric.buildActivity(RePassWordManageActivity.class).setup().get();
        type(ask, R.id.password_phone_text, "13800000001");
        tap(ask, R.id.password_code_btn);
        waitFor("the code toast", () -> "获取动态码成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView button = ask.findViewById(R.id.password_code_btn);
        // Right after a code is sent, the button shows the seconds left in the wait, starting at
        // 59.
        assertEquals("59", button.getText().toString());
        // Tapping during the countdown must not send a request. Because tap has just zeroed
        // yongclicktime, any non-zero value afterwards would mean a new request went out.
        tap(ask, R.id.password_code_btn);
        assertEquals(0, Common.yongclicktime); // the loader stamps each request it sends
        // Advancing the main looper by 60 seconds runs the whole countdown, after which the button
        // shows its original label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取动态码", button.getText().toString());
    }

    @Test
    public void resetChecksStopEachStepAndAWrongCodeIsRefused() {
        Activity ask = Robolectric.buildActivity(RePassWordManageActivity.class).setup().get();
        // With no phone entered, both buttons stop at the same first check, before any request is
        // sent.
        check(ask, R.id.password_code_btn, "请输入手机号");
        check(ask, R.id.password_next_btn, "请输入手机号");
        // A seven-digit number fails the format check on both buttons.
        type(ask, R.id.password_phone_text, "1380000");
        check(ask, R.id.password_code_btn, "手机号格式错误");
        check(ask, R.id.password_next_btn, "手机号格式错误");
        type(ask, R.id.password_phone_text, "13800000001");
        // A valid phone with no code stops the next button. None of these refused taps may have
        // started an activity.
        check(ask, R.id.password_next_btn, "请输入动态码");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The reset screen takes the phone and the code from its intent extras. The code here was
        // never issued, so the server must refuse it.
        Activity reset = Robolectric.buildActivity(ForgetPassWordActivity.class, new Intent()
                .putExtra("pwd_phone", "13800000001").putExtra("pwd_code_new", "000000")).setup().get();
        type(reset, R.id.password_text, "abc123");
        // Only the first field is filled, so the empty repeat field triggers the empty-password
        // message.
        check(reset, R.id.password_done_btn, "密码不能为空");
        type(reset, R.id.repassword_text, "abc124");
        check(reset, R.id.password_done_btn, "密码不一致，请重新输入");
        type(reset, R.id.repassword_text, "abc123");
        // Clearing the toasts first ensures that the refusal awaited below comes from this request
        // and not from an earlier toast.
        ShadowToast.reset();
        tap(reset, R.id.password_done_btn);
        waitFor("the refusal", () -> "动态码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused reset must not move on to the success screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Seventeen characters are rejected as too long. The message is set as an error on the
        // field itself, not shown as a toast.
        type(reset, R.id.password_text, "12345678901234567");
        assertEquals("输入超长", ((EditText) reset.findViewById(R.id.password_text)).getError().toString());
    }

    @Test
    public void changedPasswordIsStoredAndWorksAtTheNextLogin() {
        // Logs in as user 1003 and reaches the change screen through the user tab, as a user
        // would.
        IndexActivity index = login("13800000003", "888888");
        tap(index, R.id.index_rel_user);
        tap(index, R.id.layout_setting_pwd_bg);
        Activity change = follow(SettingUpdatePassWordActivity.class);
        type(change, R.id.oldpassword_text, "888888");
        type(change, R.id.password_text, "999999");
        type(change, R.id.repassword_text, "999999");
        tap(change, R.id.password_done_btn);
        // The change screen finishes itself once the server accepts the change.
        waitFor("the change", change::isFinishing);
        assertEquals("修改密码成功，建议反回登陆页面，重新用新密码登陆", ShadowToast.getTextOfLatestToast());
        // The new password is also written to the stored user parameters.
        assertEquals("999999", Common.get(change, "commonUserPassword"));
        Common.yongclicktime = 0;
        assertEquals("1003", Common.get(login("13800000003", "999999"), "commonUserId"));
    }

    @Test
    public void changeChecksStopTheChangeAndAWrongOldPasswordIsRefused() {
        // The change screen works on the logged-in user, so the test logs in first and then builds
        // that screen directly.
        login("13800000001", "123456");
        Activity change = Robolectric.buildActivity(SettingUpdatePassWordActivity.class).setup().get();
        check(change, R.id.password_done_btn, "请输入旧密码");
        type(change, R.id.oldpassword_text, "123456");
        type(change, R.id.password_text, "654321");
        check(change, R.id.password_done_btn, "请输入密码");
        type(change, R.id.repassword_text, "654322");
        check(change, R.id.password_done_btn, "两次密码不一样");
        // All local checks pass now, but the old password is wrong, so the request reaches the
        // server and is refused there.
        type(change, R.id.oldpassword_text, "111111");
        type(change, R.id.repassword_text, "654321");
        ShadowToast.reset();
        tap(change, R.id.password_done_btn);
        waitFor("the refusal", () -> "修改密码出错".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change keeps the screen open and leaves the stored password as the empty
        // value.
        assertFalse(change.isFinishing());
        assertEquals("", Common.get(change, "commonUserPassword"));
    }

    /** Delivers an incoming SMS the way the system does: an ordered SMS_RECEIVED broadcast with GSM pdus. */
    private static void receiveSms(String body) {
        // The pdu is assembled by hand around UCS-2 text, so every character of the body survives
        // the round trip through the receiver.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // UTF-16BE bytes match the UCS-2 coding named in the header. The length byte written after
        // the header counts these bytes, not characters.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // no SMSC, SMS-DELIVER, sender 10690000, protocol 0, UCS-2, time stamp, text length, text
        pdu.writeBytes(new byte[] {0, 4, 8, (byte) 0x81, 0x01, (byte) 0x96, 0, 0, 0, 8, 0x42, 0x50, 0x11, 0x21, 0x43, 0, 0,
                (byte) text.length});
        pdu.writeBytes(text);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu.toByteArray()});
        // With no receiver permission, the ordered broadcast reaches any SMS receiver the screen
        // registered, and idling the main looper then runs those receivers.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clears earlier toasts, taps, and expects exactly that message as the latest toast. A tap
     * that shows no toast fails the comparison.
     */
    private static void check(Activity screen, int button, String toast) {
        ShadowToast.reset();
        tap(screen, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the view and idles the main looper, so the handler and anything it posts have run
     * before the caller continues.
     */
    private static void tap(Activity screen, int id) {
        Common.yongclicktime = 0; // the loaders drop taps closer than their debounce time
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the field's text directly, which also runs any text watchers the screen attached.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads an EditText back, for example to see the code that the SMS receiver filled in.
     */
    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}
