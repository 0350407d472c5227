/*
 * Robolectric test of the second main screen. Each bottom menu entry embeds its screen in the
 * group and sets the title bar, and the guide entry loads a fixed web address. The lecture entry
 * starts the login screen instead, and the news comes back when that login is cancelled.
 */
package com.mirito.wjdj.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ixnelio.framework.ui.WebBrowserActivity;
import com.mirito.wjdj.R;
import com.mirito.wjdj.Screens;
import com.mirito.wjdj.ui.basic.BasicMainActivity;
import com.mirito.wjdj.ui.dangwu.DangwuActivity;
import com.mirito.wjdj.ui.livenews.LiveNewsFragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void theBottomMenusOpenTheirScreensAndTheLectureAsksForALogin() {
        Main2Activity main2 = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View root = main2.getWindow().getDecorView();
        // Before any menu is tapped, the news screen is the one embedded at start.
        assertEquals(LiveNewsFragmentActivity.class, main2.getLocalActivityManager().getCurrentActivity().getClass());

        Screens.open(main2, R.id.menu_basic, BasicMainActivity.class);
        assertEquals("基层动态", Screens.text(root, R.id.id_title));
        Screens.open(main2, R.id.menu_work, DangwuActivity.class);
        assertEquals("党务", Screens.text(root, R.id.id_title));
        WebBrowserActivity guide = Screens.open(main2, R.id.menu_guide, WebBrowserActivity.class);
        assertEquals("https://app.example/services",
                shadowOf((WebView) guide.findViewById(R.id.webbrowser_webview)).getLastLoadedUrl());

        // The lecture entry embeds nothing. It starts LoginActivity for a result and leaves the
        // user button invisible meanwhile.
        main2.findViewById(R.id.menu_lecture).performClick();
        Intent login = shadowOf(main2).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(View.INVISIBLE, main2.findViewById(R.id.id_main_user).getVisibility());
        // back from the login without logging in: the news again
        shadowOf(main2).receiveResult(login, 0, null);
        // Result code 0 with no data stands for a cancelled login; the group must then embed the
        // news screen again.
        assertEquals(LiveNewsFragmentActivity.class, main2.getLocalActivityManager().getCurrentActivity().getClass());
    }
}
