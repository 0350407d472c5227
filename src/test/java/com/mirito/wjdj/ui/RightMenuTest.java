/*
 * Robolectric tests of the screens reached from the launcher's right menu, and of the rank and
 * activities lists. List screens load pages from the stub server on background threads. Tests wait
 * either by polling list contents or, for paging, by watching the refresh circle that each load
 * stops. StubServer.failNext makes one request to a path fail, so the paging that follows an error
 * can be checked.
 */
package com.mirito.wjdj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.Screens;
import com.mirito.wjdj.bean.News;
import com.mirito.wjdj.cache.CacheCenter;
import com.mirito.wjdj.ui.activity.ActActivity;
import com.mirito.wjdj.ui.livenews.LiveNewsFragmentActivity;
import com.mirito.wjdj.ui.livenews.NewsDetailActivity;
import com.mirito.wjdj.ui.rank.RankActivity;
import com.mirito.wjdj.ui.rightmenu.AboutActivity;
import com.mirito.wjdj.ui.rightmenu.CollectActivity;
import com.mirito.wjdj.ui.rightmenu.PushActivity;
import com.mirito.wjdj.ui.rightmenu.SearchActivity;
import com.mirito.wjdj.ui.video.VideoItemDetialActivity;
import com.mirito.wjdj.util.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The right menu's screens, the day/night switch, and the rank and activities lists. */
@RunWith(RobolectricTestRunner.class)
public class RightMenuTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Casts the adapter's item to News, so it only works on lists whose adapter returns News for
     * that row.
     */
    private static News item(ListView list, int row) {
        return (News) list.getAdapter().getItem(row);
    }

    /** Runs the load and waits for its answer, which every list task ends by stopping the refresh circle. */
    private static void awaitAnswer(Activity screen, int refresh, Runnable load) {
        // The circle is switched on by hand before the load. A load that finishes at once then
        // still has something to stop, and the wait cannot pass before the request has even
        // started.
        SwipeRefreshLayout circle = (SwipeRefreshLayout) screen.findViewById(refresh);
        circle.setRefreshing(true);
        load.run();
        Screens.waitUntil("the answer", () -> !circle.isRefreshing());
    }

    @Test
    public void theCollectionListsTheCollectedNewsAndIsEmptyWithoutAny() {
        MainActivity main = Screens.main();
        // Opened through the menu, with nothing collected, so the title bar is checked along with
        // the empty list.
        CollectActivity empty = Screens.open(main, R.id.menu_right_collect, CollectActivity.class);
        assertEquals("我的收藏", Screens.text(main.getWindow().getDecorView(), R.id.id_title));
        assertTrue(Screens.newsTitles(Screens.lists(empty).get(0)).isEmpty());

        // The ids are stored before a new collection screen is built, since the embedded one was
        // created while the cache held none.
        List<Integer> ids = new ArrayList<Integer>(List.of(141, 110));
        CacheCenter.cacheCurrentNewsId(ids);
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertEquals(List.of("党课：新时代党的建设总要求", "“七一”表彰大会隆重举行"), Screens.waitForNews(collect, 2));
        ListView list = Screens.lists(collect).get(0);
        // The first row opens the video detail and the second the news detail, so each row's kind
        // decides which screen it starts.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(VideoItemDetialActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(NewsDetailActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchFindsTheNewsOfAKeyPageByPageAndAnEmptyKeyStartsNoSearch() {
        SearchActivity search = Screens.open(Screens.main(), R.id.menu_right_search, SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_text)).setText("党课");
        search.findViewById(R.id.search_button).performClick();
        // The key "党课" yields exactly five results, each with the key in its title.
        List<String> found = Screens.waitForNews(search, 5);
        assertEquals(5, found.size());
        assertTrue(found.toString(), found.stream().allMatch(title -> title.contains("党课")));

        ((EditText) search.findViewById(R.id.search_text)).setText(" ");
        search.findViewById(R.id.search_button).performClick();
        long clicked = System.currentTimeMillis();
        Screens.waitUntil("the time a search takes", () -> System.currentTimeMillis() - clicked > 500);
        assertEquals(found, Screens.newsTitles(Screens.lists(search).get(0)));

        ((EditText) search.findViewById(R.id.search_text)).setText("党");
        search.findViewById(R.id.search_button).performClick();
        // The shorter key "党" fills a first page of ten before paging is tried.
        Screens.waitUntil("the first page", () -> Screens.newsTitles(Screens.lists(search).get(0)).size() == 10);
        ListView list = Screens.lists(search).get(0);
        awaitAnswer(search, R.id.list_search_refresh, () -> Screens.scrollToTheEnd(list, 2)); // stopping twice loads one page
        assertEquals(20, Screens.newsTitles(list).size());

        // Makes the next search request fail, and the list must keep its twenty titles. The
        // following scroll asks for that page again and adds seven, 27 in all.
        StubServer.failNext("/news/search_news_list");
        awaitAnswer(search, R.id.list_search_refresh, () -> Screens.scrollToTheEnd(list, 1));
        assertEquals(20, Screens.newsTitles(list).size());
        awaitAnswer(search, R.id.list_search_refresh, () -> Screens.scrollToTheEnd(list, 1)); // the failed page again
        assertEquals(27, Screens.newsTitles(list).size());
    }

    @Test
    public void pushMessagesAndAboutOpenFromTheRightMenu() {
        MainActivity main = Screens.main();
        PushActivity push = Screens.open(main, R.id.menu_right_push, PushActivity.class);
        // The push screen lists the stub's messages in order. The about entry loads its asset page
        // and sets the title bar.
        assertEquals(List.of("全区党建工作推进会召开", "党课：新时代党的建设总要求"), Screens.waitForNews(push, 2));

        AboutActivity about = Screens.open(main, R.id.menu_right_about, AboutActivity.class);
        assertEquals("关于", Screens.text(main.getWindow().getDecorView(), R.id.id_title));
        assertEquals("file:///android_asset/about.html",
                shadowOf((WebView) about.findViewById(R.id.about_us_web)).getLastLoadedUrl());
    }

    @Test
    public void theDayNightSwitchReloadsTheAppInTheOtherTheme() {
        MainActivity main = Screens.main();
        // The switch stores the night theme, finishes the launcher and starts it again. The
        // restarted screen is built from that very intent to check the result.
        main.findViewById(R.id.menu_right_day_night).performClick();
        assertEquals(R.style.night_style, PreferenceHelper.getTheme(RuntimeEnvironment.getApplication()));
        assertTrue(main.isFinishing());
        Intent reload = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), reload.getComponent().getClassName());

        MainActivity night = Robolectric.buildActivity(MainActivity.class, reload).setup().get();
        // In night theme the switch offers the day label, and the embedded news screen runs with
        // the night style.
        assertEquals("日间", Screens.text(night.getWindow().getDecorView(), R.id.menu_right_day_night));
        Activity live = Screens.embedded(night, LiveNewsFragmentActivity.class);
        assertEquals(R.style.night_style, (int) shadowOf(live).callGetThemeResId());
    }

    @Test
    public void theRankListsTheMostReadNewsFirst() {
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        Screens.waitForNews(rank, 10);
        ListView list = Screens.lists(rank).get(0);
        // Each row's view count must be at least the next one's, so the first ten come in
        // descending order; counts are text and compared as integers.
        for (int row = 1; row < 10; row++) {
            assertTrue(Integer.parseInt(item(list, row - 1).getViewCount()) >= Integer.parseInt(item(list, row).getViewCount()));
        }
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tapping the first row opens the detail with that row's id.
        assertEquals(item(list, 0).getId(), Screens.nextStarted().getStringExtra("newsId"));

        // One scroll to the end adds a page, making twenty, while exactly one footer view stays
        // attached.
        awaitAnswer(rank, R.id.list_rank_refresh, () -> Screens.scrollToTheEnd(list, 1));
        assertEquals(20, Screens.newsTitles(list).size());
        assertEquals(1, list.getFooterViewsCount());

        // After a failed page request, a pull to refresh is fired through the layout's private
        // listener field. The list reloads from the start and must hold just the first ten.
        StubServer.failNext("/news/views");
        awaitAnswer(rank, R.id.list_rank_refresh, () -> Screens.scrollToTheEnd(list, 1));
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(rank.findViewById(R.id.list_rank_refresh), "mListener");
        awaitAnswer(rank, R.id.list_rank_refresh, pull::onRefresh);
        assertEquals(10, Screens.newsTitles(list).size());
    }

    @Test
    public void theActivitiesListOpensAnActivity() {
        ActActivity act = Robolectric.buildActivity(ActActivity.class).setup().get();
        // The activities list shows three entries in the stub's order; tapping the first opens the
        // news detail with id 303.
        assertEquals(List.of("党史知识线上竞答", "庆祝建党节红歌合唱比赛", "“党员进社区”志愿服务活动报名"), Screens.waitForNews(act, 3));
        ListView list = Screens.lists(act).get(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = Screens.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("303", detail.getStringExtra("newsId"));
    }
}
