/*
 * Robolectric tests of the news detail screen. They cover opening it from a tapped list row, the
 * day and night page templates, the font size set in FontActivity or by pinching, the collection
 * button, the picture pager and the failure case for an unknown id. Each detail is built from an
 * intent carrying a newsId extra and loads its data from the stub server.
 */
package com.mirito.wjdj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mirito.wjdj.R;
import com.mirito.wjdj.Screens;
import com.mirito.wjdj.cache.CacheCenter;
import com.mirito.wjdj.ui.livenews.IsReadDataCenter;
import com.mirito.wjdj.ui.livenews.LiveNewsFragmentActivity;
import com.mirito.wjdj.ui.livenews.NewsDetailActivity;
import com.mirito.wjdj.ui.livenews.NewsIconBrowse;
import com.mirito.wjdj.ui.rightmenu.FontActivity;
import com.mirito.wjdj.util.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Builds the detail for the id and waits until either the title is filled or any toast
     * appears. The failure case then returns too, instead of timing out after twenty seconds.
     */
    private static NewsDetailActivity open(String newsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("newsId", newsId);
        final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Screens.waitUntil("the detail", () -> !Screens.text(detail.getWindow().getDecorView(), R.id.news_title).isEmpty()
                || ShadowToast.getTextOfLatestToast() != null);
        return detail;
    }

    /**
     * Returns the HTML last handed to the body WebView through loadDataWithBaseURL, that is, the
     * styled template holding the news body.
     */
    private static String page(NewsDetailActivity detail) {
        return shadowOf((WebView) detail.findViewById(R.id.text_webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void tappingANewsMarksItReadAndOpensItsDetail() {
        LiveNewsFragmentActivity live = Robolectric.buildActivity(LiveNewsFragmentActivity.class).setup().get();
        Screens.waitForNews(live, 10);
        ListView list = Screens.lists(live).get(0);
        // Rows start after the header views, so the first news sits at position
        // getHeaderViewsCount(); with one header it is position 1.
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(position), position, 0);

        Intent opened = shadowOf(live).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("112", opened.getStringExtra("newsId"));
        // The tap both records the id as read and starts the detail with newsId "112"; that
        // started intent is then reused to build the detail screen.
        assertTrue(IsReadDataCenter.haveRead(live, "112"));

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
        Screens.waitUntil("the detail", () -> !Screens.text(detail.getWindow().getDecorView(), R.id.news_title).isEmpty());
        View root = detail.getWindow().getDecorView();
        assertEquals("全区党建工作推进会召开", Screens.text(root, R.id.news_title));
        String line = Screens.text(root, R.id.news_detail);
        // The info line must begin with the source label and hold the editor and time labels.
        assertTrue(line, line.startsWith("来源：") && line.contains("编辑：") && line.contains("时间：2024-05-12"));
        // The day template is recognised by its background rule, and the night one below by its
        // own; the body text must be inside the template.
        assertTrue(page(detail).contains("background:#f4f4f4") && page(detail).contains("会议部署了下阶段党建重点工作"));
    }

    @Test
    public void nightStyleShowsTheBodyInTheNightTemplate() {
        // The theme preference is stored before opening, since the template is chosen as the
        // detail loads.
        PreferenceHelper.setTheme(RuntimeEnvironment.getApplication(), R.style.night_style);
        assertTrue(page(open("101")).contains("background:#383838"));
    }

    @Test
    public void theBodyIsShownAtTheFontSizeChosenInFontActivity() {
        // The default zoom is 100. Checking the small button in FontActivity makes later detail
        // screens use 75, and checking large makes them use 150, with no other step taken in
        // between.
        assertEquals(100, ((WebView) open("101").findViewById(R.id.text_webView)).getSettings().getTextZoom());

        FontActivity font = Robolectric.buildActivity(FontActivity.class).setup().get();
        ((RadioButton) font.findViewById(R.id.font_small)).setChecked(true);
        assertEquals(75, ((WebView) open("101").findViewById(R.id.text_webView)).getSettings().getTextZoom());
        ((RadioButton) font.findViewById(R.id.font_large)).setChecked(true);
        assertEquals(150, ((WebView) open("101").findViewById(R.id.text_webView)).getSettings().getTextZoom());
    }

    /** Two fingers on the page, the given distance apart. */
    private static MotionEvent fingers(int action, int apart) {
        // The first pointer stays at x 0 and the second is placed at x = apart, both at y 0, so
        // their distance is exactly apart.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[1].x = apart;
        // The action carries pointer index 1, the second finger. The remaining arguments are
        // metaState, buttonState, x and y precision of 1, deviceId, edgeFlags, source and flags.
        return MotionEvent.obtain(0, 0, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPinchZoomToTheLargestSizeLeavesLargeCheckedInFontActivity() {
        WebView web = (WebView) open("101").findViewById(R.id.text_webView);
        // Each round puts the fingers down 100 apart and lifts them 300 apart, a threefold spread.
        // Two rounds must reach the largest size, which the toast names and FontActivity then
        // shows as checked.
        for (int spread = 0; spread < 2; spread++) {
            web.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN, 100));
            web.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 300));
        }
        assertEquals("超大号字体", ShadowToast.getTextOfLatestToast());
        FontActivity font = Robolectric.buildActivity(FontActivity.class).setup().get();
        assertTrue(((RadioButton) font.findViewById(R.id.font_large)).isChecked());
    }

    @Test
    public void theCollectionButtonAddsAndRemovesTheNews() {
        // The right button toggles. The first tap adds 103 to the cached collection ids and
        // changes the icon resource; the second tap removes it and changes the icon again.
        NewsDetailActivity detail = open("103");
        detail.getBtnRight().performClick();
        assertTrue(((List<?>) CacheCenter.getCurrentNewsId()).contains(103));
        assertEquals(R.drawable.favourite_no, shadowOf(detail.getBtnRight().getDrawable()).getCreatedFromResId());

        detail.getBtnRight().performClick();
        assertFalse(((List<?>) CacheCenter.getCurrentNewsId()).contains(103));
        assertEquals(R.drawable.favourite_off, shadowOf(detail.getBtnRight().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPictureOfTheNewsOpensInNewsIconBrowse() {
        // News 110 has two pictures, so the pager is visible and holds two pages. Its page views
        // are created on a later looper pass, hence the wait before tapping the first one.
        NewsDetailActivity detail = open("110");
        ViewPager pictures = (ViewPager) detail.findViewById(R.id.news_image_viewpager);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(2, pictures.getAdapter().getCount());
        Screens.waitUntil("the first picture", () -> !Screens.all(pictures, ImageView.class).isEmpty());
        Screens.all(pictures, ImageView.class).get(0).performClick();

        Intent browse = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsIconBrowse.class.getName(), browse.getComponent().getClassName());
        // The tapped picture's address travels as image_uri. The browser's counter shows position
        // over total, here 1/2 for the first of two.
        assertTrue(browse.getStringExtra("image_uri").endsWith("/uploads/p1.png"));
        NewsIconBrowse icon = Robolectric.buildActivity(NewsIconBrowse.class, browse).setup().get();
        assertEquals("1/2", Screens.text(icon.getWindow().getDecorView(), R.id.news_image_detial));
    }

    @Test
    public void aNewsTheServerDoesNotKnowShowsTheFailureMessage() {
        // The stub does not know id 999, so the network error toast is shown and the body WebView
        // is gone.
        NewsDetailActivity detail = open("999");
        assertEquals(detail.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.text_webView).getVisibility());
    }
}
