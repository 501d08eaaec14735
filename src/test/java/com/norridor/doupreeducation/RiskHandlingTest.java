/*
 * Tests RiskManagerActivity's three status tabs, the point list of ScanCodeInspectionActivity and
 * RiskHandleDetailActivity against a stub server created per test, with u3 logged in. It also
 * holds static helpers used by RiskControlInspectionTest. These find a fragment's list, force a
 * RecyclerView layout so that rows can be read, poll until row texts match, and simulate taps,
 * swipes and the pull-up that loads more. They also run a failed-then-good load by switching the
 * stub offline and back. Expected row texts are built from the server's in-memory JSON by risk and
 * rows, and tests change that JSON before triggering reloads.
 */
package com.norridor.doupreeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norridor.doupreeducation.EduController.HomePageControler.ScanCodeInspectionController.ScanCodeInspectionActivity;
import com.norridor.doupreeducation.EduController.MineController.RiskManagerController.HandleIngRiskFragment;
import com.norridor.doupreeducation.EduController.MineController.RiskManagerController.HandleOverRiskFragment;
import com.norridor.doupreeducation.EduController.MineController.RiskManagerController.HandleWaitRiskFragment;
import com.norridor.doupreeducation.EduController.MineController.RiskManagerController.RiskHandleDetailActivity;
import com.norridor.doupreeducation.EduController.MineController.RiskManagerController.RiskManagerActivity;
import com.norridor.stubserver.StubServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** RiskManagerActivity's tabs, ScanCodeInspectionActivity and RiskHandleDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class RiskHandlingTest {
    /**
     * The order matches the pager index that assertTab and the load loops use.
     */
    private static final List<Class<? extends Fragment>> TABS = Arrays.asList(HandleWaitRiskFragment.class,
            HandleIngRiskFragment.class, HandleOverRiskFragment.class);
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer("stubs/data.json");
        TestSupport.login(server, "u3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsListTheUsersRisksByStatusAndFollowClicksAndSwipes() throws Exception {
        RiskManagerActivity a = Robolectric.buildActivity(RiskManagerActivity.class).setup().get();
        assertEquals("风险处理", a.getTitle().toString());
        // For u3 the tabs hold r1 and r2, then r3 and r4, then r7 and r8.
        assertRows(list(a, HandleWaitRiskFragment.class), rows("r1", "r2"));
        RecyclerView ing = list(a, HandleIngRiskFragment.class);
        assertRows(ing, rows("r3", "r4"));
        assertRows(list(a, HandleOverRiskFragment.class), rows("r7", "r8"));
        // "需处理" is red with the warning icon, other states are not
        assertWarning(ing, 0, true);
        assertWarning(ing, 1, false);

        // At start the first tab is selected. Each tab header click must then move the pager and
        // its underline and colour.
        assertTab(a, 0);
        a.findViewById(R.id.handle_over_risk).performClick();
        assertTab(a, 2);
        a.findViewById(R.id.handle_ing_risk).performClick();
        assertTab(a, 1);
        a.findViewById(R.id.wait_handle_risk).performClick();
        assertTab(a, 0);
        ViewPager pager = a.findViewById(R.id.risk_view_page);
        // Dragging from 90% to 10% of the width moves one page right, and the reverse drag moves
        // back one page.
        swipe(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f);
        assertTab(a, 1);
        swipe(pager, pager.getWidth() * 0.1f, pager.getWidth() * 0.9f);
        assertTab(a, 0);
    }

    @Test
    public void searchTypePickReloadsWithThatSearchValueAndShowsThePick() throws Exception {
        RiskManagerActivity a = Robolectric.buildActivity(RiskManagerActivity.class).setup().get();
        RecyclerView ing = list(a, HandleIngRiskFragment.class);
        RecyclerView over = list(a, HandleOverRiskFragment.class);
        assertRows(ing, rows("r3", "r4"));
        assertRows(over, rows("r7", "r8"));

        // The second selector only affects the in-progress tab. Picking the other type there swaps
        // r3 and r4 for r5 and r6, and picking back restores them.
        pick(a, R.id.llRiskM_search_type2, "整改");
        assertEquals("整改", text(a, R.id.tvRiskM_search_type2));
        assertRows(ing, rows("r5", "r6"));
        assertWarning(ing, 0, true);
        pick(a, R.id.llRiskM_search_type2, "巡检");
        assertEquals("巡检", text(a, R.id.tvRiskM_search_type2));
        assertRows(ing, rows("r3", "r4"));

        // The third selector only affects the finished tab, which then shows r9 and r13.
        pick(a, R.id.llRiskM_search_type3, "整改");
        assertEquals("整改", text(a, R.id.tvRiskM_search_type3));
        assertRows(over, rows("r9", "r13"));
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilAnEmptyPageOnEveryTab() throws Exception {
        // Each entry holds the tab's Status value followed by its two seed ids.
        String[][] tabs = {{"1", "r1", "r2"}, {"2", "r3", "r4"}, {"3", "r7", "r8"}};
        List<List<String>> want = new ArrayList<>();
        for (String[] tab : tabs) {
            List<String> all = rows(tab[1], tab[2]);
            // Twelve copies of r1 per tab give 14 rows. They load as a page of 10, then a page of
            // 4, then an empty page.
            for (int i = 1; i <= 12; i++) {
                JsonObject r = risk("r1").deepCopy();
                r.addProperty("ID", "x" + tab[0] + "_" + i);
                r.addProperty("Status", tab[0]);
                // Dates run from 2024-02-27 down to 2024-02-16, all older than the seeds, so the
                // copies are expected after them in order of i.
                r.addProperty("F_CreateDate", String.format("2024-02-%02d 09:00:00", 28 - i));
                server.data().getAsJsonArray("risks").add(r);
                // rows reads the copy back from the server data, so the expected string is built
                // exactly as for a seed row.
                all.add(rows(r.get("ID").getAsString()).get(0));
            }
            want.add(all);
        }
        RiskManagerActivity a = Robolectric.buildActivity(RiskManagerActivity.class).setup().get();
        for (int t = 0; t < 3; t++) {
            RecyclerView rv = list(a, TABS.get(t));
            SmartRefreshLayout refresh = (SmartRefreshLayout) rv.getParent();
            assertRows(rv, want.get(t).subList(0, 10));
            // a load-more that fails closes its footer, and the next one asks for that page again
            failedThenGoodLoadMore(server, refresh);
            assertRows(rv, want.get(t));
            // A third load-more gets the empty page, and the list must keep all 14 rows.
            loadMore(refresh);
            waitIdle(refresh);
            assertEquals(want.get(t), texts(rv, R.id.tvRiskH_content));

            // a handled risk leaves the tab: the reload shows exactly the server's first page again
            row(rv, 1).performClick();
            Intent detail = shadowOf(a).getNextStartedActivity();
            // Removing the tapped risk from the server data means the reload started by the result
            // no longer lists it.
            server.data().getAsJsonArray("risks").remove(risk(detail.getStringExtra("RiskId")));
            shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
            want.get(t).remove(1);
            assertRows(rv, want.get(t).subList(0, 10));
        }
    }

    @Test
    public void failedLoadsCloseTheirDialogOrHeaderAndTheNextPullLoads() throws Exception {
        // Offline before start, so all three tabs' first loads fail together.
        TestSupport.offline(server, true);
        RiskManagerActivity a = Robolectric.buildActivity(RiskManagerActivity.class).setup().get();
        TestSupport.waitFor(TestSupport::noDialogShowing);
        assertEquals(a.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        String[][] tabs = {{"r1", "r2"}, {"r3", "r4"}, {"r7", "r8"}};
        for (int t = 0; t < 3; t++) {
            RecyclerView rv = list(a, TABS.get(t));
            failedThenGoodPull(server, (SmartRefreshLayout) rv.getParent());
            assertRows(rv, rows(tabs[t]));
        }

        // Offline again for the point list. The toast is reset so that the earlier network-error
        // toast cannot satisfy the wait below.
        TestSupport.offline(server, true);
        ShadowToast.reset();
        ScanCodeInspectionActivity point = Robolectric.buildActivity(ScanCodeInspectionActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ScanCodeInspectionActivity.class).putExtra("ScanningCode", "P01")).setup().get();
        TestSupport.waitFor(() -> "网络开小差了...".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestSupport.noDialogShowing());
        SmartRefreshLayout pull = point.findViewById(R.id.scan_code_inspection_smart);
        // This pull also fails while offline, and waitIdle checks that its header still closes.
        pull.autoRefresh();
        waitIdle(pull);
    }

    @Test
    public void userWithNoRisksSeesTheEmptyBackgroundOnEveryTab() throws Exception {
        // u1 has no risks, so every tab shows the empty background and hides its list as
        // INVISIBLE.
        TestSupport.login(server, "u1");
        RiskManagerActivity a = Robolectric.buildActivity(RiskManagerActivity.class).setup().get();
        for (Class<? extends Fragment> c : TABS) {
            View page = fragment(a, c).getView();
            TestSupport.waitFor(() -> page.findViewById(R.id.llEmpty_bg).getVisibility() == View.VISIBLE);
            assertEquals(View.INVISIBLE, page.findViewById(R.id.recycler_view_fragment).getVisibility());
        }
    }

    @Test
    public void tappedRiskOpensItsDetailWhoseResultReloadsTheTab() throws Exception {
        RiskManagerActivity a = Robolectric.buildActivity(RiskManagerActivity.class).setup().get();
        RecyclerView wait = list(a, HandleWaitRiskFragment.class);
        assertRows(wait, rows("r1", "r2"));
        row(wait, 1).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(RiskHandleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r2", detail.getStringExtra("RiskId"));
        assertEquals("", detail.getStringExtra("ScanningCode"));

        // Marking r2 as status "3" on the server means the reloaded wait tab keeps only r1.
        risk("r2").addProperty("Status", "3");
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        assertRows(wait, rows("r1"));
    }

    @Test
    public void pointListOpensTheDetailWhichHandlesTheRiskAndTheListReloads() throws Exception {
        ScanCodeInspectionActivity a = Robolectric.buildActivity(ScanCodeInspectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanCodeInspectionActivity.class)
                        .putExtra("ScanningCode", "P01")).setup().get();
        RecyclerView rv = a.findViewById(R.id.scan_code_inspection_recyle);
        // Scanning code P01 lists r1, r4 and r11, using the point list's own row ids.
        assertRows(rv, R.id.risk_code_content, rows("r1", "r4", "r11"));
        assertEquals("李主任", text(row(rv, 0), R.id.risk_code_public));
        assertEquals("待确认", text(row(rv, 0), R.id.risk_code_status));

        row(rv, 0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(RiskHandleDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("r1", intent.getStringExtra("RiskId"));
        assertEquals("P01", intent.getStringExtra("ScanningCode"));

        RiskHandleDetailActivity d = Robolectric.buildActivity(RiskHandleDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> text(d, R.id.tvRiskD_title).length() > 0);
        assertEquals("教学楼三楼消防通道堵塞", text(d, R.id.tvRiskD_title));
        assertEquals("重大", text(d, R.id.tvRiskD_level));
        assertEquals("教学楼-三楼", text(d, R.id.tvRiskD_area));
        assertEquals("李主任", text(d, R.id.tvRiskD_publisher));
        assertEquals("待确认", text(d, R.id.tvRiskD_status));
        assertEquals("消防通道是否畅通", text(d, R.id.tvRiskD_items));
        d.findViewById(R.id.btnRiskD_over).performClick();
        TestSupport.waitFor(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals("处理完毕", ShadowToast.getTextOfLatestToast());
        // Finishing the handling has written status "3" to r1 in the server data.
        assertEquals("3", risk("r1").get("Status").getAsString());

        // After the result, the point list updates r1's status in place and keeps all three rows.
        // The status tabs instead drop a handled risk.
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> "已完成".equals(text(row(rv, 0), R.id.risk_code_status)));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertTrue(TestSupport.noDialogShowing());

        // No risk is tied to code P99, so the screen shows a toast and an empty adapter.
        ScanCodeInspectionActivity none = Robolectric.buildActivity(ScanCodeInspectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanCodeInspectionActivity.class)
                        .putExtra("ScanningCode", "P99")).setup().get();
        TestSupport.waitFor(() -> "暂无巡检风险内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.scan_code_inspection_recyle)).getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject risk(String id) {
        // Scans the risks by ID and returns the live object from server.data(), so changes made
        // through it reach the server. A missing id fails with its name.
        for (JsonElement e : server.data().getAsJsonArray("risks")) {
            if (id.equals(e.getAsJsonObject().get("ID").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no risk " + id);
    }

    /** What a risk row shows as its content line: "date  title". */
    private List<String> rows(String... ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            // Two spaces separate the date from the title, matching the row's content line.
            out.add(risk(id).get("F_CreateDate").getAsString() + "  " + risk(id).get("MainTitle").getAsString());
        }
        return out;
    }

    /**
     * Returns the first attached fragment of the class. It fails if the activity's setup has not
     * attached one yet.
     */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    static RecyclerView list(FragmentActivity a, Class<? extends Fragment> c) {
        // getView is non-null only once the fragment's view exists, which setup() on the activity
        // brings about.
        return fragment(a, c).getView().findViewById(R.id.recycler_view_fragment);
    }

    static View row(RecyclerView rv, int i) {
        // Forces a layout at 1000 by 20000 pixels so that the list binds its rows and holders
        // exist. A row placed beyond that height would have no holder here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(Object parent, int id) {
        // The parent must be an Activity or a View, and the found view must be a TextView;
        // anything else throws a ClassCastException.
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Reads every adapter position in order, laying the list out again for each row.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(text(row(rv, i), id));
        return out;
    }

    /**
     * Polls until the texts match. If the wait ends in an AssertionError, assertEquals compares
     * once more so that the failure shows both lists.
     */
    static void assertRows(RecyclerView rv, int id, List<String> want) throws Exception {
        try {
            TestSupport.waitFor(() -> texts(rv, id).equals(want));
        } catch (AssertionError e) {
            assertEquals(want, texts(rv, id));
        }
    }

    private static void assertRows(RecyclerView rv, List<String> want) throws Exception {
        assertRows(rv, R.id.tvRiskH_content, want);
    }

    private static void assertWarning(RecyclerView rv, int i, boolean red) {
        View row = row(rv, i);
        TextView state = row.findViewById(R.id.tvRiskH_state);
        // The red case shows the warning icon with red text and a red background. The plain case
        // hides the icon as GONE and uses the default colour and background.
        assertEquals(red ? View.VISIBLE : View.GONE, row.findViewById(R.id.ivRiskH_warning).getVisibility());
        int color = red ? R.color.red : R.color.default_color;
        assertEquals(rv.getResources().getColor(color), state.getCurrentTextColor());
        assertEquals(red ? R.drawable.round_red_10 : R.drawable.round_default_10,
                shadowOf(state.getBackground()).getCreatedFromResId());
    }

    private static void assertTab(Activity a, int selected) {
        int[] tabs = {R.id.wait_handle_risk, R.id.handle_ing_risk, R.id.handle_over_risk};
        int[] lines = {R.id.wait_handle_risk_bottom_line, R.id.handle_ing_risk_bottom_line,
                R.id.handle_over_risk_bottom_line};
        // The pager's current item must match, and only the selected tab has a VISIBLE underline
        // and the theme colour. The others are INVISIBLE and grey.
        assertEquals(selected, ((ViewPager) a.findViewById(R.id.risk_view_page)).getCurrentItem());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == selected ? View.VISIBLE : View.INVISIBLE, a.findViewById(lines[i]).getVisibility());
            int color = i == selected ? R.color.app_theme_color : R.color.color_666666;
            assertEquals(a.getResources().getColor(color), ((TextView) a.findViewById(tabs[i])).getCurrentTextColor());
        }
    }

    private static void swipe(View v, float fromX, float toX) {
        // All events share the down time t. Ten moves step evenly toward toX 10 ms apart, and the
        // up event comes at t plus 110 ms.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, y, 0));
        // Runs the main looper's pending tasks so that the page change and tab styling are applied
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the search-type view, then the named item of the bottom dialog. */
    private static void pick(Activity a, int searchView, String item) {
        a.findViewById(searchView).performClick();
        // Searches the most recent dialog's view tree for a TextView whose text equals the item
        // exactly.
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        assertTrue("dialog item " + item, found != null);
        found.performClick();
    }

    /**
     * A depth-first search that returns the first match in child order, or null when no TextView
     * has that text.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The user's load-more: a pull up at the list's end; the screen asks for the next page 2 s after it. */
    static void loadMore(View refresh) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the last load's footer closes
        // The drag starts at 80% of the height and moves up 60 pixels every 20 ms, 600 pixels in
        // all, before the finger lifts.
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() * 0.8f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 600, 0));
        // 2500 ms of main looper time covers the 2 s delay and gives the request time to be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    /** A pull that fails closes its header; the next pull loads again. */
    static void failedThenGoodPull(StubServer server, SmartRefreshLayout refresh) throws Exception {
        // The failed pull must close its header to state None before the server comes back. The
        // second pull is not awaited, because callers poll with assertRows.
        TestSupport.offline(server, true);
        refresh.autoRefresh();
        waitIdle(refresh);
        TestSupport.offline(server, false);
        refresh.autoRefresh();
    }

    /** A load-more that fails closes its footer; the next load-more asks for that page again. */
    static void failedThenGoodLoadMore(StubServer server, SmartRefreshLayout refresh) throws Exception {
        // If the failed load-more had advanced the page index, the next call would skip a page and
        // callers would miss rows in their full-list check.
        TestSupport.offline(server, true);
        loadMore(refresh);
        waitIdle(refresh);
        TestSupport.offline(server, false);
        loadMore(refresh);
    }

    /** Until the list's load has answered and its footer has closed. */
    static void waitIdle(SmartRefreshLayout refresh) throws Exception {
        TestSupport.waitFor(() -> {
            // Each poll advances the main looper by 100 ms of clock time, so delayed callbacks and
            // footer or header animations can finish before the state returns to None.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
    }
}
