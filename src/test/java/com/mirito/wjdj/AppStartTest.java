/*
 * Robolectric tests of the launcher screen against the stub server. One checks that the start
 * embeds the live-news screen and fills its first list with ten news. The other checks that the
 * menu shows today's date even when the date helper's cached calendar is stale.
 */
package com.mirito.wjdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.mirito.wjdj.ui.MainActivity;
import com.mirito.wjdj.ui.livenews.LiveNewsFragmentActivity;
import com.mirito.wjdj.util.DateString;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The stub server must be running before any activity is built, since the screens ask it for
     * their news as they start.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void startShowsTheLiveNewsThatTheServerHolds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("新闻直播", Screens.text(main.getWindow().getDecorView(), R.id.id_title));

        final Activity live = Screens.embedded(main, LiveNewsFragmentActivity.class);
        // The news arrives from a background thread, so the test polls, running the main looper
        // each time, until exactly one list holds ten titles; reading earlier would see an empty
        // adapter.
        Screens.waitUntil("the first news page", () -> Screens.all(live.getWindow().getDecorView(), ListView.class).size() == 1
                && Screens.newsTitles(Screens.all(live.getWindow().getDecorView(), ListView.class).get(0)).size() == 10);
        List<String> titles = Screens.newsTitles(Screens.all(live.getWindow().getDecorView(), ListView.class).get(0));
        assertEquals("全区党建工作推进会召开", titles.get(0));
        assertEquals("区委理论学习中心组开展专题学习", titles.get(9));
        assertEquals("要闻", Screens.all(live.findViewById(R.id.livenews_indicator), TextView.class).get(0).getText());
    }

    @Test
    public void theMenuShowsTodaysDateLongAfterTheDateClassWasFirstUsed() {
        // The date helper's static calendar is replaced by one forty days old, as if the class had
        // been loaded long ago; the menu must still show the current date in GMT+8, not the cached
        // one.
        Calendar loaded = Calendar.getInstance();
        loaded.add(Calendar.DATE, -40);
        ReflectionHelpers.setStaticField(DateString.class, "calendar", loaded);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        // Calendar.MONTH counts from zero, hence the +1 before the month character.
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月",
                Screens.text(main.getWindow().getDecorView(), R.id.id_text_date_year));
        assertEquals(String.valueOf(today.get(Calendar.DATE)), Screens.text(main.getWindow().getDecorView(), R.id.id_text_date_day));
    }
}
