/*
 * Gathers shared app-wide values: a double-click guard kept on a lazily created shared instance,
 * static builders for fixed label lists, and integer constants used as page request codes and
 * network request identifiers. Only isFastDoubleClick holds state, the lastClickTime of the
 * instance it is called on, so callers that go through getInstance share one 5-second window. The
 * list builders return a fresh list on every call, and the constants carry no behaviour of their
 * own.
 */
package com.norridor.doupreeducation.EduUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonCode {

    /**
     * Zero on a new instance, so the first call sees a huge gap and is never treated as a double
     * click.
     */
    private long lastClickTime;

    /**
     * Returns true when called within 5000 ms of the last accepted call, and only accepted calls
     * (those returning false) move lastClickTime forward. Example: accepted at t=10000, then
     * called at 13000 gives timeD 3000, so true and the stamp stays 10000; at 15500 timeD is 5500,
     * so false and the stamp becomes 15500. If the clock goes backwards, timeD is negative, the
     * call is accepted and the stamp resets.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 <= timeD && timeD < 5000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static CommonCode code;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so
     * its lastClickTime persists between callers.
     */
    public static CommonCode getInstance() {
        if (code == null) {
            code = new CommonCode();
        }
        return code;
    }

    // ---------------------- 公共变量 -----------------------

    /**
     * 状态
     */
    public static List<String> getTittleStateList() {
        // A new ArrayList is built on each call, so callers may sort or edit it without affecting
        // later calls; the six entries keep this index order.
        List<String> listName = new ArrayList<>();
        listName.add("待确认");
        listName.add("处理中");
        listName.add("需处理");
        listName.add("已完成");
        listName.add("未成立");
        listName.add("未完成");
        return listName;
    }

    /**
     * 风险等级
     */
    public static ArrayList<String> getRiskLeverList() {
        // Four levels ordered from lowest at index 0 to highest at index 3.
        ArrayList<String> listName = new ArrayList<>();
        listName.add("低");
        listName.add("一般");
        listName.add("较大");
        listName.add("重大");

        return listName;
    }

    /**
     * 周日期
     */
    public static List<String> getWeekdayNamesList() {
        // Seven entries from Monday at index 0 to Sunday at index 6, so a Monday=1 weekday number
        // maps to index number minus one.
        List<String> listName = new ArrayList<>();
        listName.add("星期一");
        listName.add("星期二");
        listName.add("星期三");
        listName.add("星期四");
        listName.add("星期五");
        listName.add("星期六");
        listName.add("星期日");

        return listName;
    }

    /**
     * 银行名
     */
    public static ArrayList<String> getBankNameList() {
        // Twelve bank names in a fixed order; position is the only key, so inserting a name shifts
        // every later index.
        ArrayList<String> listName = new ArrayList<>();
        listName.add("工商银行");
        listName.add("光大银行");
        listName.add("广州银行");
        listName.add("建设银行");
        listName.add("交通银行");
        listName.add("民生银行");
        listName.add("农业银行");
        listName.add("浦发银行");
        listName.add("上海银行");
        listName.add("兴业银行");
        listName.add("招商银行");
        listName.add("中国银行");

        return listName;
    }

    //=============================== request code ======================================

    /**
     * 登录页
     */
    public static final int REQUESTCODE_Login = 4001;
    /**
     * 注册页
     */
    public static final int REQUESTCODE_Register = 4002;
    /**
     * 短信登录界面
     */
    public static final int REQUESTCODE_MesLogin = 4003;
    /**
     * 重置密码
     */
    public static final int REQUESTCODE_PwdReset = 4004;
    /**
     * 设置(页面)
     */
    public static final int REQUESTCODE_Setting = 4005;
    /**
     * 个人信息
     */
    public static final int REQUESTCODE_Personal = 4006;
    /**
     * 编辑个人信息
     */
    public static final int REQUESTCODE_Personal_Data = 4007;

    /**
     * Page request codes in this class lie between 4001 and 4054 and network identifiers between
     * 1001 and 1077, so a page code never equals a network identifier.
     */
    public static final int REQUESTCODE_Certification = 4008;

    /**
     * 修改电话号码
     */
    public static final int REQUESTCODE_Phone = 4009;

    /**
     * 健康申报
     */
    public static final int REQUESTCODE_Health_Report = 4031;

    public static final int REQUESTCODE_Release_Risk_Danger = 4051;

    /**
     * 风险排查
     */
    public static final int REQUESTCODE_Safe_Inspection_Detail = 4051;

    public static final int REQUESTCODE_Risk_Handle_Detail = 4052;

    public static final int REQUESTCODE_Add_Risk_Appoint = 4052;

    /**
     * 发起风险
     */
    public static final int REQUESTCODE_Risk_Release = 4053;

    /**
     * 风险管理任务
     */
    public static final int REQUESTCODE_Risk_Task = 4054;

    //=============================== request code ======================================

    // ---------------------- 网络请求 ----------------------

    /**
     * edit CenterInfo 编辑个人中心
     */
    public static final int REQUEST_EDIT_HEAD_PHOTO = 1006;

    /**
     * get PersonalInfo 获取个人中心信息
     */
    public static final int REQUEST_PERSONAL_GET = 1007;

    /**
     * edit password 修改密码
     */
    public static final int REQUEST_EDIT_PWD = 1009;

    /**
     * home ADV information  APP图片链接
     */
    public static final int REQUEST_HOME_ADV_INFO = 1011;

    /**
     * 登录
     */
    public static final int REQUEST_LOGIN = 1001;

    /**
     * is Register 验证手机号
     */
    public static final int REQUEST_IS_REGISTER = 1002;

    /**
     * registered information-mobile phone
     */
    public static final int REQUEST_SEND_CODE = 1003;

    /**
     * do registration 手机注册
     */
    public static final int REQUEST_REGISTER = 1004;

    /**
     * do Login message 手机登录
     */
    public static final int REQUEST_LOGIN_MES = 1005;

    /**
     * 根据地区获取地点
     */
    public static final int REQUEST_AREA_AND_POINT = 1029;

    /**
     * 获取二级节点
     */
    public static final int REQUEST_RISK_AREA_POINT = 1030;

    /**
     * 第一节点
     */
    public static final int REQUEST_RISK_AREA = 1031;

    /**
     * 获取负责人
     */
    public static final int REQUEST_RISK_CHARGERS = 1032;


    /**
     * 添加风险
     */
    public static final int REQUEST_ADD_RISK = 1033;

    /**
     * 获取处理人
     */
    public static final int REQUEST_RISK_HANDLERS = 1034;

    /**
     * 添加预约
     */
    public static final int REQUEST_ADD_RISK_APPOINT = 1035;

    /**
     * 我发起的风险
     */
    public static final int REQUEST_My_RISK_LIST = 1036;

    /**
     * 我发起的风险详情
     */
    public static final int REQUEST_My_RISK_DETAIL = 1037;

    /**
     * 需我处理
     */
    public static final int REQUEST_RISK_HANDLER_LIST = 1038;

    /**
     * 需我处理-风险处理
     */
    public static final int REQUEST_RISK_HANDLER_DETAIL = 1039;

    /**
     * 需我处理-风险处理-取消预约
     */
    public static final int REQUEST_RISK_CANCEL = 1040;

    /**
     * 需我处理-风险处理-转出风险
     */
    public static final int REQUEST_RISK_TRANSFER = 1041;

    /**
     * 需我处理-风险处理-预约
     */
    public static final int REQUEST_RISK_APPOINT = 1042;

    /**
     * 查询任务列表
     */
    public static final int REQUEST_RISK_TASK_LIST = 1043;

    /**
     * 查询异常
     */
    public static final int REQUEST_RISK_YICHANG = 1044;

    //立即取消
    public static final int REQUEST_CANCEL_YICHANG = 1045;

    /**
     * 查询异常-转风险
     */
    public static final int REQUEST_YICHANG_TRANSFER = 1046;

    /**
     * 查询异常-指派
     */
    public static final int REQUEST_YICHANG_ASSIGNED = 1047;

    /**
     * 排查-查询列表
     */
    public static final int REQUEST_INSPECT_LIST = 1050;

    /**
     * 排查详情
     */
    public static final int REQUEST_INSPECT_DETAIL = 1051;

    /**
     * 排查-今日排查
     */
    public static final int REQUEST_INSPECT_TODAY_LIST = 1052;


    /**
     * Identifiers in this block are not in numeric order (1001 is declared after 1011, 1061 after
     * 1068), so the next free number must be found by scanning all values, not by taking the last
     * one.
     */
    public static final int REQUEST_NO_RISK_OVER = 1053;

    //处理完毕-相应的风险手动关闭
    public static final int REQUEST_HAVE_RISK_OVER = 1054;

    //问题-整改后上传图片
    public static final int REQUEST_DO_IMPROVE = 1055;

    /**
     * 扫码二维码或条形码进入录入详情
     */
    public static final int REQUEST_RISK_SCAN_DETAIL = 1056;

    /**
     * 扫码二维码进入录入 -任务列表
     */
    public static final int REQUEST_RISK_SCAN_TASK_LIST = 1057;


    /**
     * Values skip ranges such as 1058 to 1060 and 1074 to 1076, and the highest in use is 1077.
     */
    public static final int REQUEST_VIREO_LIST = 1062;

    public static final int REQUEST_VIREO_DETAIL = 1063;
    /**
     * 安月报表统计-数量统计
     */
    public static final int REQUEST_CENTER_COUNT = 1064;

    /**
     * 风险评级全城详情
     */
    public static final int REQUEST_RISK_RATING = 1065;

    //安全事件
    public static final int REQUEST_SECURITY_EVENT = 1066;

    /**
     * 管控清单
     */
    public static final int REQUEST_CONTROL_LIST = 1067;


    //区域管理部-风险排查
    public static final int REQUEST_RISK_INSPECT = 1068;

    //区域管理部-风险排查
    public static final int REQUEST_RISK_INSPECT_DETAIL = 1068;

    //负责人-获取区域
    public static final int REQUEST_AREA_LIST = 1061;

    /**
     * 扫描二维码获取主页面信息
     */
    public static final int REQUEST_SCAN_MASTER_CODE = 1071;

    /**
     * 扫二维码识别
     */
    public static final int REQUEST_SCAN_CODE = 1072;

    /**
     * 安全技术人员扫码项目主页信息
     */
    public static final int REQUEST_SCAN_TEC_CODE = 1073;

    /**
     * 查询异常-转风险--保存
     */
    public static final int REQUEST_TRANSFER_YICHANG = 1077;

}
