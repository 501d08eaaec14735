/*
 * Shows a fixed title and a pager of three article-list fragments, giving each its CategoryId
 * argument through withCategory, with page titles equal to the ids "2", "3" and "4".
 */
package com.norridor.doupreeducation.EduController.HomePageControler.SafetyEducationController;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.CustomFragmentPagerAdapter;
import com.norridor.doupreeducation.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Hosts the three safety-education lists, each with its own "CategoryId" argument.
 */
@ContentView(R.layout.activity_fragment_host)
public class SafeEducationActivity extends BaseActivity {

    /**
     * Injected by BaseActivity.onCreate before initView runs.
     */
    @ViewInject(R.id.fragment_host_pager)
    private ViewPager fragment_host_pager;

    @Override
    public void initView(String title) {
        // The title passed in, which is empty from onCreate, is replaced by this fixed one.
        super.initView("安全教育");

        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(withCategory(new SafeEducationTwoFragment(), "2"), "2");
        adapter.addFrag(withCategory(new SafeEducationThreeFragment(), "3"), "3");
        adapter.addFrag(withCategory(new SafeEducationFourFragment(), "4"), "4");
        fragment_host_pager.setAdapter(adapter);
        // All pages stay created, so every category loads at once.
        fragment_host_pager.setOffscreenPageLimit(adapter.getCount());
    }

    /**
     * Replaces any existing arguments, and has to run before the fragment is added, since
     * setArguments then fails.
     */
    private static Fragment withCategory(Fragment fragment, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("CategoryId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
