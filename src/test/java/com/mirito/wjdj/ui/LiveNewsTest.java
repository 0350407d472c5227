/*
 * Robolectric tests of the live-news lists. They cover the banner of guide news and paging by
 * scrolling, a list fragment that keeps its loaded news across a stop and restart, and the empty
 * message for a category with no news.
 */
package com.mirito.wjdj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.Screens;
import com.mirito.wjdj.ui.livenews.LiveNewsFragmentActivity;
import com.mirito.wjdj.ui.livenews.NewsItemFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveNewsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void theBannerShowsTheGuideNewsAndScrollingToTheEndLoadsTheNextPage() {
        LiveNewsFragmentActivity live = Robolectric.buildActivity(LiveNewsFragmentActivity.class).setup().get();
        // The first page is ten news. One scroll to the end must bring the total to twelve, so the
        // stub's next page for this list holds two.
        Screens.waitForNews(live, 10);
        final View banner = live.findViewById(R.id.livenews_banner_container);
        // Waits for the banner to become visible before reading its TextViews, since titles read
        // earlier could be missing.
        Screens.waitUntil("the banner", () -> banner.getVisibility() == View.VISIBLE);
        List<String> bannerTitles = new ArrayList<String>();
        for (TextView title : Screens.all(banner, TextView.class)) {
            bannerTitles.add(title.getText().toString());
        }
        assertTrue(bannerTitles.toString(), bannerTitles.contains("全区党建工作推进会召开"));

        Screens.scrollToTheEnd(Screens.lists(live).get(0), 1);

        List<String> titles = Screens.waitForNews(live, 12);
        assertEquals(12, titles.size());
        assertEquals("区委党建工作领导小组召开会议", titles.get(11));
    }

    @Test
    public void aListLeftWhileItLoadsShowsItsNewsOnReturn() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Category "1" is added alone to a bare FragmentActivity. The host is paused and stopped
        // at once, while the fragment's load is still running, and after start and resume the list
        // must still show all ten news.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, NewsItemFragment.newInstance("1")).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
        host.pause().stop().start().resume();
        assertEquals(10, Screens.waitForNews(host.get(), 10).size());
    }

    @Test
    public void aListWithNoNewsSaysSo() {
        // Category "52" is answered by the stub with no news. The fragment must show its visible
        // "暂无数据" text and an adapter holding zero News items.
        Activity host = Screens.host(NewsItemFragment.newInstance("52"));
        Screens.waitUntil("the empty message", () -> {
            for (TextView text : Screens.all(host.getWindow().getDecorView(), TextView.class)) {
                if ("暂无数据".equals(text.getText().toString()) && text.getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(0, Screens.newsTitles(Screens.lists(host).get(0)).size());
    }
}
