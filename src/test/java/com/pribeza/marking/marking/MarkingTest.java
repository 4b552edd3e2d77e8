/*
 * Drives a marker's scoring screens under Robolectric against a MarkingServer restarted from its
 * seed for each test. One is the normal marking screen, which takes papers one after another; the
 * other is the review screen, which pages back through papers already marked. Tests log in through
 * the UI and open marking from the home or marking tab. They then tap keypads, grids, bars,
 * dialogs and a pinch gesture by view id. They check the header texts, the toasts, the app's local
 * data source and the last request the server received. Every submit goes through mark, which
 * records the pager's adapter and waits in ready for a new one or the no-data view. review marks
 * two papers and swipes to page 0, which opens the review screen.
 */
package com.pribeza.marking.marking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.enums.ScoreTypeEnums;
import com.pribeza.marking.model.MarkedItemVO;
import com.pribeza.marking.model.ScoreValueVO;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.FileUtils;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.marking.MarkingBackPaperActivity;
import com.pribeza.marking.view.marking.MarkingNormalPaperActivity;

import server.MarkingServer;

/** Normal marking (MarkingNormalPaperActivity) and the review of marked papers (MarkingBackPaperActivity). */
public class MarkingTest extends AppTest {
    /**
     * Keys of the vertical keypad. Each score key fills the current point and moves to the next,
     * so FULL, FULL scores item 13 as 4+2 and FULL, ZERO as 4+0.
     */
    private static final int FULL = R.id.marking_scoringboard_text_full;
    private static final int ZERO = R.id.marking_scoringboard_text_zero;
    private static final int SAVE = R.id.marking_scoringboard_text_save;

    /** Every test starts from the seed: a server with no marks yet. */
    @Before
    public void freshServer() throws Exception {
        // Replaces the previous test's server, so every test sees the same unmarked papers in the
        // same order.
        server.stop();
        server = MarkingServer.start(0);
        // A restarted server can have a new base URL, so the property is set again after each
        // start.
        System.setProperty("marking.server", server.baseUrl());
    }

    /**
     * Collects every view with the id, depth first and starting with v itself. findViewById
     * returns only the first match, which is not enough for list rows that share ids.
     */
    private static List<View> views(View v, int id) {
        List<View> out = new ArrayList<>();
        if (v.getId() == id) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    private static String text(Activity a, int id) {
        // The id must name a TextView; the cast fails on any other view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void tap(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
        // The always-true condition only gives the work queued by the taps a pass through waitFor
        // before the next check.
        waitFor("the taps", () -> true);
    }

    private static String pref(ScoreTypeEnums key) {
        // Reads the stored preference under the enum's code through the home screen instance.
        return Common.get(IndexActivity.myIndexActivity, key.getCode());
    }

    /** Waits until a new paper is drawn and its header counts are in, or the no-data view shows. */
    private static void ready(Activity a, Object oldPages) {
        ViewPager pager = a.findViewById(R.id.marking_view_page);
        // Finished when the no-data view shows, or when the pager has a different adapter than
        // before and the header count has text. With oldPages null, any adapter counts.
        waitFor("the paper", () -> shown(a, R.id.setting_marking_nodata_layout)
                || pager.getAdapter() != oldPages && text(a, R.id.marks_title_num).length() > 0);
    }

    /** The scores of the i-th paper of item 13 in the marked-papers cache, as "alias=score ...". */
    private static String cached(int i) {
        StringBuilder out = new StringBuilder();
        // The local store is keyed by exam, group, item and paper: here group G11, item 13 of
        // paper P01.
        List<MarkedItemVO> items = IndexActivity.myDataSource.getMarkedItems("E2405", "G11", "13", "P01");
        if (items.size() <= i) {
            return ""; // the log is being refreshed: it is cleared before it is stored again
        }
        // Score points are kept as a JSON array string. Each element gives alias=score, for
        // example "13.1=3 13.2=1".
        for (Object p : JSONArray.parseArray(items.get(i).getScorepoints())) {
            out.append(out.length() > 0 ? " " : "").append(((JSONObject) p).getString("alias")).append('=').append(((JSONObject) p).getString("score"));
        }
        return out.toString();
    }

    private static Object pages(Activity a) {
        // ready treats a change of this adapter object as a newly drawn paper.
        return ((ViewPager) a.findViewById(R.id.marking_view_page)).getAdapter();
    }

    /** Taps the given keys (and whatever submits), then waits for the next paper. */
    private static void mark(Activity a, int... keys) {
        // The adapter is captured before tapping, so a new paper drawn during the taps is still
        // noticed.
        Object old = pages(a);
        tap(a, keys);
        ready(a, old);
    }

    /** The current paper's page in the pager. */
    private static ScrollView page(Activity a) {
        // The slice image carries the tag marking_imgage0; walking up its parents finds the
        // ScrollView page that holds it.
        View v = ((ViewPager) a.findViewById(R.id.marking_view_page)).findViewWithTag("marking_imgage0");
        while (!(v instanceof ScrollView)) {
            v = (View) v.getParent();
        }
        return (ScrollView) v;
    }

    /** Logs in as 李文 and taps "阅卷" of paper P01 (语文, task list) on the home tab. */
    private static MarkingNormalPaperActivity fromHome() {
        // Account ending 1 is a marker; there are two marking buttons on the home tab, one per
        // paper.
        IndexActivity index = login("13800000001", "123456");
        List<View> buttons = new ArrayList<>();
        waitFor("the papers on the home tab", () -> {
            buttons.clear();
            buttons.addAll(views(index.getWindow().getDecorView(), R.id.btn_marking));
            // Waits for exactly two buttons so that index 0 is not read while the list is still
            // filling.
            return buttons.size() == 2;
        });
        buttons.get(0).performClick();
        MarkingNormalPaperActivity a = (MarkingNormalPaperActivity) follow(MarkingNormalPaperActivity.class);
        // With null as the old adapter, the first paper drawn is enough.
        ready(a, null);
        return a;
    }

    private static MarkingBackPaperActivity review() {
        return review(fromHome());
    }

    /** Marks 24010101 (4+2) and 24010102 (0+0), then swipes back to open the review on the latest. */
    private static MarkingBackPaperActivity review(MarkingNormalPaperActivity a) {
        // Full marks then zeros give two marked papers, 24010101 at 6 and 24010102 at 0.
        mark(a, FULL, FULL, SAVE);
        mark(a, ZERO, ZERO, SAVE);
        ((ViewPager) a.findViewById(R.id.marking_view_page)).setCurrentItem(0);
        // Moving the pager to page 0 starts the review screen, which is followed here.
        return reviewOpened();
    }

    private static MarkingBackPaperActivity reviewOpened() {
        MarkingBackPaperActivity b = (MarkingBackPaperActivity) follow(MarkingBackPaperActivity.class);
        // The review has loaded its score points once the header shows item 13's full mark of 6.
        waitFor("the scoring points", () -> text(b, R.id.marking_data_score_dottedline_text).startsWith("总分（6）"));
        return b;
    }

    // ------------------------------------------------------------------ normal marking

    @Test
    public void homeTapJoinsTheTaskListItemAndDrawsTheDownloadedSlices() {
        MarkingNormalPaperActivity a = fromHome();
        assertEquals("13题", text(a, R.id.yong_left_text_tv));
        assertEquals("（24010101）", text(a, R.id.yong_left_text_encode));
        // Unscored points show as underscores, and the total starts at 0.0.
        assertEquals("总分（6）： _+_=0.0", text(a, R.id.marking_data_score_dottedline_text));
        // lastRequest returns the data the server last received on that path; joining sent the
        // item's group and item id.
        JSONObject join = server.lastRequest("/api/exammark/app/joinToMark");
        assertEquals("语文阅读组", join.getString("groupName"));
        assertEquals("13", join.getString("divId"));
        assertEquals("1001", IndexActivity.myDataSource.getMarkableItems("E2405", "P01").getTeacherid());
        // The cached slice file is named after the server's host and port, then _img_, the paper
        // code and the page number.
        String cached = server.baseUrl().replace("http://", "") + "_img_24010101_1.png";
        assertTrue(new File(FileUtils.FileCaCheImageFolder, cached).isFile());
        // page 1 of the sheet is 600x800; the slice of item 13 is 0.90 wide and 0.30 high
        ImageView slice = page(a).findViewWithTag("marking_imgage0");
        // The slice is cut to its fraction of the page: 600 × 0.90 = 540 wide and 800 × 0.30 = 240
        // high.
        assertEquals(540, ((BitmapDrawable) slice.getDrawable()).getBitmap().getWidth());
        assertEquals(240, ((BitmapDrawable) slice.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void examListTapLoadsTheMarkableItemsAndSaysWhenNoPaperIsLeft() {
        IndexActivity index = login("13800000001", "123456");
        // the home tab has stored the exams, so the marking tab lists them without a second request
        waitFor("the home tab's exams", () -> ((ViewGroup) index.findViewById(R.id.bottomdata_lly_sublist)).getChildCount() > 0);
        index.findViewById(R.id.index_rb_marking).performClick();
        List<View> rows = new ArrayList<>();
        waitFor("the exam list", () -> {
            rows.clear();
            // The fragment is added asynchronously, so a missing one means the list is not ready
            // yet.
            if (index.getFragmentManager().findFragmentByTag("markingFragment") == null) {
                return false;
            }
            rows.addAll(views(index.getFragmentManager().findFragmentByTag("markingFragment").getView(), R.id.marking_layout));
            return rows.size() == 2;
        });
        // Picks the row whose paper shows 数学, whatever order the two rows arrive in.
        View math = ((TextView) rows.get(0).findViewById(R.id.text_view_paper)).getText().equals("数学") ? rows.get(0) : rows.get(1);
        math.findViewById(R.id.btn_marking).performClick();
        MarkingNormalPaperActivity a = (MarkingNormalPaperActivity) follow(MarkingNormalPaperActivity.class);
        ready(a, null);
        assertEquals("17题（24020101）", text(a, R.id.yong_left_text_tv) + text(a, R.id.yong_left_text_encode));
        assertEquals("1001", IndexActivity.myDataSource.getMarkableItems("E2405", "P02").getTeacherid());
        // Paper P02's item 17 has four papers, so four full-mark submits use them all up.
        for (int i = 0; i < 4; i++) {
            mark(a, FULL, FULL, SAVE);
        }
        // With no paper left, the no-data view shows and the item and code headers are cleared.
        assertTrue(shown(a, R.id.setting_marking_nodata_layout));
        assertEquals("", text(a, R.id.yong_left_text_tv) + text(a, R.id.yong_left_text_encode));
        assertEquals(4, IndexActivity.myDataSource.getMarkedItems("E2405", "G21", "17", "P02").size());
    }

    @Test
    public void keypadScoresPointByPointAndTheSubmitTakesTheNextPaper() {
        MarkingNormalPaperActivity a = fromHome();
        // With the default style, the scale bar opens the vertical keypad.
        tap(a, R.id.marks_title_scale_bar);
        assertTrue(shown(a, R.id.marking_scoringboard_score));
        tap(a, R.id.marking_scoringboard_text_3);
        assertEquals("总分（6）： 3+_=3.0", text(a, R.id.marking_data_score_dottedline_text));
        // Next moves to 13.2. Two taps of 0.5 add up to 1.0, so the total becomes 3 + 1.0 = 4.0.
        tap(a, R.id.marking_scoringboard_text_next, R.id.marking_scoringboard_text_05, R.id.marking_scoringboard_text_05);
        assertEquals("总分（6）： 3+1.0=4.0", text(a, R.id.marking_data_score_dottedline_text));
        mark(a, SAVE);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("（24010102）", text(a, R.id.yong_left_text_encode));
        // The store keeps marked papers in marking order, so the first entry is the first paper
        // submitted.
        assertEquals("24010101", IndexActivity.myDataSource.getMarkedItems("E2405", "G11", "13", "P01").get(0).getEncode());
        assertEquals("13.1=3 13.2=1", cached(0));
    }

    @Test
    public void aScoreOverThePointsMaximumOrAnUnscoredPointIsRefused() {
        MarkingNormalPaperActivity a = fromHome();
        // A second 3 would put 13.1 past its maximum of 4, so it is refused and the point keeps 3.
        tap(a, R.id.marking_scoringboard_text_3, R.id.marking_scoringboard_text_3);
        assertEquals("已到最高分数", ShadowToast.getTextOfLatestToast());
        // 13.2 is still unscored, so save is refused.
        tap(a, SAVE);
        assertEquals("请您给试卷打一个分值!", ShadowToast.getTextOfLatestToast());
        // 3 exceeds 13.2's maximum of 2 and is refused too; the header still shows only 13.1's
        // score.
        tap(a, R.id.marking_scoringboard_text_next, R.id.marking_scoringboard_text_3);
        assertEquals("已到最高分数", ShadowToast.getTextOfLatestToast());
        assertEquals("总分（6）： 3+_=3.0", text(a, R.id.marking_data_score_dottedline_text));
        tap(a, R.id.marking_scoringboard_text_1, R.id.marking_scoringboard_text_delete, SAVE); // a cleared point is unscored
        assertEquals("请您给试卷打一个分值!", ShadowToast.getTextOfLatestToast());
        // None of the refusals reached the server.
        assertNull(server.lastRequest("/api/exammark/submitNormalScore"));
    }

    @Test
    public void theWizardsStylesDecideTheBoardsAndTheirGridAndBarsSubmitOnTheirOwn() {
        MarkingNormalPaperActivity a = fromHome();
        // Opens the settings wizard from the menu.
        tap(a, R.id.openSetting, R.id.radio_seting);
        assertTrue(shown(a, R.id.setting_marking_set_dialog));
        // Step one picks the bar style for the upper board; it is stored as soon as the step is
        // confirmed.
        tap(a, R.id.radio_seting2, R.id.btn_submit);
        assertEquals(ScoreTypeEnums.SCORINGBAR.getCode(), pref(ScoreTypeEnums.SCOREING_TYPE_UP));
        // The button now finishes the wizard, and the second confirm stores the lower board's
        // style.
        assertEquals("完成", text(a, R.id.btn_submit));
        tap(a, R.id.btn_submit);
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(ScoreTypeEnums.SCORINGBAR.getCode(), pref(ScoreTypeEnums.SCOREING_TYPE_DOWN));

        tap(a, R.id.marks_title_scale_bar);
        // With the bar style, the scale bar shows the value grid instead of the keypad.
        assertTrue(shown(a, R.id.marking_scoringboard_grid));
        assertFalse(shown(a, R.id.marking_scoringboard_score));
        GridView grid = a.findViewById(R.id.score_grive);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2); // "3.0"
        // The zero key on the line-up board scores 13.2 as 0 and submits without save.
        mark(a, R.id.marking_line_up_score_zero);
        assertEquals("13.1=3 13.2=0", cached(0));

        tap(a, R.id.scoringOpen);
        // The lower board now uses the horizontal bar rather than the vertical one.
        assertTrue(shown(a, R.id.marking_score_down_bar_h));
        assertFalse(shown(a, R.id.marking_score_down_bar));
        ViewGroup bar = a.findViewById(R.id.linear_dynamic);
        assertEquals("1.0", ((TextView) bar.getChildAt(0)).getText().toString());
        // The full-mark key scores 13.1 as 4. The bar then lists 13.2's values, and tapping one
        // submits the paper.
        tap(a, R.id.marking_score_down_bar_h_text_full);
        Object old = pages(a);
        bar.getChildAt(0).performClick(); // "0.5" for 13.2
        ready(a, old);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13.1=4 13.2=0.5", cached(1));
    }

    @Test
    public void afterAPointIsScoredTheGridAndTheBarOfferTheNextPointsValues() {
        MarkingNormalPaperActivity a = fromHome();
        MarkingBackPaperActivity b = review(a);
        // Sets the upper board to the bar style directly, so the marking and the review screens
        // both open the grid.
        Common.setParam(a, ScoreTypeEnums.SCOREING_TYPE_UP.getCode(), ScoreTypeEnums.SCORINGBAR.getCode());
        for (Activity screen : List.of(a, b)) {
            tap(screen, R.id.marks_title_scale_bar);
            GridView grid = screen.findViewById(R.id.score_grive);
            grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3); // "4.0" for 13.1
            StringBuilder values = new StringBuilder();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                values.append(((ScoreValueVO) grid.getAdapter().getItem(i)).getScore()).append(' ');
            }
            // Once 13.1 is scored, the grid offers 13.2's values, 0.5 to its maximum of 2.0 in
            // steps of 0.5.
            assertEquals("0.5 1.0 1.5 2.0 ", values.toString());
            // The bar moves to 13.2 at the same time, so its first value is 0.5.
            assertEquals("0.5", ((TextView) ((ViewGroup) screen.findViewById(R.id.linear_dynamic)).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void theHorizontalKeypadsSevenKeyAppendsLikeTheOtherKeys() {
        MarkingNormalPaperActivity a = fromHome();
        tap(a, R.id.marks_title_select_question);
        Object old = pages(a);
        // The second item button is item 14, whose full mark is 10.
        views(a.findViewById(R.id.marking_topiclog_list), R.id.item_marking_topic_button).get(1).performClick(); // 14
        ready(a, old);
        // Key 1 then key 7 would make 17, over item 14's full mark of 10, so the 7 is refused and
        // 1 stays.
        tap(a, R.id.scoringOpen, R.id.marking_transverser_scoringboard_text_1, R.id.marking_transverser_scoringboard_text_7);
        assertEquals("已到最高分数", ShadowToast.getTextOfLatestToast());
        assertEquals("总分（10）： 1=1.0", text(a, R.id.marking_data_score_dottedline_text));
    }

    @Test
    public void theItemPickerSwitchesToAnotherItem() {
        MarkingNormalPaperActivity a = fromHome();
        tap(a, R.id.marks_title_select_question);
        assertTrue(shown(a, R.id.setting_marking_topiclog_layout));
        // One button per markable item of the paper; the second is item 14.
        List<View> items = views(a.findViewById(R.id.marking_topiclog_list), R.id.item_marking_topic_button);
        assertEquals("14", ((TextView) items.get(1)).getText().toString());
        Object old = pages(a);
        items.get(1).performClick();
        ready(a, old);
        // Switching item requests a new task for item 14, which starts again at the first paper
        // code.
        assertEquals("14题（24010101）", text(a, R.id.yong_left_text_tv) + text(a, R.id.yong_left_text_encode));
        assertEquals("总分（10）： _=0.0", text(a, R.id.marking_data_score_dottedline_text));
        assertEquals("14", server.lastRequest("/api/exammark/requestTask").getString("itemId"));
    }

    @Test
    public void theMarkingLogListsTheServersMarksAndARowOpensTheReviewOnThatPaper() {
        MarkingNormalPaperActivity a = fromHome();
        mark(a, FULL, FULL, SAVE);
        mark(a, ZERO, ZERO, SAVE);
        List<MarkedItemVO> marked = IndexActivity.myDataSource.getMarkedItems("E2405", "G11", "13", "P01");
        // The local store holds both papers just submitted, oldest first.
        assertEquals(2, marked.size());
        assertEquals("24010101", marked.get(0).getEncode());
        // The return button opens the marking log.
        tap(a, R.id.marks_title_scale_return);
        assertTrue(shown(a, R.id.setting_marking_datalog_layout));
        // The log lists the newest paper first, so row 1 is the earlier paper, 24010101.
        View row = views(a.findViewById(R.id.data_datalog_listView), R.id.item_marking_datalog_lly).get(1);
        assertEquals("24010101", ((TextView) row.findViewById(R.id.item_marking_datalog_txt_no)).getText().toString());
        // The row shows the paper's total, 4 + 2 = 6.0.
        assertEquals("6.0", ((TextView) row.findViewById(R.id.item_marking_datalog_txt_score)).getText().toString());
        // Tapping a row opens the review screen on that paper.
        row.performClick();
        waitFor("the broadcast", () -> true);
        MarkingBackPaperActivity b = reviewOpened();
        assertEquals("13题（24010101）", text(b, R.id.yong_left_text_tv) + text(b, R.id.yong_left_text_encode));
        assertEquals("原得分：6.0", text(b, R.id.marks_title_label) + text(b, R.id.marks_title_num));
        // Page 1 of the review pager holds 24010101, the earlier of the two.
        assertEquals(1, ((ViewPager) b.findViewById(R.id.marking_view_page)).getCurrentItem());
    }

    @Test
    public void swipingBackToTheFirstPageOpensTheReviewOfTheLastMarkedPaper() {
        MarkingNormalPaperActivity a = fromHome();
        // One paper is marked 4+0, so the review of it shows that score.
        mark(a, FULL, ZERO, SAVE);
        ((ViewPager) a.findViewById(R.id.marking_view_page)).setCurrentItem(0);
        MarkingBackPaperActivity b = reviewOpened();
        assertEquals("（24010101）", text(b, R.id.yong_left_text_encode));
        assertEquals("总分（6）： 4+0=4.0", text(b, R.id.marking_data_score_dottedline_text));
    }

    @Test
    public void theHeaderCountsAndTheStatisticsPopupComeFromTheTeachersStatus() {
        MarkingNormalPaperActivity a = fromHome();
        // Before any submit the header shows zero papers marked.
        assertEquals("已评：0", text(a, R.id.marks_title_label) + text(a, R.id.marks_title_num));
        mark(a, FULL, ZERO, SAVE);
        assertEquals("1", text(a, R.id.marks_title_num));
        tap(a, R.id.marks_linerLayout);
        // Tapping the header opens the statistics panel; a second tap closes it.
        assertTrue(shown(a, R.id.marks_title_content));
        // 6 sheets marked twice by 3 teachers: 4 each; 1 marked by the group, my average 4
        assertEquals("4 1 4.0 4.0", text(a, R.id.marks_should_txt) + " " + text(a, R.id.marks_self_task_txt) + " "
                + text(a, R.id.marks_my_avg_txt) + " " + text(a, R.id.marks_all_avg_txt));
        tap(a, R.id.marks_linerLayout);
        assertFalse(shown(a, R.id.marks_title_content));
    }

    @Test
    public void aProblemPaperNeedsTheTypedReasonThenTheNextPaperLoads() {
        MarkingNormalPaperActivity a = fromHome();
        tap(a, R.id.openSetting, R.id.radio_problem);
        assertTrue(shown(a, R.id.setting_marking_problem_dialog));
        tap(a, R.id.radio_problem3, R.id.btn_proble_confirm);
        assertEquals("请填写信息！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.problem_edit_text)).setText("答案写在了背面");
        // With a description typed, the report is sent as type 2 and the next paper loads.
        mark(a, R.id.btn_proble_confirm);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(a, R.id.setting_marking_problem_dialog));
        assertEquals("（24010102）", text(a, R.id.yong_left_text_encode));
        JSONObject sent = server.lastRequest("/api/exammark/submitProblemPaper");
        assertEquals("24010101 2 答案写在了背面", sent.getString("encode") + " " + sent.getString("problemType") + " "
                + sent.getString("problemDesc"));
    }

    @Test
    public void aPaperReportedAsUnclearIsSentWithTheUnclearType() {
        MarkingNormalPaperActivity a = fromHome();
        // The first problem type needs no text, so confirming sends it straight away.
        tap(a, R.id.openSetting, R.id.radio_problem, R.id.radio_problem1);
        mark(a, R.id.btn_proble_confirm);
        // The first problem type is sent as problemType "0".
        assertEquals("0", server.lastRequest("/api/exammark/submitProblemPaper").getString("problemType"));
    }

    @Test
    public void aPinchZoomIsKeptForThePapersOfTheItemUntilReset() {
        MarkingNormalPaperActivity a = fromHome();
        // Spreading two fingers zooms the page.
        pinch(page(a));
        // The zoom is stored under the key "P01$$13", the paper and item joined by $$.
        float zoom = Float.parseFloat(Common.get(a, "P01$$13"));
        assertTrue(zoom > 1);
        assertEquals(zoom, page(a).findViewById(R.id.marking_main_relout).getScaleX(), 0.001);
        mark(a, FULL, FULL, SAVE);
        // The next paper of the same item opens with the stored zoom.
        waitFor("the zoom", () -> page(a).findViewById(R.id.marking_main_relout).getScaleX() == zoom);
        // Reset stores 1 as the zoom and returns the page to normal scale.
        tap(a, R.id.openSetting, R.id.radio_reset);
        assertEquals("1", Common.get(a, "P01$$13"));
        waitFor("the reset", () -> page(a).findViewById(R.id.marking_main_relout).getScaleX() == 1f);
    }

    /** Two fingers spread apart on the view. */
    private static void pinch(View v) {
        long t = SystemClock.uptimeMillis();
        // One finger goes down, then a second, with the fingers 200 apart.
        v.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 1, 200));
        v.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 200));
        for (int i = 1; i <= 5; i++) {
            // Five moves widen the spread by 60 each, from 260 to 500.
            v.dispatchTouchEvent(touch(t + 20 * i, MotionEvent.ACTION_MOVE, 2, 200 + 60 * i));
        }
        // The second finger lifts at a spread of 500, and then the first.
        v.dispatchTouchEvent(touch(t + 120, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 500));
        v.dispatchTouchEvent(touch(t + 140, MotionEvent.ACTION_UP, 1, 500));
    }

    private static MotionEvent touch(long t, int action, int fingers, float span) {
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new MotionEvent.PointerCoords();
            // The fingers sit symmetrically about x = 300. A span of 200 puts finger 0 at 200 and
            // finger 1 at 400.
            c[i].x = 300 + (i == 0 ? -span : span) / 2;
            c[i].y = 300;
        }
        // Builds a finger event at the given time with pressure and size 1, no meta state and no
        // edge flags.
        return MotionEvent.obtain(t, t, action, fingers, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    // ------------------------------------------------------------------ review of marked papers

    @Test
    public void theReviewPagesThroughTheMarkedPapersWithTheirOriginalScores() {
        MarkingBackPaperActivity b = review();
        // The review opens on the latest paper, whose original total was 0.0.
        assertEquals("（24010102）", text(b, R.id.yong_left_text_encode));
        assertEquals("原得分：0.0", text(b, R.id.marks_title_label) + text(b, R.id.marks_title_num));
        ((ViewPager) b.findViewById(R.id.marking_view_page)).setCurrentItem(1);
        // Page 1 holds the earlier paper, scored 4+2.
        waitFor("the other paper", () -> text(b, R.id.marking_data_score_dottedline_text).equals("总分（6）： 4+2=6.0"));
        assertEquals("（24010101）", text(b, R.id.yong_left_text_encode));
        assertEquals("原得分：6.0", text(b, R.id.marks_title_label) + text(b, R.id.marks_title_num));
    }

    @Test
    public void aRowOfTheReviewsLogJumpsToThatPaper() {
        MarkingBackPaperActivity b = review();
        tap(b, R.id.marks_title_scale_return);
        // The review's log also lists the newest paper first, so row 1 is 24010101.
        List<View> rows = views(b.findViewById(R.id.data_datalog_listView), R.id.item_marking_datalog_lly);
        assertEquals("24010101", ((TextView) rows.get(1).findViewById(R.id.item_marking_datalog_txt_no)).getText().toString());
        rows.get(1).performClick();
        waitFor("the other paper", () -> text(b, R.id.yong_left_text_encode).equals("（24010101）"));
        waitFor("its scores", () -> text(b, R.id.marking_data_score_dottedline_text).equals("总分（6）： 4+2=6.0"));
        // The jump also moves the pager to that paper's page.
        assertEquals(1, ((ViewPager) b.findViewById(R.id.marking_view_page)).getCurrentItem());
    }

    @Test
    public void aRescoredPaperIsResubmittedAndTheLogShowsTheNewScore() {
        MarkingBackPaperActivity b = review();
        // Only 13.1 is changed to 3; 13.2 keeps its original 0.
        tap(b, R.id.marks_title_scale_bar, R.id.marking_scoringboard_text_3);
        assertEquals("总分（6）： 3+0=3.0", text(b, R.id.marking_data_score_dottedline_text));
        tap(b, SAVE);
        // The log is refreshed after the resubmit; cached(1) is 24010102, the second paper marked.
        waitFor("the refreshed log", () -> cached(1).equals("13.1=3 13.2=0"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.lastRequest("/api/exammark/resubmitNormalScore");
        assertEquals("24010102", sent.getString("encode"));
        // The resubmission names the paper by its code and carries no taskId.
        assertFalse(sent.containsKey("taskId"));
        tap(b, R.id.marks_title_scale_return);
        View row = views(b.findViewById(R.id.data_datalog_listView), R.id.item_marking_datalog_lly).get(0);
        // The log's first row, the newest paper, now shows the new total.
        assertEquals("3.0", ((TextView) row.findViewById(R.id.item_marking_datalog_txt_score)).getText().toString());
    }

    @Test
    public void backFromTheReviewTheMarkingScreensLogShowsTheNewScore() {
        MarkingNormalPaperActivity a = fromHome();
        MarkingBackPaperActivity b = review(a);
        tap(b, R.id.marks_title_scale_bar, R.id.marking_scoringboard_text_3, SAVE);
        waitFor("the refreshed log", () -> cached(1).equals("13.1=3 13.2=0"));
        b.finish();
        // Runs the marking screen's onStart as if it came back to the front after the review
        // closed.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(a);
        tap(a, R.id.marks_title_scale_return);
        // The marking screen's log must then show the new score in its first row.
        waitFor("the marking screen's log", () -> "3.0".equals(((TextView) views(a.findViewById(R.id.data_datalog_listView),
                R.id.item_marking_datalog_txt_score).get(0)).getText().toString()));
    }

    @Test
    public void continueMarkingGoesBackToTheNextPaperOfTheItem() {
        MarkingBackPaperActivity b = review();
        // Continue returns to normal marking, which takes the next unmarked paper of the item.
        tap(b, R.id.marks_title_continue);
        MarkingNormalPaperActivity a = (MarkingNormalPaperActivity) follow(MarkingNormalPaperActivity.class);
        ready(a, null);
        assertEquals("13题（24010103）", text(a, R.id.yong_left_text_tv) + text(a, R.id.yong_left_text_encode));
    }

    @Test
    public void backAsksBeforeLeavingTheReview() {
        MarkingBackPaperActivity b = review();
        // Back on the review raises the same confirm dialog as the arbitration screen.
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要返回吗?", shadowOf(dialog).getTitle().toString());
        assertFalse(b.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the review to close", b::isFinishing);
    }

    /** The review hides its menu entries, but its settings and problem dialogs still work. */
    @Test
    public void theReviewsWizardStoresStepTwoAsTheHorizontalStyleAndItsProblemFormIsSent() {
        MarkingBackPaperActivity b = review();
        // Step two is picked on both wizard steps, and the lower board's style is stored as the
        // bar style.
        tap(b, R.id.radio_seting2, R.id.btn_submit, R.id.radio_seting2, R.id.btn_submit);
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(ScoreTypeEnums.SCORINGBAR.getCode(), pref(ScoreTypeEnums.SCOREING_TYPE_DOWN));
        // Confirming with no problem type chosen is refused with a toast.
        tap(b, R.id.btn_proble_confirm);
        assertEquals("请填写信息！", ShadowToast.getTextOfLatestToast());
        tap(b, R.id.radio_problem1, R.id.btn_proble_confirm);
        // The server refuses the report on the reviewed paper, and its message appears as a toast.
        waitFor("the server's answer", () -> "没有找到这份阅卷任务".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = server.lastRequest("/api/exammark/submitProblemPaper");
        // The report still carries the reviewed paper's code and problem type "0".
        assertEquals("24010102 0", sent.getString("encode") + " " + sent.getString("problemType"));
    }
}
