/*
 * Checks where the launcher activity sends the user: to login with stored credentials cleared, to
 * the guide on a first run, and to the index for a remembered user. Each test seeds preferences
 * through Common, builds SplishActivity, then relies on follow to wait for the started activity
 * and open it.
 */
package com.pribeza.marking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.GuideActivity;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.SplishActivity;
import com.pribeza.marking.view.login.LoginManageActivity;

public class StartTest extends AppTest {

    @Test
    public void launcherRoutesToLoginAndClearsTheStoredUser() {
        Context app = RuntimeEnvironment.getApplication();
        // Stores an id, a password and a token without the remember flag; the launcher is expected
        // to wipe all three.
        Common.setParam(app, "commonUserId", "1001");
        Common.setParam(app, "commonUserPassword", "123456");
        Common.setParam(app, "commonAuthToken", "t");
        Robolectric.buildActivity(SplishActivity.class).setup();
        Activity login = follow(LoginManageActivity.class);
        // An emptied value reads back as an empty string, not null.
        assertEquals("", Common.get(app, "commonUserId"));
        assertEquals("", Common.get(app, "commonUserPassword"));
        assertEquals("", Common.get(app, "commonAuthToken"));
        assertNotNull(login.findViewById(R.id.login));
        // The privacy overlay starts hidden on a plain launch.
        assertEquals(View.GONE, login.findViewById(R.id.dialog_privacy).getVisibility());
    }

    @Test
    public void firstRunShowsTheGuideOnceAndItLeadsToLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // Removing the flag that the base setup stores makes this launch look like a first start.
        Common.removePreferenceNoId(app, "COMMON_USER_FRIST_START");
        Robolectric.buildActivity(SplishActivity.class).setup();
        Activity guide = follow(GuideActivity.class);
        guide.findViewById(R.id.guide_start_button).performClick();
        follow(LoginManageActivity.class);
        // A second launch must skip the guide, which shows the first-start flag is set again after
        // the first pass.
        Robolectric.buildActivity(SplishActivity.class).setup();
        follow(LoginManageActivity.class);
    }

    @Test
    public void launcherRoutesARememberedUserToTheIndexWithTheHomeTab() {
        // The remember flag is stored as a user-level setting, separate from the id and token.
        Common.setUserParam(RuntimeEnvironment.getApplication(), "RememberTheUserName", "1");
        Common.setParam(RuntimeEnvironment.getApplication(), "commonUserId", "1001");
        Common.setParam(RuntimeEnvironment.getApplication(), "commonAuthToken", "t");
        Robolectric.buildActivity(SplishActivity.class).setup();
        IndexActivity index = (IndexActivity) follow(IndexActivity.class);
        // The home tab counts as shown only if its fragment is added under the homeFragment tag
        // and its radio button is checked.
        assertNotNull(index.getFragmentManager().findFragmentByTag("homeFragment"));
        assertTrue(((android.widget.RadioButton) index.findViewById(R.id.index_rb_home)).isChecked());
    }
}
