package com.norridor.doupreeducation.EduController.MineController.RiskManagerController;

import com.norridor.doupreeducation.R;

import org.xutils.view.annotation.ContentView;

/**
 * Read-only risk detail ("RiskId" extra): RiskHandleDetailActivity without the "处理完毕" action.
 */
@ContentView(R.layout.activity_risk_handle_detail)
public class RiskInspectDetailActivity extends RiskHandleDetailActivity {

    public RiskInspectDetailActivity() {
        handleEnabled = false;
    }
}
