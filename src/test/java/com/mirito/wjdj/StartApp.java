/*
 * Starts the launcher screen against the stub server and waits for the embedded live-news screen's
 * first list to fill. It then prints the title bar, the names of the indicator's tabs and every
 * news title to standard output.
 */
package com.mirito.wjdj;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.mirito.wjdj.ui.MainActivity;
import com.mirito.wjdj.ui.livenews.LiveNewsFragmentActivity;
import com.mirito.wjdj.widget.PagerSlidingTabStrip;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The app's start (README): launches MainActivity in Robolectric, its host here, against the
 * stubs/ server, and prints what its first screen shows. Not one of the tests: run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Activity live = Screens.embedded(main, LiveNewsFragmentActivity.class);
        // The wait ends as soon as the list holds any news, not a fixed count, so a short first
        // page still gets printed.
        Screens.waitUntil("the first screen's news", () -> !firstList(live).isEmpty());
        List<String> tabs = new ArrayList<String>();
        // Every TextView under the indicator is taken as a tab, in view-tree order.
        for (TextView tab : Screens.all(live.findViewById(R.id.livenews_indicator), TextView.class)) {
            tabs.add(tab.getText().toString());
        }
        System.out.println("\n" + Screens.text(main.getWindow().getDecorView(), R.id.id_title));
        System.out.println("tabs: " + tabs);
        for (String title : firstList(live)) {
            System.out.println("  " + title);
        }
    }

    /**
     * Returns an empty list while the screen has no ListView yet. The wait's condition can then be
     * polled from the very first looper pass without an index error.
     */
    private static List<String> firstList(Activity live) {
        List<ListView> lists = Screens.all(live.getWindow().getDecorView(), ListView.class);
        return lists.isEmpty() ? new ArrayList<String>() : Screens.newsTitles(lists.get(0));
    }
}
