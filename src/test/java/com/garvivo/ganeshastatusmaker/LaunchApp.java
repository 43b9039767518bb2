/*
 * Starts the StatusServer on the sample folder, launches MainActivity and waits until every tab's
 * list has rows whose images have all loaded. It then prints each tab's title with a one-line
 * description of every row on screen, renders the window's decor view into a bitmap and writes it
 * to target/launcher.png. ServerTestBase supplies the server start, which also sets the HTTP
 * proxy, the waitUntil loop and the list ids in tab order.
 */
package com.garvivo.ganeshastatusmaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvivo.ganeshastatusmaker.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import statusserver.StatusServer;

/**
 * The app's start (not a test): runs the launcher activity under Robolectric against the status
 * server stand-in on its sample data, prints what each tab shows and saves the screen as
 * target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        StatusServer server = ServerTestBase.startServer(new File("stubs/statusserver/data"));
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerTestBase.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All four lists can be checked because MainActivity keeps every tab attached; a
                // list with no children yet counts as not ready.
                for (int list : ServerTestBase.LISTS) {
                    RecyclerView recyclerView = activity.findViewById(list);
                    if (recyclerView.getChildCount() == 0 || !imagesShown(recyclerView)) {
                        return false;
                    }
                }
                return true;
            }
        });
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        // LISTS is in tab order, so tab i's title pairs with LISTS[i].
        for (int i = 0; i < tabs.getCount(); i++) {
            System.out.println(tabs.getPageTitle(i) + " tab:");
            RecyclerView recyclerView = activity.findViewById(ServerTestBase.LISTS[i]);
            for (int row = 0; row < recyclerView.getChildCount(); row++) {
                // describe starts each piece with a space, and trim drops the leading one.
                System.out.println("  " + describe(recyclerView.getChildAt(row)).trim());
            }
        }
        View screen = activity.getWindow().getDecorView();
        // ARGB_8888 keeps full colour and alpha; the size is the decor view's laid-out size in
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * True when every ImageView in the tree has a drawable; views of other kinds and empty groups
     * count as shown.
     */
    private static boolean imagesShown(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!imagesShown(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Flattens a row into one line of text: a TextView gives its text, an ImageView gives its
     * intrinsic size as [image WxH], and a group joins its children's pieces in order. TextView is
     * tested first, so buttons and other TextView subclasses print their text.
     */
    private static String describe(View view) {
        if (view instanceof TextView) {
            return " " + ((TextView) view).getText();
        }
        if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            return " [image " + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight() + "]";
        }
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += describe(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
