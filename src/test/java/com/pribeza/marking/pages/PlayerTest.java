/*
 * Exercises both video player activities under Robolectric's shadow MediaPlayer, which the @Before
 * hook sets up to accept any source as a two-minute video, and whose latest instance it keeps in
 * fields. Each test starts a player through play, which passes the title and address in the intent
 * and then fires the surface callbacks so loading begins. The tests then poll the shadow's state,
 * its data source and the latest toast. They check three cases: a network video is cached to the
 * SD video folder and playback moves to that file; a half cache is completed and a complete one is
 * played with no toast; unopenable sources give the file error toast.
 */
package com.pribeza.marking.pages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.pribeza.marking.AppTest;
import com.pribeza.marking.R;
import com.pribeza.marking.util.FileUtils;
import com.pribeza.marking.view.zxdata.FlvPlayerActivity;
import com.pribeza.marking.view.zxdata.MoviePlayerActivity;

/** Both video players, with Robolectric's MediaPlayer (it plays any source it knows, here: all). */
public class PlayerTest extends AppTest {

    /**
     * Most recently created MediaPlayer and its shadow, written by the create listener; each wait
     * reads these fields, so it sees the newest instance.
     */
    private android.media.MediaPlayer media;
    private ShadowMediaPlayer player;

    @Before
    public void knowEveryVideo() {
        // Every source reports a duration of 120000 ms and no preparation delay, so a quarter of
        // the seek bar later means 30 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            media = mp;
            player = shadow;
        });
    }

    /** Opens the player and lets the system create its surface, which starts the loading. */
    private static <T extends Activity> T play(Class<T> type, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("videotitle", "第13题讲解").putExtra("videourl", url);
        T a = open(type, intent);
        SurfaceView surface = (SurfaceView) a.findViewById(R.id.surfaceView);
        // The fake surface holder does not call surfaceCreated on its own, so each registered
        // callback is called by hand; without this the activity would never start loading.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        return a;
    }

    /**
     * Returns the cache location for name after deleting any copy left by an earlier run, so each
     * test starts with no cache; the folder itself may not exist.
     */
    private static File cached(String name) {
        File f = new File(FileUtils.FileSDVideoFolder, name);
        f.delete();
        return f;
    }

    @Test
    public void playsAServedVideoWhileCachingItThenControlsPlayback() throws Exception {
        for (Class<? extends Activity> type : java.util.List.of(MoviePlayerActivity.class, FlvPlayerActivity.class)) {
            // Naming the file after the activity class gives each player its own address and cache
            // file, so the second pass cannot reuse the first one's cache.
            String name = type.getSimpleName() + ".mp4";
            String url = server.baseUrl() + "/video/" + name;
            File file = cached(name);
            Activity a = play(type, url);
            waitFor("playing from the network", () -> player.getState() == State.STARTED);
            assertEquals(DataSource.toDataSource(url), player.getDataSource());
            assertEquals("第13题讲解", ((TextView) a.findViewById(R.id.videotitle)).getText().toString());
            assertEquals(View.GONE, a.findViewById(R.id.loadingVideo).getVisibility());
            assertTrue(a.findViewById(R.id.playBtn).isEnabled());

            waitFor("cached", () -> "视频已经缓存完毕,为保证播放的流畅性,正在切换成本地文件播放!".equals(ShadowToast.getTextOfLatestToast()));
            // Fetches the same address directly and compares the bytes, so the cache must hold the
            // whole video, not a prefix.
            assertArrayEquals(new URL(url).openStream().readAllBytes(), Files.readAllBytes(file.toPath()));
            waitFor("playing the cached file", () -> player.getState() == State.STARTED
                    && DataSource.toDataSource(file.getPath()).equals(player.getDataSource()));

            // A tap on the video toggles the control bar and the back button: the first click
            // shows both, the second hides them again.
            a.findViewById(R.id.surfaceView).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.opLy).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.backBtn).getVisibility());
            a.findViewById(R.id.surfaceView).performClick();
            assertEquals(View.GONE, a.findViewById(R.id.opLy).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.backBtn).getVisibility());

            a.findViewById(R.id.playBtn).performClick();
            assertEquals(State.PAUSED, player.getState());
            a.findViewById(R.id.playBtn).performClick();
            assertEquals(State.STARTED, player.getState());

            SeekBar seek = (SeekBar) a.findViewById(R.id.seekBar);
            // max / 4 of a 120000 ms video is 30000 ms, and the position is compared in whole
            // seconds; onStopTrackingTouch is called by hand because setProgress does not invoke
            // it.
            seek.setProgress(seek.getMax() / 4);
            shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
            waitFor("seek to a quarter", () -> media.getCurrentPosition() / 1000 == 30);

            a.findViewById(R.id.exitBtn).performClick();
            assertTrue(a.isFinishing());
            // Exit both finishes the activity and leaves the player in the END state.
            assertEquals(State.END, player.getState());
        }
    }

    @Test
    public void aCompleteCacheIsPlayedAndAPartOneIsResumed() throws Exception {
        String url = server.baseUrl() + "/video/resume.mp4";
        byte[] video = new URL(url).openStream().readAllBytes();
        File file = cached("resume.mp4");
        // The folder may not exist yet, since cached only deletes.
        file.getParentFile().mkdirs();
        // half the video: the rest is as long as the part cached
        Files.write(file.toPath(), java.util.Arrays.copyOf(video, video.length / 2));
        // The movie player must complete the half file, which is then compared with the full
        // download.
        play(MoviePlayerActivity.class, url);
        waitFor("cached", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("视频已经缓存完毕"));
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));

        // Clearing toasts lets the count below show that the second player, opened on a complete
        // cache, shows none at all.
        ShadowToast.reset();
        play(FlvPlayerActivity.class, url);
        waitFor("playing the cached file", () -> player.getState() == State.STARTED);
        assertEquals(DataSource.toDataSource(file.getPath()), player.getDataSource());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aBadFileOrAFailedDownloadShowsTheFileErrorToast() throws IOException {
        File bad = cached("bad.mp4");
        bad.getParentFile().mkdirs();
        Files.write(bad.toPath(), new byte[] {1, 2, 3});
        // The shadow throws this IOException when the bad file is set as the data source, which
        // drives the player's error path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.getPath()), new IOException("not a video"));
        // Here the local path itself is passed as the video address.
        Activity a = play(MoviePlayerActivity.class, bad.getPath());
        waitFor("error", () -> "视频文件错误,不能完成播放!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.loadingVideo).getVisibility());

        // No network: the download fails silently; the player, which cannot open the address, reports the file error.
        ShadowToast.reset();
        String missing = server.baseUrl() + "/none/gone.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("unreachable"));
        a = play(FlvPlayerActivity.class, missing);
        waitFor("error", () -> "视频文件错误,不能完成播放!".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one toast: the file error, with nothing shown for the failed download.
        assertEquals(1, ShadowToast.shownToastCount());
        // The error leaves the activity open.
        assertFalse(a.isFinishing());
    }
}
