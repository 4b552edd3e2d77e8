/*
 * Exercises the index screen and its three fragment tabs, found by the tags homeFragment,
 * markingFragment and userFragment, after a login against the server replacement. The helpers wait
 * for asynchronous results: started watches the head of the started-activity queue until it is the
 * expected screen and then removes it, updateDialog waits for a new update dialog and checks its
 * title against the seeded version, and homePaper and listRows read paper rows from the home cards
 * and the exam list. Tests that change server.seed() or the marking.server property restore them
 * in finally, because both outlive a single test.
 */
package com.pribeza.marking.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.model.ExamPapersVO;
import com.pribeza.marking.ui.ImageIndicatorView;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.FileUtils;
import com.pribeza.marking.util.TimeUtil;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.login.LoginManageActivity;
import com.pribeza.marking.view.marking.MarkingArbitrationPaperActivity;
import com.pribeza.marking.view.marking.MarkingNormalPaperActivity;
import com.pribeza.marking.view.marking.MarkingProblemPaperActivity;
import com.pribeza.marking.view.marking.MarkingProcessActivity;
import com.pribeza.marking.view.setting.SettingUpdatePassWordActivity;
import com.pribeza.marking.view.setting.UpdateUserManageActivity;
import com.pribeza.marking.view.zxdata.HelpActivity;

/** The index screen and its tabs (home, exam list, user), after a login against the server replacement. */
public class IndexTest extends AppTest {
    /**
     * The exam name that both the home tab and the exam list must show for exam E2405.
     */
    private static final String EXAM = "2024学年第二学期期中考试";

    /**
     * Zeroing yongversiontime lets each login run the start-up version check, which the
     * update-dialog tests rely on.
     */
    @Before
    public void everyStartChecksTheVersion() {
        // The 3 s throttle of the version check is a static that outlives a test.
        Common.yongversiontime = 0;
    }

    /**
     * Works like a user tap, but also idles the main looper so the work the click posts has run.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the fragment's root view. It throws NullPointerException if no fragment with that
     * tag exists yet.
     */
    private static View tab(IndexActivity index, String tag) {
        return index.getFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until the app starts that activity and returns its intent, without opening it. */
    private static Intent started(Class<?> type) {
        // Only the head of the queue is peeked. The wait ends when the head is the expected
        // activity, and only then is the head removed.
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for an update dialog other than the one given. */
    private static Dialog updateDialog(Dialog not) {
        // The dialog passed in is excluded, so a test can wait for a second dialog after a first
        // one. The title view identifies an update dialog among other dialogs.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != not && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title1) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // The title embeds the seeded version string right after the letter v.
        assertEquals("版本 v" + server.seed().getJSONObject("version").getString("version") + "升级上线啦!",
                text(d.getWindow().getDecorView(), R.id.dialog_title1));
        return d;
    }

    /** The home tab's paper row with that name, once the exams are shown. */
    private static View homePaper(IndexActivity index, String paper) {
        // The home tab holds one card per exam, and only the first card is searched, so the paper
        // must belong to the first exam.
        ViewGroup cards = tab(index, "homeFragment").findViewById(R.id.bottomdata_lly_sublist);
        waitFor("home exams", () -> cards.getChildCount() > 0);
        ViewGroup rows = cards.getChildAt(0).findViewById(R.id.item_layout_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (paper.equals(text(rows.getChildAt(i), R.id.home_text_item))) {
                return rows.getChildAt(i);
            }
        }
        // Fails the test when no row of the first card carries that paper name.
        throw new AssertionError("no home row " + paper);
    }

    /** The exam list tab's paper rows, in list order. */
    private static List<View> listRows(IndexActivity index) {
        // populateItems makes the adapter's rows children of the list. Children without a paper
        // text view, such as the pull-to-refresh header, are skipped.
        ListView list = tab(index, "markingFragment").findViewById(R.id.data_listView);
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.text_view_paper) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * Returns a logged-in index with the exam list tab selected.
     */
    private static IndexActivity examListTab(String phone, String password) {
        IndexActivity index = login(phone, password);
        homePaper(index, "语文"); // the home tab has stored the server's exams
        click(index.findViewById(R.id.index_rel_marking));
        return index;
    }

    /**
     * Points the app at loopback port 1 while r runs, then restores the server URL even if r
     * fails, so later steps and tests reach the server again.
     */
    private static void withServerDown(Runnable r) {
        System.setProperty("marking.server", "http://127.0.0.1:1");
        try {
            r.run();
        } finally {
            System.setProperty("marking.server", server.baseUrl());
        }
    }

    // ---------------------------------------------------------------- IndexActivity

    @Test
    public void tabsSwitchAndTheSelectedTabIsMarked() {
        IndexActivity index = login("13800000001", "123456");
        // The selected tab's label takes this colour.
        int select = index.getResources().getColor(R.color.default_tab_select);
        click(index.findViewById(R.id.index_rel_marking));
        assertTrue(index.getFragmentManager().findFragmentByTag("markingFragment").isVisible());
        assertTrue(index.getFragmentManager().findFragmentByTag("homeFragment").isHidden());
        assertTrue(((android.widget.RadioButton) index.findViewById(R.id.index_rb_marking)).isChecked());
        assertEquals(select, ((TextView) index.findViewById(R.id.index_textview_marking)).getCurrentTextColor());
        // Tapping the label selects the tab just as tapping its row or its radio button does.
        click(index.findViewById(R.id.index_textview_user));
        assertTrue(index.getFragmentManager().findFragmentByTag("userFragment").isVisible());
        assertTrue(index.getFragmentManager().findFragmentByTag("markingFragment").isHidden());
        click(index.findViewById(R.id.index_rb_home));
        assertTrue(index.getFragmentManager().findFragmentByTag("homeFragment").isVisible());
        assertFalse(((android.widget.RadioButton) index.findViewById(R.id.index_rb_user)).isChecked());
        assertEquals(select, ((TextView) index.findViewById(R.id.index_textview_home)).getCurrentTextColor());
    }

    @Test
    public void backTwiceLeaves() {
        IndexActivity index = login("13800000001", "123456");
        // Each back press shows the toast. The index is still open after the first press and
        // finishes only after the second.
        for (int i = 0; i < 2; i++) {
            assertFalse(index.isFinishing());
            // A back press is sent as both a down and an up event, as a real key delivers them.
            index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次退出系统", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(index.isFinishing());
    }

    @Test
    public void theVersionCheckDownloadsTheUpdateAndOpensTheInstaller() throws Exception {
        IndexActivity index = login("13800000001", "123456");
        // Passing null accepts any update dialog. The login alone triggers the check, because the
        // throttle was zeroed before the test.
        Dialog dialog = updateDialog(null);
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.dialog_message).contains("阅卷页面加载更快"));
        // The day of the offer is stored and compared with the current day.
        assertEquals(TimeUtil.getSystemDataTime(), Common.get(index, "commonUserNewVersionTime"));
        // Robolectric gives each test a new storage folder, while FileUtils keeps the one it saw first.
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtils.FileSDAllFolder).getParentFile().toPath());
        // Accepting starts the download and closes the dialog at once.
        click(dialog.findViewById(R.id.dialog_btn_ok));
        assertFalse(dialog.isShowing());
        // The download is asynchronous. The wait ends at the view intent that hands the file to
        // the installer.
        waitFor("installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is shared through the app's FileProvider authority, with read permission
        // granted to the receiving activity.
        assertEquals("com.pribeza.marking.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Exactly one file must be in the update folder, and the installer's URI must name it.
        File[] saved = new File(FileUtils.FileUpdateFolder).listFiles();
        assertEquals(1, saved.length);
        assertTrue(install.getData().getPath().endsWith("/" + saved[0].getName()));
        assertEquals("marking app 1.0.1 placeholder package", new String(Files.readAllBytes(saved[0].toPath()), "UTF-8"));
    }

    @Test
    public void refusedUpdateWaitsForTheNextDayUnlessItIsForced() {
        IndexActivity index = login("13800000001", "123456");
        Dialog first = updateDialog(null);
        // The seeded version is not a forced update.
        assertEquals("false", Common.get(index, "app_upgrade_IsForced"));
        click(first.findViewById(R.id.dialog_btn_no));
        assertFalse(first.isShowing());
        // The throttle is zeroed and the index reopened. Because the refusal day is today, no
        // check runs and the throttle stays at zero.
        Common.yongversiontime = 0;
        open(IndexActivity.class, new Intent());
        assertEquals("no check the same day", 0, Common.yongversiontime);

        JSONObject version = server.seed().getJSONObject("version");
        // The seed is changed in place, so finally puts the flag back for later tests.
        version.put("isForced", "true");
        try {
            Common.setParam(index, "commonUserNewVersionTime", ""); // the next day
            open(IndexActivity.class, new Intent());
            // Excluding the first dialog forces the wait to find a new one.
            Dialog forced = updateDialog(first);
            assertEquals("true", Common.get(index, "app_upgrade_IsForced"));
            // a forced update is offered again at the next start the same day ("no" would end the app)
            Common.yongversiontime = 0;
            open(IndexActivity.class, new Intent());
            // Excluding the forced dialog shows that a further dialog appears at this start.
            updateDialog(forced);
        } finally {
            version.put("isForced", "false");
        }
    }

    @Test
    public void resumingClearsTheBadge() {
        IndexActivity index = login("13800000001", "123456");
        NotificationManager nm = index.getSystemService(NotificationManager.class);
        // A notification is posted and the badge count stored as 3, so both have something to
        // clear.
        nm.notify(7, new Notification.Builder(index, "1").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        Common.setUserParam(index, "BadgeCount", "3");
        // Reopening the index resumes it, which must reset the count to 0 and remove every
        // notification.
        open(IndexActivity.class, new Intent());
        assertEquals("0", Common.getParam(index, "BadgeCount"));
        assertEquals(0, shadowOf(nm).size());
    }

    // ---------------------------------------------------------------- HomePageFragment

    @Test
    public void homeShowsTheBannerFromTheServerCachedAsFiles() {
        // Storage is granted so the banner images can be written to the cache folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IndexActivity index = login("13800000001", "123456");
        ImageIndicatorView banner = tab(index, "homeFragment").findViewById(R.id.indicate_view);
        waitFor("banner", () -> banner.getVisibility() == View.VISIBLE);
        // The ViewPager is the banner's first child, and its adapter must hold the two banner
        // images.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // The cache file name is the server address without its scheme, followed by the image
        // path, with slashes turned into underscores.
        String name = server.baseUrl().replace("http://", "") + "_img_banner_1.png";
        assertTrue(new File(FileUtils.FileCaCheMarkFolder, name.replace("/", "_")).length() > 0);
    }

    @Test
    public void homeShowsTheServersExamsAndKeepsThemInTheCache() {
        IndexActivity index = login("13800000001", "123456");
        View chinese = homePaper(index, "语文");
        // The first matching title view in the tab is the card's exam title, not a paper row.
        assertEquals(EXAM, text(tab(index, "homeFragment"), R.id.home_text_item));
        // The expected date comes from the app's own formatter, so the check matches however that
        // formatter renders the time stamp.
        assertEquals(TimeUtil.converTimeMethod2(1715558400000L), text(chinese, R.id.home_text_date));
        homePaper(index, "数学");
        List<String> cached = new ArrayList<>();
        // myDataSource is a static of IndexActivity and holds what the home tab stored: each paper
        // of exam E2405, with its id and group.
        for (ExamPapersVO p : IndexActivity.myDataSource.getExamPapersListByExamId("E2405")) {
            cached.add(p.getPaperId() + " " + p.getPaperName() + " " + p.getGroupId());
        }
        assertEquals("[P01 语文 G11, P02 数学 G21]", cached.toString());
        assertEquals(EXAM, IndexActivity.myDataSource.getExamList().get(0).getExamName());
    }

    @Test
    public void homeMarkingOpensTheNormalMarkingAndProgressIsForTheProgressRoles() {
        IndexActivity index = login("13800000001", "123456");
        View chinese = homePaper(index, "语文");
        // An ordinary marker without a progress role sees no progress button.
        assertEquals(View.GONE, chinese.findViewById(R.id.btn_process_manage).getVisibility());
        click(chinese.findViewById(R.id.btn_marking));
        Intent i = started(MarkingNormalPaperActivity.class);
        assertEquals("E2405 P01 0 G11 A1 本部考区", i.getStringExtra("examId") + " " + i.getStringExtra("paperId") + " "
                + i.getStringExtra("markType") + " " + i.getStringExtra("groupId") + " " + i.getStringExtra("areaId")
                + " " + i.getStringExtra("areaName"));

        // the same marker, who leads nothing, with a role that may see the progress
        Common.setParam(index, "commonUserRoleRights", "[{\"roleCode\":\"EXAM_ADMIN\"}]");
        // The updateExamList broadcast rebuilds the home rows after the stored role change, so the
        // progress button can appear.
        index.sendBroadcast(new Intent("updateExamList"));
        click(homePaper(index, "语文").findViewById(R.id.btn_process_manage));
        // The role allows viewing progress, but the user leads no group, so hasProcessPermiss is
        // 0.
        assertEquals("0", started(MarkingProcessActivity.class).getStringExtra("hasProcessPermiss"));
    }

    @Test
    public void homeProgressOpensTheProgressOfTheLeadersPaper() {
        IndexActivity leader = login("13800000003", "888888");
        // For user 1003 the progress button opens the maths paper's progress with
        // hasProcessPermiss 1. The trailing space in the expected string stands for an empty
        // arrItemIds.
        click(homePaper(leader, "数学").findViewById(R.id.btn_process_manage));
        Intent i = started(MarkingProcessActivity.class);
        assertEquals("E2405 P02 数学 1 G21 1 ", i.getStringExtra("examId") + " " + i.getStringExtra("paperId") + " "
                + i.getStringExtra("paperName") + " " + i.getStringExtra("markType") + " " + i.getStringExtra("groupId")
                + " " + i.getStringExtra("hasProcessPermiss") + " " + i.getStringExtra("arrItemIds"));
        assertEquals(EXAM, i.getStringExtra("examName"));
    }

    @Test
    public void homeShowsNoExamsOnceTheServerHasNone() {
        homePaper(login("13800000001", "123456"), "语文");
        // put returns the previous exams, which finally restores so later tests see the seeded
        // list.
        Object exams = server.seed().put("exams", new JSONArray());
        try {
            // A new index start loads from the server again, and with no exams it must show the
            // empty state and no cards.
            View home = tab(open(IndexActivity.class, new Intent()), "homeFragment");
            waitFor("no exams", () -> home.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);
            assertEquals("现在没有考试哦，快去创建考试吧！", text(home, R.id.marking_nodata_text));
            assertEquals(0, ((ViewGroup) home.findViewById(R.id.bottomdata_lly_sublist)).getChildCount());
        } finally {
            server.seed().put("exams", exams);
        }
    }

    @Test
    public void homeWithoutTheServerHidesTheBannerAndRetriesTheExams() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first start, with the server up, fills the banner and the cached exams.
        IndexActivity first = login("13800000001", "123456");
        waitFor("banner", () -> tab(first, "homeFragment").findViewById(R.id.indicate_view).getVisibility() == View.VISIBLE);
        homePaper(first, "语文");
        withServerDown(() -> {
            IndexActivity index = open(IndexActivity.class, new Intent());
            View home = tab(index, "homeFragment");
            // With the server down, the home tab shows the network message and a toast, and hides
            // the exam area and the banner.
            waitFor("no network", () -> "当前网络不可用，请检查网络！".equals(text(home, R.id.marking_nodata_text)));
            assertEquals("网络问题", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, home.findViewById(R.id.bottomdata_ayout).getVisibility());
            waitFor("banner hidden", () -> home.findViewById(R.id.indicate_view).getVisibility() == View.GONE);
        });
        // The static myIndexActivity is the index opened inside withServerDown. Its retry view is
        // tapped now that the server is back.
        IndexActivity index = IndexActivity.myIndexActivity;
        View home = tab(index, "homeFragment");
        click(home.findViewById(R.id.marking_nodata_tv));
        waitFor("exams again", () -> home.findViewById(R.id.nodata_layout).getVisibility() == View.GONE);
        homePaper(index, "数学");
    }

    // ---------------------------------------------------------------- MarkingPageFragment

    @Test
    public void examListShowsTheCachedPapersAndOpensMarking() {
        IndexActivity index = examListTab("13800000001", "123456");
        List<View> rows = listRows(index);
        // Both cached papers appear, and row 0 is P01.
        assertEquals(2, rows.size());
        View chinese = rows.get(0);
        assertEquals(EXAM + " 语文 " + TimeUtil.converTimeMethod2(1715558400000L), text(chinese, R.id.text_view_exam_name)
                + " " + text(chinese, R.id.text_view_paper) + " " + text(chinese, R.id.text_view_date));
        // For this marker the progress button keeps its space but is invisible, and the row's
        // links to other papers are gone.
        assertEquals(View.INVISIBLE, chinese.findViewById(R.id.btn_process_manage).getVisibility());
        assertEquals(View.GONE, chinese.findViewById(R.id.layout_other_pages).getVisibility());
        click(chinese.findViewById(R.id.btn_marking));
        Intent i = started(MarkingNormalPaperActivity.class);
        assertEquals("E2405 P01 0 G11", i.getStringExtra("examId") + " " + i.getStringExtra("paperId") + " "
                + i.getStringExtra("markType") + " " + i.getStringExtra("groupId"));
    }

    @Test
    public void examListRowsOpenProgressArbitrationAndProblemPapersForALeader() {
        IndexActivity index = examListTab("13800000003", "888888");
        // Row 1 is paper P02 of exam E2405, whose group is G21.
        View math = listRows(index).get(1);
        assertEquals("数学", text(math, R.id.text_view_paper));
        click(math.findViewById(R.id.btn_process_manage));
        assertEquals("1", started(MarkingProcessActivity.class).getStringExtra("hasProcessPermiss"));
        // Both links start their screen with the same extras, and the trailing space again stands
        // for an empty arrItemIds.
        for (Object[] link : new Object[][] {{R.id.btn_arbitration_paper, MarkingArbitrationPaperActivity.class},
                {R.id.btn_problem_paper, MarkingProblemPaperActivity.class}}) {
            click(math.findViewById((Integer) link[0]));
            Intent i = started((Class<?>) link[1]);
            assertEquals("E2405 P02 1 G21 A1 ", i.getStringExtra("examId") + " " + i.getStringExtra("paperId") + " "
                    + i.getStringExtra("markType") + " " + i.getStringExtra("groupId") + " " + i.getStringExtra("areaId")
                    + " " + i.getStringExtra("arrItemIds"));
        }
    }

    @Test
    public void pullToRefreshReloadsTheListAndTheHomeTabShowsEachExamOnce() {
        IndexActivity index = examListTab("13800000001", "123456");
        ListView list = tab(index, "markingFragment").findViewById(R.id.data_listView);
        // A drag from y 10 to y 600 pulls the header down far enough to start a refresh on
        // release.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
        // The refresh header is the list's first child.
        TextView header = (TextView) list.getChildAt(0);
        assertTrue(header.getText().toString().startsWith("正在刷新..."));
        // The refresh has finished once the header has collapsed to height 0.
        waitFor("refreshed", () -> header.getLayoutParams().height == 0);
        assertEquals(2, listRows(index).size());
        ViewGroup cards = tab(index, "homeFragment").findViewById(R.id.bottomdata_lly_sublist);
        // Reloading must not add a second card for the same exam to the home tab.
        assertEquals(1, cards.getChildCount());
    }

    // ---------------------------------------------------------------- UserPageFragment

    @Test
    public void userTabShowsTheTeacherAndTheProfile() {
        IndexActivity index = login("13800000001", "123456");
        click(index.findViewById(R.id.index_rel_user));
        View user = tab(index, "userFragment");
        assertEquals("李文 实验中学", text(user, R.id.txt_teacher_name) + " " + text(user, R.id.txt_teacher_school));
        // After the UpdateUserData broadcast, the school field must still show the same value.
        index.sendBroadcast(new Intent("UpdateUserData"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("实验中学", text(user, R.id.txt_teacher_school));
        // The profile card opens the profile screen, which must show the same school.
        click(user.findViewById(R.id.card_layout_userdata));
        UpdateUserManageActivity profile = (UpdateUserManageActivity) follow(UpdateUserManageActivity.class);
        assertEquals("实验中学", text(profile.getWindow().getDecorView(), R.id.user_data_userschool_text));
    }

    @Test
    public void userTabOpensHelpPasswordAndTheDialer() {
        IndexActivity index = login("13800000001", "123456");
        click(index.findViewById(R.id.index_rel_user));
        View user = tab(index, "userFragment");
        click(user.findViewById(R.id.layout_setting_help));
        // The help screen receives the server's help page URL.
        assertEquals(server.baseUrl() + "/app/help.html", started(HelpActivity.class).getStringExtra("url"));
        click(user.findViewById(R.id.layout_setting_pwd_bg));
        started(SettingUpdatePassWordActivity.class);

        click(user.findViewById(R.id.layout_setting_service)); // the dial screen needs no permission
        // The dial intent is the next started activity, carrying the service number as a tel: URI.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void versionRowSaysNoNewVersionOrOffersTheUpdate() {
        JSONObject version = server.seed().getJSONObject("version");
        // With the server's version at 1.0.0, the start-up check finds nothing new and the
        // throttle falls back to 0.
        version.put("version", "1.0.0");
        try {
            IndexActivity index = login("13800000001", "123456");
            waitFor("start-up check", () -> Common.yongversiontime == 0); // answered "no new version"
            click(index.findViewById(R.id.index_rel_user));
            View user = tab(index, "userFragment");
            assertEquals("当前版本：1.0.0", text(user, R.id.update_textview));
            click(user.findViewById(R.id.layout_setting_update));
            waitFor("toast", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            version.put("version", "1.1"); // higher than 1.0.0, though shorter
            Common.yongversiontime = 0;
            // Whatever dialog is latest now is excluded, so the wait below needs the update dialog
            // that this tap opens.
            Dialog progress = ShadowDialog.getLatestDialog();
            click(user.findViewById(R.id.layout_setting_update));
            updateDialog(progress);
            // Once a newer version is known, the version row shows the update action instead of
            // the current version.
            assertEquals("更新软件", text(user, R.id.update_textview));
        } finally {
            version.put("version", "1.0.1");
        }
    }

    @Test
    public void logOutKeepsThePhoneAndOpensTheLogin() {
        IndexActivity index = login("13800000001", "123456");
        click(index.findViewById(R.id.index_rel_user));
        click(tab(index, "userFragment").findViewById(R.id.setting_exit_btn));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要登出吗?", shadowOf(confirm).getTitle().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        started(LoginManageActivity.class);
        assertTrue(index.isFinishing());
        // The login phone stays stored, while the user id is cleared.
        assertEquals("13800000001", Common.getParam(index, "commonUserLoginPhone"));
        assertEquals("", Common.get(index, "commonUserId"));
    }
}
