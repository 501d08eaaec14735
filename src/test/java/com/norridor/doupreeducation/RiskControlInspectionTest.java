/*
 * Drives RiskControlActivity, the three safety inspection tabs of SafeInspectionActivity, and
 * their detail screens against a fresh stub server for each test, loaded from stubs/data.json with
 * u1 logged in. Tests often log in as another user partway through, because the screen a tapped
 * row opens depends on who is logged in at the moment of the tap. Expected rows come from the
 * server's in-memory JSON through record and titles. Tests add, change or remove records in that
 * JSON and then trigger a reload through a delivered activity result or a load-more. The row,
 * list, gesture and wait helpers are shared from RiskHandlingTest.
 */
package com.norridor.doupreeducation;

import static com.norridor.doupreeducation.RiskHandlingTest.assertRows;
import static com.norridor.doupreeducation.RiskHandlingTest.failedThenGoodLoadMore;
import static com.norridor.doupreeducation.RiskHandlingTest.failedThenGoodPull;
import static com.norridor.doupreeducation.RiskHandlingTest.list;
import static com.norridor.doupreeducation.RiskHandlingTest.loadMore;
import static com.norridor.doupreeducation.RiskHandlingTest.row;
import static com.norridor.doupreeducation.RiskHandlingTest.text;
import static com.norridor.doupreeducation.RiskHandlingTest.texts;
import static com.norridor.doupreeducation.RiskHandlingTest.waitIdle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norridor.doupreeducation.EduController.MineController.CenterController.RiskControlActivity;
import com.norridor.doupreeducation.EduController.MineController.RiskManagerController.RiskHandleDetailActivity;
import com.norridor.doupreeducation.EduController.MineController.RiskManagerController.RiskInspectDetailActivity;
import com.norridor.doupreeducation.EduController.MineController.SafeInspectionController.InspectionFragment;
import com.norridor.doupreeducation.EduController.MineController.SafeInspectionController.InspectionOverFragment;
import com.norridor.doupreeducation.EduController.MineController.SafeInspectionController.RectificationFragment;
import com.norridor.doupreeducation.EduController.MineController.SafeInspectionController.SafeInspectionActivity;
import com.norridor.doupreeducation.EduController.MineController.SafeInspectionController.SafeInspectionDetailActivity;
import com.norridor.stubserver.StubServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** RiskControlActivity, the safety inspection tabs, RiskInspectDetail- and SafeInspectionDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class RiskControlInspectionTest {
    /**
     * The order matches the pager's tab index, and the loops pair TABS.get(t) with row t of their
     * expected-data arrays.
     */
    private static final List<Class<? extends Fragment>> TABS = Arrays.asList(InspectionFragment.class,
            RectificationFragment.class, InspectionOverFragment.class);
    /**
     * A new server is created per test, so data changes made by one test never reach another.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer("stubs/data.json");
        TestSupport.login(server, "u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void riskControlListsTheFilteredRisksWithLevelColoursAreasAndTypeBlock() throws Exception {
        // RiskType 1 with RiskLever 0 must yield exactly r1, r2, r6, r8, r10 and r12 from the stub
        // data, in that order.
        RiskControlActivity a = control(1, 0);
        assertEquals("风险管控", a.getTitle().toString());
        RecyclerView rv = a.findViewById(R.id.recycler_View);
        assertRows(rv, R.id.tvRiskC_ming, titles("risks", "r1", "r2", "r6", "r8", "r10", "r12"));
        // Each of the first four rows carries a different level, so this also checks that every
        // level maps to its own background.
        int[] levels = {R.drawable.rounded_risk_4, R.drawable.rounded_risk_3, R.drawable.rounded_risk_2,
                R.drawable.rounded_risk_1}; // 重大 较大 一般 低 in rows r1 r2 r6 r8
        for (int i = 0; i < 4; i++) {
            // getCreatedFromResId tells which drawable resource the state label's background was
            // inflated from.
            assertEquals(levels[i], shadowOf(row(rv, i).findViewById(R.id.tvRiskC_state).getBackground()).getCreatedFromResId());
        }
        View r1 = row(rv, 0);
        assertEquals("李主任", text(r1, R.id.tvRiskC_name));
        assertEquals("待确认", text(r1, R.id.tvRiskC_state));
        assertEquals("教学楼-三楼", text(r1, R.id.tvRiskC_area));
        assertEquals("操场", text(row(rv, 3), R.id.tvRiskC_area));
        assertEquals(View.VISIBLE, r1.findViewById(R.id.llRiskC_type).getVisibility());
        assertEquals("日常巡检", text(r1, R.id.tvRiskC_type));
        assertEquals("2024-03-14——2024-03-21", text(r1, R.id.tvRiskC_date));
        assertEquals("消防通道是否畅通", text(r1, R.id.tvRiskC_item));
        // The second row has no type, so its whole type block is hidden rather than left showing
        // an empty value.
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.llRiskC_type).getVisibility());

        // This filter pair matches no risk. The empty background must appear, and the list is set
        // INVISIBLE, not GONE.
        RiskControlActivity none = control(2, 3);
        TestSupport.waitFor(() -> none.findViewById(R.id.llEmpty_bg).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, none.findViewById(R.id.recycler_View).getVisibility());
    }

    @Test
    public void riskControlPagesByPageIndexToTheLastRowThenAnEmptyPage() throws Exception {
        // No RiskType or RiskLever extras are passed, so all thirteen risks from r1 to r13 are
        // listed.
        RiskControlActivity a = Robolectric.buildActivity(RiskControlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RiskControlActivity.class).putExtra("Tittle", "风险管控"))
                .setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_View);
        List<String> all = titles("risks", "r1", "r2", "r3", "r4", "r5", "r6", "r7", "r8", "r9", "r10", "r11", "r12", "r13");
        // The first page holds ten rows. The thirteen rows then split into pages of 10 and 3,
        // followed by an empty page.
        assertRows(rv, R.id.tvRiskC_ming, all.subList(0, 10));
        SmartRefreshLayout refresh = (SmartRefreshLayout) rv.getParent();
        // a load-more that fails closes its footer, and the next one asks for that page again
        failedThenGoodLoadMore(server, refresh);
        assertRows(rv, R.id.tvRiskC_ming, all);
        // A third load-more gets an empty page and must leave the list exactly as it was.
        loadMore(refresh);
        waitIdle(refresh);
        // After waitIdle the load has answered, so a direct comparison is enough and no polling is
        // needed.
        assertEquals(all, texts(rv, R.id.tvRiskC_ming));
    }

    @Test
    public void tappedRiskOpensTheDetailOfTheUsersTypeAndAHandledOneReloads() throws Exception {
        // RiskType 0 with RiskLever 4 gives r1, r7 and r12. The tap checks below rely on r1 being
        // first and r12 third.
        RiskControlActivity a = control(0, 4);
        RecyclerView rv = a.findViewById(R.id.recycler_View);
        assertRows(rv, R.id.tvRiskC_ming, titles("risks", "r1", "r7", "r12"));

        // The list was loaded as u1, but the screen chooses the target from the user logged in at
        // tap time.
        TestSupport.login(server, "u4");
        row(rv, 0).performClick();
        Intent insp = shadowOf(a).getNextStartedActivity();
        assertEquals(SafeInspectionDetailActivity.class.getName(), insp.getComponent().getClassName());
        assertEquals("r1", insp.getStringExtra("InspectionId"));
        // For u4, a tapped risk opens the inspection detail with check type "1".
        assertEquals("1", insp.getStringExtra("CheckType"));

        TestSupport.login(server, "u3");
        row(rv, 0).performClick();
        Intent handle = shadowOf(a).getNextStartedActivity();
        assertEquals(RiskHandleDetailActivity.class.getName(), handle.getComponent().getClassName());
        assertEquals("r1", handle.getStringExtra("RiskId"));
        // The started intent is built into a real detail screen so that the handling request
        // actually reaches the server.
        RiskHandleDetailActivity d = Robolectric.buildActivity(RiskHandleDetailActivity.class, handle).setup().get();
        TestSupport.waitFor(() -> text(d, R.id.tvRiskD_title).length() > 0);
        d.findViewById(R.id.btnRiskD_over).performClick();
        TestSupport.waitFor(d::isFinishing);
        // Robolectric does not pass a finished activity's result back to its caller. receiveResult
        // delivers RESULT_OK, which makes the list reload and show the new state of r1.
        shadowOf(a).receiveResult(handle, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> "已完成".equals(text(row(rv, 0), R.id.tvRiskC_state)));

        // For u1 the tap opens a read-only detail, which hides the finish button.
        TestSupport.login(server, "u1");
        row(rv, 2).performClick();
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(RiskInspectDetailActivity.class.getName(), read.getComponent().getClassName());
        RiskInspectDetailActivity r = Robolectric.buildActivity(RiskInspectDetailActivity.class, read).setup().get();
        TestSupport.waitFor(() -> "实验楼配电房门未关闭".equals(text(r, R.id.tvRiskD_title)));
        assertEquals("实验楼", text(r, R.id.tvRiskD_area));
        assertEquals(View.GONE, r.findViewById(R.id.btnRiskD_over).getVisibility());
    }

    @Test
    public void inspectionTabsListTheUsersInspectionsAndAnImprovementReloads() throws Exception {
        // For u4 the inspections fall into tabs as i1 and i2, then i3 and i4, then i5.
        TestSupport.login(server, "u4");
        SafeInspectionActivity a = Robolectric.buildActivity(SafeInspectionActivity.class).setup().get();
        RecyclerView first = list(a, InspectionFragment.class);
        assertRows(first, R.id.tvInspectionS_content, titles("inspections", "i1", "i2"));
        assertRows(list(a, RectificationFragment.class), R.id.tvInspectionS_content, titles("inspections", "i3", "i4"));
        assertRows(list(a, InspectionOverFragment.class), R.id.tvInspectionS_content, titles("inspections", "i5"));
        assertEquals("王老师", text(row(first, 0), R.id.tvInspectionS_name));
        assertEquals("2024-03-15", text(row(first, 0), R.id.tvInspectionS_time));

        row(first, 0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SafeInspectionDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("i1", intent.getStringExtra("InspectionId"));
        assertEquals("1", intent.getStringExtra("CheckType"));
        // Opened from the list rather than from a scan, the scanning code extra is an empty
        // string.
        assertEquals("", intent.getStringExtra("ScanningCode"));

        SafeInspectionDetailActivity d = Robolectric.buildActivity(SafeInspectionDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> "教学楼消防通道巡检".equals(text(d, R.id.tvInspD_title)));
        assertEquals("日常巡检", text(d, R.id.tvInspD_type));
        assertEquals("重大", text(d, R.id.tvInspD_level));
        assertEquals("教学楼-三楼", text(d, R.id.tvInspD_area));
        assertEquals("李主任", text(d, R.id.tvInspD_publisher));
        assertEquals("王老师", text(d, R.id.tvInspD_handler));
        assertEquals("2024-03-15——2024-03-16", text(d, R.id.tvInspD_date));
        assertEquals("消防通道是否畅通", text(d, R.id.tvInspD_items));

        d.findViewById(R.id.btnInspD_submit).performClick();
        // An empty remark is rejected at once with a toast, so no wait is needed before this
        // check.
        assertEquals("请填写整改说明", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.etInspD_remark)).setText("已清理消防通道");
        d.findViewById(R.id.btnInspD_submit).performClick();
        TestSupport.waitFor(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // The server's record now holds the remark, and SearchValue "3" moves i1 out of the first
        // tab.
        JsonObject i1 = record("inspections", "i1");
        assertEquals("已清理消防通道", i1.get("ImproveRemark").getAsString());
        assertEquals("3", i1.get("SearchValue").getAsString());

        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, null);
        // After the result is delivered, the first tab reloads and holds only i2.
        assertRows(first, R.id.tvInspectionS_content, titles("inspections", "i2"));
    }

    @Test
    public void inspectionTabsLoadMorePages() throws Exception {
        TestSupport.login(server, "u4");
        // Each entry holds the tab's SearchValue followed by the ids of its seed rows.
        String[][] tabs = {{"1", "i1", "i2"}, {"2", "i3", "i4"}, {"3", "i5"}};
        List<List<String>> want = new ArrayList<>();
        for (String[] tab : tabs) {
            List<String> all = titles("inspections", Arrays.copyOfRange(tab, 1, tab.length));
            // Ten copies of i1 are added per tab. This gives 12 rows for the first two tabs and 11
            // for the last, so each tab has a full first page and a short second page.
            for (int i = 1; i <= 10; i++) {
                JsonObject copy = record("inspections", "i1").deepCopy();
                copy.addProperty("ID", "y" + tab[0] + "_" + i);
                copy.addProperty("MainTitle", "巡检" + tab[0] + "_" + i);
                copy.addProperty("SearchValue", tab[0]);
                // Dates run from 2024-02-27 down to 2024-02-18, all older than the seeds. The
                // expected order is therefore the seeds first, then copies 1 to 10.
                copy.addProperty("F_CreateDate", String.format("2024-02-%02d 08:00:00", 28 - i));
                server.data().getAsJsonArray("inspections").add(copy);
                all.add("巡检" + tab[0] + "_" + i);
            }
            want.add(all);
        }
        SafeInspectionActivity a = Robolectric.buildActivity(SafeInspectionActivity.class).setup().get();
        for (int t = 0; t < 3; t++) {
            // The fragment at index t is checked against want.get(t).
            RecyclerView rv = list(a, TABS.get(t));
            assertRows(rv, R.id.tvInspectionS_content, want.get(t).subList(0, 10));
            failedThenGoodLoadMore(server, (SmartRefreshLayout) rv.getParent());
            assertRows(rv, R.id.tvInspectionS_content, want.get(t));

            // an inspection that leaves the tab: the reload shows exactly the server's first page again
            row(rv, 1).performClick();
            Intent detail = shadowOf(a).getNextStartedActivity();
            // Removing the tapped record from the server data means the reload can no longer
            // return it.
            server.data().getAsJsonArray("inspections").remove(record("inspections", detail.getStringExtra("InspectionId")));
            shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
            want.get(t).remove(1);
            // Only the first ten rows are expected: the reload starts again from the first page
            // and drops the pages loaded before.
            assertRows(rv, R.id.tvInspectionS_content, want.get(t).subList(0, 10));
        }
    }

    @Test
    public void failedInspectionLoadsCloseTheirDialogOrHeaderAndTheNextPullLoads() throws Exception {
        TestSupport.login(server, "u4");
        // With the server offline before the screen starts, every tab's first load fails. One
        // network-error toast follows, and the loading dialog closes.
        TestSupport.offline(server, true);
        SafeInspectionActivity a = Robolectric.buildActivity(SafeInspectionActivity.class).setup().get();
        TestSupport.waitFor(TestSupport::noDialogShowing);
        assertEquals(a.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The seed ids per tab, in the same index order as TABS.
        String[][] tabs = {{"i1", "i2"}, {"i3", "i4"}, {"i5"}};
        for (int t = 0; t < 3; t++) {
            RecyclerView rv = list(a, TABS.get(t));
            failedThenGoodPull(server, (SmartRefreshLayout) rv.getParent());
            assertRows(rv, R.id.tvInspectionS_content, titles("inspections", tabs[t]));
        }
    }

    // ---------------------------------------------------------------- helpers

    private RiskControlActivity control(int type, int lever) {
        // The title extra becomes the screen's title. RiskType and RiskLever are the two list
        // filters.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RiskControlActivity.class)
                .putExtra("Tittle", "风险管控").putExtra("RiskType", type).putExtra("RiskLever", lever);
        return Robolectric.buildActivity(RiskControlActivity.class, intent).setup().get();
    }

    /**
     * Looks the record up by scanning for a matching ID. The returned object is part of
     * server.data(), so changing it changes what the server returns, and a missing id fails the
     * test with its name.
     */
    private JsonObject record(String table, String id) {
        for (JsonElement e : server.data().getAsJsonArray(table)) {
            if (id.equals(e.getAsJsonObject().get("ID").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + id);
    }

    /**
     * Titles come back in the order of the ids passed, which is the order the rows are expected
     * in.
     */
    private List<String> titles(String table, String... ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids) out.add(record(table, id).get("MainTitle").getAsString());
        return out;
    }
}
