/*
 * Checks the safety-education screen against the stub server: setUp starts the server on a fresh
 * copy of the stub data and saves user u3, then the test builds the host activity and finds the
 * list inside each of its three category fragments. It waits until all three lists have rows and
 * compares each with what the data holds for that category. It then taps one row, follows the
 * started intent into the detail activity and fetches the address that activity's WebView loaded.
 * Each test gets its own server, stopped in tearDown, so data changes never carry over between
 * tests.
 */
package com.norridor.doupreeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norridor.doupreeducation.EduController.HomePageControler.SafetyEducationController.SafeEducationActivity;
import com.norridor.doupreeducation.EduController.HomePageControler.SafetyEducationController.SafeEducationFourFragment;
import com.norridor.doupreeducation.EduController.HomePageControler.SafetyEducationController.SafeEducationThreeFragment;
import com.norridor.doupreeducation.EduController.HomePageControler.SafetyEducationController.SafeEducationTwoFragment;
import com.norridor.doupreeducation.EduController.HomePageControler.SafetyEducationController.SafeEducationWebDetailActivity;
import com.norridor.doupreeducation.EduController.MainController.EduApplication;
import com.norridor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SafeEducationTest {
    /**
     * Set by setUp for each test; its data() is read by expected to build the rows each list must
     * show.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // startServer also rewrites the application's server address, so every screen built later
        // in the test talks to this server.
        server = TestSupport.startServer("stubs/data.json");
        // Saves the stub data's user u3 into preferences the way the login screen would; an id
        // missing from the data throws.
        TestSupport.login(server, "u3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Matches the exact fragment class, so a subclass of type does not count, and returns the list
     * inside that fragment's view; if no such fragment is attached it throws an AssertionError
     * naming the class, so a missing tab fails with a clear message.
     */
    private static RecyclerView list(SafeEducationActivity host, Class<?> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return fragment.getView().findViewById(R.id.safe_edu_recyle);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** "title|brief" of every row. */
    private static List<String> rows(RecyclerView list) {
        // Measuring and laying out into a 1000 by 5000 pixel box makes the list bind a view holder
        // for each row that fits; a row outside the box has no holder, and the lookup below would
        // then throw NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        // Loops over the adapter's count, not the attached children, so every row the data has
        // must have a bound holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View item = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) item.findViewById(R.id.school_safe_title)).getText() + "|"
                    + ((TextView) item.findViewById(R.id.school_safe_brief)).getText());
        }
        return rows;
    }

    /** What the data holds for a category, newest first. */
    private List<String> expected(String category) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement element : server.data().getAsJsonArray("articles")) {
            // CategoryId is compared as a string, so "2" matches only a string-equal id.
            if (element.getAsJsonObject().get("CategoryId").getAsString().equals(category)) {
                articles.add(element.getAsJsonObject());
            }
        }
        // Comparing F_CreateDate as plain strings in reverse gives newest first only when every
        // date is written in one fixed-width, most-significant-first format; equal dates keep the
        // data's order because List.sort is stable.
        articles.sort((a, b) -> b.get("F_CreateDate").getAsString().compareTo(a.get("F_CreateDate").getAsString()));
        List<String> rows = new ArrayList<>();
        for (JsonObject a : articles) {
            rows.add(a.get("MainTitle").getAsString() + "|" + a.get("Brief").getAsString());
        }
        return rows;
    }

    @Test
    public void eachFragmentListsItsCategoryAndTheTapLoadsTheArticlePage() throws Exception {
        SafeEducationActivity host = Robolectric.buildActivity(SafeEducationActivity.class).setup().get();
        RecyclerView two = list(host, SafeEducationTwoFragment.class);
        RecyclerView three = list(host, SafeEducationThreeFragment.class);
        RecyclerView four = list(host, SafeEducationFourFragment.class);
        // The lists fill from server answers that arrive on the main looper; waitFor idles the
        // looper until all three have rows, for at most five seconds.
        TestSupport.waitFor(() -> two.getAdapter().getItemCount() > 0 && three.getAdapter().getItemCount() > 0
                && four.getAdapter().getItemCount() > 0);
        // Each list must equal its category's expected rows exactly and in the same order.
        assertEquals(expected("2"), rows(two));
        assertEquals(expected("3"), rows(three));
        assertEquals(expected("4"), rows(four));

        // The second article of category 3 (a5) opens its page.
        three.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity takes the intent the click recorded off the queue, so a second
        // call would not return it again.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SafeEducationWebDetailActivity.class.getName(), started.getComponent().getClassName());
        // The extra carries a path relative to the server root, not a full address.
        assertEquals("News/Page.html?ID=a5", started.getStringExtra("requesturl"));
        // Builds the detail screen from the very intent the click started, so it sees the same
        // extras.
        SafeEducationWebDetailActivity page = Robolectric.buildActivity(SafeEducationWebDetailActivity.class, started).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.super_notice_detail)).getLastLoadedUrl();
        assertEquals(EduApplication.APP_SERVER_NAME + "News/Page.html?ID=a5", url);
        // That address is the tapped article's page.
        try (InputStream in = new URL(url).openStream()) {
            // With \A as the delimiter, next() returns the whole response as one token, which is
            // then searched for the article's text.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("实验室安全守则"));
        }
    }
}
