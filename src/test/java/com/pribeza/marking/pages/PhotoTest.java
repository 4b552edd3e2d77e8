/*
 * Drives the two full-screen photo activities through Robolectric, using intents whose "Photos"
 * extra lists image addresses separated by '|', some with a '!small' or '!big' suffix. Each test
 * opens an activity with the shared AppTest helpers. It then waits in pager until the ViewPager
 * has laid out the expected number of children, and in waitForImages until each child shows the
 * served full-size bitmap, before acting. Gestures come from touch, which builds raw MotionEvents
 * and dispatches them to the activity, so the activity's own handling decides between swipe, tap
 * and long press.
 */
package com.pribeza.marking.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.util.FileUtils;
import com.pribeza.marking.view.photo.BigPhotoActivity;

/** Both full-screen photo viewers: images the server serves, saving, closing. */
public class PhotoTest extends AppTest {

    /**
     * Base address of the served images; each test appends a file name and, where used, a size
     * suffix after '!'.
     */
    private static final String IMG = "http://203.0.113.10/img/photo/";

    /**
     * Blocks until the adapter is set and the pager holds exactly pages child views; a ViewPager
     * lays out only the current page and its neighbours by default, so this counts laid-out pages,
     * not images.
     */
    private static ViewPager pager(Activity a, int pages) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        waitFor("pages", () -> pager.getAdapter() != null && pager.getChildCount() == pages);
        return pager;
    }

    /** Waits until every page the pager holds shows its image (600x800 from the server). */
    private static void waitForImages(ViewPager pager) {
        waitFor("images", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                Object d = ((ImageView) pager.getChildAt(i)).getDrawable();
                // A page with no bitmap yet, or with a bitmap whose height is not the served 800,
                // fails this pass, and the condition is polled again.
                if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getHeight() != 800) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Sends one touch at (x, 200) to the whole activity; every event of a gesture must carry the
     * same down time, and the event goes back to the pool after dispatch.
     */
    private static void touch(Activity a, int action, float x, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 200, 0);
        a.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void photoViewerSwipesThroughTheServedImagesAndSavesOneOnLongPress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigPhotoActivity.class)
                .putExtra("Photos", IMG + "1.png!small|" + IMG + "2.png");
        BigPhotoActivity a = (BigPhotoActivity) open(BigPhotoActivity.class, intent);
        ViewPager pager = pager(a, 2);
        assertEquals(0, pager.getCurrentItem());
        waitForImages(pager);

        long down = SystemClock.uptimeMillis();
        touch(a, MotionEvent.ACTION_DOWN, 300, down);
        // After a down at 300, seven moves from 260 to 20 in steps of 40 make a 280-pixel leftward
        // drag, which the test expects to page from item 0 to item 1.
        for (int x = 260; x >= 20; x -= 40) {
            touch(a, MotionEvent.ACTION_MOVE, x, down);
        }
        touch(a, MotionEvent.ACTION_UP, 20, down);
        waitFor("swipe", () -> pager.getCurrentItem() == 1);
        assertFalse(a.isFinishing());

        touch(a, MotionEvent.ACTION_DOWN, 100, SystemClock.uptimeMillis());
        // The finger is held 450 ms before lifting so the gesture counts as a long press, which
        // should open the save dialog rather than close the viewer.
        Thread.sleep(450);
        touch(a, MotionEvent.ACTION_UP, 100, SystemClock.uptimeMillis());
        assertEquals(View.VISIBLE, a.findViewById(R.id.setting_dialog_saveimg).getVisibility());
        a.findViewById(R.id.setting_saveimg_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.setting_dialog_saveimg).getVisibility());
        // The test expects the name to be the second image's host and path joined by underscores;
        // the file is polled because its content may arrive after the toast.
        File saved = new File(FileUtils.FileCaCheCameraFolder, "203.0.113.10_img_photo_2.png");
        waitFor("saved image", () -> saved.length() > 0);
        assertFalse(a.isFinishing());
    }

    @Test
    public void aTapClosesASingleImageButNotTheSaveDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigPhotoActivity.class).putExtra("Photos", IMG + "3.png");
        BigPhotoActivity a = (BigPhotoActivity) open(BigPhotoActivity.class, intent);
        waitForImages(pager(a, 1));
        // The save dialog is shown directly, without a long press, to check that a tap while it is
        // visible does not finish the activity.
        a.findViewById(R.id.setting_dialog_saveimg).setVisibility(View.VISIBLE);
        touch(a, MotionEvent.ACTION_DOWN, 100, SystemClock.uptimeMillis());
        touch(a, MotionEvent.ACTION_UP, 100, SystemClock.uptimeMillis());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.setting_saveimg_cancel).performClick();
        // Once cancel is clicked, the same tap closes the single-image viewer.
        touch(a, MotionEvent.ACTION_DOWN, 100, SystemClock.uptimeMillis());
        touch(a, MotionEvent.ACTION_UP, 100, SystemClock.uptimeMillis());
        assertTrue(a.isFinishing());
    }

    @Test
    public void galleryOpensAtTheGivenIndex() {
        // The zxdata viewer reads currIndex as a string; "2" selects the last of three images, and
        // the middle one carries a '!big' suffix.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.pribeza.marking.view.zxdata.BigPhotoActivity.class)
                .putExtra("Photos", IMG + "4.png|" + IMG + "5.png!big|" + IMG + "6.png").putExtra("currIndex", "2");
        Activity a = open(com.pribeza.marking.view.zxdata.BigPhotoActivity.class, intent);
        // At the last index only pages 1 and 2 are laid out, so there are two children while the
        // adapter reports three.
        ViewPager pager = pager(a, 2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        waitForImages(pager);
    }
}
