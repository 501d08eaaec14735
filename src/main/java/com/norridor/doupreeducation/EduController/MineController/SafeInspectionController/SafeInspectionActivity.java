/*
 * Builds a three-page pager of inspection lists from the scanned code in the intent: pages for
 * SearchValue 1, 2 and 3 in that order, each given the same code. All pages are kept alive by
 * setting the off-screen limit to the page count.
 */
package com.norridor.doupreeducation.EduController.MineController.SafeInspectionController;

import androidx.viewpager.widget.ViewPager;

import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.CustomFragmentPagerAdapter;
import com.norridor.doupreeducation.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Hosts the three inspection lists (SearchValue 1, 2, 3) and hands them the "ScanningCode" extra.
 */
@ContentView(R.layout.activity_fragment_host)
public class SafeInspectionActivity extends BaseActivity {

    @ViewInject(R.id.fragment_host_pager)
    private ViewPager fragment_host_pager;

    @Override
    public void initView(String title) {
        super.initView("安全检查");

        String scanningCode = getIntent().getStringExtra("ScanningCode");
        // A missing extra becomes an empty string, so every fragment gets a non-null code.
        if (scanningCode == null) {
            scanningCode = "";
        }
        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(InspectionFragment.newInstance(scanningCode, 1), "巡检");
        adapter.addFrag(RectificationFragment.newInstance(scanningCode, 2), "整改");
        adapter.addFrag(InspectionOverFragment.newInstance(scanningCode, 3), "已完成");
        fragment_host_pager.setAdapter(adapter);
        // With a limit of 3 and 3 pages, every page stays built while swiping, so none has its
        // view destroyed when the user moves to another tab.
        fragment_host_pager.setOffscreenPageLimit(adapter.getCount());
    }
}
