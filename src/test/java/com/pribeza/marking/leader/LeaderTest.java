/*
 * Drives the marking leader's Android screens under Robolectric against a MarkingServer that is
 * restarted from its seed before every test. A test first puts marks on the server by posting
 * straight to its HTTP API as marker accounts (mark, discordant). It then logs in through the UI
 * as the leader, opens the progress, teacher, arbitration or problem screen from the home tab or
 * the marking tab, and compares the texts the views show. Loads are asynchronous, so checks wait
 * with waitFor, and some tests read the server back through leaderApi to see what a tap stored.
 * text(View) flattens a view tree into its visible texts joined by spaces, so a whole list row is
 * compared as one string.
 */
package com.pribeza.marking.leader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.marking.MarkingArbitrationPaperActivity;
import com.pribeza.marking.view.marking.MarkingProblemPaperActivity;
import com.pribeza.marking.view.marking.MarkingProcessActivity;
import com.pribeza.marking.view.marking.TeacherProcessActivity;

import server.MarkingServer;

/** The marking leader's screens: progress, teachers, arbitration and problem papers. */
public class LeaderTest extends AppTest {

    @Before
    public void freshServer() throws IOException {
        Common.yongclicktime = 0; // the login button ignores a tap within 500 ms of the previous login
        // Replaces the server left by the previous test, so each test begins with the seeded data
        // and no marks.
        server.stop();
        server = MarkingServer.start(0);
        // The new server's base URL can differ from the old one's, so the marking.server property
        // is set again after every start.
        System.setProperty("marking.server", server.baseUrl());
    }

    @Test
    public void processShowsTheGroupsTheItemRowsAndTheWholePaperProgress() throws IOException {
        // One paper of item 13 with discordant scores, and one paper of item 14 reported as a
        // problem of type JUDGE. They feed the arbitration count of the first row and the problem
        // count of the second.
        discordant(1);
        mark("1", "14", "JUDGE");
        MarkingProcessActivity p = process();
        LinearLayout groups = p.findViewById(R.id.groups_layout);
        assertEquals(2, groups.getChildCount());
        assertEquals("语文复核组", text(groups.getChildAt(1)));
        assertEquals("进度管理-语文阅读组", text(p, R.id.yong_title_text_tv));
        // A row reads as its visible texts joined by spaces; the details link's text is the last
        // field.
        assertEquals("13 双评 16.67% 1 0 2/3 查看详情", row(p, 0));
        assertEquals("14 单评 0% 0 1 1/3 查看详情", row(p, 1));
        // The whole-paper figure arrives in its own load, so it is waited for rather than asserted
        // once.
        waitFor("whole progress", () -> text(p, R.id.process_text_all_process).equals("整卷批改进度： 11.11%"));
    }

    @Test
    public void groupButtonShowsAndHidesTheGroupPanel() {
        MarkingProcessActivity p = process();
        TextView toggle = p.findViewById(R.id.btn_right_group);
        toggle.performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.process_group).getVisibility());
        // getCreatedFromResId tells which drawable resource the toggle's left compound drawable
        // was built from, so the pressed and the normal grouping icons can be told apart.
        assertEquals(R.drawable.icon_grouping_pre, shadowOf(toggle.getCompoundDrawables()[0]).getCreatedFromResId());
        toggle.performClick();
        assertEquals(View.GONE, p.findViewById(R.id.process_group).getVisibility());
        assertEquals(R.drawable.icon_grouping, shadowOf(toggle.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void anotherGroupShowsItsProgressAndItsTeachers() throws IOException {
        // Marker 1 gives item 14's only point, 14.1, a score of 8, so the second group shows
        // progress.
        mark("1", "14", "14.1", "8");
        MarkingProcessActivity p = process();
        LinearLayout groups = p.findViewById(R.id.groups_layout);
        p.findViewById(R.id.btn_right_group).performClick();
        // The group list is only reachable once the panel is open, so the toggle is tapped first.
        groups.getChildAt(1).performClick();
        assertEquals("进度管理-语文复核组", text(p, R.id.yong_title_text_tv));
        // Only the selected group keeps a background; the first group's is cleared when the second
        // is picked.
        assertEquals(null, groups.getChildAt(0).getBackground());
        // Switching group reloads the rows asynchronously, so the test waits for the new group's
        // single row.
        waitFor("the group's rows", () -> row(p, 0).equals("14 单评 16.67% 0 0 0/1 查看详情"));
        waitFor("the group's progress", () -> text(p, R.id.process_text_all_process).equals("整卷批改进度： 16.67%"));
        assertEquals(1, rows(p));

        rowView(p, 0).findViewById(R.id.process_text_teacher_process).performClick();
        TeacherProcessActivity t = (TeacherProcessActivity) follow(TeacherProcessActivity.class);
        // The details screen receives the selected group's id through its launching intent.
        assertEquals("G12", t.getIntent().getStringExtra("groupId"));
        // Passing the row as the message makes a failed check print the row's actual text.
        assertTrue(row(t, 0), row(t, 0).startsWith("1 陈刚 0 6 "));
        assertEquals(1, rows(t));
    }

    @Test
    public void detailsShowTheItemsTeachersWithMarkedShouldMarkAndLastTime() throws IOException {
        // With two discordant papers plus one more paper of item 13, marker 1 has three marked
        // papers and marker 2 has two.
        discordant(2);
        mark("1", "13", "13.1", "2", "13.2", "1");
        TeacherProcessActivity t = teachers();
        assertEquals("老师进度-实验中学", text(t, R.id.yong_title_text_tv));
        assertEquals("13题", text(t, R.id.yong_title_back_item));
        assertEquals("试卷总数：5", text(t, R.id.text_all_papers));
        // The last marking time shows as month-day and then hour:minute. The date is therefore
        // built for today in MM-dd, and the time is matched only as two digits, a colon and two
        // digits.
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        assertTrue(row(t, 0), row(t, 0).matches("1 李文 3 4 " + today + " \\d\\d:\\d\\d 查看"));
        assertTrue(row(t, 1), row(t, 1).startsWith("2 张敏 2 4 " + today));
        assertTrue(row(t, 2), row(t, 2).startsWith("3 陈刚 0 4 "));
    }

    @Test
    public void teachersPhoneIsShownCopiedAndClosed() {
        TeacherProcessActivity t = teachers();
        // Row 1 is the second teacher; tapping their mobile field opens the phone panel with that
        // teacher's number.
        rowView(t, 1).findViewById(R.id.text_mobile).performClick();
        assertEquals(View.VISIBLE, t.findViewById(R.id.teacher_mobile_layout).getVisibility());
        assertEquals("13800000002", text(t, R.id.teacher_mobile_text));
        // Tapping the number copies it; the toast and the clipboard are both checked.
        t.findViewById(R.id.teacher_mobile_text).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000002", ((ClipboardManager) t.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        t.findViewById(R.id.dialog_btn_cancel).performClick();
        assertEquals(View.GONE, t.findViewById(R.id.teacher_mobile_layout).getVisibility());
    }

    @Test
    public void callingATeacherAsksForThePermissionThenOpensTheDialer() {
        TeacherProcessActivity t = teachers();
        rowView(t, 0).findViewById(R.id.text_mobile).performClick();
        t.findViewById(R.id.dialog_btn_calling).performClick();
        // Without CALL_PHONE granted, the first tap only requests the permission. Robolectric
        // records the request and starts the system permission activity instead of a call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(t).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // After the grant, the same button starts a dial intent carrying a tel: URI with row 0's
        // teacher's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        t.findViewById(R.id.dialog_btn_calling).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void arbitrationCountOpensTheArbitrationScreenOnThatItem() throws IOException {
        discordant(1);
        MarkingProcessActivity p = process();
        // Row 0 is item 13. Its arbitration count opens the arbitration screen with that item id
        // in the intent.
        rowView(p, 0).findViewById(R.id.process_text_arbitration).performClick();
        MarkingArbitrationPaperActivity a = (MarkingArbitrationPaperActivity) follow(MarkingArbitrationPaperActivity.class);
        assertEquals("13", a.getIntent().getStringExtra("itemId"));
        waitFor("the paper", () -> text(a, R.id.yong_left_text_encode).equals("（24010101）"));
        // Label and number are separate views, so they are joined to check the remaining count.
        assertEquals("剩余：1", text(a, R.id.marks_title_label) + text(a, R.id.marks_title_num));
    }

    @Test
    public void problemCountOpensTheProblemScreenOnThatItem() throws IOException {
        // Item 13 gets a problem of type 0 and item 14 one of type 1. Tapping the problem count of
        // row 1 must open item 14's paper, not item 13's.
        mark("1", "13", "0");
        mark("1", "14", "1");
        MarkingProcessActivity p = process();
        rowView(p, 1).findViewById(R.id.process_text_problem).performClick();
        MarkingProblemPaperActivity a = (MarkingProblemPaperActivity) follow(MarkingProblemPaperActivity.class);
        waitFor("the paper", () -> text(a, R.id.yong_left_text_encode).equals("（24010101）"));
        assertEquals("14题", text(a, R.id.yong_left_text_tv));
        assertEquals("非作答区", text(a, R.id.marking_data_score_dottedline_text_type));
    }

    @Test
    public void arbitrationShowsTheWaitingPaperItsSlicesAndTheEarlierScores() throws IOException {
        discordant(2);
        // Opens the arbitration screen from the first paper row of the marking tab rather than
        // from the progress screen.
        MarkingArbitrationPaperActivity a = fromExamList(R.id.btn_arbitration_paper, MarkingArbitrationPaperActivity.class);
        // Two discordant papers are waiting, so the remaining count reaches 2 once the first paper
        // has loaded.
        waitFor("the paper", () -> text(a, R.id.marks_title_num).equals("2"));
        assertEquals("剩余：", text(a, R.id.marks_title_label));
        assertEquals("（24010101）", text(a, R.id.yong_left_text_encode));
        // The item picker lists only item 13, the item on this screen.
        assertEquals("13", items(a));
        // The drawing area holds one child per answer slice; this paper has a single slice.
        waitFor("the slice", () -> ((LinearLayout) a.findViewById(R.id.markingDrawView_lly1)).getChildCount() == 1);
        // Each earlier marker's line shows their point scores joined by + and their total after =.
        waitFor("earlier scores", () -> text(a, R.id.marking_data_score_dottedline_text1).equals("李文：4+2=6"));
        assertEquals("张敏：1+0.5=1.5", text(a, R.id.marking_data_score_dottedline_text2));
    }

    @Test
    public void adoptingAMarkersScoresAndSubmittingSettlesThePaperAndShowsTheNext() throws IOException {
        discordant(2);
        MarkingArbitrationPaperActivity a = fromExamList(R.id.btn_arbitration_paper, MarkingArbitrationPaperActivity.class);
        waitFor("earlier scores", () -> text(a, R.id.marking_data_score_dottedline_text2).equals("张敏：1+0.5=1.5"));
        // Eight values on the bar mean the score points have loaded; adopting before then would
        // have nothing to fill.
        waitFor("the score points", () -> ((LinearLayout) a.findViewById(R.id.linear_dynamic)).getChildCount() == 8);
        // Tapping the second marker's line takes over that marker's point scores as the
        // arbitration score.
        a.findViewById(R.id.marking_data_score_dottedline_text2).performClick();
        assertEquals("总分（6）： 1+0.5=1.5", text(a, R.id.marking_data_score_dottedline_text));
        a.findViewById(R.id.scoringOpen).performClick();
        // Save submits the adopted scores. The screen then loads the next waiting paper and lowers
        // the remaining count.
        a.findViewById(R.id.marking_transverser_scoringboard_text_save).performClick();
        waitFor("the next paper", () -> text(a, R.id.yong_left_text_encode).equals("（24010102）"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(a, R.id.marks_title_num));
        // Reads the subject progress back from the server to confirm that one third (arbitration)
        // marking is recorded and one paper still waits.
        JSONObject progress = leaderApi("/api/exammark-admin/queryMarkProgressBySubject", "13").getJSONArray("data").getJSONObject(0);
        assertEquals(1, progress.getIntValue("thirdTaskCnt"));
        assertEquals("1", progress.getString("arbitrationPaperCnt"));
    }

    @Test
    public void arbitrationRefusesAnIncompleteScoreAndOneOverThePointsMaximum() throws IOException {
        discordant(1);
        MarkingArbitrationPaperActivity a = fromExamList(R.id.btn_arbitration_paper, MarkingArbitrationPaperActivity.class);
        waitFor("the score points", () -> ((LinearLayout) a.findViewById(R.id.linear_dynamic)).getChildCount() == 8);
        a.findViewById(R.id.scoringOpen).performClick();
        // Nothing has been scored yet, so save is refused with a toast and nothing is sent.
        a.findViewById(R.id.marking_transverser_scoringboard_text_save).performClick();
        assertEquals("请您给试卷打一个分值!", ShadowToast.getTextOfLatestToast());
        // Tapping key 5 on the horizontal keypad would take the current point past its maximum, so
        // it is refused.
        a.findViewById(R.id.marking_transverser_scoringboard_text_5).performClick();
        assertEquals("已到最高分数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arbitrationReportsAProblemPaper() throws IOException {
        discordant(1);
        MarkingArbitrationPaperActivity a = fromExamList(R.id.btn_arbitration_paper, MarkingArbitrationPaperActivity.class);
        waitFor("the paper", () -> text(a, R.id.marks_title_num).equals("1"));
        a.findViewById(R.id.openSetting).performClick();
        // The screen hides this menu entry (marking_init_view), so only the dialog's own path is run here.
        a.findViewById(R.id.radio_problem).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.setting_marking_problem_dialog).getVisibility());
        // Problem type 3 needs a typed description; confirming with the text empty only shows a
        // toast.
        a.findViewById(R.id.radio_problem3).performClick();
        a.findViewById(R.id.btn_proble_confirm).performClick();
        assertEquals("请填写信息！", ShadowToast.getTextOfLatestToast());
        // Type 1 needs no text; it is sent to the server as problemType "0".
        a.findViewById(R.id.radio_problem1).performClick();
        a.findViewById(R.id.btn_proble_confirm).performClick();
        // The dialog closes only after the report succeeds, which marks the end of the
        // asynchronous submit.
        waitFor("the report", () -> a.findViewById(R.id.setting_marking_problem_dialog).getVisibility() == View.GONE);
        JSONObject problem = leaderApi("/api/exammark/getProblemPaperList", "13").getJSONArray("data").getJSONObject(0);
        assertEquals("24010101", problem.getString("encode"));
        assertEquals("0", problem.getString("problemType"));
        // Once reported as a problem, the paper leaves the arbitration list, which is now empty.
        assertEquals(0, leaderApi("/api/exammark/getArbitrationPaperList", "13").getJSONArray("data").size());
    }

    @Test
    public void afterAPointIsScoredTheArbitrationBarOffersTheNextPointsValues() throws IOException {
        discordant(1);
        barFollowsThePoint(fromExamList(R.id.btn_arbitration_paper, MarkingArbitrationPaperActivity.class));
    }

    @Test
    public void afterAPointIsScoredTheProblemBarOffersTheNextPointsValues() throws IOException {
        // A single argument makes mark report a problem of type 0 on item 13, which the problem
        // screen then lists.
        mark("1", "13", "0");
        barFollowsThePoint(fromExamList(R.id.btn_problem_paper, MarkingProblemPaperActivity.class));
    }

    @Test
    public void aTenthStepStillEndsTheArbitrationBarAtTheFullMark() throws IOException {
        // Reaches into the server's seed: the first exam's first paper, its first item (13), and
        // that item's second score point.
        JSONObject point = server.seed().getJSONArray("exams").getJSONObject(0).getJSONArray("papers").getJSONObject(0)
                .getJSONArray("items").getJSONObject(0).getJSONArray("scorePoints").getJSONObject(1);
        // The seed is changed in place, so the finally block puts the step back to 0.5 and the
        // change stays within this test.
        point.put("step", "0.1");
        try {
            discordant(1);
            MarkingArbitrationPaperActivity a = fromExamList(R.id.btn_arbitration_paper, MarkingArbitrationPaperActivity.class);
            LinearLayout bar = a.findViewById(R.id.linear_dynamic);
            waitFor("the values of 13.1", () -> bar.getChildCount() == 8);
            bar.getChildAt(6).performClick();
            StringBuilder tenths = new StringBuilder("0.1");
            // Builds the expected tenths from 0.1 to 2.0. For each i from 2 to 20 it appends i/10,
            // a dot and i%10; for example 15 gives 1.5 and 20 gives 2.0, so the bar must end at
            // the full mark.
            for (int i = 2; i <= 20; i++) tenths.append(" ").append(i / 10).append(".").append(i % 10);
            assertEquals(tenths.toString(), text(bar));
        } finally {
            point.put("step", "0.5");
        }
    }

    /** Gives 13.1 "4.0" on the score bar, which then offers the values of 13.2. */
    private static void barFollowsThePoint(Activity a) {
        // Both the arbitration and the problem screen use this shared bar id, so the check runs
        // unchanged on either.
        LinearLayout bar = a.findViewById(R.id.linear_dynamic);
        waitFor("the values of 13.1", () -> bar.getChildCount() == 8);
        // Tapping a value of 13.1 scores that point. The bar then lists the next point, 13.2, in
        // steps of 0.5 up to its maximum of 2.
        bar.getChildAt(6).performClick();
        assertEquals("0.5 1.0 1.5 2.0", text(bar));
    }

    @Test
    public void arbitrationConfirmsBack() throws IOException {
        discordant(1);
        MarkingArbitrationPaperActivity a = fromExamList(R.id.btn_arbitration_paper, MarkingArbitrationPaperActivity.class);
        // Back is consumed (onKeyDown returns true) and raises a confirm dialog instead of closing
        // the screen at once.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要返回吗?", shadowOf(dialog).getTitle().toString());
        assertFalse(a.isFinishing());
        // Only the dialog's positive button closes the screen; the finish is waited for.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("finish", a::isFinishing);
    }

    @Test
    public void problemScreenShowsTheReportedTypeAndTheRemainingCount() throws IOException {
        // Two problem papers on item 14, reported with types JUDGE and 2. The first one shown
        // carries the type text of JUDGE.
        mark("1", "14", "JUDGE");
        mark("1", "14", "2");
        MarkingProblemPaperActivity a = fromExamList(R.id.btn_problem_paper, MarkingProblemPaperActivity.class);
        waitFor("the paper", () -> text(a, R.id.marks_title_num).equals("2"));
        assertEquals("剩余：", text(a, R.id.marks_title_label));
        assertEquals("（24010101）", text(a, R.id.yong_left_text_encode));
        assertEquals("选做题错号", text(a, R.id.marking_data_score_dottedline_text_type));
        assertEquals("14", items(a));
    }

    @Test
    public void problemScoreIsSubmittedAndTheNextProblemPaperShown() throws IOException {
        mark("1", "14", "JUDGE");
        mark("1", "14", "2");
        MarkingProblemPaperActivity a = fromExamList(R.id.btn_problem_paper, MarkingProblemPaperActivity.class);
        LinearLayout values = a.findViewById(R.id.linear_dynamic);
        // The bar for item 14 offers twenty values; the test waits for them and for the paper
        // before scoring.
        waitFor("the score values", () -> values.getChildCount() == 20);
        waitFor("the paper", () -> text(a, R.id.yong_left_text_encode).equals("（24010101）"));
        a.findViewById(R.id.scoringOpen).performClick();
        // The fifth value on the bar is 3.0; a single tap on it both scores and submits, with no
        // save key.
        assertEquals("3.0", text(values.getChildAt(4)));
        values.getChildAt(4).performClick();
        waitFor("the next paper", () -> text(a, R.id.yong_left_text_encode).equals("（24010102）"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The next problem paper was reported with type 2 and shows that type's text.
        assertEquals("其他", text(a, R.id.marking_data_score_dottedline_text_type));
        assertEquals("1", text(a, R.id.marks_title_num));
        // Only the second problem paper of item 14 remains on the server.
        assertEquals(1, leaderApi("/api/exammark/getProblemPaperList", "14").getJSONArray("data").size());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in as the leader and taps 进度管理 of the first paper on the home tab. */
    private static MarkingProcessActivity process() {
        // Account ending 3 with password 888888 is the leader; the markers use 123456.
        IndexActivity index = login("13800000003", "888888");
        LinearLayout exams = index.findViewById(R.id.bottomdata_lly_sublist);
        waitFor("home papers", () -> exams.getChildCount() > 0);
        exams.getChildAt(0).findViewById(R.id.btn_process_manage).performClick();
        MarkingProcessActivity p = (MarkingProcessActivity) follow(MarkingProcessActivity.class);
        // Rows load after the screen opens, so the helper returns only once at least one row is
        // there.
        waitFor("progress rows", () -> rows(p) > 0);
        return p;
    }

    /** Opens the progress screen and taps 查看详情 of item 13. */
    private static TeacherProcessActivity teachers() {
        MarkingProcessActivity p = process();
        rowView(p, 0).findViewById(R.id.process_text_teacher_process).performClick();
        TeacherProcessActivity t = (TeacherProcessActivity) follow(TeacherProcessActivity.class);
        // Called for its wait: it returns once the first teacher row is attached, and the view
        // itself is not used.
        rowView(t, 0);
        return t;
    }

    /** Logs in as the leader and taps a button of paper P01's row on the marking tab. */
    private static <T extends Activity> T fromExamList(int button, Class<T> screen) {
        IndexActivity index = login("13800000003", "888888");
        index.findViewById(R.id.index_rb_marking).performClick();
        // The marking tab's fragment is created asynchronously, so its list is looked up only
        // after it exists.
        waitFor("marking tab", () -> index.findViewById(R.id.exam_sublist) != null);
        ListView exams = index.findViewById(R.id.exam_sublist).findViewById(R.id.data_listView);
        // XListView puts header views before the rows, so the first real row is the child right
        // after the headers.
        waitFor("exam rows", () -> exams.getChildCount() > exams.getHeaderViewsCount());
        exams.getChildAt(exams.getHeaderViewsCount()).findViewById(button).performClick();
        // Class.cast gives the caller the requested screen type without an unchecked cast.
        return screen.cast(follow(screen));
    }

    /** The item buttons of a marking screen's item picker. */
    private static String items(Activity a) {
        GridView grid = a.findViewById(R.id.marking_topiclog_list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built with getView(i, null, grid) from the adapter, so every entry is
            // covered whether or not its cell is on screen.
            s.append(i > 0 ? " " : "").append(text(grid.getAdapter().getView(i, null, grid)));
        }
        return s.toString();
    }

    /** The rows of a screen's list, without XListView's header and footer. */
    private static int rows(Activity a) {
        ListView list = a.findViewById(R.id.data_listView);
        // getCount includes XListView's header and footer views; subtracting them leaves only the
        // data rows, for example 3 - 1 - 1 = 1.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View rowView(Activity a, int position) {
        ListView list = a.findViewById(R.id.data_listView);
        // Waits until the row's view is attached. Because it uses getChildCount, only rows
        // currently laid out can be reached.
        waitFor("row " + position, () -> list.getChildCount() > list.getHeaderViewsCount() + position);
        return list.getChildAt(list.getHeaderViewsCount() + position);
    }

    /** The texts of a list row's text views, joined by spaces. */
    private static String row(Activity a, int position) {
        return text(rowView(a, position));
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(View v) {
        // A TextView yields its own text. A ViewGroup yields its visible children's texts,
        // recursively and in order. Any other view yields an empty string.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View c = ((android.view.ViewGroup) v).getChildAt(i);
            // Hidden children count as empty, so text that a row keeps but does not show stays out
            // of the comparison.
            String t = c.getVisibility() == View.VISIBLE ? text(c) : "";
            // A space is added only between non-empty parts. Children "13", "", "16.67%" give "13
            // 16.67%", with no double space.
            s.append(s.length() > 0 && !t.isEmpty() ? " " : "").append(t);
        }
        return s.toString();
    }

    /** Papers 1..n of item 13 marked 4+2 by 李文 and 1+0.5 by 张敏: more apart than the threshold. */
    private static void discordant(int n) throws IOException {
        // Each pass has markers 1 and 2 each take the next task of item 13. Their totals, 6 and
        // 1.5, are far enough apart to send the paper to arbitration.
        for (int i = 0; i < n; i++) {
            mark("1", "13", "13.1", "4", "13.2", "2");
            mark("2", "13", "13.1", "1", "13.2", "0.5");
        }
    }

    private static JSONObject leaderApi(String path, String itemId) throws IOException {
        // Server-side queries run with the leader's token, the same account process() uses in the
        // UI.
        return api(token("3", "888888"), path, itemId);
    }

    private static String token(String n, String password) throws IOException {
        // The form body adds the one-character n to the prefix, so "3" gives the account ending 3.
        // No bearer token exists yet, so an empty one is sent.
        return JSON.parseObject(post("/api/examauth/oauth/token", "",
                "grant_type=password&username=1380000000" + n + "&password=" + password)).getString("access_token");
    }

    /**
     * As marker 1380000000<n>: joins the item of P01, takes the next paper and scores it (alias, score pairs)
     * or, given one problem type, reports it as a problem paper.
     */
    private static void mark(String n, String itemId, String... points) throws IOException {
        String token = token(n, "123456");
        // A marker must join the item before the server hands out a task for it.
        api(token, "/api/exammark/app/joinToMark", itemId);
        JSONObject task = api(token, "/api/exammark/requestTask", itemId).getJSONObject("data");
        JSONArray scores = new JSONArray();
        // Reads the arguments as alias, score pairs. ("13.1", "4", "13.2", "2") gives two score
        // entries; a single argument gives none.
        for (int i = 1; i < points.length; i += 2) {
            scores.add(new JSONObject().fluentPut("alias", points[i - 1]).fluentPut("score", points[i]));
        }
        // Exactly one argument means that argument is a problem type and the paper is reported
        // instead of scored.
        boolean problem = points.length == 1;
        // encode and pjSeq come from the task just handed out, so the submission answers that
        // task; problemType is null for a normal score.
        JSONObject r = api(token, problem ? "/api/exammark/submitProblemPaper" : "/api/exammark/submitNormalScore", itemId,
                "encode", task.getString("encode"), "pjSeq", task.getString("pjseq"), "scorePoints", scores,
                "problemType", problem ? points[0] : null);
        // The raw response is the failure message, so a refused submission shows the server's
        // reason.
        assertTrue(r.toJSONString(), r.getBooleanValue("result"));
    }

    private static JSONObject api(String token, String path, String itemId, Object... more) throws IOException {
        // Every call targets exam E2405 and paper P01; only the item changes.
        JSONObject d = new JSONObject().fluentPut("examId", "E2405").fluentPut("paperId", "P01").fluentPut("itemId", itemId);
        // Extra arguments are key, value pairs added to the data object; an odd trailing key is
        // ignored.
        for (int i = 1; i < more.length; i += 2) {
            d.put((String) more[i - 1], more[i]);
        }
        // The server expects the fields wrapped in a top-level "data" object.
        return JSON.parseObject(post(path, token, new JSONObject().fluentPut("data", d).toJSONString()));
    }

    private static String post(String path, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the body.
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Reads the whole response as UTF-8. For an error status, getInputStream throws an
        // IOException, which fails the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
