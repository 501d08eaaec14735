package com.norridor.doupreeducation.EduModel.HomePageModel;

import com.norridor.doupreeducation.EduController.MineController.Model.RiskHandlerListModel;

/**
 * The risks of one scanned inspection point: the same answer (Risk/GetRiskHandleList.ashx) as the
 * risk handling lists, so the same rows.
 */
public class ScanCodeInspetionModel extends RiskHandlerListModel {
}
