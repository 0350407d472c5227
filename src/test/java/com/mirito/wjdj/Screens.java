package com.mirito.wjdj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirito.wjdj.bean.News;
import com.mirito.wjdj.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helpers: waiting for the app's background work, and reading what its screens show.
 */
public final class Screens {

    /**
     * Static helpers only.
     */
    private Screens() {
    }

    /** Runs the main looper until the condition holds (the app's tasks run on real threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Gives the app's background work up to 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Robolectric holds the main looper's posted work until idle() runs it, so results of
            // background tasks reach the views only here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep lets the app's worker threads move on between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen that an ActivityGroup shows embedded under the given class name. */
    public static Activity embedded(ActivityGroup group, Class<?> screen) {
        // The group registers each embedded screen under its class's full name, so that is the
        // lookup key.
        return group.getLocalActivityManager().getActivity(screen.getName());
    }

    /** Starts the app's launcher screen. */
    public static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps an entry of a menu of the group, and returns the screen it then embeds. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(ActivityGroup group, int entry, Class<T> screen) {
        // idle() runs the work the click posts; only then has the group switched screens. cast
        // throws if another screen is current.
        group.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.cast(group.getLocalActivityManager().getCurrentActivity());
    }

    /** The intent of the activity that the app started last (from any of its screens). */
    public static Intent nextStarted() {
        // Each call takes the intent off Robolectric's queue: a second call returns the next one,
        // or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every view of the tree that is of the given type, in order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    /**
     * Depth first, a parent before its children, so "in order" is the tree's drawing order.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** The titles of the news that a list (of the app's adapters) holds. */
    public static List<String> newsTitles(AdapterView<?> list) {
        List<String> titles = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        // A list without an adapter gives an empty list. Items that are not News are skipped, so
        // the result can be shorter than getCount().
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof News) {
                titles.add(((News) item).getTitle());
            }
        }
        return titles;
    }

    /** The ListViews that a screen shows, in order. */
    public static List<ListView> lists(Activity screen) {
        return all(screen.getWindow().getDecorView(), ListView.class);
    }

    /** Waits until the screen's first list holds at least that many news, and returns their titles. */
    public static List<String> waitForNews(Activity screen, int count) {
        waitUntil(count + " news on " + screen.getClass().getSimpleName(),
                () -> !lists(screen).isEmpty() && newsTitles(lists(screen).get(0)).size() >= count);
        return newsTitles(lists(screen).get(0));
    }

    /** Scrolls the list to its end, as a user stops there, that many times in a row. */
    public static void scrollToTheEnd(ListView list, int times) {
        // getCount() counts header and footer rows too, so this selects the very last row.
        list.setSelection(list.getCount() - 1);
        waitUntil("the list's end in view", () -> list.getLastVisiblePosition() == list.getCount() - 1);
        // ListView has no getter for its scroll listener, so the app's listener is read from the
        // field. Firing IDLE is one stop at the end; the app decides what each stop loads.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        for (int i = 0; i < times; i++) {
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    /** Shows the fragment alone in an activity, as a pager would. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the add now and not on a later looper pass, so the fragment's views exist on
        // return.
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    public static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
