/*
 * Hosts three list pages in a ViewPager behind a row of three tab labels, each with an underline
 * image. Tapping a label moves the pager to that page, and the page-change listener then restyles
 * the tabs through changeTabLineImg, so the tab look follows the selected page. The page order
 * given to the adapter is HandleWaitRiskFragment at 0, HandleIngRiskFragment at 1 and
 * HandleOverRiskFragment at 2. It must match the indices used in onClick and changeTabLineImg.
 */
package com.norridor.doupreeducation.EduController.MineController.RiskManagerController;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norridor.doupreeducation.EduBaseManager.BaseViewManager.BaseActivity;
import com.norridor.doupreeducation.EduBaseManager.CommonAdapter.CustomFragmentPagerAdapter;
import com.norridor.doupreeducation.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_handle_risk_view)
public class RiskManagerActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.wait_handle_risk)
    private TextView wait_handle_risk;
    @ViewInject(R.id.wait_handle_risk_bottom_line)
    private ImageView wait_handle_risk_bottom_line;
    @ViewInject(R.id.handle_ing_risk)
    private TextView handle_ing_risk;
    @ViewInject(R.id.handle_ing_risk_bottom_line)
    private ImageView handle_ing_risk_bottom_line;
    @ViewInject(R.id.handle_over_risk)
    private TextView handle_over_risk;
    @ViewInject(R.id.handle_over_risk_bottom_line)
    private ImageView handle_over_risk_bottom_line;
    @ViewInject(R.id.risk_view_page)
    private ViewPager risk_view_page;

    CustomFragmentPagerAdapter adapterFragment;

    @Override
    public void initView(String title) {
        // The title passed in is ignored, and a fixed title is handed to the base class.
        super.initView("风险处理");

        createTabLayoutView();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the two named ids, including wait_handle_risk, goes to page 0.
        switch (v.getId()) {
            case R.id.handle_ing_risk:
                risk_view_page.setCurrentItem(1);
                break;
            case R.id.handle_over_risk:
                risk_view_page.setCurrentItem(2);
                break;
            default:
                risk_view_page.setCurrentItem(0);
                break;
        }
    }

    public void createTabLayoutView() {
        wait_handle_risk.setOnClickListener(RiskManagerActivity.this);
        handle_ing_risk.setOnClickListener(RiskManagerActivity.this);
        handle_over_risk.setOnClickListener(RiskManagerActivity.this);
        // Styles the first tab here, because the page-change listener is attached only below and
        // page 0 is shown without a selection change.
        changeTabLineImg(0);

        //风险处理
        adapterFragment = new CustomFragmentPagerAdapter(getSupportFragmentManager());
        adapterFragment.addFrag(new HandleWaitRiskFragment(), "待处理");
        adapterFragment.addFrag(new HandleIngRiskFragment(), "处理中");
        adapterFragment.addFrag(new HandleOverRiskFragment(), "已完成");

        risk_view_page.setAdapter(adapterFragment);
        // The limit equals the page count of 3, so every fragment stays created while the user
        // swipes and keeps its list and page state.
        risk_view_page.setOffscreenPageLimit(adapterFragment.getCount());

        risk_view_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab taps also reach here through setCurrentItem, so all tab styling happens in
                // one place.
                changeTabLineImg(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //改变TAB样式
    public void changeTabLineImg(int postion) {
        // Shows only the selected tab's underline, gives that tab the theme colour and the others
        // color_666666. A position other than 0, 1 or 2 changes nothing.
        if (postion == 0) {
            wait_handle_risk_bottom_line.setVisibility(View.VISIBLE);
            handle_ing_risk_bottom_line.setVisibility(View.INVISIBLE);
            handle_over_risk_bottom_line.setVisibility(View.INVISIBLE);
            wait_handle_risk.setTextColor(getResources().getColor(R.color.app_theme_color));
            handle_ing_risk.setTextColor(getResources().getColor(R.color.color_666666));
            handle_over_risk.setTextColor(getResources().getColor(R.color.color_666666));
        } else if (postion == 1) {
            wait_handle_risk_bottom_line.setVisibility(View.INVISIBLE);
            handle_ing_risk_bottom_line.setVisibility(View.VISIBLE);
            handle_over_risk_bottom_line.setVisibility(View.INVISIBLE);
            wait_handle_risk.setTextColor(getResources().getColor(R.color.color_666666));
            handle_ing_risk.setTextColor(getResources().getColor(R.color.app_theme_color));
            handle_over_risk.setTextColor(getResources().getColor(R.color.color_666666));
        } else if (postion == 2) {
            wait_handle_risk_bottom_line.setVisibility(View.INVISIBLE);
            handle_ing_risk_bottom_line.setVisibility(View.INVISIBLE);
            handle_over_risk_bottom_line.setVisibility(View.VISIBLE);
            wait_handle_risk.setTextColor(getResources().getColor(R.color.color_666666));
            handle_ing_risk.setTextColor(getResources().getColor(R.color.color_666666));
            handle_over_risk.setTextColor(getResources().getColor(R.color.app_theme_color));
        }
    }
}
