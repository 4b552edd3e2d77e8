/*
 * Tests two score-setting screens opened for subject P01 with a total score of 6, a teacher id, a
 * datatype and a mergetype. Taps on the auto-submit, mode, step, essay and score buttons are
 * checked through stored parameters whose keys start with KEY. Saving must broadcast
 * UpdateMarkingScoreSystem and finish the screen. The first test checks MarkingSystemActivity's
 * shared settings and what a merged item reads back; the second checks that MarkingSystem2Activity
 * keeps settings apart per subject and teacher. The static click throttle is cleared before and
 * after each test.
 */
package com.pribeza.marking.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.marking.MarkingSystem2Activity;
import com.pribeza.marking.view.marking.MarkingSystemActivity;

public class MarkingSystemTest extends AppTest {

    /**
     * Stored keys add a suffix to this prefix, such as "gosave_", "mode2_" or a name followed by
     * subject and teacher ids.
     */
    private static final String KEY = "common_examid_data_score_system_";

    /** Each test is a new process and leaves none behind: the click throttle is cleared. */
    @Before
    @After
    public void clearThrottle() {
        Common.yongclicktime = 0;
    }

    private static <T extends Activity> T open(Class<T> type, String teaid, String datatype, String mergetype) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("subid", "P01").putExtra("teaid", teaid)
                .putExtra("totalScore", "6").putExtra("datatype", datatype).putExtra("mergetype", mergetype);
        // setup() runs the screen through create, start and resume, so its views are built from
        // the intent before the test taps them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static TextView score(Activity a, int score) {
        // The child at index n of the score scroll is the button for score n, so index 4 means
        // score 4.
        return (TextView) ((ViewGroup) a.findViewById(R.id.marking_system_common_scroll)).getChildAt(score)
                .findViewById(R.id.marking_system_common_text);
    }

    private static boolean highlighted(TextView v) {
        // A button counts as chosen when its text is the default white color.
        return v.getCurrentTextColor() == v.getResources().getColor(R.color.default_whiteColor);
    }

    private static Intent lastBroadcast() {
        // Returns the latest broadcast the application sent, which is the one the last save
        // produced.
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void settingsAreStoredReadBackAndAnnounced() {
        IndexActivity index = login("13800000001", "123456");
        MarkingSystemActivity system = open(MarkingSystemActivity.class, "1001", "6", "0");
        // A total score of 6 gives seven buttons, for the scores 0 to 6.
        assertEquals(7, ((ViewGroup) system.findViewById(R.id.marking_system_common_scroll)).getChildCount());
        // Save toggles auto-submit on; picking the second mode turns it off, and save is then
        // refused with a toast while the stored value stays "0".
        tap(system, R.id.marking_system_save_img);
        assertEquals("1", Common.get(index, KEY + "gosave_"));
        tap(system, R.id.marking_system_mode_img2);
        assertEquals("0", Common.get(index, KEY + "gosave_"));
        tap(system, R.id.marking_system_save_img);
        assertEquals("点击打分不能自动提交", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Common.get(index, KEY + "gosave_"));
        tap(system, R.id.marking_system_mode_img2_rel_img2);
        tap(system, R.id.marking_system_step_scroll_text_05);
        // Scores toggle: 2, 6 and 4 are chosen and 2 is removed again, so the stored list keeps 6
        // and 4 in tap order, each after a comma.
        score(system, 2).performClick();
        score(system, 6).performClick();
        score(system, 4).performClick();
        score(system, 2).performClick();
        tap(system, R.id.marking_system_zuowen_img2);
        assertEquals(",6,4", Common.get(index, KEY + "common_P01_1001"));
        tap(system, R.id.marking_system_save_button);
        assertEquals("UpdateMarkingScoreSystem", lastBroadcast().getAction());
        // This save reports dstatus "1", while the later save that changes nothing reports "0".
        assertEquals("1", lastBroadcast().getStringExtra("dstatus"));
        assertTrue(system.isFinishing());

        // Reopened as a merged item: the auto-submit and mode rows are hidden, the rest is read back.
        system = open(MarkingSystemActivity.class, "1001", "6", "1");
        assertEquals(View.GONE, system.findViewById(R.id.marking_system_mode_llt).getVisibility());
        assertEquals(View.VISIBLE, system.findViewById(R.id.marking_system_mode_img2_rel).getVisibility());
        // The mode chosen in the first session is still stored, and the merged screen shows the
        // step and scores read back from it.
        assertEquals("1", Common.get(index, KEY + "mode2_"));
        assertTrue(highlighted((TextView) system.findViewById(R.id.marking_system_step_scroll_text_05)));
        assertFalse(highlighted((TextView) system.findViewById(R.id.marking_system_step_scroll_text_1)));
        assertTrue(highlighted(score(system, 4)) && highlighted(score(system, 6)) && !highlighted(score(system, 2)));
        tap(system, R.id.marking_system_save_button);
        assertEquals("0", lastBroadcast().getStringExtra("dstatus"));
    }

    @Test
    public void system2KeepsTheSettingsOfEachSubjectAndTeacherApart() {
        IndexActivity index = login("13800000001", "123456");
        // A null mergetype leaves the extra unset.
        MarkingSystem2Activity system = open(MarkingSystem2Activity.class, "1001", "6", null);
        // With datatype 6 the essay row is shown; with datatype 1 below it is hidden.
        assertEquals(View.VISIBLE, system.findViewById(R.id.marking_system_zuowen_lly).getVisibility());
        tap(system, R.id.marking_system_mode_img2);
        tap(system, R.id.marking_system_save_img);
        assertEquals("点击打分不能自动提交", ShadowToast.getTextOfLatestToast());
        tap(system, R.id.marking_system_step_scroll_text_3);
        tap(system, R.id.marking_system_zuowen_img2);
        score(system, 5).performClick();
        // These keys end in subject and teacher ids, so the same teacher finds the settings again
        // and teacher 1002 does not; "setp" is the key as the screen writes it.
        assertEquals("1", Common.get(index, KEY + "mode1_P01_1001"));
        assertEquals("3", Common.get(index, KEY + "setp_P01_1001"));
        assertEquals("1", Common.get(index, KEY + "zuowen_P01_1001"));
        tap(system, R.id.marking_system_save_button);
        assertEquals("UpdateMarkingScoreSystem", lastBroadcast().getAction());

        // The same teacher with another datatype reads back step 3 and score 5.
        system = open(MarkingSystem2Activity.class, "1001", "1", null);
        assertEquals(View.GONE, system.findViewById(R.id.marking_system_zuowen_lly).getVisibility());
        assertTrue(highlighted((TextView) system.findViewById(R.id.marking_system_step_scroll_text_3)));
        assertTrue(highlighted(score(system, 5)));
        // Teacher 1002 has nothing stored, so the step falls back to 1, score 5 is unset and the
        // second mode row is hidden.
        system = open(MarkingSystem2Activity.class, "1002", "1", null);
        assertEquals(View.GONE, system.findViewById(R.id.marking_system_mode_img2_rel).getVisibility());
        assertTrue(highlighted((TextView) system.findViewById(R.id.marking_system_step_scroll_text_1)));
        assertFalse(highlighted(score(system, 5)));
    }
}
