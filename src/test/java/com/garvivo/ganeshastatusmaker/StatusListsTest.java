/*
 * Drives MainActivity against the StatusServer from ServerTestBase, filling the temporary data
 * folder before launch so each tab lists those files. Shared helpers launch the screen and wait
 * for a tab's rows, walk a list through its pages with loadMore and checkPaging, and force a
 * pull-to-refresh with refresh. The tests cover the tabs, each list's first page and page size,
 * what a row shows and opens, the offline frame, failed and empty replies, and refreshing during a
 * load-more.
 */
package com.garvivo.ganeshastatusmaker;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvivo.ganeshastatusmaker.Activity.MainActivity;
import com.garvivo.ganeshastatusmaker.Activity.VideoPlayActivity;
import com.garvivo.ganeshastatusmaker.Fragment.HomeFragment;
import com.garvivo.ganeshastatusmaker.Fragment.PhotoStatusFragment;
import com.garvivo.ganeshastatusmaker.Fragment.SongStatusFragment;
import com.garvivo.ganeshastatusmaker.Fragment.TextStatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusListsTest extends ServerTestBase {
    /**
     * Bytes of a real PNG from the sample data, so image rows get something that decodes; they are
     * read once for the class, and a missing file fails the class as it loads.
     */
    private static final byte[] PNG = readPng();

    private static byte[] readPng() {
        try {
            return Files.readAllBytes(new File("stubs/statusserver/data/photos/Bappa.png").toPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private MainActivity activity;

    /**
     * Builds a fresh launcher, keeps it in activity for later checks, and waits until the chosen
     * tab's list has laid out a row.
     */
    private RecyclerView launch(int tab) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(LISTS[tab]);
        waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    private View row(RecyclerView list, int position) {
        // Only laid-out positions have a holder, so the position must be on screen or this throws
        // a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private List<View> tabRoots() {
        List<View> roots = new ArrayList<>();
        // Relies on the fragment manager listing the tab fragments in tab order, which
        // launcherShowsTheFourListsAsTabs asserts.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            roots.add(fragment.getView());
        }
        return roots;
    }

    /** Scrolls to the last row, then checks the progress row and the next page 5 s later, or the end. */
    static void loadMore(RecyclerView list, int page, int total) throws Exception {
        // Worked case for 21 videos in pages of 10: 10 rows, the scroll adds a progress row to
        // make 11, and 5 s later there are 20; next 20, then 21, then min(30, 21) = 21; a last
        // call with 21 equal to total expects the completion toast instead.
        int before = list.getAdapter().getItemCount();
        ShadowToast.reset();
        list.scrollToPosition(before - 1);
        // A condition that is already true idles the main looper once, letting the scroll listener
        // run.
        waitUntil(() -> true);
        if (before == total) {
            assertEquals("Loading data completed", ShadowToast.getTextOfLatestToast());
            return;
        }
        assertEquals(before + 1, list.getAdapter().getItemCount());
        // The progress row must differ in view type from an item row, and row 0 serves as the item
        // reference.
        assertNotEquals(list.getAdapter().getItemViewType(0), list.getAdapter().getItemViewType(before));
        // At 4.9 s the page has not landed and at 5.0 s it has, pinning the load's delay to five
        // seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(before + 1, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Math.min(before + page, total), list.getAdapter().getItemCount());
    }

    /** The first page, then pages of the given size, then "Loading data completed". */
    private void checkPaging(RecyclerView list, int first, int page, int total) throws Exception {
        assertEquals(first, count(list));
        while (count(list) < total) {
            loadMore(list, page, total);
        }
        // The extra call after the loop checks for the end-of-list toast once the count has
        // reached total.
        loadMore(list, page, total);
    }

    @Test
    public void launcherShowsTheFourListsAsTabs() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++) {
            shown.add(tabs.getPageTitle(i));
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown.add(fragment.getClass());
        }
        // Titles first, then fragment classes, so one comparison checks both the tab order and the
        // fragment order.
        assertEquals(Arrays.asList("Video", "Photo", "Song", "Text",
                HomeFragment.class, PhotoStatusFragment.class, SongStatusFragment.class, TextStatusFragment.class), shown);
    }

    @Test
    public void videoListShowsTitlesAndThumbnailsTenAtATime() throws Exception {
        // putFiles writes video01.mp4 to video21.mp4 and a row shows the name without its
        // extension; the png beside video01 gives row 0 a thumbnail that decodes.
        putFiles("videos", "video", "mp4", 21);
        put("videos/video01.png", PNG);
        final RecyclerView list = launch(0);
        assertEquals("video01", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        waitUntil(() -> ((ImageView) row(list, 0).findViewById(R.id.iv_image)).getDrawable() != null);
        checkPaging(list, 10, 10, 21);
    }

    @Test
    public void photoListShowsPhotosThreeMoreAtATime() throws Exception {
        // Files photo10 to photo23 make 14 photos: 10, then 13, then min(16, 14) = 14.
        for (int i = 10; i < 24; i++) {
            put("photos/photo" + i + ".png", PNG);
        }
        final RecyclerView list = launch(1);
        waitUntil(() -> ((ImageView) row(list, 0)).getDrawable() != null);
        checkPaging(list, 10, 3, 14);
    }

    @Test
    public void songListShowsTitlesThreeMoreAtATimeAndATapPlaysTheSong() throws Exception {
        putFiles("songs", "song", "mp3", 14);
        RecyclerView list = launch(2);
        // The root of row_text is the TextView itself, so the row is cast directly.
        assertEquals("song01", ((TextView) row(list, 0)).getText().toString());
        row(list, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The tapped song opens VideoPlayActivity with its server URL and its title in the same
        // extras the video list uses.
        assertEquals("http://statusapi.example/files/songs/song01.mp3", play.getStringExtra("lunguagevideourl"));
        assertEquals("song01", play.getStringExtra("lunguagevidetitle"));
        checkPaging(list, 10, 3, 14);
    }

    @Test
    public void textListShowsTextsTenAtATime() throws Exception {
        putFiles("texts", "text", "txt", 21);
        RecyclerView list = launch(3);
        // putFiles writes text01.txt holding text1, so a text row shows the file's content, not
        // its name.
        assertEquals("text1", ((TextView) row(list, 0)).getText().toString());
        checkPaging(list, 10, 10, 21);
    }

    @Test
    public void offlineShowsTheFrameOnEveryTabAndTryAgainLoads() throws Exception {
        for (String folder : new String[]{"videos", "photos", "songs", "texts"}) {
            // Each folder gets item01.txt, so a list that loads shows exactly one entry.
            putFiles(folder, "item", "txt", 1);
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network every fragment takes the offline path from launch: one toast, and
        // each tab swaps its list for the connection frame.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < LISTS.length; i++) {
            View root = tabRoots().get(i);
            assertEquals(View.VISIBLE, root.findViewById(R.id.internetconnection_homefragment).getVisibility());
            assertEquals(View.GONE, root.findViewById(LISTS[i]).getVisibility());
            // Try again while still offline must keep the frame up.
            root.findViewById(R.id.tv_tryagain_data).performClick();
            assertEquals(View.VISIBLE, root.findViewById(R.id.internetconnection_homefragment).getVisibility());
        }
        // Restores the original NetworkInfo, after which try again hides the frame and the list
        // loads its single item.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        for (int i = 0; i < LISTS.length; i++) {
            View root = tabRoots().get(i);
            root.findViewById(R.id.tv_tryagain_data).performClick();
            assertEquals(View.GONE, root.findViewById(R.id.internetconnection_homefragment).getVisibility());
            final RecyclerView list = root.findViewById(LISTS[i]);
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        }
    }

    @Test
    public void failedRequestHidesTheProgressBarAndSaysSomethingWrongOnEveryTabEvenAfterLeaving() throws Exception {
        // takes the requests and fails them once the launcher is gone
        ServerSocket hold = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Connections wait in the socket's backlog of 50 and get no reply; closing it after the
        // launcher is destroyed makes all of them fail together.
        System.setProperty("http.proxyPort", String.valueOf(hold.getLocalPort()));
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        activity = launcher.get();
        List<View> roots = tabRoots();
        launcher.pause().stop().destroy();
        hold.close();
        // Four toasts, one per tab, show that each fragment reports the failure though its
        // activity is gone; the roots were collected before destroy so their views can still be
        // checked.
        waitUntil(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("Something wrong", ShadowToast.getTextOfLatestToast());
        for (View root : roots) {
            assertEquals(View.GONE, root.findViewById(R.id.progressBar_home).getVisibility());
        }
    }

    @Test
    public void statusOtherThanOneListsNothingAndHidesTheProgressBar() throws Exception {
        // No files are put, so every list request meets an empty data folder.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 1000;
        // A deadline condition makes waitUntil idle the looper repeatedly for one second, time for
        // all four replies to be handled.
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(0, ShadowToast.shownToastCount());
        for (int i = 0; i < LISTS.length; i++) {
            // No adapter was ever set on any list, and no toast was shown.
            assertNull(((RecyclerView) tabRoots().get(i).findViewById(LISTS[i])).getAdapter());
            assertEquals(View.GONE, tabRoots().get(i).findViewById(R.id.progressBar_home).getVisibility());
        }
    }

    /** Refreshes the tab: the list empties at once, then its first page comes back and stays. */
    private void refresh(View root, final RecyclerView list) throws Exception {
        final RecyclerView.Adapter<?> shown = list.getAdapter();
        // SwipeRefreshLayout keeps its refresh listener in the private mListener field; calling it
        // directly avoids simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.swipe_container_homevideo))).onRefresh();
        // Scrolling forces a layout pass, after which the emptied list must have no children.
        list.scrollBy(0, -2000);
        assertEquals(0, list.getChildCount());
        // A reload installs a new adapter, so a different instance with rows means the first page
        // has arrived.
        waitUntil(() -> list.getAdapter() != shown && list.getChildCount() > 0);
        // Five more seconds let any load-more started before the refresh finish; the count must
        // still be the 10-row first page, so nothing was appended to the new list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(10, count(list));
    }

    @Test
    public void swipeRefreshReloadsTheFirstPageOnEveryTabAlsoDuringALoadMore() throws Exception {
        for (String folder : new String[]{"videos", "photos", "songs", "texts"}) {
            // 14 items per folder is more than any list's first page of 10, so each tab can load
            // more.
            putFiles(folder, "item", "txt", 14);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < LISTS.length; i++) {
            View root = tabRoots().get(i);
            final RecyclerView list = root.findViewById(LISTS[i]);
            waitUntil(() -> list.getChildCount() > 0);
            refresh(root, list);
            // Row 9 is the last of the first page, so the scroll adds a progress row to make 11
            // entries; the refresh that follows lands during that pending load-more.
            list.scrollToPosition(9);
            waitUntil(() -> true);
            assertEquals(11, count(list));
            refresh(root, list);
        }
    }
}
