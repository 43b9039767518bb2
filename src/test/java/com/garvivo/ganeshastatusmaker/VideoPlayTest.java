/*
 * Opens VideoPlayActivity the way a user does, from a tap on the first row of the launcher's Video
 * tab, and checks playback, the suggestion list, download, cancel, share and sharing to a chosen
 * app. openPlayer fills the data folder, so every test calls it first; clip01.mp4 then holds fixed
 * random bytes that the saved file is compared against. tapAndWait taps an icon and waits for the
 * toast its task ends with, checking the icon row and the progress frame on the way.
 */
package com.garvivo.ganeshastatusmaker;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvivo.ganeshastatusmaker.Activity.MainActivity;
import com.garvivo.ganeshastatusmaker.Activity.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest extends ServerTestBase {
    private static final String URL = "http://status-api.example/files/videos/clip01.mp4";
    /**
     * 3 << 20 is 3,145,728 bytes (3 MiB); the cancel test needs the save to stop short of that
     * length.
     */
    private final byte[] clip = new byte[3 << 20];
    private VideoPlayActivity player;

    /** Opens the player from a tap on the first row of the launcher's Video tab. */
    private Intent openPlayer(int videos) throws Exception {
        putFiles("videos", "clip", "mp4", videos);
        // Seed 1 gives the same bytes on every run.
        new Random(1).nextBytes(clip);
        // Overwrites the small clip01.mp4 that putFiles wrote, so only the first video has the
        // large body.
        put("videos/clip01.mp4", clip);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_home_video);
        waitUntil(() -> list.getChildCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        // The suggestion list filling shows the player has finished its own load.
        waitUntil(() -> suggestions().getChildCount() > 0);
        return play;
    }

    private RecyclerView suggestions() {
        return player.findViewById(R.id.rv_playvideo_suggestion);
    }

    private File saved() {
        // The player saves into the Videos Status folder under external storage, keeping the
        // server's file name.
        return new File(Environment.getExternalStorageDirectory(), "Videos Status/clip01.mp4");
    }

    /** Taps an icon and waits for the toast its task ends with. */
    private void tapAndWait(int icon, String toast) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        player.findViewById(icon).performClick();
        // While a task runs the icon row rv_item is hidden; once the toast appears it is back and
        // the progress frame rl_progress is gone.
        assertEquals(View.GONE, player.findViewById(R.id.rv_item).getVisibility());
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, player.findViewById(R.id.rv_item).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.rl_progress).getVisibility());
    }

    @Test
    public void playsTheTappedVideoWithItsTitleTogglesFullScreenAndGoesBack() throws Exception {
        Intent play = openPlayer(3);
        assertEquals(URL, play.getStringExtra("lunguagevideourl"));
        assertEquals("clip01", play.getStringExtra("lunguagevidetitle"));
        assertEquals(URL, shadowOf((VideoView) player.findViewById(R.id.launguage_videoView)).getVideoURIString());
        assertEquals("clip01", ((TextView) player.findViewById(R.id.videoplay_title)).getText().toString());
        // With 3 videos the suggestions show all three, the tapped one included.
        assertEquals(3, suggestions().getAdapter().getItemCount());

        View videoLayout = player.findViewById(R.id.video_layout);
        // The inline player is 405/720 of its width tall: a layout 720 pixels wide gets 405.
        int height = (int) (videoLayout.getWidth() * 405f / 720f);
        assertEquals(height, videoLayout.getLayoutParams().height);
        // The full-screen toggle is the controller's second child; the first click makes the video
        // fill its parent and hides the action bar, and the second restores the height.
        View fullScreen = ((ViewGroup) player.findViewById(R.id.launguage_media_controller)).getChildAt(1);
        fullScreen.performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoLayout.getLayoutParams().height);
        assertFalse(player.getSupportActionBar().isShowing());
        fullScreen.performClick();
        assertEquals(height, videoLayout.getLayoutParams().height);
        // The action bar is polled, since the test lets it return some time after the click rather
        // than at once.
        waitUntil(() -> player.getSupportActionBar().isShowing());

        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void suggestionsShowTenThenFiveMoreAndATapPlaysOne() throws Exception {
        openPlayer(16);
        RecyclerView suggestions = suggestions();
        assertEquals(10, suggestions.getAdapter().getItemCount());
        // 16 videos: 10 at first, then one load-more of 5 gives min(15, 16) = 15.
        StatusListsTest.loadMore(suggestions, 5, 16);
        suggestions.scrollToPosition(1);
        // Scrolling back puts row 1 on screen so it has a view holder to tap; it plays clip02.
        waitUntil(() -> suggestions.findViewHolderForAdapterPosition(1) != null);
        suggestions.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(player).getNextStartedActivity();
        assertEquals("http://statusapp.example/files/videos/clip02.mp4", play.getStringExtra("lunguagevideourl"));
        assertEquals("clip02", play.getStringExtra("lunguagevidetitle"));
    }

    @Test
    public void downloadSavesTheFileWithProgress() throws Exception {
        openPlayer(1);
        tapAndWait(R.id.iv_dounload_video, "Video Successfully Saved");
        assertArrayEquals(clip, Files.readAllBytes(saved().toPath()));
        // A finished download shows 100% in the finish label and a full progress bar.
        assertEquals("100%", ((TextView) player.findViewById(R.id.finish)).getText().toString());
        assertEquals(100, ((ProgressBar) player.findViewById(R.id.dounloadProgressBar)).getProgress());
    }

    @Test
    public void cancelOrAFailedSaveOrShareSaysErrorConnectingToServer() throws Exception {
        openPlayer(1);
        // Starts a download and taps cancel before it ends; the partial file is shorter than the
        // clip.
        player.findViewById(R.id.iv_dounload_video).performClick();
        tapAndWait(R.id.iv_dounloadcancel, "Error connecting to Server");
        assertTrue(saved().length() < clip.length);
        // With the server file deleted, both download and share fail with the same toast.
        new File(data, "videos/clip01.mp4").delete();
        tapAndWait(R.id.iv_dounload_video, "Error connecting to Server");
        tapAndWait(R.id.iv_share_video, "Error connecting to Server");
    }

    @Test
    public void shareSavesTheFileAndOpensTheChooser() throws Exception {
        openPlayer(1);
        tapAndWait(R.id.iv_share_video, "Video  share Successfully Saved");
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(clip, Files.readAllBytes(saved().toPath()));
    }

    @Test
    public void shareToAnInstalledAppSendsItTheFileElseOpensTheStore() throws Exception {
        openPlayer(1);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        ShadowPackageManager packages = shadowOf(player.getPackageManager());
        // Registers a launchable activity under the package the iv_whatsapp icon targets, so the
        // player finds that app installed.
        packages.addActivityIfNotPresent(whatsapp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(whatsapp, launcher);

        tapAndWait(R.id.iv_whatsapp, "Video  share Successfully Saved");
        Intent send = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send goes to that package and carries the saved file.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(saved()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        tapAndWait(R.id.iv_facebook, "Video  share Successfully Saved");
        // No package is registered for the iv_facebook icon's target, so the player opens its
        // store page instead.
        Intent store = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana", store.getDataString());
    }
}
