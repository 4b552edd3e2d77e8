/*
 * Opens two account pages directly and checks what they show. For the clause page, that is its
 * title and the privacy URL its WebView loads; for the registration success page, it is the
 * message passed in.
 */
package com.pribeza.marking.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.view.login.ClauseActivity;
import com.pribeza.marking.view.login.RegisterSuccessActivity;

public class AccountPagesTest extends AppTest {

    @Test
    public void clauseLoadsThePrivacyPageTheServerServes() throws Exception {
        Activity clause = Robolectric.buildActivity(ClauseActivity.class).setup().get();
        assertEquals("隐私政策", ((TextView) clause.findViewById(R.id.yong_title_text_tv)).getText().toString());
        // Robolectric's WebView fetches nothing; the shadow only records the last URL that was
        // loaded.
        String url = shadowOf((WebView) clause.findViewById(R.id.dataWebView)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/studyH5/privacy.html", url);
        // Fetches that URL from the in-process server to confirm it serves a page with the
        // privacy-policy title.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<title>隐私政策</title>"));
    }

    @Test
    public void registerSuccessShowsTheMessage() {
        // The message travels in the msg extra and must appear unchanged in data_text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterSuccessActivity.class).putExtra("msg", "注册成功，请等待审核");
        Activity done = Robolectric.buildActivity(RegisterSuccessActivity.class, intent).setup().get();
        assertEquals("注册成功，请等待审核", ((TextView) done.findViewById(R.id.data_text)).getText().toString());
    }
}
