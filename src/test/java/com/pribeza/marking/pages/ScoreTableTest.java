/*
 * Robolectric tests of the subject score table and the student score table. Each test logs in,
 * stores cached JSON under the parameter key the screen reads and, for the class chooser, adds
 * class rows to the data source. It then opens the screen with a "subid" extra and checks the
 * rows, the header cells and where taps lead. The first test also checks that dragging the header
 * scrolls every row's horizontal scroller to the same offset. The second checks choosing a class
 * and the toast shown when a subject has no classes.
 */
package com.pribeza.marking.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.bean.OpenListData;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.view.IndexActivity;
import com.pribeza.marking.view.marking.MarkingSubjectScore2Activity;
import com.pribeza.marking.view.marking.MarkingSubjectScoreActivity;

/**
 * The subject and student score tables. Nothing in the app writes the cached tables or the class list
 * they read, so the tests store them as the screens read them.
 */
public class ScoreTableTest extends AppTest {

    /**
     * Casts the found view to TextView, so an id that names another kind of view fails with a
     * ClassCastException rather than a wrong value.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void drag(View v, float from, float to) {
        // All seven events share one down time and are 50 ms apart: DOWN at i=0, MOVE for i=1 to
        // 5, UP at i=6, with x moved linearly and y fixed at 20; for from=300 and to=20 the x
        // values run 300, 253.3, 206.7 and so on down to 20.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + i * 50, action, from + (to - from) * i / 6, 20, 0);
            v.dispatchTouchEvent(e);
            // Each event is returned to the pool once dispatched, since it is not used again.
            e.recycle();
        }
        // Runs the main looper for 500 ms so work posted by the scroll, such as a fling or a sync
        // of the other scrollers, finishes before the caller reads scrollX.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * A class row is keyed by appcode "stud", with the subject id as menu id; the chooser of the
     * student table for that subject lists these rows.
     */
    private static void addClass(String subid, String id, String name) {
        OpenListData c = new OpenListData();
        c.setAppcode("stud");
        c.setMenuid(subid);
        c.setDataid(id);
        c.setDataname(name);
        IndexActivity.myDataSource.insertOpenListData(c);
    }

    @Test
    public void subjectTableScrollsWithItsHeaderAndOpensTheStudentTable() {
        IndexActivity index = login("13800000001", "123456");
        // Both teachers get the same three classes, so the header has three class names and its
        // fourth class cell stays hidden.
        String classes = "[{\"className\":\"一班\",\"classAvg\":\"4.3\"},{\"className\":\"二班\",\"classAvg\":\"3.9\"},"
                + "{\"className\":\"三班\",\"classAvg\":\"4.0\"}]";
        // The key is the fixed prefix plus the subject id, which matches the "subid" extra S13
        // passed when the screen opens below.
        Common.setParam(index, "common_examid_data_subscorelist_S13", "{\"teaList\":["
                + "{\"teaNum\":\"1001\",\"teaType\":\"一评\",\"teaScore\":\"4.5\",\"gradeAvg\":\"4.1\",\"classList\":" + classes + "},"
                + "{\"teaNum\":\"1002\",\"teaType\":\"二评\",\"teaScore\":\"3.5\",\"gradeAvg\":\"3.8\",\"classList\":" + classes + "}]}");
        Activity a = open(MarkingSubjectScoreActivity.class,
                new Intent(index, MarkingSubjectScoreActivity.class).putExtra("subid", "S13"));
        ListView list = (ListView) a.findViewById(R.id.listView);
        View head = a.findViewById(R.id.head);
        // One row per teacher entry; the second row's textView12 holds 3.9, the second class's
        // average, and the header's textView13 holds the third class name.
        assertEquals(2, list.getChildCount());
        assertEquals("1002", text(list.getChildAt(1), R.id.textView1));
        assertEquals("3.9", text(list.getChildAt(1), R.id.textView12));
        assertEquals("三班", text(head, R.id.textView13));
        assertEquals(View.GONE, head.findViewById(R.id.textView14).getVisibility());

        // A leftward drag from x=300 to 20 moves the content, so scrollX ends above zero, and both
        // list rows must report the same value as the header.
        drag(head, 300, 20);
        int x = head.findViewById(R.id.horizontalScrollView1).getScrollX();
        assertTrue(x > 0);
        assertEquals(x, list.getChildAt(0).findViewById(R.id.horizontalScrollView1).getScrollX());
        assertEquals(x, list.getChildAt(1).findViewById(R.id.horizontalScrollView1).getScrollX());

        // The right title button opens the student table for the same subject; its list stays
        // hidden until a class has data.
        a.findViewById(R.id.yong_title_page_btn_right).performClick();
        Activity students = follow(MarkingSubjectScore2Activity.class);
        assertEquals("S13", students.getIntent().getStringExtra("subid"));
        assertEquals(View.GONE, students.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void choosingAClassShowsThatClassesStudents() {
        IndexActivity index = login("13800000001", "123456");
        // Two classes for S14, while the chooser is expected to list three items, and item 2 picks
        // the second class.
        addClass("S14", "1", "一班");
        addClass("S14", "2", "二班");
        // The key joins the subject id and the class name, and only the second class has cached
        // students, so the list shows only after that class is chosen.
        Common.setParam(index, "common_examid_data_studentscorelist_S14_二班", "{\"stuList\":[{\"stuName\":\"王一\","
                + "\"gradeSort\":\"12\",\"classSort\":\"3\",\"stuScore\":\"5.5\",\"teaList\":"
                + "[{\"teaName\":\"李文\",\"teaScore\":\"4\"},{\"teaName\":\"张敏\",\"teaScore\":\"1.5\"}]}]}");
        Activity a = open(MarkingSubjectScore2Activity.class,
                new Intent(index, MarkingSubjectScore2Activity.class).putExtra("subid", "S14"));
        // Before any choice, the chooser label shows the first stored class.
        assertEquals("一班", text(a.getWindow().getDecorView(), R.id.page_text_right_list));

        a.findViewById(R.id.page_text_right_list).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择班级", shadowOf(dialog).getTitle().toString());
        assertEquals(3, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(2);
        // Runs work the item click posted, such as loading the list, before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) a.findViewById(R.id.listView);
        View head = a.findViewById(R.id.head);
        assertEquals("二班", text(a.getWindow().getDecorView(), R.id.page_text_right_list));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getChildCount());
        assertEquals("王一", text(list.getChildAt(0), R.id.textView1));
        // "3/12" joins classSort and gradeSort, class rank first.
        assertEquals("3/12", text(list.getChildAt(0), R.id.textView2));
        // The row's textView12 holds the second teacher's score and the header's textView12 holds
        // that teacher's name, so score columns line up with the header names.
        assertEquals("1.5", text(list.getChildAt(0), R.id.textView12));
        assertEquals("张敏", text(head, R.id.textView12));

        // S15 has no class rows, so the tap shows a toast instead of a dialog.
        a = open(MarkingSubjectScore2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarkingSubjectScore2Activity.class).putExtra("subid", "S15"));
        a.findViewById(R.id.page_text_right_list).performClick();
        assertEquals("没有班级", ShadowToast.getTextOfLatestToast());
    }
}
