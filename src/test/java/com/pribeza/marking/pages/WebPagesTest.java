/*
 * Tests the help, ads, generic web-data and analysis screens, each opened with a "url" extra and
 * checked through the Robolectric shadow of its WebView. They check the URL each screen loads, the
 * Authorization cookie, the title, the error page after a failed load and how mailto, tel and
 * ordinary links are handled. Pages on the app's server get time, userid, token and, for analysis,
 * devicetype query parameters, while a page on another host gets only the time parameter and no
 * cookie. The analysis tests also drive the page's JavaScript bridge and the loading cover. The
 * @Before hook creates the CookieSyncManager before any WebView is built.
 */
package com.pribeza.marking.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.analysis.AnalysisManyHomeActivity;
import com.pribeza.marking.view.zxdata.AdsDataActivity;
import com.pribeza.marking.view.zxdata.HelpActivity;
import com.pribeza.marking.view.zxdata.WebViewDataActivity;

/** Help, ads, generic and analysis web pages. */
public class WebPagesTest extends AppTest {

    /**
     * The tests treat this page as being on the app's server: the ads test expects the user id and
     * token appended to it, unlike the page on another host in the last test.
     */
    private static final String HELP = "http://203.0.113.10/app/help.html";

    /** A real WebView allows CookieSyncManager.getInstance() when it is built; Robolectric's needs this. */
    @Before
    public void allowCookieSync() {
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
    }

    private static Intent page(Class<?> type, String url) {
        // The intent is built on the application context, so the screens can be opened without a
        // running activity.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", url);
    }

    private static ShadowWebView web(Activity a) {
        View v = a.findViewById(R.id.dataWebView);
        // The page view is either a platform WebView or the Tencent SDK WebView; for the latter,
        // getView() returns the inner platform WebView, which is the one Robolectric can shadow.
        return shadowOf(v instanceof WebView ? (WebView) v : (WebView) ((com.tencent.smtt.sdk.WebView) v).getView());
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.yong_title_text_tv)).getText().toString();
    }

    @Test
    public void helpFromTheUserTabLoadsTheServedPageWithUserTokenAndCookie() throws Exception {
        IndexActivity index = login("13800000001", "123456");
        // The token is read first so the loaded URL and the cookie can be compared against it.
        String token = Common.get(index, "commonAuthToken");
        index.findViewById(R.id.index_rb_user).performClick();
        // The help row belongs to the user tab, so the test waits until that tab has built it.
        waitFor("user tab", () -> index.findViewById(R.id.layout_setting_help) != null);
        index.findViewById(R.id.layout_setting_help).performClick();
        Activity help = follow(HelpActivity.class);
        String url = web(help).getLastLoadedUrl();
        // The expected URL starts from the test server's base, and time=1, userid 1001 and the
        // token are appended in that order.
        assertEquals(server.baseUrl() + "/app/help.html?time=1&userid=1001&xy_token=" + token, url);
        assertEquals("帮助手册", title(help));
        assertEquals("Authorization=" + token, CookieManager.getInstance().getCookie(url));
        // Fetches the loaded URL from the test server to prove the help page is really served
        // there.
        String served = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(served.contains("<title>使用帮助</title>"));
    }

    @Test
    public void helpAndAdsShowTheErrorPageAndHandMailAndPhoneLinksToTheSystem() {
        login("13800000001", "123456");
        for (Class<? extends Activity> type : java.util.List.of(HelpActivity.class, AdsDataActivity.class)) {
            Activity a = open(type, page(type, HELP));
            ShadowWebView web = web(a);
            WebView view = (WebView) a.findViewById(R.id.dataWebView);
            // Error code -2 with a name-not-resolved message simulates a failed load; the screen
            // must then load inline HTML carrying its error text and hide the loading layer.
            web.getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", web.getLastLoadedUrl());
            assertTrue(web.getLastLoadData().data.contains("数据加载异常"));
            assertEquals(View.GONE, a.findViewById(R.id.progress_loading_layout).getVisibility());

            // A mailto link is handled by the screen (true) and becomes an ACTION_SENDTO intent
            // with the same URI; a tel link becomes ACTION_DIAL; any other link is loaded in the
            // same WebView.
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "mailto:help@example.com"));
            Intent mail = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:help@example.com", mail.getDataString());
            web.getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008001234");
            Intent dial = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:4008001234", dial.getDataString());
            web.getWebViewClient().shouldOverrideUrlLoading(view, HELP + "#login");
            assertEquals(HELP + "#login", web.getLastLoadedUrl());
        }
    }

    @Test
    public void adsAndWebViewDataTakeThePageTitleCutToTwelveCharacters() {
        IndexActivity index = login("13800000001", "123456");
        Activity ads = open(AdsDataActivity.class, page(AdsDataActivity.class, HELP));
        // Until the page reports a title, the ads screen shows "...".
        assertEquals("...", title(ads));
        assertEquals(HELP + "?time=1&userid=1001&xy_token=" + Common.get(index, "commonAuthToken"), web(ads).getLastLoadedUrl());
        WebView view = (WebView) ads.findViewById(R.id.dataWebView);
        // A 15-character page title is cut to its first 12 characters, which drops the last three.
        web(ads).getWebChromeClient().onReceivedTitle(view, "阅卷系统使用帮助与常见问题解答");
        assertEquals("阅卷系统使用帮助与常见问", title(ads));
        assertEquals(View.GONE, ads.findViewById(R.id.progress_loading_layout).getVisibility());

        // With a "title" extra the generic screen shows that title first and loads the URL with no
        // added parameters; a short page title later replaces it uncut.
        Activity data = open(WebViewDataActivity.class, page(WebViewDataActivity.class, HELP).putExtra("title", "帮助"));
        assertEquals("帮助", title(data));
        assertEquals(HELP, web(data).getLastLoadedUrl());
        view = (WebView) data.findViewById(R.id.dataWebView);
        web(data).getWebChromeClient().onReceivedTitle(view, "使用帮助");
        assertEquals("使用帮助", title(data));
        web(data).getWebViewClient().onReceivedError(view, -2, "net::ERR_FAILED", HELP);
        assertTrue(web(data).getLastLoadData().data.contains("数据加载异常"));
        web(data).getWebViewClient().shouldOverrideUrlLoading(view, HELP + "#marking");
        assertEquals(HELP + "#marking", web(data).getLastLoadedUrl());
    }

    @Test
    public void analysisPageLoadsWithItsAgentAndCookieAndTheScriptGoesBackOrCloses() throws Exception {
        IndexActivity index = login("13800000001", "123456");
        String token = Common.get(index, "commonAuthToken");
        String url = "http://203.0.113.10/app/analysis.html";
        AnalysisManyHomeActivity a = open(AnalysisManyHomeActivity.class,
                page(AnalysisManyHomeActivity.class, url).putExtra("title", "成绩分析"));
        ShadowWebView web = web(a);
        // Analysis uses time=1000 and appends devicetype=android, where ads uses time=1.
        String loaded = url + "?time=1000&userid=1001&xy_token=" + token + "&devicetype=android";
        assertEquals(loaded, web.getLastLoadedUrl());
        assertEquals("成绩分析", AnalysisManyHomeActivity.mtitle);
        assertEquals("app/marking", ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.dataWebView)).getSettings().getUserAgentString());
        assertEquals("Authorization=" + token, CookieManager.getInstance().getCookie(loaded));

        // The bridge is registered under the name "android" and its methods are called by
        // reflection; setAccessible covers an interface class that is not public.
        Object js = web.getJavascriptInterface("android");
        Method back = js.getClass().getMethod("page_return");
        back.setAccessible(true);
        // With a history to go back to, page_return goes back once and keeps the screen; with
        // none, the same call closes it.
        web.setCanGoBack(true);
        back.invoke(js);
        // Waits for the effect, since the bridge may post its work to the main thread instead of
        // running it at once.
        waitFor("back", () -> web.getGoBackInvocations() == 1);
        assertFalse(a.isFinishing());
        web.setCanGoBack(false);
        back.invoke(js);
        waitFor("close", a::isFinishing);

        // A fresh instance shows that page_finish closes the screen without any back step first.
        a = open(AnalysisManyHomeActivity.class, page(AnalysisManyHomeActivity.class, url));
        js = web(a).getJavascriptInterface("android");
        Method finish = js.getClass().getMethod("page_finish");
        finish.setAccessible(true);
        finish.invoke(js);
        waitFor("finish", a::isFinishing);
    }

    @Test
    public void aPageOffTheServerGetsNeitherTheUserNorTheToken() {
        login("13800000001", "123456");
        String foreign = "http://ads.example/promo.html";
        Activity ads = open(AdsDataActivity.class, page(AdsDataActivity.class, foreign));
        // A host other than the server gets only the time parameter, with no user id or token.
        assertEquals(foreign + "?time=1", web(ads).getLastLoadedUrl());
        Activity analysis = open(AnalysisManyHomeActivity.class, page(AnalysisManyHomeActivity.class, foreign));
        assertEquals(foreign + "?time=1000&devicetype=android", web(analysis).getLastLoadedUrl());
        // No Authorization cookie is set for the other host.
        assertNull(CookieManager.getInstance().getCookie(foreign));
    }

    @Test
    public void analysisPageDropsItsLoadingCoverOnceThePageHasLoaded() {
        login("13800000001", "123456");
        AnalysisManyHomeActivity a = open(AnalysisManyHomeActivity.class,
                page(AnalysisManyHomeActivity.class, "http://203.0.113.10/app/analysis.html"));
        View cover = a.findViewById(R.id.progress_loading_layout);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // onPageFinished is called with the inner platform view, the one Robolectric's client
        // sees.
        WebView view = (WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.dataWebView)).getView();
        web(a).getWebViewClient().onPageFinished(view, web(a).getLastLoadedUrl());
        // Runs the main looper for 2.5 s so any work posted with a delay after the page finished
        // can run before the cover is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.GONE, cover.getVisibility());
    }
}
