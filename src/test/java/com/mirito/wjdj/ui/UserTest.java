/*
 * Exercises login, logout, one's details, notices, the lecture page and the push-id binding under
 * Robolectric, against StubServer. Logins go through LoginActivity's own fields. askCode() makes
 * the server issue a code and reads it back from StubServer, and fill() types that code and the
 * personal fields. The level is either set as a tag taken straight from the server's level list or
 * chosen through pick(), which runs DepartmentActivity and hands its result back by hand. logIn()
 * chains these steps and returns the user that CacheCenter keeps, so that a test can start as that
 * user. Binding is checked by asking StubServer which registration ids it holds for a phone.
 */
package com.mirito.wjdj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixnelio.framework.ui.WebBrowserActivity;
import com.mirito.wjdj.R;
import com.mirito.wjdj.Screens;
import com.mirito.wjdj.bean.Data;
import com.mirito.wjdj.bean.User;
import com.mirito.wjdj.cache.CacheCenter;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.okservice.OkServiceFactory;
import com.mirito.wjdj.ui.livenews.NewsDetailActivity;
import com.mirito.wjdj.ui.notice.NoticeActivity;
import com.mirito.wjdj.ui.user.DepartmentActivity;
import com.mirito.wjdj.ui.user.EditInfoActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

/** Logging in and out, one's details, notices, the lecture page and the push-id binding. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * Each test uses its own phone number, so the codes and push ids that StubServer keeps per
     * phone do not mix between tests.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String registrationId() {
        // The JPushInterface here makes this id once and keeps it in the app's preferences, so the
        // test reads the same id the app sends.
        return JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
    }

    /** Asks the server for a code for the phone through the login screen, and returns the code. */
    private static String askCode(Activity login, String phone) {
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.btn_send_auth_code).performClick();
        // Polls until StubServer holds a code for this phone, then returns that same code for the
        // test to type.
        Screens.waitUntil("the code", () -> StubServer.codeFor(phone) != null);
        return StubServer.codeFor(phone);
    }

    /** Logs in through the login screen (the level given directly) and returns the kept user. */
    static User logIn(String phone, String name) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, askCode(login, phone), name);
        type(login, R.id.et_work_unit, "区委组织部");
        // Puts the server's first level on the field as its tag, so the level picker is skipped.
        login.findViewById(R.id.et_level).setTag(OkServiceFactory.getInstance().getLevels().execute().body().getData().get(0));
        login.findViewById(R.id.btn_login).performClick();
        // The login screen is expected to finish once the server accepts the login; only after
        // that is a user looked up in CacheCenter.
        Screens.waitUntil("the login", login::isFinishing);
        return CacheCenter.getCurrentUser();
    }

    private static void fill(Activity login, String code, String name) {
        type(login, R.id.et_auth_code, code);
        type(login, R.id.et_user_name, name);
        type(login, R.id.et_job, "干事");
    }

    /** Picks the first entry that DepartmentActivity lists for the request, after filtering by key. */
    private static void pick(Activity login, int field, String key) {
        login.findViewById(field).performClick();
        Intent request = shadowOf(login).getNextStartedActivity();
        DepartmentActivity picker = Robolectric.buildActivity(DepartmentActivity.class, request).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.province_list);
        // Waits for the full list first, so that the wait for one entry below passes only after
        // the filter has narrowed it.
        Screens.waitUntil("the entries", () -> list.getAdapter().getCount() > 1);
        type(picker, R.id.search_text, key);
        Screens.waitUntil("the filter", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        // Robolectric does not carry the picker's result back by itself, so it is delivered to
        // login here with the picker's result intent.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void theLoginRefusesAWrongPhoneNumberAndAWrongCode() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A seven-digit number is refused on the device: a toast shows and no code reaches the
        // server.
        type(login, R.id.et_phone, "1380000");
        login.findViewById(R.id.btn_send_auth_code).performClick();
        assertEquals(login.getString(R.string.invalid_phone_num), ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.codeFor("1380000"));

        String code = askCode(login, "13800000001");
        // Chooses a code that differs from the one sent: 000000, or 111111 when the sent code is
        // 000000. The login must therefore fail.
        fill(login, code.equals("000000") ? "111111" : "000000", "张三");
        type(login, R.id.et_work_unit, "区委组织部");
        login.findViewById(R.id.et_level).setTag(OkServiceFactory.getInstance().getLevels().execute().body().getData().get(0));
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CacheCenter.getCurrentUser());
    }

    @Test
    public void loggingInFromTheNoticesKeepsTheUserBindsThePushIdAndOpensTheNotices() {
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        // As a guest, the notices entry starts LoginActivity instead of opening NoticeActivity
        // inside main.
        main.findViewById(R.id.menu_left_notice).performClick();
        Intent request = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), request.getComponent().getClassName());
        assertNull(main.getLocalActivityManager().getActivity(NoticeActivity.class.getName()));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
        String code = askCode(login, "13800000002");
        fill(login, code, "李四");
        // The key 区委组 narrows the departments to 区委组织部, and 正科 narrows the levels to 正科级, as the
        // assertions expect.
        pick(login, R.id.et_department, "区委组");
        assertEquals("区委组织部", Screens.text(login.getWindow().getDecorView(), R.id.et_department));
        pick(login, R.id.et_level, "正科");
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitUntil("the login", login::isFinishing);
        // The login finishes with result code 2, which is then handed to main with the same
        // request.
        assertEquals(2, shadowOf(login).getResultCode());
        User user = CacheCenter.getCurrentUser();
        assertEquals("13800000002", user.getUserPhone());
        assertEquals("正科级", user.getLevel());
        assertEquals("区委组织部", user.getWorkplace());

        // Main learns of the login only when this result arrives. It is then expected to show the
        // phone, hide the login button, bind the push id and show the notices.
        shadowOf(main).receiveResult(request, 2, shadowOf(login).getResultIntent());
        assertEquals("13800000002", ((TextView) main.findViewById(R.id.menu_right_user_phone)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.menu_right_btn_login).getVisibility());
        Screens.waitUntil("the push id bound", () -> StubServer.registrationIds("13800000002").contains(registrationId()));

        // The notices run as the current activity of main's local activity manager, not as a
        // separately started activity.
        NoticeActivity notices = (NoticeActivity) main.getLocalActivityManager().getCurrentActivity();
        List<String> titles = Screens.waitForNews(notices, 3);
        assertEquals("关于缴纳第二季度党费的通知", titles.get(0));
        ListView list = Screens.lists(notices).get(0);
        // Position 0 holds the newest notice, id 403.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = Screens.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("403", detail.getStringExtra("newsId"));

        // the second page, a notice opened from it, and back
        Screens.scrollToTheEnd(list, 1);
        // After scrolling to the end, the wait asks for 11 titles; position 10, the last child, is
        // then the eleventh notice, id 391.
        List<String> both = Screens.waitForNews(notices, 11);
        list.performItemClick(list.getChildAt(list.getChildCount() - 1), 10, 0);
        assertEquals("391", Screens.nextStarted().getStringExtra("newsId"));
        // Main is paused, stopped and resumed, and the test then waits over 500 ms so that any
        // reload begun on resuming has time to change the list before the titles are compared.
        shown.pause().stop().start().resume();
        long back = System.currentTimeMillis();
        Screens.waitUntil("the time a page takes", () -> System.currentTimeMillis() - back > 500);
        assertEquals(both, Screens.newsTitles(list));
    }

    @Test
    public void startingBindsAndLoggingOutUnbindsThePushId() throws Exception {
        logIn("13800000003", "王五");
        MainActivity main = Screens.main();
        // Here the user was kept before MainActivity started, so the binding is expected at start,
        // without any login result.
        Screens.waitUntil("the push id bound at start", () -> StubServer.registrationIds("13800000003").contains(registrationId()));

        // Logging out is expected to clear the user, finish main, start a new MainActivity and
        // unbind this device's id on the server.
        main.findViewById(R.id.menu_right_btn_out).performClick();
        assertNull(CacheCenter.getCurrentUser());
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        Screens.waitUntil("the push id unbound", () -> StubServer.registrationIds("13800000003").isEmpty());
    }

    @Test
    public void theUserButtonOfMain2ActivityEditsOnesDetailsOnTheServer() throws Exception {
        logIn("13800000004", "赵六");
        Main2Activity main2 = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main2.findViewById(R.id.menu_lecture).performClick();
        TextView userButton = (TextView) main2.findViewById(R.id.id_main_user);
        assertEquals(View.VISIBLE, userButton.getVisibility());
        assertEquals("赵六", userButton.getText().toString());

        userButton.performClick();
        Intent request = shadowOf(main2).getNextStartedActivity();
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, request).setup().get();
        // Waits until the screen has set the level tag itself, so that the level set below is not
        // replaced when the user's level arrives.
        Screens.waitUntil("the user's level", () -> edit.findViewById(R.id.et_level).getTag() != null);
        type(edit, R.id.et_user_name, "欧阳六");
        type(edit, R.id.et_job, "组织员");
        // Takes the third level the server lists, while logIn set the first, so the later login
        // shows whether the new level was saved.
        Data level = OkServiceFactory.getInstance().getLevels().execute().body().getData().get(2);
        edit.findViewById(R.id.et_level).setTag(level);
        edit.findViewById(R.id.btn_save).performClick();
        Screens.waitUntil("the save", edit::isFinishing);
        assertEquals("欧阳六", CacheCenter.getCurrentUser().getUserName());

        // The edit result reaches Main2Activity only here, with no data. The button is then
        // expected to show 阳六 for the saved 欧阳六, whereas 赵六 was shown in full.
        shadowOf(main2).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("阳六", userButton.getText().toString());
        // the server answers the new details at the next login
        ServiceCenter.getCode("13800000004");
        // A fresh code is asked for first because a login needs one; with the other arguments left
        // empty or null, the JSON answer carries the server's stored name, title and level.
        JSONObject again = new JSONObject(ServiceCenter.login("13800000004", StubServer.codeFor("13800000004"), "", null, null, null, null));
        assertEquals("欧阳六", again.getString("chinese_name"));
        assertEquals("组织员", again.getString("work_title"));
        assertEquals(level.getName(), again.getString("level"));
    }

    @Test
    public void theMenuMarksANoticeNewerThanTheOneLastOpened() throws Exception {
        logIn("13800000005", "钱七");
        MainActivity main = Screens.main();
        RadioButton notices = (RadioButton) main.findViewById(R.id.menu_left_notice);
        main.findViewById(R.id.id_main_menu).performClick();
        // After the menu opens, the notices entry is expected to carry the tongzhi_dian drawable
        // at its left, index 0, marking a notice newer than the last one opened.
        Screens.waitUntil("the new-notice mark", () -> notices.getCompoundDrawables()[0] != null
                && shadowOf(notices.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.tongzhi_dian);

        // Opening the notices is expected to clear the mark and to keep the newest notice, 403, as
        // the last one opened.
        notices.performClick();
        assertEquals(R.drawable.tongzhi, shadowOf(notices.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("403", CacheCenter.getNoticeNewsId().getId());
    }

    @Test
    public void theLecturePageOpensWithTheUsersToken() throws Exception {
        MainActivity guest = Screens.main();
        // A guest who taps the lecture entry is sent to login first.
        guest.findViewById(R.id.menu_left_lecture).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        User user = logIn("13800000006", "孙八");
        MainActivity main = Screens.main();
        WebBrowserActivity lecture = Screens.open(main, R.id.menu_left_lecture, WebBrowserActivity.class);
        WebView web = (WebView) lecture.findViewById(R.id.webbrowser_webview);
        assertEquals(ServiceCenter.getLectureUrl(user.getUserToken()), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("token=" + user.getUserToken()));
    }
}
