/*
 * Drives the left-menu entries of MainActivity under Robolectric, against the StubServer started
 * once for the class. Each test opens a screen from the menu, waits for the server's data to fill
 * its lists or grid, checks titles and tabs, and then follows a tap into the next screen. A tap
 * only records the intent it starts. start(), or a kept ActivityController, then builds the next
 * activity from that intent, so each hop between screens is an explicit step. tabs() reads a tab
 * strip's labels, and tapNews() turns a list row into the detail intent.
 */
package com.mirito.wjdj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixnelio.framework.ui.WebBrowserActivity;
import com.mirito.wjdj.R;
import com.mirito.wjdj.Screens;
import com.mirito.wjdj.cache.CacheCenter;
import com.mirito.wjdj.net.URLCenter;
import com.mirito.wjdj.ui.basic.BasicMainActivity;
import com.mirito.wjdj.ui.basic.BasicNewsListActivity;
import com.mirito.wjdj.ui.dangwu.DangwuActivity;
import com.mirito.wjdj.ui.livenews.NewsDetailActivity;
import com.mirito.wjdj.ui.policy.PolicyActivity;
import com.mirito.wjdj.ui.special.SpecialNewsActivity;
import com.mirito.wjdj.ui.special.SpecialNewsListActivity;
import com.mirito.wjdj.ui.video.VideoFragmentActivity;
import com.mirito.wjdj.ui.video.VideoItemDetialActivity;
import com.mirito.wjdj.ui.video.VideoViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The screens of MainActivity's left menu, opened as a user opens them. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuScreensTest {

    /**
     * Runs once before all tests, so every test reads the same server data that its asserted
     * titles, tabs and ids expect.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Collects the label of every TextView under the strip, in the order Screens.all yields them;
     * tests compare the whole list, so an extra or missing label fails them.
     */
    private static List<String> tabs(Activity screen, int strip) {
        List<String> tabs = new ArrayList<String>();
        for (TextView tab : Screens.all(screen.findViewById(strip), TextView.class)) {
            tabs.add(tab.getText().toString());
        }
        return tabs;
    }

    /** Taps the news at that row of the screen's first list and returns the detail intent. */
    private static Intent tapNews(Activity screen, int row) {
        ListView list = Screens.lists(screen).get(0);
        // ListView positions count header views, so with one header, row 0 is clicked as position
        // 1 and child 1; without the offset a header would be tapped.
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getChildAt(position), position, 0);
        return Screens.nextStarted();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist when get() returns it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void specialTopicsOpenTheirTabsOrTheirSingleList() {
        MainActivity main = Screens.main();
        Activity special = Screens.open(main, R.id.menu_left_special, SpecialNewsActivity.class);
        // The title is looked up in main's window, not in the opened screen.
        assertEquals("专题", Screens.text(main.getWindow().getDecorView(), R.id.id_title));
        ListView topics = Screens.lists(special).get(0);
        // Polls for an adapter holding both topics, since before they arrive there is no child row
        // to tap.
        Screens.waitUntil("the topics", () -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2);

        // The first topic is expected to open the tabbed layout and the second the single-list
        // layout, so the two taps cover both cases of SpecialNewsListActivity.
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        SpecialNewsListActivity withTabs = start(SpecialNewsListActivity.class, Screens.nextStarted());
        assertEquals(List.of("学习", "实践"), tabs(withTabs, R.id.special_news_indicator));
        assertEquals(List.of("全区基层党组织书记培训班开班", "学习党章 重温入党誓词"), Screens.waitForNews(withTabs, 2));
        Intent detail = tapNews(withTabs, 0);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("newsId"));

        topics.performItemClick(topics.getChildAt(1), 1, 0);
        // The controller is kept, unlike in start(), so this same activity can be recreated below.
        ActivityController<SpecialNewsListActivity> opened = Robolectric.buildActivity(SpecialNewsListActivity.class, Screens.nextStarted()).setup();
        SpecialNewsListActivity single = opened.get();
        assertEquals(View.VISIBLE, single.findViewById(R.id.ll_single_fragment_special_news).getVisibility());
        assertEquals(2, Screens.waitForNews(single, 2).size());

        // turned, the screen comes back with its one list
        SpecialNewsListActivity turned = opened.recreate().get();
        // Recreation restores the fragments the activity held, so exactly one child here means the
        // list was not added a second time.
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.ll_single_fragment_special_news)).getChildCount());
    }

    @Test
    public void videosPlayTheirLink() {
        MainActivity main = Screens.main();
        Activity video = Screens.open(main, R.id.menu_left_video, VideoFragmentActivity.class);
        Screens.waitForNews(video, 3);
        assertEquals(List.of("党课视频", "专题片"), tabs(video, R.id.video_indicator));
        ListView list = Screens.lists(video).get(0);
        // The first row is expected to show its picture and the second its source line, 来源 prefix
        // included.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.video_pic).getVisibility());
        assertEquals("来源：示例单位", Screens.text(list.getChildAt(1), R.id.video_source));

        Intent opened = tapNews(video, 0);
        assertEquals(VideoItemDetialActivity.class.getName(), opened.getComponent().getClassName());
        VideoItemDetialActivity detail = start(VideoItemDetialActivity.class, opened);
        View root = detail.getWindow().getDecorView();
        Screens.waitUntil("the video detail", () -> !Screens.text(root, R.id.video_detail_title).isEmpty());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_start_pic).getVisibility());
        // The right button toggles: the first click puts this video's id into the current news
        // ids, and the second takes it out again. The extra is a String while the cache holds
        // Integers, hence Integer.valueOf.
        detail.getBtnRight().performClick();
        assertEquals(List.of(Integer.valueOf(opened.getStringExtra("newsId"))), CacheCenter.getCurrentNewsId());
        detail.getBtnRight().performClick();
        assertEquals(List.of(), CacheCenter.getCurrentNewsId());

        detail.findViewById(R.id.video_detial_start).performClick();
        VideoViewActivity player = start(VideoViewActivity.class, shadowOf(detail).getNextStartedActivity());
        VideoView view = (VideoView) player.findViewById(R.id.video_view_detail);
        // Only the prefix is checked: the link must lie under the server's /videos/ path, whatever
        // name follows.
        assertTrue(shadowOf(view).getVideoURIString().startsWith(URLCenter.SERVER + "/videos/"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_back_layout).getVisibility());
    }

    @Test
    public void partyAffairsListTheirTabsAndAnEmptyTabSaysSo() {
        MainActivity main = Screens.main();
        DangwuActivity dangwu = Screens.open(main, R.id.menu_left_work, DangwuActivity.class);
        assertEquals(List.of("基层党组织标准化建设指引", "关于做好党组织换届工作的通知"), Screens.waitForNews(dangwu, 2));
        assertEquals(List.of("组织建设", "党员管理", "党费收缴"), tabs(dangwu, R.id.dangwu_indicator));
        assertEquals("152", tapNews(dangwu, 0).getStringExtra("newsId"));

        // Index 2 is the third tab, 党费收缴, which the server leaves empty.
        Screens.all(dangwu.findViewById(R.id.dangwu_indicator), TextView.class).get(2).performClick();
        Screens.waitUntil("the empty tab's message", () -> {
            for (TextView text : Screens.all(dangwu.getWindow().getDecorView(), TextView.class)) {
                // isShown() needs the view and every ancestor to be visible, so a 暂无数据 text kept
                // hidden on another tab's page does not end the wait.
                if ("暂无数据".equals(text.getText().toString()) && text.isShown()) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void basicLevelUnitsOpenTheirTabs() {
        MainActivity main = Screens.main();
        Activity basic = Screens.open(main, R.id.menu_left_basic, BasicMainActivity.class);
        GridView grid = (GridView) basic.findViewById(R.id.basic_gridview);
        Screens.waitUntil("the units", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // An adapter with two items does not yet mean two laid-out children; until the grid lays
        // them out, getChildAt(0) gives null.
        Screens.waitUntil("the units laid out", () -> grid.getChildCount() == 2);
        assertEquals("城区街道", Screens.text(grid.getChildAt(0), R.id.basic_main_title));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        BasicNewsListActivity unit = start(BasicNewsListActivity.class, Screens.nextStarted());
        assertEquals(List.of("工作动态", "党建风采"), tabs(unit, R.id.livenews_indicator));
        assertEquals(List.of("城区街道推进社区网格党建", "城区街道召开党工委扩大会议"), Screens.waitForNews(unit, 2));
    }

    @Test
    public void policiesListTheirTabs() {
        MainActivity main = Screens.main();
        Activity policy = Screens.open(main, R.id.menu_left_policy, PolicyActivity.class);
        assertEquals(List.of("中国共产党党员教育管理工作条例", "中国共产党支部工作条例（试行）"), Screens.waitForNews(policy, 2));
        assertEquals(List.of("中央文件", "地方政策"), tabs(policy, R.id.policy_indicator));
        Intent detail = tapNews(policy, 1);
        assertEquals("161", detail.getStringExtra("newsId"));
    }

    @Test
    public void theGuidePageOpensInTheBrowserWithItsButtons() {
        MainActivity main = Screens.main();
        WebBrowserActivity guide = Screens.open(main, R.id.menu_left_guide, WebBrowserActivity.class);
        assertEquals("办事", Screens.text(main.getWindow().getDecorView(), R.id.id_title));
        WebView web = (WebView) guide.findViewById(R.id.webbrowser_webview);
        assertEquals("https://portal.example/services", shadowOf(web).getLastLoadedUrl());

        // the user follows a link of the page
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(web).pushEntryToHistory("https://portal.example/services");
        shadowOf(web).pushEntryToHistory("https://portal.example/services/1");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.example/services/1");
        // With an entry before the current one, back becomes enabled; nothing lies after page 1,
        // so forward stays disabled.
        Screens.waitUntil("the back button", () -> guide.findViewById(R.id.webbrowser_back).isEnabled());
        assertFalse(guide.findViewById(R.id.webbrowser_forward).isEnabled());

        guide.findViewById(R.id.webbrowser_back).performClick();
        guide.findViewById(R.id.webbrowser_forward).performClick();
        guide.findViewById(R.id.webbrowser_refresh).performClick();
        // Each button must reach the WebView exactly once, as the shadow's invocation counts show.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        guide.findViewById(R.id.webbrowser_close).performClick();
        assertTrue(guide.isFinishing());
    }
}
