/*
 * Relative endpoint paths that BaseAction appends to the server base address. They are mutable
 * statics, so reassigning one changes it for every caller.
 */
package com.norridor.doupreeducation.EduBaseManager.BaseHttpRequest.OneCardYi;

/**
 * 通知、反馈等接口
 */
public class ConstansUrl {

    public static String GetHigherNoticeUrl = "Notice/GetHigherNotice.ashx";
    public static String GetMyNoticeUrl = "Notice/GetMyNotice.ashx";
    public static String GetAllNoticeUrl = "Notice/GetAllNotice.ashx";

    public static String GetRiskHandleListUrl = "Risk/GetRiskHandleList.ashx";

    public static String GetNewsListUrl = "News/GetNewsList.ashx";

    public static String addFeedBackUrl = "User/AddFeedBack.ashx";
}
