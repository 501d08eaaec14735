/*
 * Holds the server endpoint paths the app calls, as public static strings grouped by feature:
 * login and account, home images, risk reporting and handling, inspections, video and
 * personal-centre statistics. Every value is a relative path with no scheme or host, so a base
 * address has to be prepended before a request. The class has no methods and no state beyond these
 * strings.
 */
package com.norridor.doupreeducation.EduUtils;

/**
 * 控制调用接口
 * 共用数据
 */
public class CommonUrl {

    public static String requestAgreementLoginUrl = "yinsi.html";
    /**
     * Ends with ID= so the video id is appended directly as the query value.
     */
    public static String requestVideoInfoUrl = "videoInfo.html?ID=";

    public static String requestGetLoginMacIdUrl = "User/GetLoginMacId.ashx";
    public static String requestLoginInfoUrl = "User/UserLogin.ashx";
    public static String requestLoginMesUrl = "Customer/CustomerLoginNoPassword.ashx";
    public static String requestGetSmsLoginInfoUrl = "GetLoginVerificationCode.ashx";
    public static String requestEditPasswordUrl = "User/EditPassword.ashx";
    public static String editAvatarUrl = "User/EditUserAvatar.ashx";

    //app图片连接
    public static String getHomeAdvUrl = "Img/GetShouYeImg.ashx";

    //my Home
    public static String getAreaAndPointUrl = "Risk/GetAreaAndPoint.ashx";
    public static String getRiskAreaUrl = "Risk/GetRiskArea.ashx";
    public static String getRiskAreaPointUrl = "Risk/GetRiskAreaPoint.ashx";
    public static String getChargersUrl = "Risk/GetChargers.ashx";
    public static String getMyRiskListUrl = "Risk/GetMyRisk.ashx";
    /**
     * Same path as getRiskHandleDetailUrl, so both detail screens reach one endpoint.
     */
    public static String getMyRiskDetailUrl = "Risk/GetRiskHandleDetail.ashx";
    public static String getRiskHandleListUrl = "Risk/GetRiskHandleList.ashx";
    public static String getRiskHandleDetailUrl = "Risk/GetRiskHandleDetail.ashx";
    public static String requestRiskCancelUrl = "Risk/DoRiskCancel.ashx";
    public static String requestRiskTransferUrl = "Risk/DoTransfer.ashx";
    public static String requestRiskAppointUrl = "Risk/DoAppoint.ashx";

    public static String requestRiskTaskListUrl = "Risk/GetRiskHandleTaskList.ashx";
    public static String requestRiskUnusualUrl = "Risk/GetRiskHandleYiChangs.ashx";
    public static String requestCancelUnusualUrl = "Risk/DoCancelYichangs.ashx";//立即取消

    public static String requestTransferUnusualUrl = "Risk/DoTransferYichangs.ashx";//转风险
    /**
     * Same path as requestAddRiskAppointUrl, and requestUnusualTransferUrl below matches
     * requestAddRiskUrl, so an unusual item is assigned or turned into a risk through the ordinary
     * add endpoints.
     */
    public static String requestUnusualAssignedUrl = "Risk/AddRiskAppoint.ashx";//指派
    public static String requestUnusualTransferUrl = "Risk/AddRisk.ashx";//转风险-保存

    //无关/处理完毕
    public static String requestDoNoRiskOverUrl = "Risk/DoNoRiskOver.ashx";
    //关闭
    public static String requestDoHaveRiskOverUrl = "Risk/DoHaveRiskOver.ashx";

    public static String getSafeInspectListUrl = "Risk/GetSafeInspectList.ashx";

    public static String getSafeInspectTodayListUrl = "Risk/GetSafeInspectTodayTaskList.ashx";

    public static String requestDoImproveUrl = "Risk/DoImprove.ashx";

    public static String requestAddRiskAppointUrl = "Risk/AddRiskAppoint.ashx";
    public static String getHandlersUrl = "Risk/GetHandlers.ashx";
    public static String getHandlersNewUrl = "Risk/GetHandlersNew.ashx";
    public static String requestAddRiskUrl = "Risk/AddRisk.ashx";

    //video
    public static String requestVideoAreaListUrl = "Video/VideoAreaList.ashx";
    public static String requestVideoListUrl = "Video/VideoList.ashx";


    //个人中心

    //安月报数量统计
    public static String requestCenterCountInfoUrl = "geren/GetCenterCount.ashx";

    public static String requestRiskRatingUrl = "geren/GetRiskRating.ashx";

    //安全事件
    public static String requestRiskSecurityEventUrl = "geren/GetRiskSecurityEvent.ashx";

    public static String requestRiskControlListUrl = "geren/GetRiskControlList.ashx";

    //负责人公布栏
    public static String getHeadmasterListUrl = "geren/GetHeadmasterList.ashx";
    public static String getHeadmasterDetailUrl = "geren/GetHeadmasterDetail.ashx";

}
