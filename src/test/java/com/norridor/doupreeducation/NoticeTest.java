/*
 * Robolectric tests for the notice screens against a stub server started fresh per test from a
 * JSON data file. Each test logs in as a user, builds a screen, waits until the list fills or a
 * toast appears, and reads row texts back through rows; switching users between builds checks that
 * each user gets different data. The tests cover the higher notice list with opening a detail and
 * pull-to-refresh, the empty and offline answers, and the issued-notice list for user types 1, 3
 * and 4.
 */
package com.norridor.doupreeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.doupreeducation.EduController.HomePageControler.SuperNoticeController.MineIssueNoticeActivity;
import com.norridor.doupreeducation.EduController.HomePageControler.SuperNoticeController.SuperNoticeActivity;
import com.norridor.doupreeducation.EduController.HomePageControler.SuperNoticeController.SuperNoticeDetailActivity;
import com.norridor.stubserver.StubServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer("stubs/data.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Texts of one view of every row, in order. */
    private static List<String> rows(Activity activity, int viewId) {
        // SuperNoticeActivity and MineIssueNoticeActivity use the same list id, so both helpers
        // work on either screen.
        RecyclerView list = activity.findViewById(R.id.my_report_recyle);
        list.measure(0, 0);
        // Laying out in a tall 1000x5000 box binds a holder for every row, so
        // findViewHolderForAdapterPosition does not return null for rows that would be off screen.
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView view = list.findViewHolderForAdapterPosition(i).itemView.findViewById(viewId);
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static int count(Activity activity) {
        // Read from the adapter without any layout, so it can serve as a wait condition while
        // loading.
        return ((RecyclerView) activity.findViewById(R.id.my_report_recyle)).getAdapter().getItemCount();
    }

    @Test
    public void higherNoticesListOpenRefreshAndEmpty() throws Exception {
        TestSupport.login(server, "u3");
        SuperNoticeActivity activity = Robolectric.buildActivity(SuperNoticeActivity.class).setup().get();
        // The list loads asynchronously, so the test waits until all three of u3's notices are in.
        TestSupport.waitFor(() -> count(activity) == 3);
        assertEquals(Arrays.asList("实验室危化品排查安排", "防汛工作部署", "关于开展春季消防安全检查的通知"),
                rows(activity, R.id.notice_public_title));
        assertEquals(Arrays.asList("发布人:李主任", "发布人:张校长", "发布人:张校长"), rows(activity, R.id.notice_public_people));
        // Only the first row's time and content are compared; the other rows are covered by titles
        // and publishers.
        assertEquals("2024-03-08 14:00:00", rows(activity, R.id.notice_public_time).get(0));
        assertEquals("本周五下午对化学实验室危化品进行清点。", rows(activity, R.id.notice_public_content).get(0));

        // The tap hands the tapped notice to the detail screen.
        RecyclerView list = activity.findViewById(R.id.my_report_recyle);
        // The second row is tapped so the detail must show that notice, not simply the first one.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperNoticeDetailActivity.class.getName(), started.getComponent().getClassName());
        // Built from the exact Intent the list started, so the detail sees only what the tap put
        // into it.
        SuperNoticeDetailActivity detail = Robolectric.buildActivity(SuperNoticeDetailActivity.class, started).setup().get();
        assertEquals("防汛工作部署", ((TextView) detail.findViewById(R.id.notice_detail_title)).getText().toString());
        // Time and publisher share one line, two spaces apart, and the body starts with four
        // spaces.
        assertEquals("2024-03-05 10:30:00  发布人: 张校长",
                ((TextView) detail.findViewById(R.id.notice_detail_public_time)).getText().toString());
        assertEquals("    汛期将至，请各班主任检查教室门窗与排水情况。",
                ((TextView) detail.findViewById(R.id.notice_detail_detail)).getText().toString());

        // A pull asks again and replaces the rows with what the server now holds.
        server.data().getAsJsonArray("notices").remove(1);
        // The second notice was removed from the server data above, so the refresh must drop that
        // row, not keep the old list.
        SmartRefreshLayout refresh = activity.findViewById(R.id.super_notice_smart);
        refresh.autoRefresh();
        // Runs main-looper work due within one second so the refresh started by autoRefresh can
        // proceed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> count(activity) == 2);
        assertEquals(Arrays.asList("实验室危化品排查安排", "关于开展春季消防安全检查的通知"),
                rows(activity, R.id.notice_public_title));

        // A user with no notices: the server's message, no rows.
        TestSupport.login(server, "u1");
        // Cleared so the wait below reacts only to the new screen's toast.
        ShadowToast.reset();
        SuperNoticeActivity none = Robolectric.buildActivity(SuperNoticeActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无通知", ShadowToast.getTextOfLatestToast());
        // For u1 the list stays empty and only the server's message appears.
        assertEquals(0, count(none));
    }

    @Test
    public void failedNoticeLoadsCloseTheDialogAndTheHeaderAndTheNextPullLoads() throws Exception {
        TestSupport.login(server, "u3");
        // The same failure path is run on both screens, which share the refresh layout and list
        // ids.
        for (Class<? extends Activity> screen : Arrays.asList(SuperNoticeActivity.class, MineIssueNoticeActivity.class)) {
            // Offline before the build so the screen's first load fails.
            TestSupport.offline(server, true);
            ShadowToast.reset();
            Activity a = Robolectric.buildActivity(screen).setup().get();
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络开小差了...", ShadowToast.getTextOfLatestToast());
            assertTrue(TestSupport.noDialogShowing());
            // Shared helper that runs a failing pull and then a good pull on this screen's refresh
            // layout; afterwards the list is expected to fill.
            RiskHandlingTest.failedThenGoodPull(server, a.findViewById(R.id.super_notice_smart));
            TestSupport.waitFor(() -> count(a) > 0);
        }
    }

    @Test
    public void issuedNoticesFollowTheUserType() throws Exception {
        // Type 1: every notice of the school d1.
        TestSupport.login(server, "u1");
        MineIssueNoticeActivity school = Robolectric.buildActivity(MineIssueNoticeActivity.class).setup().get();
        TestSupport.waitFor(() -> count(school) > 0);
        // Type 1 sees four notices, including the class activity that u3 issued.
        assertEquals(Arrays.asList("安全教育周班级活动", "实验室危化品排查安排", "防汛工作部署", "关于开展春季消防安全检查的通知"),
                rows(school, R.id.notice_public_title));

        // Type 3: only what that user issued.
        TestSupport.login(server, "u3");
        MineIssueNoticeActivity own = Robolectric.buildActivity(MineIssueNoticeActivity.class).setup().get();
        TestSupport.waitFor(() -> count(own) > 0);
        // Type 3 gets just its one issued notice.
        assertEquals(Arrays.asList("安全教育周班级活动"), rows(own, R.id.notice_public_title));
        assertEquals(Arrays.asList("发布人:王老师"), rows(own, R.id.notice_public_people));

        // Type 4 issued nothing: the server's message, no rows (and not the school's list).
        TestSupport.login(server, "u4");
        // Reset so the wait sees u4's message rather than one from an earlier screen.
        ShadowToast.reset();
        MineIssueNoticeActivity nothing = Robolectric.buildActivity(MineIssueNoticeActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无通知", ShadowToast.getTextOfLatestToast());
        // Zero rows shows the empty answer was not replaced by the school-wide list.
        assertEquals(0, count(nothing));
    }
}
